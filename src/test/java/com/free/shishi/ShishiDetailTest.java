/*
 * Drives the thing (ShiShi) screens end to end: creating a thing with its place, department,
 * template, privacy and members, adding dynamics with a photo, place, voice note or video, and
 * filtering things by category. Setup that needs no screen goes straight to StubServer with
 * post(), and results are checked in StubServer's tables or in the lists shown. Each child screen
 * is opened with clickFor()/openCtl() and its result is handed back with back(), so a test has to
 * keep the order in which the app starts screens. locate() and freshLocationTask() control what
 * the app's shared location task sees, and media the recorders should have written are put on disk
 * by the test itself.
 */
package com.free.shishi;

import static com.free.shishi.ShishiTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.free.shishi.controller.LocationActivity;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.createshishi.AuthorityCreateShishiActivity;
import com.free.shishi.controller.shishi.createshishi.CreatShiShiActivity;
import com.free.shishi.controller.shishi.createshishi.CreatShiShiSettingActivity;
import com.free.shishi.controller.shishi.createshishi.CreateTempletActivity;
import com.free.shishi.controller.shishi.createshishi.DeptActivity;
import com.free.shishi.controller.shishi.createshishi.RequestCompanyAndFriendActivity;
import com.free.shishi.controller.shishi.createshishi.RequestMemberActivity;
import com.free.shishi.controller.shishi.createshishi.SecretCompanyShishiActivity;
import com.free.shishi.controller.shishi.createshishi.ShiShiPositionActivity;
import com.free.shishi.controller.shishi.createshishi.ShiShiSectionCityActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.detail.HeaderDetailActivity;
import com.free.shishi.controller.shishi.detail.MemberListActivity;
import com.free.shishi.controller.shishi.detail.RecordActivity;
import com.free.shishi.controller.shishi.detail.RemindWhoActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.search.ShiShiCategoryActivity;
import com.free.shishi.controller.shishi.search.ShiShiScreenActivity;
import com.free.shishi.controller.shishi.search.ShiShiSearchActivity;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.controller.shishi.video.VideoRecorderActivity;
import com.free.shishi.server.StubServer;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.third.sdphoto.ShowImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

/** A thing's settings, dynamics with media and place, its members and chat, filters, video. */
public class ShishiDetailTest extends AppTest {

    /**
     * The uuid of a registered user, read from the server's user row by mobile; a missing user
     * makes this throw.
     */
    static String uuid(String phone) {
        return (String) StubServer.find("user", "mobile", phone).get("uuid");
    }

    /** A new app process: the app's one location task is made again, on this test's device. */
    static void freshLocationTask() throws Exception {
        // LocationTask keeps one instance in a static field, which would otherwise carry over from
        // an earlier test and its device.
        java.lang.reflect.Field f = com.free.shishi.controller.shishi.wodeshi.location.LocationTask.class.getDeclaredField("mLocationTask");
        f.setAccessible(true);
        // Setting the static field to null means no instance from an earlier test remains.
        f.set(null, null);
    }

