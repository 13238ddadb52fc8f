/*
 * Robolectric tests that drive the app's screens with the static helpers of ShishiTest, while a
 * second user acts only by posting to the server's HTTP paths. Each test first sets up users, a
 * thing and memberships through register, signIn and post. It then walks a chain of screens,
 * keeping an ActivityController for each screen it must return to, so that back() can hand a
 * finished child's result to its parent. Outcomes are checked in two places: the StubServer
 * tables, and the text the list adapters draw, gathered with collect or rows. All tests share the
 * server tables and the signed-in user, so the order of sign-ins inside a test decides whose app
 * acts.
 */
package com.free.shishi;

import static com.free.shishi.ShishiTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.message.NoticeActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.census.MyWorkCensusActivity;
import com.free.shishi.controller.shishi.census.ShishiCensusHomeActivity;
import com.free.shishi.controller.shishi.census.WorkActionCensusActivity;
import com.free.shishi.controller.shishi.createshishi.AuthorityCreateShishiActivity;
import com.free.shishi.controller.shishi.detail.AITEActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.controller.shishi.detail.ExportMemberActivity;
import com.free.shishi.controller.shishi.detail.HeaderDetailActivity;
import com.free.shishi.controller.shishi.detail.JoinGroupChatTestingActivity;
import com.free.shishi.controller.shishi.detail.MemberListActivity;
import com.free.shishi.controller.shishi.detail.SettingManageActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.SyncOtherActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshicommentActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.ShowWriteWorkManifestAcivity;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** @ members, sync and managers; requests to join; views of a filled form. */
public class ShishiMoreTest extends AppTest {

    @Test
    public void commentAtAMemberAndForwardADynamicToAnotherThing() throws Exception {
        // The second user exists only on the server side; his uuid, looked up by phone, is what
        // the later posts and the aiteMembers check use.
        register("13830000002", "secret12");
        String bo = ShishiDetailTest.uuid("13830000002");
        // The nickname set here is the text the @ picker puts into the comment box, so the box is
        // later expected to read "@Bo".
        post("/user/updateNickName", "uuid", bo, "nickName", "Bo");
        MainActivity main = signIn("13830000001", "secret12");
        thingWithDynamic(main, "Wharf", "Cargo in");
        // only() asserts exactly one row per table, so both uuids must be read before the second
        // thing is created.
        String wharf = (String) only("thing").get("uuid"), dy = (String) only("dynamic").get("uuid");
        // Bo joins Wharf only, so Wharf has two members and Crane has its creator alone; this is
        // what the picker and the sync list below depend on.
        post("/thing/joinThing", "userUuid", bo, "thingUuid", wharf);
        ActivityController<MyShiShiActivity> mc = createThing(main, "Crane");
        ListView things = mc.get().findViewById(R.id.listview_shihi_info);
        // createThing waits until the new thing is at row 0, so with two rows Crane is row 0 and
        // Wharf is row 1, the row clicked next.
        waitFor(() -> rows(things) == 2);
        clickRow(things, 1);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        waitFor(() -> rows(dys) == 1);

        // a comment that @s the other member, chosen from the thing's members
        clickRow(dys, 0);
        ListView comments = openCtl(WodeshiItemDetailActivity.class).get().findViewById(R.id.list_view_comment);
        waitFor(() -> comments.getAdapter() != null);
        // The comment button lives in the list's own header view, drawn fresh here with header().
        header(comments).findViewById(R.id.iv_comment).performClick();
        ActivityController<WodeshicommentActivity> cc = openCtl(WodeshicommentActivity.class);
        ActivityController<AITEActivity> ac = ShishiDetailTest.clickFor(cc, R.id.iv_eite, AITEActivity.class);
        ListView people = ac.get().findViewById(R.id.root_list_view);
        // Of Wharf's two members, the picker shows one row, which is Bo.
        waitFor(() -> rows(people) == 1);
        people.performItemClick(null, 0, 0);
        click(ac.get(), R.id.nav_right_tv);
        // back() delivers the picker's result to the comment screen, and that result is what
        // writes the @ text into the box.
        back(cc, ac.get());
        EditText text = cc.get().findViewById(R.id.et_shishi_comment);
        assertEquals("@Bo", text.getText().toString());
        text.append(" unload it");
        click(cc.get(), R.id.tv_send);
        // The send is asynchronous, so the test waits for the server's comment table before
        // reading the record.
        waitFor(() -> StubServer.table("comment").size() == 1);
        assertTrue(String.valueOf(only("comment").get("aiteMembers")).contains(bo));

        // forward the dynamic from its "more" menu, synced to the other thing
        dys.getAdapter().getView(dys.getHeaderViewsCount(), null, dys).findViewById(R.id.iv_more).performClick();
        ShishiWorkTest.pickMenu("转发");
        ActivityController<AddDynamicActivity> fc = openCtl(AddDynamicActivity.class);
        ActivityController<SyncOtherActivity> sc = ShishiDetailTest.clickFor(fc, R.id.ll_sync_to_other, SyncOtherActivity.class);
        ListView targets = sc.get().findViewById(R.id.list_view);
        // my personal dynamics (chosen already) and the other thing; not the dynamic's own thing
        waitFor(() -> targets.getAdapter() != null && targets.getAdapter().getCount() == 2);
        // Position 1 is Crane, the target to add.
        targets.performItemClick(null, 1, 0);
        click(sc.get(), R.id.nav_right_tv);
        back(fc, sc.get());
        type(fc.get(), R.id.et_dynamic_content, "Forwarded");
        click(fc.get(), R.id.nav_right_tv);
        Object crane = StubServer.find("thing", "name", "Crane").get("uuid");
        // The forward is found by beizhuanfadongtaiUuid holding the original dynamic's uuid, and
        // its thingsUuid being Crane shows that the sync target was applied.
        waitFor(() -> StubServer.find("dynamic", "beizhuanfadongtaiUuid", dy) != null);
        Map<String, Object> f = StubServer.find("dynamic", "beizhuanfadongtaiUuid", dy);
        assertEquals("Forwarded", f.get("dynamicTextContent"));
        assertEquals(crane, f.get("thingsUuid"));
    }

