/*
 * Robolectric tests that drive the app's screens through three flows: attaching a filled work form
 * to a thing's dynamic, signing in at a picked location for a company, and scoring a form or
 * inviting a friend to watch a dynamic. Data the UI cannot create is posted straight to the server
 * with call, form and thingWithForm. Navigation helpers such as detail, woShi and moreOnDynamic
 * walk from MainActivity to the screen under test. View helpers such as inner, find, pickMenu and
 * rate reach into lists, dialogs and rating bars. Each test then checks both what the screens show
 * and the rows StubServer recorded.
 */
package com.free.shishi;

import static com.free.shishi.ShishiTest.back;
import static com.free.shishi.ShishiTest.clickRow;
import static com.free.shishi.ShishiTest.openCtl;
import static com.free.shishi.ShishiTest.rowText;
import static com.free.shishi.ShishiTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.more.RequestFriendsRequestActivity;
import com.free.shishi.controller.shishi.detail.more.ShiShiMoreScore;
import com.free.shishi.controller.shishi.detail.more.WelcomeWatchActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.SelectManifestActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.ShowWriteWorkManifestAcivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestsAcivity;
import com.free.shishi.controller.shishi.wodeshi.EditRigesterActivity;
import com.free.shishi.controller.shishi.wodeshi.MyRegisterActivity;
import com.free.shishi.controller.shishi.wodeshi.WoShiActivity;
import com.free.shishi.controller.shishi.wodeshi.location.SelectSignLocationActivity;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** Work forms chosen, filled in and shown; signing in at a location; scores and welcome. */
public class ShishiWorkTest extends AppTest {