    /** Puts the device at a place, as the system's last known GPS fix. */
    static void locate(double lat, double lng) throws Exception {
        freshLocationTask();
        // A GPS fix stamped with the current time, at the given latitude and longitude.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix carries the current time rather than zero, so it reads as recent.
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider has to be enabled before the simulated location is delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /**
     * Clicks id on the controller's current activity and returns a controller for the activity of
     * type that the click is expected to start.
     */
    static <T extends Activity> ActivityController<T> clickFor(ActivityController<?> c, int id, Class<T> type) {
        click(c.get(), id);
        return openCtl(type);
    }

    static void write(String path, byte[] data) throws Exception {
        // Creates missing parent folders, then writes the bytes, replacing any file already at
        // path.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    static byte[] jpeg() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        // A small, decodable JPEG: an 8 by 8 bitmap compressed at quality 90.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, b);
        return b.toByteArray();
    }

    @Test
    public void createThingWithItsSettings() throws Exception {
        // The second number becomes the company member that is later added to the thing.
        register("13820000012", "secret12");
        MainActivity main = signIn("13820000011", "secret12");
        String me = uuid("13820000011");
        post("/company/create", "userUuid", me, "companyName", "Harbour Works");
        String company = (String) StubServer.find("company", "companyName", "Harbour Works").get("companyUuid");
        post("/company/addDepartment", "companyUuid", company, "departmentName", "Roads");
        String dept = (String) StubServer.find("department", "departmentName", "Roads").get("departmentUuid");
        post("/company/personSingleAdd", "companyUuid", company, "mobile", "13820000012", "realName", "Li");
        post("/thing/create", "userUuid", me, "name", "Depot", "companyUuid", company);
        // A work table on another thing of the same company, so the template list later shows
        // exactly one row.
        post("/wt/createWorkTable", "thingUuid", (String) StubServer.find("thing", "name", "Depot").get("uuid"), "wtName", "Daily check", "cols", "[]");
        ContactsTest.back(main);
        // A fix near the later search, so the place list has a nearby entry and the stored
        // latitude reads 36.06.
        locate(36.06, 120.38);

        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        MyShiShiActivity my = open(MyShiShiActivity.class);
        click(my, R.id.nav_right_img_first);
        ActivityController<CreatShiShiActivity> cc = openCtl(CreatShiShiActivity.class);
        type(cc.get(), R.id.shishi_et_name, "Pier");
        type(cc.get(), R.id.shishi_category, "Harbour");

        // the place: position, then a place searched near the device
        Activity pos = clickFor(cc, R.id.rl_shishi_position, ShiShiPositionActivity.class).get();
        click(pos, R.id.rl_shishi_site);
        ShiShiSectionCityActivity city = open(ShiShiSectionCityActivity.class);
        ListView places = city.findViewById(R.id.root_list_view);
        // First waits for the one place found near the device before searching by name.
        waitFor(() -> places.getAdapter().getCount() == 1);
        type(city, R.id.shishi_search_et, "Ferry pier");
        click(city, R.id.tv_search);
        // The search has returned once its first row is the place with the searched name.
        waitFor(() -> "Ferry pier".equals(((com.amap.api.services.core.PoiItem) places.getAdapter().getItem(0)).getTitle()));
        places.performItemClick(null, 0, 0);
        // Choosing a place closes both the city page and the position page behind it.
        assertTrue(city.isFinishing() && pos.isFinishing());
        // Cycles the create screen through pause, stop, restart and resume, as when the user
        // returns to it, before its describe field is read.
        cc.pause().stop().restart().start().resume();
        assertEquals("Ferry pier", ((TextView) cc.get().findViewById(R.id.et_shishi_describe)).getText().toString());

        // the department: the page of departments calls back into the app
        ActivityController<DeptActivity> dc = clickFor(cc, R.id.rl_duty, DeptActivity.class);
        WebView web = null;
        ViewGroup box = dc.get().findViewById(R.id.ll_container);
        // Keeps the last WebView among the container's children; the page inside it is the
        // department picker.
        for (int i = 0; i < box.getChildCount(); i++) {
            web = box.getChildAt(i) instanceof WebView ? (WebView) box.getChildAt(i) : web;
        }
        // The object the page reaches as "android" from its JavaScript.
        Object page = shadowOf(web).getJavascriptInterface("android");
        // Calls the method the page would call when a department is tapped, with department uuid,
        // department name, company uuid and company name.
        Method m = page.getClass().getMethod("HtmlcallJava2", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        // Reflection is used because the bridge object's class is not known to the test.
        m.invoke(page, dept, "Roads", company, "Harbour Works");
        back(cc, dc.get());
        assertEquals("Roads", ((TextView) cc.get().findViewById(R.id.tv_department)).getText().toString());

        click(cc.get(), R.id.btn_shishi_next);
        ActivityController<CreatShiShiSettingActivity> sc = openCtl(CreatShiShiSettingActivity.class);

        // a template of the company
        ActivityController<CreateTempletActivity> tc = clickFor(sc, R.id.rl_add_modle, CreateTempletActivity.class);
        ListView forms = tc.get().findViewById(R.id.list_view);
        // One row: the Daily check work table made during setup.
        waitFor(() -> rows(forms) == 1);
        forms.performItemClick(null, 0, 0);
        click(tc.get(), R.id.nav_right_tv);
        back(sc, tc.get());

        // who can see it
        ActivityController<SecretCompanyShishiActivity> pc = clickFor(sc, R.id.rl_shishi_private, SecretCompanyShishiActivity.class);
        // The second privacy choice; it is saved on the thing as privacySettings "2".
        click(pc.get(), R.id.rl_2);
        click(pc.get(), R.id.nav_right_tv);
        back(sc, pc.get());

        // a member from the company, with the rights given to them
        ActivityController<RequestCompanyAndFriendActivity> fc = clickFor(sc, R.id.rl_shishi_friends, RequestCompanyAndFriendActivity.class);
        ListView companies = fc.get().findViewById(R.id.listview);
        waitFor(() -> rows(companies) == 1);
        companies.performItemClick(null, 0, 0);
        ActivityController<RequestMemberActivity> rc = openCtl(RequestMemberActivity.class);
        ListView people = rc.get().findViewById(R.id.list_view_request_friend);
        // Two people in the company, the creator and the added member, and both are selected.
        waitFor(() -> rows(people) == 2);
        for (int i = 0; i < 2; i++) {
            people.performItemClick(null, i, 0);
        }
        click(rc.get(), R.id.nav_right_tv);
        ActivityController<AuthorityCreateShishiActivity> ac = openCtl(AuthorityCreateShishiActivity.class);
        click(ac.get(), R.id.nav_right_tv);
        back(rc, ac.get());
        back(fc, rc.get());
        back(sc, fc.get());

        // Creating the thing posts everything gathered across the screens above in one request.
        click(sc.get(), R.id.btn_shishi_create);
        waitFor(() -> StubServer.find("thing", "name", "Pier") != null);
        Map<String, Object> t = StubServer.find("thing", "name", "Pier");
        assertEquals(dept, t.get("departmentUuid"));
        assertEquals(company, t.get("companyUuid"));
        assertEquals(StubServer.find("workManifest", "wtName", "Daily check").get("wtUuid"), t.get("templateUuids"));
        assertEquals("2", t.get("privacySettings"));
        assertEquals("Harbour", t.get("leiBie"));
        assertEquals("Ferry pier", t.get("positionDetail"));
        // The latitude is stored as the string from the fix given by locate.
        assertEquals("36.06", t.get("latitude"));
        String li = uuid("13820000012");
        boolean joined = false;
        // |= keeps the flag set once any membership row links this thing to the added member.
        for (Map<String, Object> mem : StubServer.table("thingMember")) {
            joined |= t.get("uuid").equals(mem.get("thingsUuid")) && li.equals(mem.get("userUuid"));
        }
        assertTrue(joined);
    }

    @Test
    public void pictureAndPlaceDynamicMembersAndGroupChat() throws Exception {
        register("13820000022", "secret12");
        MainActivity main = signIn("13820000021", "secret12");
        ActivityController<MyShiShiActivity> mc = createThing(main, "Quay");
        // Adds the second user as a member directly on the server, so the member list later shows
        // two people.
        post("/thing/joinThing", "userUuid", uuid("13820000022"), "thingUuid", (String) only("thing").get("uuid"));
        locate(36.07, 120.39);
        // Opens the detail of the one thing that createThing made.
        clickRow(mc.get().findViewById(R.id.listview_shihi_info), 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        waitFor(() -> ((ListView) dc.get().findViewById(R.id.list_view_detail)).getAdapter() != null);

        // a photo taken with the camera, and the place where the device is
        ActivityController<AddDynamicActivity> ac = clickFor(dc, R.id.nav_right_img_second, AddDynamicActivity.class);
        AddDynamicActivity add = ac.get();
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/bollard.jpg");
        write(photo.getPath(), jpeg());
        // This class has no media store of its own, so the one from SharedJobsTest is set up for
        // this test before the photo is entered in it.
        org.robolectric.Robolectric.setupContentProvider(SharedJobsTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        click(add, R.id.img_take_pic);
        // Item 1 of the picture menu opens the album screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ActivityController<SelectSDPhotoActivity> albums = openCtl(SelectSDPhotoActivity.class);
        GridView folders = albums.get().findViewById(R.id.main_grid);
        shadowOf(folders).populateItems();
        // Only DCIM/Camera holds a photo here, so folder 0 is that folder.
        shadowOf(folders).performItemClick(0);
        ShowImageActivity images = open(ShowImageActivity.class);
        GridView shown = images.findViewById(R.id.child_grid);
        shadowOf(shown).populateItems();
        // Chooses the one photo, bollard.jpg.
        shown.getChildAt(0).performClick();
        click(images, R.id.nav_right_tv);
        back(albums, images);
        back(ac, albums.get());
        GridView grid = add.findViewById(R.id.grid_view);
        // The picture grid shows one item once the chosen photo has come back to the add screen.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        ActivityController<LocationActivity> lc = clickFor(ac, R.id.ll_choose_local, LocationActivity.class);
        TextView where = lc.get().findViewById(R.id.address_text);
        // The address text starts with the latitude of the fix, so it reads from 36.07 once the
        // device is located.
        waitFor(() -> where.getText().toString().startsWith("36.07"));
        click(lc.get(), R.id.nav_right_tv);
        back(ac, lc.get());
        // The add screen shows the same place text that the location page showed.
        assertEquals(where.getText().toString(), ((TextView) add.findViewById(R.id.tv_already_position)).getText().toString());

        type(add, R.id.et_dynamic_content, "New bollards");
        click(add, R.id.nav_right_tv);
        waitFor(add::isFinishing);
        back(dc, add);
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        waitFor(() -> rows(dys) == 1);
        Map<String, Object> d = only("dynamic");
        assertTrue(String.valueOf(d.get("enclosureUrl")).endsWith(".jpg"));
        // The first five characters of the stored latitude, 36.07, match the fix given to locate.
        assertEquals("36.07", String.valueOf(d.get("latitude")).substring(0, 5));
        assertEquals(where.getText().toString(), rowText(dys, 0, R.id.tv_map));

        // the members, from the thing's header
        header(dys).findViewById(R.id.iv_logo).performClick();
        ActivityController<HeaderDetailActivity> hc = openCtl(HeaderDetailActivity.class);
        TextView latest = hc.get().findViewById(R.id.tv_title_content);
        waitFor(() -> "New bollards".equals(latest.getText().toString()));
        click(hc.get(), R.id.iv_quest_member);
        MemberListActivity members = open(MemberListActivity.class);
        ListView ml = members.findViewById(R.id.lv_listView);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ml.getAdapter().getCount(); i++) {
            collect(ml.getAdapter().getView(i, null, ml), all);
        }
        // Every member row's texts are gathered together; the creator and the joined user each
        // appear with their role label and number.
        assertTrue(all.toString(), all.toString().contains("创建者|13820000021|") && all.toString().contains("普通成员|13820000022|"));

        // the thing's group chat: both members are in it
        click(dc.get(), R.id.nav_right_img_first);
        Intent chat = started(ChatMessageActivity.class);
        // The chat is started with the group's uuid, which finds the group row on the server.
        Map<String, Object> g = StubServer.find("group", "uuid", chat.getStringExtra("groupUuid"));
        assertEquals("Quay", g.get("gName"));
        // Counts membership rows of this group; both thing members must be in it.
        int in = 0;
        for (Map<String, Object> mem : StubServer.table("member")) {
            in += g.get("uuid").equals(mem.get("groupUuid")) ? 1 : 0;
        }
        assertEquals(2, in);
    }

    static void touch(View v, int action) {
        // A touch at (10, 10) with down time and event time of 0 and no meta keys; only the action
        // differs between calls.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void voiceDynamicThatRemindsAMember() throws Exception {
        register("13820000062", "secret12");
        MainActivity main = signIn("13820000061", "secret12");
        ActivityController<MyShiShiActivity> mc = createThing(main, "Slipway");
        post("/thing/joinThing", "userUuid", uuid("13820000062"), "thingUuid", (String) only("thing").get("uuid"));
        clickRow(mc.get().findViewById(R.id.listview_shihi_info), 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        waitFor(() -> ((ListView) dc.get().findViewById(R.id.list_view_detail)).getAdapter() != null);
        ActivityController<AddDynamicActivity> ac = clickFor(dc, R.id.nav_right_img_second, AddDynamicActivity.class);
        AddDynamicActivity add = ac.get();

        // a voice note: held too briefly, then for two seconds
        RecordActivity rec = clickFor(ac, R.id.img_take_sound, RecordActivity.class).get();
        View pad = rec.findViewById(R.id.rl_start_record);
        // Down then up at once is a press that is too short to keep.
        touch(pad, android.view.MotionEvent.ACTION_DOWN);
        touch(pad, android.view.MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", toast());
        // Confirming with no kept recording is refused.
        click(rec, R.id.nav_right_tv);
        assertEquals("录音失败,请重录!", toast());
        // Holding for 2100 ms, just over two seconds, gives a recording long enough to keep.
        touch(pad, android.view.MotionEvent.ACTION_DOWN);
        settle(2100);
        touch(pad, android.view.MotionEvent.ACTION_UP);
        click(rec, R.id.nav_right_tv);
        assertTrue(rec.isFinishing());
        // the recorder shadow writes no file: the test puts the recording there
        write(shadowOf(rec).getResultIntent().getStringExtra("voice"), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // Hands the voice note back to the add screen, which then shows one item in its grid.
        back(ac, rec);
        GridView grid = add.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        // remind the other member to read it
        ActivityController<RemindWhoActivity> wc = clickFor(ac, R.id.ll_remind_who, RemindWhoActivity.class);
        ListView people = wc.get().findViewById(R.id.list_view_request_friend);
        // One row: the other member, whose number the row shows.
        waitFor(() -> rows(people) == 1);
        assertTrue(rowTextAny(people, 0).contains("13820000062"));
        people.performItemClick(null, 0, 0);
        click(wc.get(), R.id.nav_right_tv);
        back(ac, wc.get());

        type(add, R.id.et_dynamic_content, "Listen to the winch");
        click(add, R.id.nav_right_tv);
        waitFor(add::isFinishing);
        Map<String, Object> d = only("dynamic");
        // The reminded member's uuid is stored as remindRead, and the attachment is the .amr voice
        // file.
        assertEquals(uuid("13820000062"), d.get("remindRead"));
        assertTrue(String.valueOf(d.get("enclosureUrl")).endsWith(".amr"));
    }

    @Test
    public void placeIsNotSentBeforeTheDeviceIsLocated() throws Exception {
        // Clears the location task without giving a fix, so the device has no location yet.
        freshLocationTask();
        MainActivity main = signIn("13820000031", "secret12");
        clickRow(createThing(main, "Jetty").get().findViewById(R.id.listview_shihi_info), 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        waitFor(() -> ((ListView) dc.get().findViewById(R.id.list_view_detail)).getAdapter() != null);
        AddDynamicActivity add = clickFor(dc, R.id.nav_right_img_second, AddDynamicActivity.class).get();
        click(add, R.id.ll_choose_local);
        LocationActivity loc = open(LocationActivity.class);
        // Confirming before a fix arrives shows a wait message, and the page stays open.
        click(loc, R.id.nav_right_tv);
        assertEquals("正在定位,请稍候", toast());
        assertTrue(!loc.isFinishing());
    }

    @Test
    public void filterThingsByCategory() {
        MainActivity main = signIn("13820000041", "secret12");
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        MyShiShiActivity my = open(MyShiShiActivity.class);
        // Two things in different categories: one Roads and one Bridges.
        for (String[] t : new String[][]{{"Ring road", "Roads"}, {"Old bridge", "Bridges"}}) {
            click(my, R.id.nav_right_img_first);
            CreatShiShiActivity create = open(CreatShiShiActivity.class);
            type(create, R.id.shishi_et_name, t[0]);
            type(create, R.id.shishi_category, t[1]);
            click(create, R.id.btn_shishi_next);
            click(open(CreatShiShiSettingActivity.class), R.id.btn_shishi_create);
            waitFor(() -> StubServer.find("thing", "name", t[0]) != null);
        }
        ActivityController<MyShiShiActivity> mc = openCtl(MyShiShiActivity.class);
        ActivityController<ShiShiSearchActivity> sc = clickFor(mc, R.id.nav_right_img_second, ShiShiSearchActivity.class);
        ActivityController<ShiShiScreenActivity> fc = clickFor(sc, R.id.shishi_search_screen, ShiShiScreenActivity.class);
        ActivityController<ShiShiCategoryActivity> kc = clickFor(fc, R.id.rl_screen_type, ShiShiCategoryActivity.class);
        ListView kinds = kc.get().findViewById(R.id.root_list_view);
        waitFor(() -> rows(kinds) == 2);
        // Rows come from the server in no fixed order, so the row whose text, with | removed, is
        // Roads is chosen.
        int row = "Roads".equals(rowTextAny(kinds, 0).replace("|", "")) ? 0 : 1;
        // The row's view is passed to the click, so the screen's listener gets a real view.
        kinds.performItemClick(kinds.getAdapter().getView(row, null, kinds), row, 0);
        click(kc.get(), R.id.nav_right_tv);
        // Restarts the filter screen so it shows the category chosen on the page that just closed.
        fc.pause().stop().restart().start().resume();

        // one kind of filter at a time
        click(fc.get(), R.id.rl_shishi_organize);
        // A second kind of filter while a category is set only brings up this dialog message.
        assertEquals("筛选类型只能选择一种!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // The search runs with just the Roads category.
        click(fc.get(), R.id.btn_shishi_screen_sure);
        back(sc, fc.get());
        ListView found = sc.get().findViewById(R.id.lv_shishi_search_result);
        waitFor(() -> rows(found) == 1);
        assertEquals("Ring road", rowText(found, 0, R.id.tv_shishi_menu_name));
    }

    @Test
    public void recordAVideoForADynamicAndPlayIt() throws Exception {
        MainActivity main = signIn("13820000051", "secret12");
        clickRow(createThing(main, "Dock").get().findViewById(R.id.listview_shihi_info), 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        waitFor(() -> ((ListView) dc.get().findViewById(R.id.list_view_detail)).getAdapter() != null);
        ActivityController<AddDynamicActivity> ac = clickFor(dc, R.id.nav_right_img_second, AddDynamicActivity.class);

        ActivityController<VideoRecorderActivity> vc = clickFor(ac, R.id.img_take_video, VideoRecorderActivity.class);
        VideoRecorderActivity rec = vc.get();
        SurfaceView sv = rec.findViewById(R.id.sv_video);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
        // The surface callbacks are fired by hand, so the recorder screen sees its surface created
        // before recording starts.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        TextView button = rec.findViewById(R.id.btn_start_video);
        button.performClick();
        // During recording the same button shows the stop label; a second tap stops and closes the
        // screen.
        assertEquals("停止", button.getText().toString());
        button.performClick();
        assertTrue(rec.isFinishing());
        // the recorder shadow writes no file: the test puts the recorded clip and its first frame there
        String path = shadowOf(rec).getResultIntent().getStringExtra("filePath");
        // The bytes are written at the path the recorder returned, so the clip file exists for the
        // upload.
        write(path, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A frame at time 0 lets the app take a first-frame thumbnail from the clip.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        back(ac, rec);

        AddDynamicActivity add = ac.get();
        GridView grid = add.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // With one video already in the grid, another recording is refused.
        click(add, R.id.img_take_video);
        assertEquals("只能上传一个视频!", toast());
        type(add, R.id.et_dynamic_content, "Crane at work");
        click(add, R.id.nav_right_tv);
        waitFor(add::isFinishing);
        back(dc, add);
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        waitFor(() -> rows(dys) == 1);
        String enc = (String) only("dynamic").get("enclosureUrl");
        // The attachment holds two parts joined by ";": the thumbnail JPEG first, then the MP4
        // clip.
        assertTrue(enc, enc.matches("[^;]+\\.jpg;[^;]+\\.mp4"));

        // playing it from the dynamic
        View item = dys.getAdapter().getView(dys.getHeaderViewsCount(), null, dys);
        // Uses the first row after the list's headers, which is the one dynamic.
        item.findViewById(R.id.rl_video).performClick();
        VideoPlayActivity play = open(VideoPlayActivity.class);
        VideoView vv = play.findViewById(R.id.vv_contanier);
        waitFor(() -> shadowOf(vv).getVideoPath() != null);
        // The player is given the clip path, the second part of the attachment value.
        assertTrue(shadowOf(vv).getVideoPath().endsWith(enc.split(";")[1]));
        assertNotNull(play.getIntent().getStringExtra("filePath"));
    }

    @Test
    public void recordingWithoutACameraIsRefused() {
        // Built straight from the class without the surface callbacks being fired, unlike the test
        // above.
        VideoRecorderActivity rec = org.robolectric.Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        rec.findViewById(R.id.btn_start_video).performClick();
        // Starting a recording then ends in this error toast.
        assertEquals("无法打开相机", toast());
    }
}