    @Test
    public void aRequestToJoinIsAgreedOnTheNoticeAndTheApplicantIsAMember() throws Exception {
        register("13830000011", "secret12");
        String boss = ShishiDetailTest.uuid("13830000011");
        // The thing is made by a direct post, so it belongs to the manager without any of his
        // screens being opened.
        post("/thing/create", "userUuid", boss, "name", "Lock");
        String lock = (String) only("thing").get("uuid");
        signIn("13830000012", "secret12");

        // a thing shown to a non-member (as an invitation in a chat opens it): apply to join
        ShiShiMol s = new ShiShiMol();
        // The ShiShiMol is built by hand with only a uuid and a title, then passed as the
        // serializable extra "ShiShiMol", as the header page reads it.
        s.settUuid(lock);
        s.settTitle("Lock");
        Bundle b = new Bundle();
        b.putSerializable("ShiShiMol", s);
        HeaderDetailActivity head = launch(HeaderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeaderDetailActivity.class).putExtras(b));
        // The test waits until the page has loaded and set the button's apply label; a click
        // before that could act on whatever the button did first.
        waitFor(() -> "申请加入事事".equals(((android.widget.Button) head.findViewById(R.id.btn_shishi_next)).getText().toString()));
        click(head, R.id.btn_shishi_next);
        JoinGroupChatTestingActivity apply = open(JoinGroupChatTestingActivity.class);
        type(apply, R.id.et_content, "I keep the gates");
        click(apply, R.id.nav_right_tv);
        waitFor(apply::isFinishing);
        assertEquals("已发送", toast());
        // Applying adds no member: the one thingMember row is still the creator's.
        assertEquals(1, StubServer.table("thingMember").size());