    /** Posts to the server stand-in (as another user's app does) and returns its result. */
    static JSONObject call(String path, String... kv) {
        // kv must hold name/value pairs in turn, so its length is even; names go into the body as
        // they are, and only the values are URL-encoded.
        try {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // The first pair gets no leading '&', giving a body such as a=1&b=2.
                b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // The request goes to the same base URL the app uses, so the data lands where the
            // app's screens will later read it.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.free.shishi.constants.URL.BASEURL + path).openConnection();
            // setDoOutput makes HttpURLConnection send the body as a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(b.toString().getBytes("UTF-8"));
            JSONObject env = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
            // A code other than "0" fails the test, with the whole envelope as the message;
            // AssertionError is not an Exception, so it escapes the catch below unwrapped.
            assertEquals(env.toString(), "0", env.getString("code"));
            return env.getJSONObject("result");
        } catch (Exception e) {
            // Checked I/O and JSON errors are rethrown unchecked, so helpers and tests need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * A form for the thing. The app creates forms in a web page (/wt/toCreateWtPg) that the stand-in
     * cannot show, so the test creates it through the stand-in's /wt/createWorkTable.
     */
    static JSONObject form(String thing, String name) {
        // The form gets two columns, Boxes first and Day second; the tests rely on this order when
        // they read columns by position 0 and 1.
        return call("/wt/createWorkTable", "thingUuid", thing, "wtName", name, "wtInfo", "per day",
                "cols", "[{\"colName\":\"Boxes\",\"colType\":\"2\"},{\"colName\":\"Day\",\"colType\":\"3\"}]");
    }

    /**
     * Returns the single row of the named table, as ShishiTest.only does.
     */
    static Map<String, Object> only(String table) {
        // The read holds the StubServer class lock, so it cannot interleave with other code that
        // locks the same monitor.
        synchronized (StubServer.class) {
            return ShishiTest.only(table);
        }
    }

    /** The rows the list's own adapter holds, without header and footer. */
    static ListAdapter inner(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping means positions 0..count-1 address data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Clicks the item with the given label in the latest alert dialog; the label must be one of
     * its items, since its index is looked up in the item list.
     */
    static void pickMenu(String label) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(label));
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type whose text
     * equals text, or null if none does. A null text matches any view of the type. When text is
     * given, type must be a TextView kind, because the view is cast to TextView to read it.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The loop runs only for view groups, so a leaf view that does not match ends the search
        // on that branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** From my things: a thing's detail with its dynamics loaded. */
    static ActivityController<ShishiDetailActivity> detail(MyShiShiActivity my) {
        ListView things = my.findViewById(R.id.listview_shihi_info);
        // Exactly one thing must be listed, so the user must own a single thing.
        waitFor(() -> rows(things) == 1);
        clickRow(things, 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        // A set adapter on the detail list marks the dynamics as loaded.
        waitFor(() -> ((ListView) dc.get().findViewById(R.id.list_view_detail)).getAdapter() != null);
        return dc;
    }

    @Test
    public void formChosenFilledInPublishedAndShown() {
        MainActivity main = signIn("13820000001", "secret12");
        MyShiShiActivity my = ShishiTest.createThing(main, "Depot").get();
        // The form is created on the server for the thing that createThing just made, before the
        // detail screen loads.
        form((String) only("thing").get("uuid"), "Daily");
        ActivityController<ShishiDetailActivity> dc = detail(my);

        // add a dynamic, choose the form on it
        click(dc.get(), R.id.nav_right_img_second);
        ActivityController<AddDynamicActivity> ac = openCtl(AddDynamicActivity.class);
        click(ac.get(), R.id.img_form);
        ActivityController<SelectManifestActivity> sc = openCtl(SelectManifestActivity.class);
        ListView forms = sc.get().findViewById(R.id.list_view_selct_manifest);
        // The chooser lists exactly the one form created above.
        waitFor(() -> forms.getAdapter().getCount() == 1);
        assertEquals("Daily", rowText(forms, 0, R.id.tv_name));
        // A null view is enough here; only the position is used to pick the form.
        forms.performItemClick(null, 0, 0);

        // fill it in: a number, then a day from the date dialog
        WriteWorkManifestsAcivity write = open(WriteWorkManifestsAcivity.class);
        ListView cols = write.findViewById(R.id.list_view_write);
        // Two rows, one per column of the form.
        waitFor(() -> inner(cols).getCount() == 2);
        assertEquals("Daily", ((TextView) write.findViewById(R.id.tv_name)).getText().toString());
        View boxes = inner(cols).getView(0, null, cols);
        assertEquals("Boxes", ((TextView) boxes.findViewById(R.id.tv_work)).getText().toString());
        // The number column opens an input dialog, and its OK button writes the typed value.
        boxes.findViewById(R.id.btn_work_value).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.et)).setText("12");
        input.findViewById(R.id.btn_ok).performClick();
        // The second column is the Day column, which opens a date dialog.
        inner(cols).getView(1, null, cols).findViewById(R.id.btn_work_value).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is the fifth month in the text shown.
        find(date.getWindow().getDecorView(), DatePicker.class, null).updateDate(2024, 4, 6);
        find(date.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertEquals("2024-05-06", toast());
        // The right-hand button finishes the form screen with the filled values.
        click(write, R.id.nav_right_tv);
        assertTrue(write.isFinishing());
        // Once the filled form is passed back, the chooser finishes as well, and its own result
        // goes on to the add-dynamic screen.
        back(sc, write);
        assertTrue(sc.get().isFinishing());
        back(ac, sc.get());

        type(ac.get(), R.id.et_dynamic_content, "Counted today");
        click(ac.get(), R.id.nav_right_tv);
        waitFor(ac.get()::isFinishing);
        back(dc, ac.get());
        // The workValue table has a single row, whose JSON holds both entered values.
        String filled = (String) only("workValue").get("workTableValJsonStr");
        assertTrue(filled, filled.contains("\"colVal\":\"12\"") && filled.contains("\"colVal\":\"2024-05-06\""));

        // the dynamic shows the form; it opens filled in
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        waitFor(() -> rows(dys) == 1);
        // Position getHeaderViewsCount() skips the header views to reach the first dynamic.
        View row = dys.getAdapter().getView(dys.getHeaderViewsCount(), null, dys);
        assertEquals("Daily", ((TextView) row.findViewById(R.id.tv_work_name)).getText().toString());
        row.findViewById(R.id.rl_work_manifest).performClick();
        ShowWriteWorkManifestAcivity show = open(ShowWriteWorkManifestAcivity.class);
        ListView shown = show.findViewById(R.id.list_view_write);
        waitFor(() -> inner(shown).getCount() == 2);
        View day = inner(shown).getView(1, null, shown);
        assertEquals("Day", ((TextView) day.findViewById(R.id.tv_work)).getText().toString());
        // The shown form reads back the values stored on the server, in the same column order.
        assertEquals("2024-05-06", ((TextView) day.findViewById(R.id.btn_work_value)).getText().toString());
        assertEquals("12", ((TextView) inner(shown).getView(0, null, shown).findViewById(R.id.btn_work_value)).getText().toString());
    }

    @Test
    public void leavingTheFormAsksAndAttachesNothing() {
        MainActivity main = signIn("13820000002", "secret12");
        MyShiShiActivity my = ShishiTest.createThing(main, "Shed").get();
        form((String) only("thing").get("uuid"), "Weekly");
        ActivityController<ShishiDetailActivity> dc = detail(my);
        click(dc.get(), R.id.nav_right_img_second);
        ActivityController<AddDynamicActivity> ac = openCtl(AddDynamicActivity.class);
        click(ac.get(), R.id.img_form);
        ActivityController<SelectManifestActivity> sc = openCtl(SelectManifestActivity.class);
        ListView forms = sc.get().findViewById(R.id.list_view_selct_manifest);
        waitFor(() -> forms.getAdapter().getCount() == 1);
        forms.performItemClick(null, 0, 0);
        WriteWorkManifestsAcivity write = open(WriteWorkManifestsAcivity.class);
        // Pressing back on the form screen asks for confirmation instead of leaving at once.
        write.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定放弃填写工作表?", shadowOf(ask).getMessage().toString());
        // Confirming finishes the form screen without a result.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(write::isFinishing);
        back(sc, write);
        // no form handed back: the chooser stays open
        assertTrue(!sc.get().isFinishing());
    }

    /** From the main screen: the shishi tab, my things, my shishi. */
    static WoShiActivity woShi(MainActivity main) {
        // Opens the shishi tab, then the left nav image leads to the my-things screen.
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        MyShiShiActivity my = open(MyShiShiActivity.class);
        click(my, R.id.ll_wode_shi);
        return open(WoShiActivity.class);
    }

    /** Creates a company through the contacts tab, as ContactsTest does. */
    static void company(MainActivity main, String name) {
        // The company is created through the UI, so the signed-in user belongs to it when signing
        // in later.
        ContactsTest.contacts(main);
        click(main, R.id.tv_create_company);
        CreateCompanyActivity create = open(CreateCompanyActivity.class);
        type(create, R.id.et_createcompany_name, name);
        click(create, R.id.btn_create_company);
        open(com.free.shishi.controller.contact.manage.ManageCompanyActivity.class);
    }

    /** LocationTask is a process-wide single instance: drop the one an earlier test's app made, with that app's LocationManager. */
    static void forgetLocationTask() {
        try {
            // The reflected static field name must match LocationTask; a rename makes
            // getDeclaredField throw, which fails the test.
            java.lang.reflect.Field f = com.free.shishi.controller.shishi.wodeshi.location.LocationTask.class.getDeclaredField("mLocationTask");
            f.setAccessible(true);
            // Setting the static field to null makes the next screen build a new task against this
            // test's LocationManager.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void signInAtTheLocationIsRecordedForTheCompany() {
        MainActivity main = signIn("13820000011", "secret12");
        company(main, "Acme");
        // Cleared before the location is set up and before WoShiActivity opens, so the new task
        // sees this test's location.
        forgetLocationTask();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Permission and last known location are set on the shadows before woShi runs, so the
        // first location lookup finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        WoShiActivity wo = woShi(main);
        // Gives the location lookup time to finish before the sign-in screen reads it.
        settle(1000);
        click(wo, R.id.nav_right_tv_two);
        ActivityController<MyRegisterActivity> rc = openCtl(MyRegisterActivity.class);
        TextView times = rc.get().findViewById(R.id.tv_sign_title);
        // A fresh user starts with zero sign-ins for the day.
        waitFor(() -> "今日您已经完成0次签到".equals(times.getText().toString()));

        // the place picker hands back the location
        click(rc.get(), R.id.rl_position);
        SelectSignLocationActivity pick = open(SelectSignLocationActivity.class);
        TextView at = pick.findViewById(R.id.address_text);
        settle(500);
        // The picker writes latitude and longitude with six decimals each, separated by a comma
        // and a space.
        assertEquals("39.900000, 116.400000", at.getText().toString());
        click(pick, R.id.nav_right_tv);
        // The picked address is passed back and shown on the sign-in screen.
        back(rc, pick);
        assertEquals("39.900000, 116.400000", ((TextView) rc.get().findViewById(R.id.tv_address)).getText().toString());

        click(rc.get(), R.id.btn_register);
        EditRigesterActivity edit = open(EditRigesterActivity.class);
        // The company the user created earlier is filled in by default.
        assertEquals("Acme", ((TextView) edit.findViewById(R.id.tv_company)).getText().toString());
        type(edit, R.id.et_content, "at the gate");
        click(edit, R.id.btn_reqister);
        waitFor(edit::isFinishing);
        assertEquals("签到成功", toast());
        Intent to = started(WoShiActivity.class);
        // WoShiActivity is started with FLAG_ACTIVITY_CLEAR_TOP, so screens above it are dropped.
        assertTrue((to.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Map<String, Object> s = only("signIn");
        assertEquals("39.900000, 116.400000", s.get("signUpAddr"));
        assertEquals("Acme", s.get("signUpCompanyName"));
        assertEquals("at the gate", s.get("signUpComments"));
        // The stored latitude is the plain number as text, while the address keeps six decimals.
        assertEquals("39.9", s.get("signUpLatitude"));

        // the count of sign-ins on the sign-in screen
        click(wo, R.id.nav_right_tv_two);
        MyRegisterActivity again = open(MyRegisterActivity.class);
        TextView times2 = again.findViewById(R.id.tv_sign_title);
        // A second sign-in screen reads the updated count from the server.
        waitFor(() -> "今日您已经完成1次签到".equals(times2.getText().toString()));
    }

    @Test
    public void placeIsNotHandedBackBeforeItIsFound() {
        MainActivity main = signIn("13820000012", "secret12");
        // No last known location and no permission are set here, so the location is never found.
        forgetLocationTask();
        company(main, "Beta");
        WoShiActivity wo = woShi(main);
        settle(1000);
        click(wo, R.id.nav_right_tv_two);
        MyRegisterActivity reg = open(MyRegisterActivity.class);
        click(reg, R.id.rl_position);
        SelectSignLocationActivity pick = open(SelectSignLocationActivity.class);
        // Confirming before a location exists shows a toast and keeps the picker open.
        click(pick, R.id.nav_right_tv);
        assertEquals("正在定位,请稍候", toast());
        assertTrue(!pick.isFinishing());
    }

    /** A thing of another user (the first phone) with the signed-in user as a member who may score, and a dynamic with a filled form. */
    static String[] thingWithForm(String owner, String member, String author, boolean withForm) {
        // The owner creates the thing with the member listed, and the author string gives the
        // member's rights on it.
        String a = ContactsTest.uuid(owner), b = ContactsTest.uuid(member);
        String thing = call("/thing/create", "userUuid", a, "name", "Yard",
                "thingsMemberAuthor", "[{\"userUuid\":\"" + b + "\",\"author\":\"" + author + "\"}]").optString("thingsUuid");
        JSONObject wt = form(thing, "Daily");
        // The first column is Boxes, since form always creates it first.
        String col = wt.optJSONArray("cols").optJSONObject(0).optString("colUuid");
        String dy = call("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", a, "dynamicTextContent", "Loaded",
                "workTableValJsonStr", withForm ? "[{\"colUuid\":\"" + col + "\",\"colVal\":\"7\"}]" : "").optString("dynamicUuid");
        // Order is thing, form, first column and dynamic uuids; the tests read them back as t[1],
        // t[2] and t[3].
        return new String[]{thing, wt.optString("wtUuid"), col, dy};
    }

    /** The member's way to the thing: the shishi tab, my things, the thing, its dynamic's "more" menu. */
    static void moreOnDynamic(MainActivity main) {
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        ActivityController<ShishiDetailActivity> dc = detail(open(MyShiShiActivity.class));
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        // The thing must have exactly one dynamic, the one thingWithForm created.
        waitFor(() -> rows(dys) == 1);
        dys.getAdapter().getView(dys.getHeaderViewsCount(), null, dys).findViewById(R.id.iv_more).performClick();
    }

    /** Touches the row's stars at x, on a bar 120 wide (5 stars). */
    static void rate(ListView grades, int row, float x) {
        // The row's view is built outside a layout pass, so the bar has no size until it is laid
        // out by hand.
        View bar = grades.getAdapter().getView(row, null, grades).findViewById(R.id.ratingbar);
        bar.layout(0, 0, 120, 24);
        // One ACTION_DOWN sets the rating from x: near the right end, x=110 of 120, fills all five
        // stars, and near the left edge, x=1, gives one.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0f, 0));
    }

    @Test
    public void memberScoresTheFormAndWelcomesAFriendToWatch() {
        register("13820000031", "secret12");
        MainActivity main = signIn("13820000032", "secret12");
        // The friend is needed later, when the member welcomes someone to watch.
        ContactsTest.friendOf("13820000032", "13820000033", "Cara");
        String[] t = thingWithForm("13820000031", "13820000032", "1;3;4;5", true);

        moreOnDynamic(main);
        pickMenu("打分");
        ShiShiMoreScore score = open(ShiShiMoreScore.class);
        ListView grades = score.findViewById(R.id.lv_grade);
        // Three rows: the two form columns plus the average row.
        waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 3);
        assertEquals("Daily", ((TextView) score.findViewById(R.id.tv_name)).getText().toString());
        // five stars on the first column, one on the second: the average row shows 3
        rate(grades, 0, 110f);
        rate(grades, 1, 1f);
        click(score, R.id.nav_right_tv);
        waitFor(score::isFinishing);
        Map<String, Object> s = only("score");
        assertEquals(t[1], s.get("wtUuid"));
        // The average of five and one stars, (5 + 1) / 2, is stored as "3".
        assertEquals("3", s.get("pingjunfen"));
        assertEquals(ShishiConfig.getUser().getUuid(), s.get("userUuid"));
        // The per-column score JSON names the first column's uuid with its five-star value.
        assertTrue((String) s.get("dafenJson"), ((String) s.get("dafenJson")).contains("\"colVal\":\"5\"")
                && ((String) s.get("dafenJson")).contains(t[2]));

        // welcome a friend to watch: the chat with the friend opens carrying the dynamic
        moreOnDynamic(main);
        pickMenu("欢迎围观");
        WelcomeWatchActivity welcome = open(WelcomeWatchActivity.class);
        click(welcome, R.id.rl_myFriends);
        RequestFriendsRequestActivity friends = open(RequestFriendsRequestActivity.class);
        ListView lv = friends.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // Clicking the friend's row asks for confirmation before the chat opens.
        lv.getAdapter().getView(0, null, lv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chat = started(ChatMessageActivity.class);
        assertEquals(ContactsTest.uuid("13820000033"), chat.getStringExtra("toUserUuid"));
        // The chat carries the dynamic itself, identified by the uuid thingWithForm returned.
        assertEquals(t[3], ((ShiShiMol) chat.getSerializableExtra("ShiShiMol")).getDyUuid());
    }

    @Test
    public void scoringNeedsAFormAndTheRightToScore() {
        register("13820000041", "secret12");
        MainActivity main = signIn("13820000042", "secret12");
        // The dynamic is created with no filled form.
        thingWithForm("13820000041", "13820000042", "3;4;5", false);
        moreOnDynamic(main);
        pickMenu("打分");
        assertEquals("无工作表，不可打分", toast());
        // Scoring was refused before anything was sent, so no score row exists.
        assertEquals(0, StubServer.table("score").size());
    }
}
