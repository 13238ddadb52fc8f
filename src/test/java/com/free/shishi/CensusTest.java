/*
 * Covers the statistics screens reached from the shishi tab. Each test first builds users,
 * companies, things, dynamics, sign-ins and work tables by posting straight to StubServer, then
 * walks the census screens as a user and checks the counts and rows they show. post is the setup
 * path that goes around the app, and woShi is the shared route to the statistics button. filter,
 * pickDay and find work the app's date dialogs by searching their view trees. Every screen loads
 * asynchronously, so any check that depends on the server waits first with waitFor.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.census.CensusSoreActivity;
import com.free.shishi.controller.shishi.census.MyWorkCensusActivity;
import com.free.shishi.controller.shishi.census.SelectFilterTimeActivity;
import com.free.shishi.controller.shishi.census.ShowWorkCensusActivity;
import com.free.shishi.controller.shishi.census.WorkActionCensusActivity;
import com.free.shishi.controller.shishi.census.WorkManifestUseCensusActivity;
import com.free.shishi.controller.shishi.census.WorkResultCensusActivity;
import com.free.shishi.controller.shishi.census.another_person.OtherPersonActivity;
import com.free.shishi.controller.shishi.census.another_person.OtherPersonOnclickShishiHaoActivity;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.controller.shishi.census.ShishiCensusHomeActivity;
import com.free.shishi.controller.shishi.census.TodaySendDynamicActivity;
import com.free.shishi.controller.shishi.census.signcensus.LowSignCensusActivity;
import com.free.shishi.controller.shishi.census.signcensus.MySignCensusActivity;
import com.free.shishi.controller.shishi.census.signcensus.SignCensusActivity;
import com.free.shishi.controller.shishi.wodeshi.WoShiActivity;
import com.free.shishi.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** The statistics screens, figures computed from the sign-ins, dynamics and forms the test makes first. */
public class CensusTest extends AppTest {

