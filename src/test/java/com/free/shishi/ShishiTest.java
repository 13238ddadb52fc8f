/*
 * Shared helpers and tests for things, dynamics, comments and search; other test classes import
 * the helpers statically. Navigation helpers go from screen to screen, opening each with open or
 * openCtl: createThing, then addDynamic, combined in thingWithDynamic. List helpers (rows,
 * rowText, header, clickRow, rowTextAny, collect) work on adapter positions and skip headers where
 * noted, building rows fresh through getView. back() must follow the finish of a child opened from
 * an openCtl parent, so that the parent receives the result and resumes. post() and only() act on
 * the server directly, for other users' actions and for checks on its tables.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.ShiShiFragment;
import com.free.shishi.controller.shishi.ShiShiMenuTitleActivity;
import com.free.shishi.controller.shishi.search.ShiShiSearchActivity;
import com.free.shishi.controller.shishi.createshishi.CreatShiShiActivity;
import com.free.shishi.controller.shishi.createshishi.CreatShiShiSettingActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshicommentActivity;
import com.free.shishi.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Shishi jobs: things, their dynamics and comments, search, forms, sign-in, video. */
public class ShishiTest extends AppTest {

    /** From the main screen: the shishi tab, its menu to my things, the create button, both create screens. */
    static ActivityController<MyShiShiActivity> createThing(MainActivity main, String name) {
        // The shishi tab must be selected before its left navigation button opens my things.
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        MyShiShiActivity my = open(MyShiShiActivity.class);
        click(my, R.id.nav_right_img_first);
        CreatShiShiActivity create = open(CreatShiShiActivity.class);
        type(create, R.id.shishi_et_name, name);
        type(create, R.id.shishi_brief, "brief of " + name);
        click(create, R.id.btn_shishi_next);
        CreatShiShiSettingActivity setting = open(CreatShiShiSettingActivity.class);
        click(setting, R.id.btn_shishi_create);
        // The setting screen starts a new my-things screen; it is kept as a controller so callers
        // can return to it with back().
        ActivityController<MyShiShiActivity> mc = openCtl(MyShiShiActivity.class);
        ListView list = mc.get().findViewById(R.id.listview_shihi_info);
        // The wait ends only once row 0 shows this name, so callers can rely on the newest thing
        // being row 0.
        waitFor(() -> rows(list) > 0 && name.equals(rowText(list, 0, R.id.tv_shishi_menu_name)));
        return mc;
    }

    /** On a thing's detail: the publish button, the text, publish; returns the detail's dynamic list. */
    static ListView addDynamic(ActivityController<ShishiDetailActivity> dc, String text) {
        // Publishing waits for the detail's list to load, since the button's result is handled
        // against a loaded screen.
        waitFor(() -> ((ListView) dc.get().findViewById(R.id.list_view_detail)).getAdapter() != null);
        click(dc.get(), R.id.nav_right_img_second);
        AddDynamicActivity add = open(AddDynamicActivity.class);
        type(add, R.id.et_dynamic_content, text);
        click(add, R.id.nav_right_tv);
        waitFor(add::isFinishing);
        // The detail receives the add screen's result and resumes, which reloads its dynamics.
        back(dc, add);
        return dc.get().findViewById(R.id.list_view_detail);
    }

    /** Creates a thing with one dynamic, from the main screen; returns my things. */
    static ActivityController<MyShiShiActivity> thingWithDynamic(MainActivity main, String name, String text) {
        ActivityController<MyShiShiActivity> mc = createThing(main, name);
        // Row 0 is the thing just created.
        clickRow(mc.get().findViewById(R.id.listview_shihi_info), 0);
        ListView dys = addDynamic(openCtl(ShishiDetailActivity.class), text);
        waitFor(() -> rows(dys) == 1);
        return mc;
    }

    /** On my things, the title menu's entry at this row of its opened "personal" group. */
    static void personalMenu(ActivityController<MyShiShiActivity> mc, int row) {
        click(mc.get(), R.id.nav_title);
        ActivityController<ShiShiMenuTitleActivity> menu = openCtl(ShiShiMenuTitleActivity.class);
        ExpandableListView groups = menu.get().findViewById(R.id.ex_shishi_emnue_title);
        // Once group 0 is expanded, flat position 0 is the group itself, so row 1 is its first
        // entry, row 3 its third.
        groups.expandGroup(0);
        groups.performItemClick(null, row, 0);
        // The menu closes itself after a choice, and back() then passes its result to my things.
        waitFor(menu.get()::isFinishing);
        back(mc, menu.get());
    }

