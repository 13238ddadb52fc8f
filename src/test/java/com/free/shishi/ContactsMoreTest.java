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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Jobs 17 to 26, continued: groups, search, labels, company settings, employees, QR codes. */
public class ContactsMoreTest extends AppTest {

    /** Creates, through the server, a company of the user with phone {@code owner}, and returns its uuid. */
    static String company(String owner, String name) {
        post("/company/create", "userUuid", uuid(owner), "companyName", name);
        synchronized (StubServer.class) {
            return (String) StubServer.find("company", "companyName", name).get("companyUuid");
        }
    }

    /** Opens the contacts tab's "+" menu item. */
    static void menu(MainActivity main, int item) {
        click(main, R.id.nav_right_img_first);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void companyGroupIsCreatedFromChosenColleagues() {
        register("13900002102", "secret12");
        MainActivity main = signIn("13900002101", "secret12");
        String c = company("13900002101", "Gamma");
        post("/company/personSingleAdd", "companyUuid", c, "mobile", "13900002102", "realName", "Bob");
        contacts(main);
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
        waitFor(() -> list.getAdapter().getCount() == 2);
        int bob = texts(list, R.id.tv_member_name).indexOf("Bob");
        list.performItemClick(null, bob, bob);
        click(people, R.id.nav_right_tv);
        Intent chat = started(ChatMessageActivity.class);
        assertEquals("Team A", chat.getStringExtra("toUserName"));
        synchronized (StubServer.class) {
            Map<String, Object> g = StubServer.find("group", "gName", "Team A");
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
        waitFor(() -> "您目前暂无所属企业，无法创建企业群".equals(toast()));
        company("13900002111", "Delta");
        click(main, R.id.rl_contacts);
        settle(500);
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
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(people, R.id.nav_right_tv);
        assertEquals("请选择联系人", toast());
    }

    @Test
    public void myGroupsAreListedAndSearchFindsFriendsAndGroups() {
        MainActivity main = contacts(signIn("13900002001", "secret12"));
        friendOf("13900002001", "13900002002", "Zed");
        friendOf("13900002001", "13900002003", "amy");
        post("/group/creatGroup", "createUserUuid", uuid("13900002001"), "groupName", "Zoo club",
                "membersUuid", uuid("13900002002") + ";" + uuid("13900002003"), "groupType", "1");
        settle(1000);
        click(main, R.id.rl_contacts_mygroup);
        MyGroupActivity groups = open(MyGroupActivity.class);
        ListView list = groups.findViewById(R.id.lv_mygroup);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Zoo club", texts(list, R.id.iv_mygroup_name).get(0));

        click(main, R.id.nav_right_img_second);
        ContactsSearchActivity search = open(ContactsSearchActivity.class);
        TextView box = search.findViewById(R.id.et_search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入好友手机号/姓名/群名称", toast());
        box.setText("Z");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView found = search.findViewById(R.id.ll_listview);
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals(java.util.Arrays.asList("Zed", "Zoo club"), texts(found, R.id.tv_name));
        found.getAdapter().getView(0, null, found).performClick();
        assertEquals(uuid("13900002002"), started(FriendsInfoActivity.class).getStringExtra("toUserUuid"));
    }
}
