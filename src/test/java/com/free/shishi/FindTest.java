/*
 * Robolectric tests of the find tab: friend circle, personal dynamics, circle search, comment
 * notices, and nearby people, things and dynamics. Scenarios usually sign in as a first user who
 * posts, then sign in as a second. ShishiConfig.getUser() holds whoever signed in last, so each
 * uuid is captured right after its signIn. Helpers seed the other side through post to
 * URL.BASEURL, fake a GPS fix with locate before sign-in so location screens see it, and read what
 * lists show by rendering every adapter row through rows. Screens are reached by clicks and open.
 * When a screen is started for a result, the activity is built from the started intent and the
 * result is fed back to the caller by hand.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.find.ActivitPersonDynamicItemDetail;
import com.free.shishi.controller.find.NearlyPersonActivity;
import com.free.shishi.controller.find.NearlyPersonDataActivity;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.controller.find.SendDynamicActivity;
import com.free.shishi.controller.find.friendcircle.CommentActivity;
import com.free.shishi.controller.find.friendcircle.FriendAgoCommentActivity;
import com.free.shishi.controller.find.friendcircle.FriendsCircleActivity;
import com.free.shishi.controller.find.friendcircle.SearchFriendsCircleActivity;
import com.free.shishi.server.StubServer;
import com.free.shishi.controller.shishi.detail.comment.WodeshicommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Friend circle, nearby people, personal dynamics. */
public class FindTest extends AppTest {

