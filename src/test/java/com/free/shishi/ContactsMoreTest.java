/*
 * Continues the contacts tests under Robolectric: each test signs a user in, seeds StubServer over
 * HTTP with companies, personnel, groups or departments, then walks the screens and checks the
 * lists, toasts, started intents and stored rows. Static helpers are shared between tests: company
 * posts a company and returns its uuid, and manage opens that company's management screen from the
 * contacts tab. row and person locate a list row or a personnel record, and ok confirms the latest
 * alert. Several reads of StubServer tables lock on StubServer.class, and every test uses a
 * company name no other test here uses, since lookups go by name.
 */
package com.free.shishi;

import static com.free.shishi.ContactsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.common.SelectCompnayPersonActivity;
import com.free.shishi.controller.contact.MyGroupActivity;
import com.free.shishi.controller.contact.add.ContanctsCreateGroupActivity;
import com.free.shishi.controller.contact.add.CreateCompanyGroupInfoActivity;
import com.free.shishi.controller.contact.add.SelectCompanyActivity;
import com.free.shishi.controller.contact.search.ContactsSearchActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.server.StubServer;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import com.free.shishi.controller.contact.add.ContactAddSearcActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.controller.contact.manage.setting.BusinessHeaderActivity;
import com.free.shishi.controller.contact.manage.setting.BusinessInvitationActivity;
import com.free.shishi.controller.contact.manage.setting.BusinessSettingActivity;
import com.free.shishi.controller.contact.manage.setting.SettingCompanyManagerActivity;
import com.free.shishi.controller.message.AddFriendActivity;
import com.free.shishi.controller.message.NoticeActivity;
import com.free.shishi.controller.mine.personaldata.PersonalErWeiMaActivity;
import com.free.shishi.controller.qrcode.QRScanCompanyActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import java.io.FileOutputStream;
import android.widget.CheckBox;
import com.free.shishi.controller.contact.manage.EmployeeDetailsActivity;
import com.free.shishi.controller.contact.manage.managedepartment.ChangeDepartmentActivity;
import com.free.shishi.controller.contact.manage.setting.EditEmployeeActivity;
import com.free.shishi.controller.contact.manage.setting.SettingSuperiorActivity;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.controller.mine.ChangeBusinessActivity;
import com.free.shishi.model.BusinessCheckedMol;
import com.free.shishi.controller.contact.lable.SelectContactsActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Contacts, continued: groups, search, labels, company settings, employees, QR codes. */
public class ContactsMoreTest extends AppTest {

    /** Creates, through the server, a company of the user with phone {@code owner}, and returns its uuid. */
    static String company(String owner, String name) {
        // The uuid is read back by name, so the name must be unique in the "company" table for the
        // right row to come back.
        post("/company/create", "userUuid", uuid(owner), "companyName", name);
        synchronized (StubServer.class) {
            return (String) StubServer.find("company", "companyName", name).get("companyUuid");
        }
    }