        // the manager agrees on the notice; the notice opens the thing, whose members list shows the applicant
        MainActivity main = MessagesTest.login("13830000011");
        MessagesTest.clickRow(MessagesTest.messageList(main), "通知");
        NoticeActivity notices = open(NoticeActivity.class);
        ListView list = notices.findViewById(R.id.list_new_notice);
        waitFor(() -> MessagesTest.rows(list).toString().contains("I keep the gates"));
        // The row is drawn once and then reused, so the agree button and the row click both fire
        // listeners the adapter bound for position 0.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_argee_request).performClick();
        // Agreeing is what adds the applicant's thingMember row, raising the count from 1 to 2.
        waitFor(() -> StubServer.table("thingMember").size() == 2);
        row.performClick();
        HeaderDetailActivity thing = open(HeaderDetailActivity.class);
        // The pause gives the header page time to load before the members icon is clicked.
        settle(500);
        click(thing, R.id.iv_quest_member);
        MemberListActivity members = open(MemberListActivity.class);
        ListView ml = members.findViewById(R.id.lv_listView);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ml.getAdapter().getCount(); i++) {
            collect(ml.getAdapter().getView(i, null, ml), all);
        }
        // collect closes each text with "|", so the match needs the ordinary-member role label
        // immediately followed by the applicant's phone number.
        assertTrue(all.toString(), all.toString().contains("普通成员|13830000012|"));
    }

    @Test
    public void openingAFilledFormCountsAsAViewInWorkActions() {
        MainActivity main = signIn("13830000021", "secret12");
        MyShiShiActivity my = createThing(main, "Mill").get();
        String me = ShishiDetailTest.uuid("13830000021");
        JSONObject wt = ShishiWorkTest.form((String) only("thing").get("uuid"), "Daily");
        // The form's first column uuid is read from the JSON the form call returns, and the
        // dynamic below fills that column with "4" through workTableValJsonStr.
        String col = wt.optJSONArray("cols").optJSONObject(0).optString("colUuid");
        ShishiWorkTest.call("/dynamic/createThingsDynamic", "thingsUuid", (String) only("thing").get("uuid"), "userUuid", me,
                "dynamicTextContent", "Milled", "workTableValJsonStr", "[{\"colUuid\":\"" + col + "\",\"colVal\":\"4\"}]");

        // the filled form opened from the dynamic
        ListView dys = ShishiWorkTest.detail(my).get().findViewById(R.id.list_view_detail);
        waitFor(() -> rows(dys) == 1);
        // The rl_work_manifest view inside the dynamic's row is what opens the filled form.
        dys.getAdapter().getView(dys.getHeaderViewsCount(), null, dys).findViewById(R.id.rl_work_manifest).performClick();
        ShowWriteWorkManifestAcivity show = open(ShowWriteWorkManifestAcivity.class);
        // Only opening the form should write a viewRecord row; the test waits for exactly one.
        waitFor(() -> StubServer.table("viewRecord").size() == 1);

        // work actions: the form's row counts that view
        Activity wo = ShishiWorkTest.woShi(main);
        click(wo, R.id.nav_right_tv);
        ShishiCensusHomeActivity home = open(ShishiCensusHomeActivity.class);
        ((ListView) home.findViewById(R.id.root_list_view)).performItemClick(null, 0, 0);
        MyWorkCensusActivity work = open(MyWorkCensusActivity.class);
        click(work, R.id.ll_work_action_census);
        WorkActionCensusActivity action = open(WorkActionCensusActivity.class);
        ListView lv = action.findViewById(R.id.root_list_view);
        // The list holds two items, and item 1 is the one whose getChakancishu must reflect the
        // single view.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("1", String.valueOf(((TWorkManifest) lv.getAdapter().getItem(1)).getChakancishu()));
    }

    /**
     * Gathers the text of every adapter position, headers included, each piece closed by "|"; rows
     * are built fresh with a null convertView.
     */
    static String members(MemberListActivity a) {
        ListView ml = a.findViewById(R.id.lv_listView);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ml.getAdapter().getCount(); i++) {
            collect(ml.getAdapter().getView(i, null, ml), all);
        }
        return all.toString();
    }

    @Test
    public void theCreatorMakesAMemberAManagerWhoCannotRemoveAManager() throws Exception {
        register("13830000032", "secret12");
        String bo = ShishiDetailTest.uuid("13830000032");
        MainActivity main = signIn("13830000031", "secret12");
        ActivityController<MyShiShiActivity> mc = createThing(main, "Dock");
        String dock = (String) only("thing").get("uuid");
        post("/thing/joinThing", "userUuid", bo, "thingUuid", dock);
        // Dock is the only thing, so it is row 0.
        clickRow(mc.get().findViewById(R.id.listview_shihi_info), 0);
        ActivityController<ShishiDetailActivity> dc = openCtl(ShishiDetailActivity.class);
        ListView dys = dc.get().findViewById(R.id.list_view_detail);
        waitFor(() -> dys.getAdapter() != null);
        header(dys).findViewById(R.id.iv_logo).performClick();
        HeaderDetailActivity head = openCtl(HeaderDetailActivity.class).get();
        settle(500);
        click(head, R.id.iv_quest_member);
        ActivityController<MemberListActivity> lc = openCtl(MemberListActivity.class);

        // settings, "set managers": tick the member and confirm
        click(lc.get(), R.id.nav_right_tv);
        ShishiWorkTest.pickMenu("设置管理员");
        SettingManageActivity set = openCtl(SettingManageActivity.class).get();
        ListView people = set.findViewById(R.id.listview);
        // Only Bo is offered as a manager candidate; the creator is not listed.
        assertEquals(1, people.getAdapter().getCount());
        people.performItemClick(null, 0, 0);
        click(set, R.id.nav_right_tv);
        waitFor(set::isFinishing);
        assertEquals("操作成功", toast());
        // The server stores the role as the string "2" after promotion, so the check compares
        // strings.
        assertEquals("2", StubServer.find("thingMember", "userUuid", bo).get("thingsRole"));
        // Returning to the members list with the settings result is what makes it show the new
        // role.
        back(lc, set);
        assertTrue(members(lc.get()), members(lc.get()).contains("管理员|13830000032|"));

        // the new manager sees the same list, and may not remove a manager (himself)
        MessagesTest.login("13830000032");
        ShiShiMol s = new ShiShiMol();
        s.settUuid(dock);
        s.settTitle("Dock");
        Bundle b = new Bundle();
        b.putSerializable("ShiShiMol", s);
        HeaderDetailActivity h2 = launch(HeaderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeaderDetailActivity.class).putExtras(b));
        settle(500);
        click(h2, R.id.iv_quest_member);
        MemberListActivity ml2 = open(MemberListActivity.class);
        assertTrue(members(ml2), members(ml2).contains("管理员|13830000032|"));
        ListView lv = ml2.findViewById(R.id.lv_listView);
        // Position 3 is indexed straight into the adapter, with no header offset as rowText
        // applies; clicking its ll view asks to remove that member.
        lv.getAdapter().getView(3, null, lv).findViewById(R.id.ll).performClick();
        assertEquals("管理员不能删除管理员!", toast());
        // The refusal leaves both member rows in place.
        assertEquals(2, StubServer.table("thingMember").size());
    }

    /** The members list of a thing, from its header page (opened as a chat invitation opens it). */
    static ActivityController<MemberListActivity> memberList(String thing) {
        // No title is set, unlike the tests' own builds; the header page is driven by the uuid
        // alone.
        ShiShiMol s = new ShiShiMol();
        s.settUuid(thing);
        Bundle b = new Bundle();
        b.putSerializable("ShiShiMol", s);
        HeaderDetailActivity h = launch(HeaderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeaderDetailActivity.class).putExtras(b));
        settle(500);
        click(h, R.id.iv_quest_member);
        // A controller is returned so that callers can later bring the members list back with
        // back().
        return openCtl(MemberListActivity.class);
    }

    static ActivityController<AuthorityCreateShishiActivity> rights(String thing) {
        // The members list's settings menu leads to the rights screen through its rights entry.
        click(memberList(thing).get(), R.id.nav_right_tv);
        ShishiWorkTest.pickMenu("权限设置");
        return openCtl(AuthorityCreateShishiActivity.class);
    }

    static boolean checked(View v, int id) {
        // Throws ClassCastException if the view with that id is not a CheckBox.
        return ((CheckBox) v.findViewById(id)).isChecked();
    }

    /** The screen's own view of that id (its list's rows hold views of the same ids). */
    static View top(Activity a, int id) {
        // Looks among the direct children of list_view's parent only, so a same-id view inside a
        // list row is never returned; it gives null when no child matches.
        android.view.ViewGroup g = (android.view.ViewGroup) a.findViewById(R.id.list_view).getParent();
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getId() == id) {
                return g.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theCreatorSetsAMembersRightsFromTheMembersList() throws Exception {
        register("13830000042", "secret12");
        String bo = ShishiDetailTest.uuid("13830000042");
        MainActivity main = signIn("13830000041", "secret12");
        createThing(main, "Quay");
        String quay = (String) only("thing").get("uuid");
        post("/thing/joinThing", "userUuid", bo, "thingUuid", quay);
        ActivityController<MemberListActivity> lc = memberList(quay);

        // settings, "rights": the member's row shows the rights he joined with (3;4;5;7)
        click(lc.get(), R.id.nav_right_tv);
        ShishiWorkTest.pickMenu("权限设置");
        AuthorityCreateShishiActivity set = openCtl(AuthorityCreateShishiActivity.class).get();
        ListView people = set.findViewById(R.id.list_view);
        assertEquals(1, people.getAdapter().getCount());
        View row = people.getAdapter().getView(0, null, people);
        // Bo joined with rights 3;4;5;7: see-comment is ticked and score is not.
        assertTrue(checked(row, R.id.cb_see_comment) && !checked(row, R.id.cb_score));
        row.findViewById(R.id.rl_score).performClick();
        row.findViewById(R.id.rl_see_comment).performClick();
        // rl_parise is the screen-wide praise switch, found with top() because the rows hold views
        // of the same id.
        top(set, R.id.rl_parise).performClick();
        click(set, R.id.nav_right_tv);
        waitFor(set::isFinishing);
        Map<String, Object> rec = StubServer.find("thingMember", "userUuid", bo);
        // Traced from "3;4;5;7": ticking score adds 1 and unticking see-comment drops 3, giving
        // "1;4;5;7"; the praise switch is stored separately as focusAuthor "9".
        assertEquals("1;4;5;7", rec.get("author"));
        assertEquals("9", rec.get("focusAuthor"));
        back(lc, set);
        // Returning with the saved result also finishes the members list.
        assertTrue(lc.get().isFinishing());

        // opened again, the screen shows the rights the server now holds
        AuthorityCreateShishiActivity again = rights(quay).get();
        ListView lv = again.findViewById(R.id.list_view);
        View r2 = lv.getAdapter().getView(0, null, lv);
        // A fresh screen must read back exactly what was saved, including write-comment, which was
        // left on.
        assertTrue(checked(r2, R.id.cb_score) && !checked(r2, R.id.cb_see_comment) && checked(r2, R.id.cb_write_comment));
        assertTrue(((CheckBox) top(again, R.id.cb_praise)).isChecked());
    }

    @Test
    public void theMembersAreExportedAsAFileAndOfferedToShare() throws Exception {
        register("13830000052", "secret12");
        String bo = ShishiDetailTest.uuid("13830000052");
        post("/user/updateNickName", "uuid", bo, "nickName", "Bo");
        MainActivity main = signIn("13830000051", "secret12");
        createThing(main, "Pier");
        String pier = (String) only("thing").get("uuid");
        post("/thing/joinThing", "userUuid", bo, "thingUuid", pier);
        ActivityController<MemberListActivity> lc = memberList(pier);
        click(lc.get(), R.id.nav_right_tv);
        ShishiWorkTest.pickMenu("导出成员");
        ExportMemberActivity ex = open(ExportMemberActivity.class);
        // The info text counts both members: the creator and Bo.
        assertEquals("共2名成员，导出为表格文件", ((android.widget.TextView) ex.findViewById(R.id.tv_export_info)).getText().toString());

        click(ex, R.id.nav_right_tv);
        // The toast carries the file path after its fixed prefix, and the prefix is stripped to
        // open the file.
        String path = toast().replace("已导出到 ", "");
        // The first character is dropped before splitting, and the same trimmed text is compared
        // with the shared text below.
        String csv = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").substring(1);
        String[] lines = csv.split("\n");
        // Three lines: the header, the creator and Bo.
        assertEquals(3, lines.length);
        // Bo's line is his quoted nickname, two empty fields and his role label.
        assertTrue(csv, lines[1].endsWith(",创建者") && lines[2].equals("\"Bo\",,,成员"));
        Intent chooser = nextStarted();
        // The started intent is a chooser, and the send intent it wraps sits in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(csv, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
