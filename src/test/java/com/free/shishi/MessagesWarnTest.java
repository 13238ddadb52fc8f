/*
 * Robolectric tests that walk from the main screen's message list into the announcement list, the
 * reminder list and its handling screen, and the shared-form grid. Each test first puts data in
 * place, either by writing records straight into StubServer tables or by posting to its endpoints,
 * and only then signs in, so the screens find that data on their first load. Lists are filled by
 * asynchronous calls, so every check polls with waitFor until the text shows up. Most tests check
 * twice: once on what the lists render, and once on the rows StubServer holds after the app has
 * posted. rowText joins the text of every grid cell so a single contains check can cover the whole
 * grid.
 */
package com.free.shishi;

import static com.free.shishi.MessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.message.affiche.AfficheNoticeActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.controller.message.readywarn.MorePersonJoinActivity;
import com.free.shishi.controller.message.readywarn.ReadyWarnMessageActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestsAcivity;
import com.free.shishi.server.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** From the main screen: the announcement and reminder rows, handling a reminder, asking more people in. */
public class MessagesWarnTest extends AppTest {

    /** A reminder for the user about a thing; no screen of the app publishes it (the company's back office does). */
    static void reminder(String phone, String thing) {
        // The record gets exactly one item. Its gongzuoxiang value "Temperature" is the text the
        // handling test waits for on the dispose list.
        Map<String, Object> w = StubServer.newRecord("yujing"), item = new java.util.LinkedHashMap<String, Object>();
        item.put("gongzuoxiang", "Temperature");
        item.put("gongzuozhi", "90");
        item.put("yujingzhi", "80");
        item.put("gongzuoxianguuid", "c1");
        // Every value is stored as a string. userUuid ties the record to this phone's account and
        // suoshushishiUuid to the thing passed in, which is why the handling test later expects
        // its dynamic on that same thing. wtName "Daily check" is the text the reminder list is
        // matched on, and isChuLi starts at "0", before the record has been handled.
        for (String[] kv : new String[][]{{"userUuid", uuid(phone)}, {"yujingxiaoxiUuid", "w1"}, {"wtName", "Daily check"},
                {"suoshushishi", "Plant"}, {"suoshushishiUuid", thing}, {"tianbiaorenName", "Li"}, {"tianbiaoshijian", "1700000000000"},
                {"leixing", "1"}, {"isChuLi", "0"}}) {
            w.put(kv[0], kv[1]);
        }
        // A one-element list, so the dispose screen shows a header, a title row and then this item
        // at position 2.
        w.put("items", java.util.Collections.singletonList(item));
    }

    @Test
    public void announcementRowOpensTheAnnouncements() {
        signIn("13908200001", PW);
        // The announcement is put in place before login, so the list's first fetch already returns
        // it.
        Map<String, Object> a = StubServer.newRecord("affiche");
        a.put("userUuid", uuid("13908200001"));
        a.put("tzTitle", "Holiday");
        a.put("tzContent", "Office closed on Friday");
        // Stored as epoch milliseconds in string form, like the other time fields.
        a.put("tzDate", String.valueOf(System.currentTimeMillis()));
        MainActivity main = login("13908200001");
        // The row is found by its label text, not by its position.
        clickRow(messageList(main), "通知公告");
        Activity notes = open(AfficheNoticeActivity.class);
        ListView list = (ListView) notes.findViewById(R.id.root_list_view);
        // Both conditions are needed: the adapter is set only after the fetch answers, and its
        // rows must then hold the seeded content.
        waitFor(() -> list.getAdapter() != null && rows(list).toString().contains("Office closed on Friday"));
    }

    @Test
    public void reminderIsHandledAndSentOnAsADynamic() throws Exception {
        signIn("13908200011", PW);
        // The thing is created through the endpoint, so the "thing" table holds just this one row
        // and index 0 is its uuid.
        post("/thing/create", "userUuid=" + uuid("13908200011") + "&name=Plant");
        String thing = (String) StubServer.table("thing").get(0).get("uuid");
        reminder("13908200011", thing);
        MainActivity main = login("13908200011");
        clickRow(messageList(main), "预警消息");
        Activity warns = open(ReadyWarnMessageActivity.class);
        ListView list = (ListView) warns.findViewById(R.id.root_list_view);
        waitFor(() -> list.getAdapter() != null && rows(list).toString().contains("Daily check"));
        // Row 0's view is built from the adapter rather than taken from the on-screen children,
        // and its dispose button is tapped on that view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_dispose).performClick();
        DisposeReadyWarnActivity handle = open(DisposeReadyWarnActivity.class);
        ListView items = (ListView) handle.findViewById(R.id.root_list_view);
        waitFor(() -> rows(items).toString().contains("Temperature"));
        // the item's description: header, title row, then the item
        items.getAdapter().getView(2, null, items).findViewById(R.id.tv_dispose_msg).performClick();
        // The latest dialog is the description input opened by tapping the item's message field.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no text must be refused with this toast. The same dialog is then reused
        // for the real input.
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入描述!", toast());
        ((EditText) d.findViewById(R.id.et)).setText("Fan replaced");
        d.findViewById(R.id.btn_ok).performClick();
        // The right-hand nav button of the handling screen goes on to adding a dynamic.
        click(handle, R.id.nav_right_tv);
        AddDynamicActivity add = open(AddDynamicActivity.class);
        type(add, R.id.et_dynamic_content, "Back to normal");
        click(add, R.id.nav_right_tv);
        // published to the reminder's thing; the list opens again and shows it handled
        Activity again = open(ReadyWarnMessageActivity.class);
        // The first and only dynamic, since this test created none before.
        Map<String, Object> dy = StubServer.table("dynamic").get(0);
        assertEquals(thing, dy.get("thingsUuid"));
        // The stored JSON is passed as the failure message so a mismatch shows what was saved.
        assertTrue((String) dy.get("workTableValJsonStr"), ((String) dy.get("workTableValJsonStr")).contains("Fan replaced"));
        ListView after = (ListView) again.findViewById(R.id.root_list_view);
        // Waits until the reopened list shows the handled status label for the reminder.
        waitFor(() -> after.getAdapter() != null && rows(after).toString().contains("已处理"));
    }