    /** Opens the contacts tab's "+" menu item. */
    static void menu(MainActivity main, int item) {
        // The "+" image opens a list dialog; in these tests item 0 leads to adding a friend and
        // item 1 to creating a group.
        click(main, R.id.nav_right_img_first);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void companyGroupIsCreatedFromChosenColleagues() {
        register("13900002102", "secret12");
        MainActivity main = signIn("13900002101", "secret12");
        String c = company("13900002101", "Gamma");
        // Adds the second registered user as an employee, so the colleague picker has someone to
        // choose.
        post("/company/personSingleAdd", "companyUuid", c, "mobile", "13900002102", "realName", "Bob");
        back(contacts(main));
        menu(main, 1);
        ContanctsCreateGroupActivity start = open(ContanctsCreateGroupActivity.class);
        click(start, R.id.rl_create_businessgroup);
        CreateCompanyGroupInfoActivity info = open(CreateCompanyGroupInfoActivity.class);
        type(info, R.id.et_createcompany_name, "Team A");
        click(info, R.id.nav_right_tv);
        SelectCompanyActivity pick = open(SelectCompanyActivity.class);
        ListView companies = pick.findViewById(R.id.lv_chatgroup_mycompany);
        waitFor(() -> companies.getAdapter().getCount() == 1);
        companies.performItemClick(null, 0, 0);
        SelectCompnayPersonActivity people = open(SelectCompnayPersonActivity.class);
        ListView list = people.findViewById(R.id.list_view_request_friend);
        // Two rows: the owner and the added employee.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The row is found by its shown name rather than by position, since the list order is not
        // fixed by the test.
        int bob = texts(list, R.id.tv_member_name).indexOf("Bob");
        list.performItemClick(null, bob, bob);
        click(people, R.id.nav_right_tv);
        Intent chat = started(ChatMessageActivity.class);
        assertEquals("Team A", chat.getStringExtra("toUserName"));
        synchronized (StubServer.class) {
            Map<String, Object> g = StubServer.find("group", "gName", "Team A");
            // The server stores company groups with gType "3" and links them to the chosen
            // company.
            assertEquals("3", g.get("gType"));
            assertEquals(c, g.get("companyUuid"));
        }
    }

    @Test
    public void companyGroupNeedsACompanyANameAndAColleague() {
        MainActivity main = contacts(signIn("13900002111", "secret12"));
        menu(main, 1);
        ContanctsCreateGroupActivity start = open(ContanctsCreateGroupActivity.class);
        click(start, R.id.rl_create_businessgroup);
        // A user who has no company is refused before the group-info screen opens.
        waitFor(() -> "您目前暂无所属企业，无法创建企业群".equals(toast()));
        company("13900002111", "Delta");
        // The create-group screen is still open, so the same button is clicked again now that a
        // company exists.
        back(main);
        click(start, R.id.rl_create_businessgroup);
        CreateCompanyGroupInfoActivity info = open(CreateCompanyGroupInfoActivity.class);
        click(info, R.id.nav_right_tv);
        assertEquals("请输入群名称", toast());
        type(info, R.id.et_createcompany_name, "Solo");
        click(info, R.id.nav_right_tv);
        SelectCompanyActivity pick = open(SelectCompanyActivity.class);
        ListView companies = pick.findViewById(R.id.lv_chatgroup_mycompany);
        waitFor(() -> companies.getAdapter().getCount() == 1);
        companies.performItemClick(null, 0, 0);
        SelectCompnayPersonActivity people = open(SelectCompnayPersonActivity.class);
        ListView list = people.findViewById(R.id.list_view_request_friend);
        // Only the owner is listed, and confirming without ticking anyone is refused.
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(people, R.id.nav_right_tv);
        assertEquals("请选择联系人", toast());
    }

    @Test
    public void myGroupsAreListedAndSearchFindsFriendsAndGroups() {
        MainActivity main = contacts(signIn("13900002001", "secret12"));
        friendOf("13900002001", "13900002002", "Zed");
        friendOf("13900002001", "13900002003", "amy");
        // Members are sent as uuids joined by ";"; groupType "1" is used here, unlike the company
        // group's "3".
        post("/group/creatGroup", "createUserUuid", uuid("13900002001"), "groupName", "Zoo club",
                "membersUuid", uuid("13900002002") + ";" + uuid("13900002003"), "groupType", "1");
        back(main);
        click(main, R.id.rl_contacts_mygroup);
        MyGroupActivity groups = open(MyGroupActivity.class);
        ListView list = groups.findViewById(R.id.lv_mygroup);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Zoo club", texts(list, R.id.iv_mygroup_name).get(0));

        click(main, R.id.nav_right_img_second);
        ContactsSearchActivity search = open(ContactsSearchActivity.class);
        TextView box = search.findViewById(R.id.et_search);
        // Sending from an empty box only shows the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入好友手机号/姓名/群名称", toast());
        box.setText("Z");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView found = search.findViewById(R.id.ll_listview);
        waitFor(() -> found.getAdapter().getCount() == 2);
        // "Z" matches both the friend and the group; the friend is listed first.
        assertEquals(java.util.Arrays.asList("Zed", "Zoo club"), texts(found, R.id.tv_name));
        // The row view is built and clicked directly, so the row's own click listener handles the
        // tap.
        found.getAdapter().getView(0, null, found).performClick();
        assertEquals(uuid("13900002002"), started(FriendsInfoActivity.class).getStringExtra("toUserUuid"));
    }

    /** Creates a company of the signed-in user through the server and opens its manage screen from the contacts tab. */
    static ManageCompanyActivity manage(MainActivity main, String owner, String name) {
        // The first row of the company list is used, which assumes this new company is the user's
        // only one.
        company(owner, name);
        back(contacts(main));
        ListView companies = main.findViewById(R.id.listview_my_business);
        waitFor(() -> companies.getAdapter().getCount() > 0);
        companies.getAdapter().getView(0, null, companies).findViewById(R.id.btn_manage).performClick();
        return open(ManageCompanyActivity.class);
    }

    /** The row of a list whose TextView with this id shows the text. */
    static View row(ListView list, int id, String text) {
        int i = texts(list, id).indexOf(text);
        // The failure message lists every text found, to show what the list held.
        assertTrue(texts(list, id).toString(), i >= 0);
        // getView builds a fresh row view; clicks on its children reach the adapter's listeners.
        return list.getAdapter().getView(i, null, list);
    }

    /** The department's delete button: the child department rows hold a hidden one with its id. */
    static View deleteButton(Activity a) {
        // Finds a Button by its text anywhere in the window, so the hidden delete button of the
        // department rows is reached without scrolling.
        return ShishiWorkTest.find(a.getWindow().getDecorView(), android.widget.Button.class, "删除部门");
    }

    static void ok() {
        // Presses the positive button of the most recent alert; it fails if no alert has been
        // shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static Map<String, Object> person(String companyName, String phone) {
        // A linear scan of "personnel" matching both company and user; null means the phone is not
        // in that company, which the invitation test polls on.
        synchronized (StubServer.class) {
            Object c = StubServer.find("company", "companyName", companyName).get("companyUuid");
            for (Map<String, Object> p : StubServer.table("personnel")) {
                if (p.get("companyUuid").equals(c) && p.get("userUuid").equals(uuid(phone))) {
                    return p;
                }
            }
            return null;
        }
    }

    @Test
    public void managersAreAddedListedAndRemoved() {
        register("13900002502", "secret12");
        ManageCompanyActivity manage = manage(signIn("13900002501", "secret12"), "13900002501", "Eps");
        post("/company/personSingleAdd", "companyUuid", (String) StubServer.find("company", "companyName", "Eps").get("companyUuid"),
                "mobile", "13900002502", "realName", "Bob");
        click(manage, R.id.rl_company_manager);
        SettingCompanyManagerActivity admins = open(SettingCompanyManagerActivity.class);
        ListView list = admins.findViewById(R.id.lv_settingcompanymanager);
        // Before any promotion, only the owner is a manager.
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(admins, R.id.nav_right_tv);
        SingleTaskManageCompanyEmpAty emps = open(SingleTaskManageCompanyEmpAty.class);
        ListView members = emps.findViewById(R.id.lv_manageremployee_member);
        // The adapter is set only after loading, so it is checked for null before counting.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // The edit button on the employee's row, once confirmed, promotes them and reopens the
        // manager list.
        row(members, R.id.tv_member_name, "Bob").findViewById(R.id.tv_edit).performClick();
        ok();
        SettingCompanyManagerActivity admins2 = open(SettingCompanyManagerActivity.class);
        ListView list2 = admins2.findViewById(R.id.lv_settingcompanymanager);
        waitFor(() -> list2.getAdapter().getCount() == 2);
        // The promoted employee's personType is "2"; after removal below it returns to "3".
        assertEquals("2", person("Eps", "13900002502").get("personType"));
        // The owner's row is found by phone number, and removing the creator is refused.
        row(list2, R.id.tv_settingCompanyManager_name, "13900002501").findViewById(R.id.tv_delete).performClick();
        assertTrue(ShadowToast.showedToast("创建者不能被移除"));
        row(list2, R.id.tv_settingCompanyManager_name, "Bob").findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list2.getAdapter().getCount() == 1);
        assertEquals("3", person("Eps", "13900002502").get("personType"));
    }