    static ShiShiFragment tab(MainActivity main) {
        // Returns the first ShiShiFragment attached to the main screen; with none, the
        // AssertionError below fails the test.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShiShiFragment) {
                return (ShiShiFragment) f;
            }
        }
        throw new AssertionError("no shishi tab");
    }

    @Test
    public void tabMenuAndSearchShowThingsAndDynamics() throws Exception {
        MainActivity main = signIn("13810000002", "secret12");
        thingWithDynamic(main, "Garden", "Roses planted");
        ActivityController<MyShiShiActivity> mc = createThing(main, "Garage");

        // the shishi tab lists the dynamics of my things (pulled down to refresh)
        tab(main).onRefresh();
        ListView feed = main.findViewById(R.id.shishi_listview);
        // Only Garden has a dynamic, so the feed holds one row.
        waitFor(() -> rows(feed) == 1);
        assertEquals("Roses planted", rowText(feed, 0, R.id.tv_content_text));

        // the title menu on my things: personal / mine
        personalMenu(mc, 1);
        ListView list = mc.get().findViewById(R.id.listview_shihi_info);
        assertEquals(2, rows(list));

        // personal / taking part: a thing someone else made with me in it; the filter stays on a pull-down
        post("/thing/create", "userUuid", "someone else", "name", "Shared yard",
                "thingsMemberAuthor", "[{\"userUuid\":\"" + ShishiConfig.getUser().getUuid() + "\",\"author\":\"1\"}]");
        personalMenu(mc, 3);
        assertEquals(1, rows(list));
        // The refresh must keep the taking-part filter, so after the loads finish the list still
        // shows only Shared yard.
        mc.get().onRefresh();
        loadsDone();
        settle(200);
        assertEquals(1, rows(list));
        assertEquals("Shared yard", rowText(list, 0, R.id.tv_shishi_menu_name));

        // search my things by a word of the name
        click(mc.get(), R.id.nav_right_img_second);
        ShiShiSearchActivity search = open(ShiShiSearchActivity.class);
        // "Gar" matches Garden and Garage but not Shared yard, hence two rows.
        type(search, R.id.shishi_search_et, "Gar");
        click(search, R.id.tv_search);
        ListView found = search.findViewById(R.id.lv_shishi_search_result);

        waitFor(() -> rows(found) == 2);
        type(search, R.id.shishi_search_et, "Garden");
        click(search, R.id.tv_search);
        waitFor(() -> rows(found) == 1);
        assertEquals("Garden", rowText(found, 0, R.id.tv_shishi_menu_name));

        // search the dynamics from the tab
        click(main, R.id.nav_right_img_second);
        ShiShiSearchActivity dsearch = open(ShiShiSearchActivity.class);
        type(dsearch, R.id.shishi_search_et, "Roses");
        click(dsearch, R.id.tv_search);
        ListView dfound = dsearch.findViewById(R.id.lv_shishi_search_result);
        waitFor(() -> rows(dfound) == 1);
        assertEquals("Roses planted", rowText(dfound, 0, R.id.tv_content_text));
        type(dsearch, R.id.shishi_search_et, "Tulips");
        click(dsearch, R.id.tv_search);
        // An unmatched word leaves the list as it was and shows the no-result toast, so the test
        // waits on the toast.
        waitFor(() -> "无搜索结果".equals(toast()));
    }

    @Test
    public void emptyNameAndEmptyDynamicAreRefused() {
        MainActivity main = signIn("13810000003", "secret12");
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        MyShiShiActivity my = open(MyShiShiActivity.class);
        click(my, R.id.nav_right_img_first);
        CreatShiShiActivity create = open(CreatShiShiActivity.class);
        // An empty name is refused first, then a one-character name; neither reaches the server's
        // thing table.
        click(create, R.id.btn_shishi_next);
        assertEquals("请填写事事名称", toast());
        type(create, R.id.shishi_et_name, "X");
        click(create, R.id.btn_shishi_next);
        assertEquals("事事名称不能小于2个字符", toast());
        assertEquals(0, StubServer.table("thing").size());

        clickRow(createThing(main, "Kitchen").get().findViewById(R.id.listview_shihi_info), 0);
        ShishiDetailActivity detail = open(ShishiDetailActivity.class);
        waitFor(() -> ((ListView) detail.findViewById(R.id.list_view_detail)).getAdapter() != null);
        click(detail, R.id.nav_right_img_second);
        AddDynamicActivity add = open(AddDynamicActivity.class);
        // Publishing with empty content is refused with a toast and writes no dynamic.
        click(add, R.id.nav_right_tv);
        assertEquals("请输入动态内容", toast());
        assertEquals(0, StubServer.table("dynamic").size());
    }

    /** A call another user's app makes to the server stand-in. */
    static void post(String path, String... kv) throws Exception {
        // kv alternates keys and values; only values are URL-encoded, and an odd count throws at
        // kv[i + 1].
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The request goes to the app's own BASEURL, so it reaches the same server the app uses.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.free.shishi.constants.URL.BASEURL + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        String out = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The response text must contain code "0"; an HTTP error status makes getInputStream throw
        // before this check.
        assertTrue(out, out.contains("\"code\":\"0\""));
    }

    @Test
    public void anotherMembersCommentReachesTheInbox() throws Exception {
        register("13810000005", "secret12");
        // The friend's uuid is read from the user table by phone.
        String friend = (String) StubServer.find("user", "mobile", "13810000005").get("uuid");
        MainActivity main = signIn("13810000004", "secret12");
        thingWithDynamic(main, "Fence", "Posts set");
        Map<String, Object> thing = only("thing"), dynamic = only("dynamic");

        // the friend joins the thing and comments on the dynamic from their own app
        post("/thing/joinThing", "userUuid", friend, "thingUuid", (String) thing.get("uuid"));
        // uttererUuid names the dynamic's author, so the comment is addressed to the signed-in
        // user.
        post("/dynamic/makeComment", "dynamicUuid", (String) dynamic.get("uuid"), "commentTextContent", "Nice posts",
                "commentCategory", "1", "commentEnclosureType", "1", "operatorUuid", friend, "uttererUuid", (String) dynamic.get("userUuid"));

        // the shishi tab tells of one new message; it opens the new comments
        tab(main).onRefresh();
        TextView banner = main.findViewById(R.id.tv_shishi_commentnumber);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // One comment from another member yields the count 1 in the banner.
        assertEquals("你有1个新消息", banner.getText().toString());
        banner.performClick();
        Activity inbox = open(com.free.shishi.controller.shishi.ShiShiCommentNumberActivity.class);
        ListView news = inbox.findViewById(R.id.lv_commentnumber);
        waitFor(() -> rows(news) == 1);
        assertEquals("Nice posts", rowText(news, 0, R.id.tv_who_content));

        // once read it is gone from the tab and listed with the earlier comments
        tab(main).onRefresh();
        // Once the inbox has been opened, a refresh hides the banner.
        waitFor(() -> banner.getVisibility() == View.GONE);
        // The first right button of the tab opens the earlier comments.
        click(main, R.id.nav_right_img_first);
        Activity ago = open(com.free.shishi.controller.shishi.ShishiAgoCommentActivity.class);
        ListView old = ago.findViewById(R.id.listview_comment);
        waitFor(() -> rows(old) == 1);
        assertEquals("Nice posts", rowText(old, 0, R.id.tv_who_content));
    }

    /** Text of a view in row `row` of a list, as its own adapter draws it. */
    static String rowText(ListView lv, int row, int id) {
        ListAdapter a = lv.getAdapter();
        // The row is offset by the header count and built fresh, so it shows what the adapter
        // would draw at that row; the id must name a TextView.
        View v = a.getView(row + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's own header (after a pull-to-refresh one), as the list shows it. */
    static View header(ListView lv) {
        // The header at getHeaderViewsCount() - 1 is the last one; with a pull-to-refresh header
        // and the list's own header, that is position 1.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
    }

    static int rows(ListView lv) {
        // Counts only data rows: with an adapter count of 4, one header and no footer, it returns
        // 3; a list with no adapter gives 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static void clickRow(ListView lv, int row) {
        // Row 0 under one header is adapter position 1.
        int p = row + lv.getHeaderViewsCount();
        View v = lv.getAdapter().getView(p, null, lv);
        // A row that binds its own click listener gets that click; otherwise the list's item click
        // runs with the row's position and id.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            lv.performItemClick(v, p, lv.getAdapter().getItemId(p));
        }
    }

    /** Builds the activity the app starts, keeping its controller so the test can bring it back to front. */
    static <T extends Activity> ActivityController<T> openCtl(Class<T> type) {
        // started(type) gives the intent the app launched, and setup() runs create, start and
        // resume on a new instance of that activity.
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    /** The user comes back to this screen from the finished one above it, with its result. */
    static void back(ActivityController<?> c, Activity child) {
        // The parent is paused and stopped as it would be under a child, given the child's result
        // with the child's intent as the request, then restarted and resumed so its resume-time
        // reloads run.
        c.pause().stop();
        shadowOf(c.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        c.restart().start().resume();
    }

    static Map<String, Object> only(String table) {
        // Fails unless the table holds exactly one row, and returns that row.
        assertEquals(1, StubServer.table(table).size());
        return StubServer.table(table).get(0);
    }

    @Test
    public void createThingAddDynamicAndComment() {
        MainActivity main = signIn("13810000001", "secret12");
        MyShiShiActivity my = createThing(main, "Bridge repair").get();
        assertEquals("创建成功", toast());
        ListView list = my.findViewById(R.id.listview_shihi_info);
        assertEquals(1, rows(list));
        // The brief typed by createThing is stored in the thing's thingInfo.
        assertEquals("brief of Bridge repair", only("thing").get("thingInfo"));

        // the thing's detail, then a dynamic added to it
        clickRow(list, 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        ListView dys = addDynamic(dc, "Pillars are done");
        waitFor(() -> rows(dys) == 1);
        assertEquals("Pillars are done", rowText(dys, 0, R.id.tv_content_text));

        // the header opens the thing's details: its brief and latest dynamic
        header(dys).findViewById(R.id.iv_logo).performClick();
        Activity head = open(com.free.shishi.controller.shishi.detail.HeaderDetailActivity.class);
        TextView latest = head.findViewById(R.id.tv_title_content);
        waitFor(() -> "Pillars are done".equals(latest.getText().toString()));
        assertEquals("brief of Bridge repair", ((TextView) head.findViewById(R.id.tv_shishi_brief)).getText().toString());

        // a comment on the dynamic, shown on the dynamic's own page
        clickRow(dys, 0);
        ActivityController<WodeshiItemDetailActivity> ic = openCtl(WodeshiItemDetailActivity.class);
        WodeshiItemDetailActivity item = ic.get();
        ListView comments = item.findViewById(R.id.list_view_comment);
        waitFor(() -> comments.getAdapter() != null);
        header(comments).findViewById(R.id.iv_comment).performClick();
        WodeshicommentActivity comment = open(WodeshicommentActivity.class);
        type(comment, R.id.et_shishi_comment, "Well done");
        click(comment, R.id.tv_send);
        waitFor(comment::isFinishing);
        // The comment screen's result is delivered so the dynamic's page reloads its comments.
        back(ic, comment);
        waitFor(() -> rows(comments) == 1);
        assertTrue(rowTextAny(comments, 0).contains("Well done"));
    }

    /** All text in a row. */
    static String rowTextAny(ListView lv, int row) {
        // All text of the data row, each piece closed by "|", in depth-first order.
        View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        // Buttons, EditTexts and CheckBoxes are TextViews too, so their text is gathered; other
        // leaf views add nothing.
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    @Test
    public void templateAsksForADepartmentFirst() {
        MainActivity main = signIn("13810000091", "secret12");
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        click(open(MyShiShiActivity.class), R.id.nav_right_img_first);
        CreatShiShiActivity create = open(CreatShiShiActivity.class);
        type(create, R.id.shishi_et_name, "Shed");
        click(create, R.id.btn_shishi_next);
        CreatShiShiSettingActivity setting = open(CreatShiShiSettingActivity.class);
        click(setting, R.id.rl_add_modle);
        // The template choice is blocked by an alert until a function and department are chosen.
        assertEquals("没有选择职能和部门,\t不能选择模板!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing was started, so the alert is the only response to the click.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }
}