    /** Posts a form to the server stand-in as the app does, and returns its result. */
    private static JSONObject post(String path, String... kv) {
        // Arguments are read in pairs, key then value, and only the value is URL-encoded, so ("a",
        // "x y") gives "a=x+y". An odd count leaves the last key without a value and throws on
        // kv[i + 1].
        try {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // setDoOutput makes the request a POST carrying the encoded form body.
            HttpURLConnection c = (HttpURLConnection) new java.net.URL(URL.BASEURL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONObject env = new JSONObject(out.toString("UTF-8"));
            // Every reply is an envelope. A code other than "0" fails the test with the whole
            // envelope as the message; otherwise only the result object is returned.
            assertEquals(env.toString(), "0", env.getString("code"));
            return env.getJSONObject("result");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String uuid(String mobile) {
        // Reads the user's uuid straight from StubServer's user table by mobile, so the user must
        // already be registered.
        return (String) StubServer.find("user", "mobile", mobile).get("uuid");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.root_list_view);
        // Returns -1 for a list with no adapter yet, which keeps it apart from an empty list: a
        // wait such as rows(x) == 0 passes only after the screen has loaded.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    private static void clickRow(Activity a, int id, int position) {
        ListView lv = (ListView) a.findViewById(id);
        // Clicks by position with a null view, which is enough for item listeners that use only
        // the position.
        lv.performItemClick(null, position, position);
    }

    /** From the main screen: shishi tab, my shishi, my things, the statistics button. */
    private static WoShiActivity woShi(MainActivity main) {
        // The route is the shishi tab, then the left navigation image, then ll_wode_shi on
        // MyShiShiActivity, which starts WoShiActivity.
        click(main, R.id.rl_shishi);
        click(main, R.id.nav_left_img);
        MyShiShiActivity my = open(MyShiShiActivity.class);
        click(my, R.id.ll_wode_shi);
        return open(WoShiActivity.class);
    }

    @Test
    public void myWorkCountsTodaysDynamicsQuestionsAndSuggestions() throws Exception {
        // The friend is registered first, because signIn registers and signs in the second number,
        // leaving it as the cached user.
        register("13900340002", "pw123456");
        String friend = uuid("13900340002");
        MainActivity main = signIn("13900340001", "pw123456");
        String me = ShishiConfig.getUser().getUuid();
        String thing = post("/thing/create", "userUuid", me, "name", "Depot").getString("thingsUuid");
        post("/thing/addMembers", "thingsUuid", thing, "authorJson", "[{\"userUuid\":\"" + friend + "\",\"author\":\"1;2;3;4;5;6;7;8\"}]");
        String d1 = post("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", me, "dynamicTextContent", "one").getString("dynamicUuid");
        post("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", me, "dynamicTextContent", "two");
        post("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", friend, "dynamicTextContent", "theirs");
        // the friend asks a question on my dynamic; I make a suggestion on it
        post("/dynamic/makeComment", "dynamicUuid", d1, "commentTextContent", "why?", "commentCategory", "2", "uttererUuid", me, "operatorUuid", friend);
        post("/dynamic/makeComment", "dynamicUuid", d1, "commentTextContent", "do it", "commentCategory", "3", "uttererUuid", me, "operatorUuid", me);

        WoShiActivity wo = woShi(main);
        click(wo, R.id.nav_right_tv);
        ShishiCensusHomeActivity home = open(ShishiCensusHomeActivity.class);
        // With no company chosen, the census home lists two rows; the tests that choose a company
        // see three.
        assertEquals(2, rows(home));
        clickRow(home, R.id.root_list_view, 0);
        MyWorkCensusActivity work = open(MyWorkCensusActivity.class);
        // The labels are filled from the server, so the test waits until the dynamic count is
        // shown before comparing exact texts.
        waitFor(() -> text(work, R.id.tv_today).contains("条"));
        assertEquals("今日发布动态2条", text(work, R.id.tv_today));
        assertEquals("说问题0条", text(work, R.id.tv_spack_problem));
        assertEquals("提建议1条", text(work, R.id.tv_raise_suggest));
        assertEquals("收到问题1条", text(work, R.id.tv_receive_problem));
        assertEquals("收到建议0条", text(work, R.id.tv_receive_suggest));

        click(work, R.id.ll_today);
        TodaySendDynamicActivity today = open(TodaySendDynamicActivity.class);
        ListView lv = (ListView) today.findViewById(R.id.shishi_listview);
        // The list wraps its adapter in a HeaderViewListAdapter, whose count includes header rows.
        // So the wait uses >= 2, and the exact count is read from the wrapped ShiShiHomeAdapter.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2);
        assertEquals(2, ((com.free.shishi.adapter.shishi.ShiShiHomeAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getCount());
    }

    @Test
    public void signInStatisticsMineAndSubordinatesFollowTheChosenDay() throws Exception {
        // Setup: the staff user joins the company with me as their superior, then three sign-ins
        // are posted today, mine at Gate and the staff's at Dock and then Yard.
        register("13900340012", "pw123456");
        String staff = uuid("13900340012");
        MainActivity main = signIn("13900340011", "pw123456");
        String me = ShishiConfig.getUser().getUuid();
        String company = post("/company/create", "companyName", "Acme", "userUuid", me).getString("companyUuid");
        post("/company/personSingleAdd", "companyUuid", company, "mobile", "13900340012", "realName", "Li");
        post("/company/createSuperior", "companyUuid", company, "userUuid", staff, "superiorUuid", me);
        for (String[] s : new String[][]{{me, "Gate"}, {staff, "Dock"}, {staff, "Yard"}}) {
            post("/myThings/signUp", "userUuid", s[0], "signUpAddr", s[1], "signUpComments", "", "signUpCompanyUuid", company,
                    "signUpCompanyName", "Acme", "signUpLongitude", "1", "signUpLatitude", "2");
        }

        // choose the company on my things, then the statistics home shows the sign-in row
        WoShiActivity wo = woShi(main);
        // The 1.5 s pause lets WoShiActivity load its company list before rl_company opens the
        // choice dialog; row 0 is the only company.
        settle(1500);
        click(wo, R.id.rl_company);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        click(wo, R.id.nav_right_tv);
        ShishiCensusHomeActivity home = open(ShishiCensusHomeActivity.class);
        // Choosing a company adds a third row; index 2 opens the sign-in statistics.
        assertEquals(3, rows(home));
        clickRow(home, R.id.root_list_view, 2);
        SignCensusActivity sign = open(SignCensusActivity.class);

        clickRow(sign, R.id.root_list_view, 0);
        MySignCensusActivity mine = open(MySignCensusActivity.class);
        // Only my own sign-in counts, so one row shows for today.
        waitFor(() -> rows(mine) == 1);
        // another day counts none
        click(mine, R.id.tv_select_date);
        // Item 0 of the date menu opens the app's date dialog, which pickDay then answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(yesterday);
        waitFor(() -> rows(mine) == 0);
        // this week counts today's again
        click(mine, R.id.tv_select_date);
        // Item 1 of the same menu needs no date dialog; it selects the current week directly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> rows(mine) == 1);

        clickRow(sign, R.id.root_list_view, 1);
        MySignCensusActivity low = open(MySignCensusActivity.class);
        waitFor(() -> rows(low) == 2);
        clickRow(low, R.id.root_list_view, 0);
        LowSignCensusActivity person = open(LowSignCensusActivity.class);
        waitFor(() -> rows(person) == 2);
        ListView lv = (ListView) person.findViewById(R.id.root_list_view);
        // The staff's rows keep the order in which they were posted, so Dock comes before Yard.
        assertEquals("Dock", ((com.free.shishi.db.model.CensusMol) lv.getAdapter().getItem(0)).getSignUpAddr());
    }

    @Test
    public void workActionsAndResultsCountFilledFormsInTheChosenTimeWithTheirScores() throws Exception {
        // Setup: one form "Daily" with a single column "Boxes", one dynamic that fills it with 12,
        // and one scoring of that column at 90 with an average of 90.
        MainActivity main = signIn("13900340021", "pw123456");
        String me = ShishiConfig.getUser().getUuid();
        String thing = post("/thing/create", "userUuid", me, "name", "Line").getString("thingsUuid");
        JSONObject wt = post("/wt/createWorkTable", "userUuid", me, "thingUuid", thing, "wtName", "Daily", "wtInfo", "count",
                "cols", "[{\"colName\":\"Boxes\",\"colType\":\"1\"}]");
        String col = wt.getJSONArray("cols").getJSONObject(0).getString("colUuid");
        post("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", me, "dynamicTextContent", "report",
                "workTableValJsonStr", "[{\"colUuid\":\"" + col + "\",\"colVal\":\"12\",\"colRemark\":\"\",\"colFileUrl\":\"\"}]");
        post("/wt/baocundafen", "userUuid", me, "wtUuid", wt.getString("wtUuid"), "dafenJson",
                "[{\"colUuid\":\"" + col + "\",\"colVal\":\"90\"}]", "pingjunfen", "90");

        WoShiActivity wo = woShi(main);
        click(wo, R.id.nav_right_tv);
        ShishiCensusHomeActivity home = open(ShishiCensusHomeActivity.class);
        clickRow(home, R.id.root_list_view, 0);
        MyWorkCensusActivity work = open(MyWorkCensusActivity.class);

        // work actions: the header row, then one row per filled form
        click(work, R.id.ll_work_action_census);
        WorkActionCensusActivity action = open(WorkActionCensusActivity.class);
        waitFor(() -> rows(action) == 2);
        // The list items are TWorkManifest objects, which carry both the form name and the name of
        // its thing.
        TWorkManifest row = (TWorkManifest) ((ListView) action.findViewById(R.id.root_list_view)).getAdapter().getItem(1);
        assertEquals("Daily", row.getWorkTableName());
        assertEquals("Line", row.getThingsName());

        // work results: the form, then its filled values (4 fixed columns, value/remark/attachment, score)
        click(work, R.id.ll_work_resule_census);
        WorkResultCensusActivity results = open(WorkResultCensusActivity.class);
        waitFor(() -> rows(results) == 1);
        clickRow(results, R.id.root_list_view, 0);
        ShowWorkCensusActivity show = open(ShowWorkCensusActivity.class);
        GridView grid = (GridView) show.findViewById(R.id.grid);
        // The grid adapter gives one view per column, each a vertical stack of cells. The Boxes
        // column is position 4: its cell 0 is the column name and cell 1 the filled value.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        assertEquals("Boxes", cell(grid, 4, 0));
        assertEquals("12", cell(grid, 4, 1).trim());

        // a range after today counts no form; today's range counts it again
        filter(show, 1);
        waitFor(() -> grid.getAdapter().getCount() == 0);
        filter(show, 0);
        waitFor(() -> grid.getAdapter().getCount() == 8);

        // the score column opens the scores given to this form
        grid.getAdapter().getView(7, null, grid).performClick();
        CensusSoreActivity score = open(CensusSoreActivity.class);
        GridView sg = (GridView) score.findViewById(R.id.grid);
        // The score screen has three columns. Cell 1 shows 90 in the first two, matching the
        // column score and the average that were posted, and the signed-in user's mobile in the
        // third.
        assertEquals(3, sg.getAdapter().getCount());
        assertEquals("90", cell(sg, 0, 1).trim());
        assertEquals("90", cell(sg, 1, 1));
        assertEquals("13900340021", cell(sg, 2, 1));
    }

    @Test
    public void anotherPersonsAndAThingsStatisticsCountTheirDynamicsAndForms() throws Exception {
        // Setup: the staff user joins company Bolt under me, and posts one dynamic filling the
        // single column of form "Check" in thing "Plant", which belongs to the company.
        register("13900340032", "pw123456");
        String staff = uuid("13900340032");
        MainActivity main = signIn("13900340031", "pw123456");
        String me = ShishiConfig.getUser().getUuid();
        String company = post("/company/create", "companyName", "Bolt", "userUuid", me).getString("companyUuid");
        post("/company/personSingleAdd", "companyUuid", company, "mobile", "13900340032", "realName", "Wu");
        post("/company/createSuperior", "companyUuid", company, "userUuid", staff, "superiorUuid", me);
        String thing = post("/thing/create", "userUuid", me, "name", "Plant", "companyUuid", company).getString("thingsUuid");
        JSONObject wt = post("/wt/createWorkTable", "userUuid", me, "thingUuid", thing, "wtName", "Check", "cols", "[{\"colName\":\"Ok\"}]");
        post("/dynamic/createThingsDynamic", "thingsUuid", thing, "userUuid", staff, "dynamicTextContent", "done", "workTableValJsonStr",
                "[{\"colUuid\":\"" + wt.getJSONArray("cols").getJSONObject(0).getString("colUuid") + "\",\"colVal\":\"yes\"}]");

        WoShiActivity wo = woShi(main);
        settle(1500);
        click(wo, R.id.rl_company);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        click(wo, R.id.nav_right_tv);
        ShishiCensusHomeActivity home = open(ShishiCensusHomeActivity.class);
        clickRow(home, R.id.root_list_view, 1);
        OtherPersonActivity others = open(OtherPersonActivity.class);
        ListView lv = (ListView) others.findViewById(R.id.lv_listView);
        // header, the subordinate, header, the thing, header, the company
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);

        // Row 1 is the subordinate, whose work statistics show the one dynamic they posted today.
        clickRow(others, R.id.lv_listView, 1);
        MyWorkCensusActivity work = open(MyWorkCensusActivity.class);
        waitFor(() -> text(work, R.id.tv_today).equals("今日发布动态1条"));

        // Row 3 is the thing, whose screen counts the same dynamic, because it was posted in that
        // thing.
        clickRow(others, R.id.lv_listView, 3);
        OtherPersonOnclickShishiHaoActivity number = open(OtherPersonOnclickShishiHaoActivity.class);
        waitFor(() -> text(number, R.id.tv_today).equals("今日发布动态1条"));
        click(number, R.id.ll_work_resule_census);
        WorkManifestUseCensusActivity use = open(WorkManifestUseCensusActivity.class);
        waitFor(() -> rows(use) == 1);
        // The use list has one entry, the "Check" form that the dynamic filled.
        assertEquals("Check", ((TWorkManifest) ((ListView) use.findViewById(R.id.root_list_view)).getAdapter().getItem(0)).getWtName());
    }

    /** Chooses a range of one day, days from today, on the time filter, and hands it back. */
    private static void filter(ShowWorkCensusActivity show, int days) {
        // Both ends of the range are set to the same day. The result intent is passed to
        // onActivityResult by hand, because activities the test builds one by one are not linked
        // to return results to each other.
        click(show, R.id.nav_right_tv);
        SelectFilterTimeActivity f = open(SelectFilterTimeActivity.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        click(f, R.id.tv_start_time);
        pickDay(day);
        click(f, R.id.tv_end_time);
        pickDay(day);
        click(f, R.id.tv_ok);
        show.onActivityResult(0, Activity.RESULT_OK, shadowOf(f).getResultIntent());
    }

    private static String cell(GridView grid, int column, int row) {
        // getView with a null convertView inflates a fresh view, so the cell text reflects the
        // adapter's current data.
        View v = grid.getAdapter().getView(column, null, grid);
        return ((TextView) ((LinearLayout) v.findViewById(R.id.ll_root)).getChildAt(row)).getText().toString();
    }

    /** Picks a day in the app's date dialog, and presses OK. */
    private static void pickDay(Calendar day) {
        // Uses the newest dialog, so the date dialog must be the last one shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) d.findViewById(android.R.id.content);
        DatePicker picker = find(root, DatePicker.class, null);
        // updateDate takes a zero-based month, the same as Calendar.MONTH, so the values pass
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // If no button carries that label, find returns null and the click throws.
        find(root, Button.class, "确定").performClick();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Searches depth first with the view itself before its children and returns the first
        // match in child order, or null. Text is read only when text is given, through a cast to
        // TextView, so text matching fits only TextView types.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