    @Test
    public void logoIsUploadedAndTheAllMemberGroupMadeOnce() throws Exception {
        MainActivity main = signIn("13900002511", "secret12");
        ManageCompanyActivity manage = manage(main, "13900002511", "Zeta");
        click(manage, R.id.rl_business_setting);
        BusinessSettingActivity setting = open(BusinessSettingActivity.class);
        TextView made = setting.findViewById(R.id.tv_is_create);
        // The label reads 创建 while the all-member group is missing and 已创建 once it exists.
        waitFor(() -> "创建".equals(made.getText().toString()));
        click(setting, R.id.ll_create_group);
        // settle lets the confirmation dialog appear before ok() presses it.
        settle(500);
        ok();
        // The all-member group is named after the company.
        assertEquals("Zeta", started(ChatMessageActivity.class).getStringExtra("toUserName"));
        click(manage, R.id.rl_business_setting);
        setting = open(BusinessSettingActivity.class);
        TextView made2 = setting.findViewById(R.id.tv_is_create);
        waitFor(() -> "已创建".equals(made2.getText().toString()));

        click(setting, R.id.ll_header_business);
        BusinessHeaderActivity head = open(BusinessHeaderActivity.class);
        click(head, R.id.nav_right_img_first);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        // Choosing from the album starts a picker for a result; its intent is kept to match the
        // reply.
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        // A 40×30 PNG in the cache directory serves as the picked image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's uri makes the header screen start the clipper, again for a result.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = shadowOf(head).getNextStartedActivityForResult().intent;
        PhotoClipperActivity clip = Robolectric.buildActivity(PhotoClipperActivity.class, clipIntent).setup().get();
        click(clip, R.id.nav_right_tv);
        // The clipper's result goes back to the header screen, which uploads the image; the stored
        // icon path contains "/files/".
        shadowOf(head).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> "设置成功".equals(toast()));
        synchronized (StubServer.class) {
            assertTrue(String.valueOf(StubServer.find("company", "companyName", "Zeta").get("companyIcon")).contains("/files/"));
        }
    }

    @Test
    public void invitationCodeIsShownAndAnApplicantJoinsWhenAccepted() {
        register("13900002522", "secret12");
        MainActivity main = signIn("13900002521", "secret12");
        ManageCompanyActivity manage = manage(main, "13900002521", "Theta");
        click(manage, R.id.rl_share_business_invitation);
        Activity invite = open(BusinessInvitationActivity.class);
        click(invite, R.id.ll_share_business_code);
        Activity code = open(PersonalErWeiMaActivity.class);
        // Opening the code screen makes the server record a QR path on the company row.
        waitFor(() -> StubServer.find("company", "companyName", "Theta").get("qrpath") != null);

        // The applicant logs in and opens the add-friend entry to search for the company by name.
        MainActivity b = contacts(MessagesTest.login("13900002522"));
        menu(b, 0);
        AddFriendActivity add = open(AddFriendActivity.class);
        type(add, R.id.ce_search, "Theta");
        ((TextView) add.findViewById(R.id.ce_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        ContactAddSearcActivity found = open(ContactAddSearcActivity.class);
        ListView list = found.findViewById(R.id.ll_listview);
        // Searching by company name gives exactly one result.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        QRScanCompanyActivity apply = open(QRScanCompanyActivity.class);
        waitFor(() -> "Theta".equals(((TextView) apply.findViewById(R.id.tv_qr_company)).getText().toString()));
        click(apply, R.id.btn_apply_join);
        // Applying with an empty message is refused.
        assertEquals("请告诉对方你是谁", toast());
        type(apply, R.id.join_company, "I am B");
        click(apply, R.id.btn_apply_join);
        waitFor(apply::isFinishing);

        // The owner logs back in; the list of the enterprise tab's fragment at index 5 holds the
        // notices row.
        MainActivity a = MessagesTest.login("13900002521");
        click(a, R.id.tv_enterprise);
        MessagesTest.clickRow((ListView) a.fragments.get(5).getView().findViewById(R.id.listview), "通知");
        NoticeActivity notices = open(NoticeActivity.class);
        ListView nl = notices.findViewById(R.id.list_new_notice);
        waitFor(() -> MessagesTest.rows(nl).toString().contains("I am B"));
        // The first notice's agree button accepts the applicant, after which a personnel row for
        // them appears.
        nl.getAdapter().getView(0, null, nl).findViewById(R.id.btn_argee_request).performClick();
        waitFor(() -> person("Theta", "13900002522") != null);
    }

    @Test
    public void departmentIsRenamedGivenAGroupAndDeletedOnceEmpty() {
        register("13900002302", "secret12");
        ManageCompanyActivity manage = manage(signIn("13900002301", "secret12"), "13900002301", "Kappa");
        click(manage, R.id.rl_manage_department);
        SimpleBackActivity deps = open(SimpleBackActivity.class);
        // settle gives the department screen time to load before typing.
        settle(300);
        type(deps, R.id.et_name, "Sales");
        click(deps, R.id.tv_add);
        ListView depList = deps.findViewById(R.id.list_view);
        waitFor(() -> depList.getAdapter().getCount() == 1);
        String c = (String) StubServer.find("company", "companyName", "Kappa").get("companyUuid");
        String dep = (String) StubServer.find("department", "departmentName", "Sales").get("departmentUuid");
        // A child department is added under the new one through the server, so deleting the parent
        // is refused later.
        post("/company/addDepartment", "companyUuid", c, "departmentUuid", dep, "departmentName", "Field");
        depList.performItemClick(null, 0, 0);
        SimpleBackActivity setting = open(SimpleBackActivity.class);
        settle(300);
        click(setting, R.id.rl_company_name);
        ChangeDepartmentActivity rename = open(ChangeDepartmentActivity.class);
        // A name of only a space is refused as empty.
        type(rename, R.id.et_changedepartment, " ");
        click(rename, R.id.nav_right_tv);
        assertEquals("部门名称不能为空", toast());
        type(rename, R.id.et_changedepartment, "Marketing");
        click(rename, R.id.nav_right_tv);
        waitFor(rename::isFinishing);
        back(deps);
        // Back on the department list, the rename shows after the list reloads.
        waitFor(() -> texts(depList, R.id.tv_name).equals(java.util.Arrays.asList("Marketing")));

        // Puts an employee into the department, a second reason to refuse deletion.
        post("/company/personSingleAdd", "companyUuid", c, "mobile", "13900002302", "realName", "Bob", "departmentUuid", dep);
        // the department's group chat, of its creator and members
        click(setting, R.id.ll_create_group);
        ok();
        waitFor(() -> "已创建".equals(((TextView) setting.findViewById(R.id.tv_is_create)).getText().toString()));
        // The group's "member" table then holds two rows: the creator and the employee.
        assertEquals(2, StubServer.table("member").size());
        // Deletion is refused while the department still has a child department and a member.
        deleteButton(setting).performClick();
        ok();
        waitFor(() -> ShadowToast.showedToast("请先删除部门下的子部门和成员"));
        // The employee is removed through the server, leaving only the child department in the
        // way.
        post("/company/deletePersonel", "companyUuid", c, "userUuid", uuid("13900002302"));
        // the child department is deleted from its own settings
        ((ListView) setting.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        SimpleBackActivity child = open(SimpleBackActivity.class);
        click(child, R.id.btn_detele);
        ok();
        waitFor(child::isFinishing);
        // With the child gone and no members left, deletion succeeds and the settings screen
        // finishes.
        deleteButton(setting).performClick();
        ok();
        waitFor(setting::isFinishing);
        back(deps);
        waitFor(() -> depList.getAdapter().getCount() == 0);
    }

    @Test
    public void employeeIsEditedGivenASuperiorAndShownInDetail() {
        register("13900002402", "secret12");
        register("13900002403", "secret12");
        ManageCompanyActivity manage = manage(signIn("13900002401", "secret12"), "13900002401", "Iota");
        String c = (String) StubServer.find("company", "companyName", "Iota").get("companyUuid");
        post("/company/personSingleAdd", "companyUuid", c, "mobile", "13900002402", "realName", "Bob");
        post("/company/personSingleAdd", "companyUuid", c, "mobile", "13900002403", "realName", "Carl");
        click(manage, R.id.rl_manage_employee);
        SingleTaskManageCompanyEmpAty emps = open(SingleTaskManageCompanyEmpAty.class);
        ListView members = emps.findViewById(R.id.lv_manageremployee_member);
        // Three rows: the owner and the two added employees.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        row(members, R.id.tv_member_name, "Bob").findViewById(R.id.tv_edit).performClick();
        // Built through a controller so the test can drive the lifecycle while the superior picker
        // is open.
        ActivityController<EditEmployeeActivity> editing = Robolectric.buildActivity(EditEmployeeActivity.class, started(EditEmployeeActivity.class)).setup();
        EditEmployeeActivity edit = editing.get();

        // the position typed before picking the superior stays when the screen comes back
        type(edit, R.id.et_editing_post, "Seller");
        click(edit, R.id.rl_editing_superior);
        // Stopping the edit screen, as leaving it would, tests that the typed position survives.
        editing.pause().stop();
        SettingSuperiorActivity sup = open(SettingSuperiorActivity.class);
        ListView others = sup.findViewById(R.id.lv_superior_listview);
        // The picker lists the other two people, not the employee being edited.
        waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 2);
        click(sup, R.id.nav_right_tv);
        // Confirming with no one ticked is refused.
        assertEquals("请选择直接上级", toast());
        int carl = texts(others, R.id.tv_settingSuperior_name).indexOf("Carl");
        ((CheckBox) others.getAdapter().getView(carl, null, others).findViewById(carl)).setChecked(true);
        click(sup, R.id.nav_right_tv);
        waitFor(sup::isFinishing);
        // The result is delivered between restart and resume, the order Android uses when a screen
        // returns.
        editing.restart();
        shadowOf(edit).receiveResult(sup.getIntent(), shadowOf(sup).getResultCode(), shadowOf(sup).getResultIntent());
        editing.resume();
        assertEquals("Carl", ((TextView) edit.findViewById(R.id.tv_superior)).getText().toString());
        // Picking the superior is saved to the server at once, before the edit screen is saved.
        assertEquals(uuid("13900002403"), person("Iota", "13900002402").get("superiorUuid"));

        type(edit, R.id.et_editing_name, "");
        click(edit, R.id.nav_right_tv);
        // An empty name is refused on save.
        assertEquals("请输入姓名", toast());
        type(edit, R.id.et_editing_name, "Bobby");
        click(edit, R.id.nav_right_tv);
        // Saving returns to the employee list and stores the position typed before the screen was
        // stopped.
        started(SingleTaskManageCompanyEmpAty.class);
        assertEquals("Seller", person("Iota", "13900002402").get("position"));
        back(emps);
        waitFor(() -> texts(members, R.id.tv_member_name).contains("Bobby"));
        int i = texts(members, R.id.tv_member_name).indexOf("Bobby");
        members.performItemClick(null, i, i);
        EmployeeDetailsActivity details = open(EmployeeDetailsActivity.class);
        assertEquals("Bobby", ((TextView) details.findViewById(R.id.tv_employee_name)).getText().toString());
        assertEquals("13900002402", ((TextView) details.findViewById(R.id.tv_phone_number)).getText().toString());
    }

    /** Nothing in the app starts this screen and it lists five built-in entries; a tap makes one the only chosen. */
    @Test
    public void changeBusinessScreenKeepsOneEntryChosen() {
        signIn("13900002601", "secret12");
        // Started with a plain intent carrying no extras.
        ChangeBusinessActivity change = launch(ChangeBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangeBusinessActivity.class));
        ListView list = change.findViewById(R.id.listview_business);
        assertEquals(5, list.getAdapter().getCount());
        // Entry 1 is the chosen one at the start.
        assertTrue(((BusinessCheckedMol) list.getAdapter().getItem(1)).getIsChecked());
        list.performItemClick(null, 3, 3);
        // After tapping entry 3, it is the only chosen entry among the five.
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, ((BusinessCheckedMol) list.getAdapter().getItem(i)).getIsChecked());
        }
    }

    /** Gives a user a head image, as the profile's upload does: the label picker shows and fetches it. */
    static void headImage(String phone) throws Exception {
        // Builds a multipart body by hand with boundary "b": a uuid field, then an image part
        // holding PNG bytes, then the closing boundary.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(("--b\r\nContent-Disposition: form-data; name=\"uuid\"\r\n\r\n" + uuid(phone)
                + "\r\n--b\r\nContent-Disposition: form-data; name=\"image\"; filename=\"head.png\"\r\n\r\n").getBytes("UTF-8"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.write("\r\n--b--\r\n".getBytes("UTF-8"));
        // Posts to the app's base URL directly, without going through any screen.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.free.shishi.constants.URL.BASEURL + "/user/updateAvatar").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        c.getOutputStream().write(png.toByteArray());
        // The upload counts as done when the reply JSON contains "code":"0".
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":\"0\""));
    }

    /** Contacts tab, 标签, two contacts ticked (one without a head image), confirmed, the label named and saved. */
    @Test
    public void labelOfTwoContactsIsSavedAndListed() throws Exception {
        register("13900001902", "secret12");
        register("13900001903", "secret12");
        MainActivity main = contacts(signIn("13900001901", "secret12"));
        headImage("13900001902"); // 13900001903 keeps the stand-in's placeholder head image
        click(main, R.id.rl_label);
        SelectContactsActivity labels = open(SelectContactsActivity.class);
        ListView list = labels.findViewById(R.id.lv_transpond);
        // Waits for the picker to load three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        click(labels, R.id.nav_right_tv);
        // Confirming with nothing ticked keeps the picker open.
        assertTrue(!labels.isFinishing());
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, i, i);
        }
        android.text.Editable picked = ((TextView) labels.findViewById(R.id.cet_transpond)).getEditableText();
        // Each ticked contact adds an ImageSpan to the input box, so two spans mean both picks are
        // shown.
        waitFor(() -> picked.getSpans(0, picked.length(), android.text.style.ImageSpan.class).length == 2);
        // the phone copies an intent as it starts a screen; the picker empties its list right after
        Intent[] sent = new Intent[1];
        // The monitor parcels the first started intent and recreates it, keeping only the first
        // copy; returning null lets the start go ahead.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().addMonitor(new android.app.Instrumentation.ActivityMonitor() {
            @Override
            public android.app.Instrumentation.ActivityResult onStartActivity(Intent intent) {
                android.os.Parcel p = android.os.Parcel.obtain();
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                sent[0] = sent[0] == null ? Intent.CREATOR.createFromParcel(p) : sent[0];
                return null;
            }
        });
        click(labels, R.id.nav_right_tv);
        // The save screen is launched with the copied intent, which still holds both picked
        // contacts.
        Activity save = launch(com.free.shishi.controller.contact.lable.SaveLableActivity.class, sent[0]);
        type(save, R.id.et_label_name, "Team");
        click(save, R.id.nav_right_tv);
        ListView all = open(com.free.shishi.controller.contact.lable.AllLableActivity.class).findViewById(R.id.list_view);
        // The label is listed with its member count in parentheses.
        assertEquals(java.util.Arrays.asList("Team(2)"), texts(all, R.id.tv_ableaName));
    }
}