    @Test
    public void morePeopleAddTheirValuesToASharedForm() throws Exception {
        register("13908200022", PW);
        // Two accounts: the second is registered only, to act as another member, and the first is
        // signed in to own the thing.
        MainActivity main = signIn("13908200021", PW);
        MyShiShiActivity my = ShishiTest.createThing(main, "Depot").get();
        String thing = (String) StubServer.table("thing").get(0).get("uuid");
        JSONArray cols = ShishiWorkTest.form(thing, "Daily").getJSONArray("cols");
        // The shared flag is set straight on the stub's first workManifest row; no screen in this
        // test sets it.
        StubServer.table("workManifest").get(0).put("isDuoRen", "1"); // the back office makes it a shared form
        // a member fills it in on a dynamic from their own app
        post("/thing/joinThing", "userUuid=" + uuid("13908200022") + "&thingUuid=" + thing);
        // One value for each of the form's first two columns, "12" and a date string, keyed by the
        // colUuid the form returned.
        String vals = "[{\"colUuid\":\"" + cols.getJSONObject(0).getString("colUuid") + "\",\"colVal\":\"12\"},{\"colUuid\":\""
                + cols.getJSONObject(1).getString("colUuid") + "\",\"colVal\":\"2024-05-06\"}]";
        // The JSON is URL-encoded because it travels inside a form-encoded body and holds quotes,
        // brackets and commas.
        post("/dynamic/createThingsDynamic", "userUuid=" + uuid("13908200022") + "&thingsUuid=" + thing
                + "&dynamicTextContent=Counted&workTableValJsonStr=" + java.net.URLEncoder.encode(vals, "UTF-8"));
        ActivityController<ShishiDetailActivity> dc = ShishiWorkTest.detail(my);
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        // Waits for exactly the member's one dynamic to be listed.
        waitFor(() -> ShishiTest.rows(dys) == 1);
        // Offsetting the position by the header count addresses the first dynamic row and not a
        // header.
        dys.getAdapter().getView(dys.getHeaderViewsCount(), null, dys).findViewById(R.id.rl_work_manifest).performClick();
        MorePersonJoinActivity join = open(MorePersonJoinActivity.class);
        GridView grid = (GridView) join.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // All cells are joined into one string, so the check holds wherever each value lands in
        // the grid.
        String cells = rowText(grid);
        assertTrue(cells, cells.contains("13908200022") && cells.contains("12") && cells.contains("2024-05-06"));
        // the signed-in user adds their own values
        click(join, R.id.nav_right_tv);
        WriteWorkManifestsAcivity write = open(WriteWorkManifestsAcivity.class);
        ListView fields = write.findViewById(R.id.list_view_write);
        // Two fields, one for each column of the form.
        waitFor(() -> ShishiWorkTest.inner(fields).getCount() == 2);
        // Only the first field is filled in; the second is left empty.
        ShishiWorkTest.inner(fields).getView(0, null, fields).findViewById(R.id.btn_work_value).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.et)).setText("15");
        input.findViewById(R.id.btn_ok).performClick();
        click(write, R.id.nav_right_tv);
        // Submitting the form closes the join screen, and waiting for that confirms the save
        // finished.
        waitFor(join::isFinishing);
        // Two rows: the member's values first, then the signed-in user's at index 1.
        assertEquals(2, StubServer.table("workValue").size());
        Map<String, Object> mine = StubServer.table("workValue").get(1);
        assertEquals(uuid("13908200021"), mine.get("userUuid"));
        assertTrue((String) mine.get("workTableValJsonStr"), ((String) mine.get("workTableValJsonStr")).contains("\"colVal\":\"15\""));
    }

    /**
     * Only a GridView is read; any other view gives an empty string. The caller must wait until
     * the adapter is set, or getAdapter returns null here. texts, statically imported from
     * MessagesTest, appends each cell view's text to b.
     */
    static String rowText(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                texts(g.getAdapter().getView(i, null, g), b);
            }
        }
        return b.toString();
    }
}