    /** Lets answers still on their way arrive before the server stops (a stop during a request blocks). */
    /** Puts the device at a place, as the system's last known GPS fix. */
    static void locate(double lat, double lng) {
        // The fix comes from the GPS provider and is stamped with the current time. The provider
        // is enabled before the fix is simulated, so code that checks it finds it on. lat and lng
        // are in degrees.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Every text that each row of the list shows, row by row (header rows included). */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Each row is rendered anew with getView(i, null, list), so every item counts, not only
        // those laid out. A list with no adapter yet gives an empty result.
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            StringBuilder b = new StringBuilder();
            // A row becomes the texts of its TextViews, each followed by '|', in depth-first
            // order, for example "111m|Hiker|…", which is the form that shows() searches.
            texts(a.getView(i, null, list), b);
            out.add(b.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder b) {
        // This is a depth-first walk. A TextView, and so an EditText or Button, adds its text and
        // '|'. A ViewGroup recurses into its children in index order. Any other view adds nothing.
        // Visibility is not checked, so text in GONE views counts too.
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Clicks the view with this id in the list's rows (the header that the screen adds to its list). */
    static void clickIn(ListView list, int id) {
        // Rows are searched in adapter order, and only the first view found with this id is
        // clicked. The view comes from a freshly built row, so the click reaches the listener the
        // adapter attached to it. No match throws AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no such view in the list");
    }

    static boolean shows(ListView list, String text) {
        // Matching runs on the List.toString of all rows, so one pattern can span adjacent views
        // joined by '|'. For example, "111m|Hiker" needs the distance view directly before the
        // nickname view.
        return rows(list).toString().contains(text);
    }

    static MainActivity findTab(String phone, double lat, double lng) {
        // The fix is set before signing in, so the screens opened afterwards already see the
        // place.
        locate(lat, lng);
        MainActivity main = signIn(phone, "secret12");
        click(main, R.id.rl_find);
        settle(200);
        return main;
    }

    /** Posts a form to the server stand-in as the app does; returns the answer. */
    static String post(String path, String... kv) throws Exception {
        // Pairs are joined and encoded as in the other tests. Unlike ContactsTest.post, the raw
        // answer is returned unchecked, so callers assert the code themselves.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new java.net.URL(URL.BASEURL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Makes the signed-in user and the one with this phone friends, through the request and accept endpoints. */
    static void befriend(String me, String otherPhone, String otherUuid) throws Exception {
        // me sends the request by the other user's phone, and the other user then answers naming
        // me as outsideUuid; both answers must carry code "0".
        assertTrue(post("/friends/addFriends", "userUuid", me, "mobile", otherPhone, "requestContent", "hi").contains("\"code\":\"0\""));
        assertTrue(post("/friends/judgeAddFriends", "userUuid", otherUuid, "outsideUuid", me).contains("\"code\":\"0\""));
    }

    /** From the find tab, opens the friend circle. */
    static FriendsCircleActivity circle(MainActivity main) {
        click(main, R.id.ll_friend_circle);
        return open(FriendsCircleActivity.class);
    }

    /** From the friend circle's add button, posts a dynamic with this text. */
    static void postDynamic(FriendsCircleActivity circle, String text) {
        // The first right image of the circle opens the send screen, and that screen finishing is
        // the sign the dynamic was stored.
        click(circle, R.id.nav_right_img_first);
        SendDynamicActivity send = open(SendDynamicActivity.class);
        type(send, R.id.et_dynamic_content, text);
        click(send, R.id.nav_right_tv);
        waitFor(send::isFinishing);
    }

    @Test
    public void friendSeesPostedDynamicInCircleAndCommentsOnIt() throws Exception {
        // The user with phone 13906000011 signs in and posts. b keeps its uuid, because the next
        // signIn replaces the user in ShishiConfig.
        FriendsCircleActivity bCircle = circle(findTab("13906000011", 30, 120));
        String b = ShishiConfig.getUser().getUuid();
        postDynamic(bCircle, "spring walk");
        MainActivity main = findTab("13906000012", 30, 120);
        // The current user is now 13906000012, and the request goes to 11. After that, 11's
        // dynamic belongs in the current user's circle.
        befriend(ShishiConfig.getUser().getUuid(), "13906000011", b);
        FriendsCircleActivity circle = circle(main);
        ListView list = (ListView) circle.findViewById(R.id.listview_friends_dynamic);
        waitFor(() -> shows(list, "spring walk"));
        // Position 2 is the row the test expects to hold the dynamic, after the list's leading
        // rows.
        list.performItemClick(null, 2, 0);
        ActivitPersonDynamicItemDetail detail = open(ActivitPersonDynamicItemDetail.class);
        waitFor(() -> "spring walk".contentEquals(((TextView) detail.findViewById(R.id.tv_text_content)).getText()));
        ListView comments = (ListView) detail.findViewById(R.id.list_view_comment);
        // The comment icon sits in a row of the detail's comment list that the screen adds itself.
        clickIn(comments, R.id.iv_comment);
        // The comment screen is started for a result, so it is built from the captured intent. Its
        // result is then delivered to the detail screen with receiveResult, after which the new
        // comment must appear.
        android.content.Intent asked = started(WodeshicommentActivity.class);
        WodeshicommentActivity comment = Robolectric.buildActivity(WodeshicommentActivity.class, asked).setup().get();
        type(comment, R.id.et_shishi_comment, "looks nice");
        click(comment, R.id.tv_send);
        waitFor(comment::isFinishing);
        shadowOf(detail).receiveResult(asked, android.app.Activity.RESULT_OK, null);
        waitFor(() -> shows(comments, "looks nice"));
    }

    @Test
    public void postedDynamicIsListedInMyPersonalDynamics() {
        FriendsCircleActivity circle = circle(findTab("13906000021", 30, 120));
        ListView circleList = (ListView) circle.findViewById(R.id.listview_friends_dynamic);
        // clickIn needs an adapter, so the test waits for the circle's first load to set one.
        waitFor(() -> circleList.getAdapter() != null);
        clickIn(circleList, R.id.iv_header);
        // The controller is kept so that the lifecycle replay below can run on this same activity.
        ActivityController<PersonalDynamicActivity> c = Robolectric.buildActivity(PersonalDynamicActivity.class,
                started(PersonalDynamicActivity.class)).setup();
        click(c.get(), R.id.ll_send_dynamic);
        SendDynamicActivity send = open(SendDynamicActivity.class);
        // Text made only of spaces is refused with the same toast as empty text.
        type(send, R.id.et_dynamic_content, "   ");
        click(send, R.id.nav_right_tv);
        assertEquals("请输入动态内容", toast());
        type(send, R.id.et_dynamic_content, "my first note");
        click(send, R.id.nav_right_tv);
        waitFor(send::isFinishing);
        // The pause-to-resume replay stands for coming back from the send screen, after which the
        // list must contain the new note.
        c.pause().stop().restart().start().resume();
        ListView list = (ListView) c.get().findViewById(R.id.listview_personal_dynamic);
        waitFor(() -> shows(list, "my first note"));
    }

    @Test
    public void circleSearchAsksForWordsThenFindsFriendsAndTheirDynamics() throws Exception {
        FriendsCircleActivity bCircle = circle(findTab("13906000031", 30, 120));
        String b = ShishiConfig.getUser().getUuid();
        postDynamic(bCircle, "river trip");
        MainActivity main = findTab("13906000032", 30, 120);
        befriend(ShishiConfig.getUser().getUuid(), "13906000031", b);
        click(circle(main), R.id.nav_right_img_second);
        SearchFriendsCircleActivity search = open(SearchFriendsCircleActivity.class);
        EditText et = (EditText) search.findViewById(R.id.et_search);
        // Sending an empty search is refused with a toast and searches nothing.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", toast());
        et.setText("river");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView dynamics = (ListView) search.findViewById(R.id.listview_dynamic);
        waitFor(() -> shows(dynamics, "river trip"));
        // This part of the friend's phone number matches a person, so the person list must show
        // that phone. The dynamic list must then no longer show the earlier match.
        et.setText("000031");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView people = (ListView) search.findViewById(R.id.listview_person);
        waitFor(() -> shows(people, "13906000031"));
        assertTrue(rows(dynamics).toString(), !shows(dynamics, "river trip"));
    }

    @Test
    public void friendsCommentIsNoticedOnceThenListedAmongEarlierComments() throws Exception {
        // The first user signs in only so that their uuid exists and can be captured into a.
        signIn("13906000041", "secret12");
        String a = ShishiConfig.getUser().getUuid();
        MainActivity main = findTab("13906000042", 30, 120);
        String b = ShishiConfig.getUser().getUuid();
        postDynamic(circle(main), "lake view");
        // B asks A by A's phone and A accepts, so A may comment on B's dynamic.
        befriend(b, "13906000041", a);
        String dy;
        // The dynamic's uuid is found by its text under the StubServer lock.
        synchronized (StubServer.class) {
            dy = (String) StubServer.find("dynamic", "dynamicTextContent", "lake view").get("uuid");
        }
        // A is the commenter (operatorUuid) and B the owner addressed (uttererUuid), with category
        // 1 and no mentioned members. The answer is not checked here.
        post("/dynamic/makeComment", "dynamicUuid", dy, "commentTextContent", "calm water", "operatorUuid", a,
                "uttererUuid", b, "commentCategory", "1", "aiteMembers", "");
        ListView list = (ListView) circle(main).findViewById(R.id.listview_friends_dynamic);
        // The circle must show a one-new-message notice for the single comment.
        waitFor(() -> shows(list, "你有1个新消息"));
        clickIn(list, R.id.tv_my_msg);
        CommentActivity news = open(CommentActivity.class);
        ListView newList = (ListView) news.findViewById(R.id.lv_commentnumber);
        waitFor(() -> shows(newList, "calm water"));
        // Leaving the notice screen by back must mark the comment as seen, so the reopened circle
        // shows no notice.
        news.onBackPressed();
        waitFor(news::isFinishing);
        ListView again = (ListView) circle(main).findViewById(R.id.listview_friends_dynamic);
        waitFor(() -> again.getAdapter() != null);
        assertTrue(!shows(again, "新消息"));
        clickIn(again, R.id.iv_header);
        // On the user's own dynamics screen, the first right image opens the list of earlier
        // comments, where the comment must still be found.
        click(open(PersonalDynamicActivity.class), R.id.nav_right_img_first);
        ListView past = (ListView) open(FriendAgoCommentActivity.class).findViewById(R.id.listview_comment);
        waitFor(() -> shows(past, "calm water"));
    }

    @Test
    public void nearbyPeopleListsOthersByDistanceAndOpensTheirData() throws Exception {
        // The first user stands at (30.0, 120.0), takes the nickname Hiker and posts a dynamic
        // that is shown later.
        FriendsCircleActivity bCircle = circle(findTab("13906000001", 30.0, 120.0));
        post("/user/updateNickName", "uuid", ShishiConfig.getUser().getUuid(), "nickName", "Hiker");
        postDynamic(bCircle, "hill run");
        // The second user is 0.001° of latitude further north. At about 111 km per degree that is
        // 111 m, so the row must read "111m" next to Hiker.
        MainActivity main = findTab("13906000002", 30.001, 120.0);
        click(main, R.id.ll_man_of_side);
        NearlyPersonActivity near = open(NearlyPersonActivity.class);
        ListView list = (ListView) near.findViewById(R.id.listview_person);
        waitFor(() -> shows(list, "111m|Hiker"));
        // Position 1 is the row the test expects to be Hiker, after the list's leading row.
        list.performItemClick(null, 1, 0);
        NearlyPersonDataActivity data = open(NearlyPersonDataActivity.class);
        waitFor(() -> ((TextView) data.findViewById(R.id.tv_friends_nickname)).getText().toString().endsWith(":Hiker"));
        // the screen's own load of their pictures is done first (the app drops a request to a url still loading)
        loadsDone();
        click(data, R.id.ll_dynamic);
        PersonalDynamicActivity theirs = open(PersonalDynamicActivity.class);
        // On another user's dynamics screen, the send-dynamic entry is GONE.
        assertEquals(View.GONE, theirs.findViewById(R.id.ll_send_dynamic).getVisibility());
        waitFor(() -> shows((ListView) theirs.findViewById(R.id.listview_personal_dynamic), "hill run"));
    }

    @Test
    public void nearbyThingsAndDynamicsTabsListWhatIsStored() throws Exception {
        MainActivity main = findTab("13906000051", 30.0, 120.0);
        String me = ShishiConfig.getUser().getUuid();
        // The regex replaces the whole answer with the thingsUuid value. If the answer has no such
        // field, the whole answer is left unchanged and used as the id.
        String thing = post("/thing/create", "userUuid", me, "name", "Town hall", "latitude", "30.002", "longitude", "120.0")
                .replaceAll(".*\"thingsUuid\":\"([^\"]+)\".*", "$1");
        // The dynamic belongs to the thing and sits 111 m north of the user, at 30.001.
        post("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", me, "dynamicTextContent", "roof mended",
                "latitude", "30.001", "longitude", "120.0");
        click(main, R.id.ll_man_of_side);
        NearlyPersonActivity near = open(NearlyPersonActivity.class);
        // btn_middle switches the nearby screen to things and btn_right to dynamics, and each list
        // is read only after its own load.
        click(near, R.id.btn_middle);
        waitFor(() -> shows((ListView) near.findViewById(R.id.listview_thing), "Town hall"));
        click(near, R.id.btn_right);
        waitFor(() -> shows((ListView) near.findViewById(R.id.listview_dynamic), "roof mended"));
    }
}
