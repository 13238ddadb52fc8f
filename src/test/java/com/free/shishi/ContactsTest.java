/*
 * Drives the app's contacts screens under Robolectric and checks both what the screens show and
 * what StubServer's tables hold afterwards. The helpers at the top act as a second user by posting
 * forms straight to the server (post, friendOf). They also read user records back (user, uuid),
 * replay the lifecycle of returning to a screen (back), and collect the visible texts of list rows
 * (texts). Each test signs in, opens the contacts tab, and walks from screen to screen with open,
 * click and type. Before asserting, it waits on the app's asynchronous loads with waitFor or
 * settle.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.contact.MyFriendsActivty;
import com.free.shishi.controller.contact.SpecialAttentionActivity;
import com.free.shishi.controller.contact.add.ContactAddSearcActivity;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.message.AddFriendActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.controller.contact.manage.manageremployee.AddMemberActivity;
import com.free.shishi.controller.contact.manage.manageremployee.SelectSectionChildActivity;
import com.free.shishi.server.StubServer;
import com.free.shishi.utils.SimpleBackActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Contacts, friends, companies, departments and employees, from the contacts tab. */
public class ContactsTest extends AppTest {

    /** Opens the contacts tab. */
    static MainActivity contacts(MainActivity main) {
        click(main, R.id.rl_contacts);
        // Gives the tab's loads time to run before the caller inspects it. Returning the same
        // activity lets calls chain, as in contacts(signIn(...)).
        settle(300);
        return main;
    }

    /** Stops and restarts an activity, as coming back to it from a screen it started does. */
    static void back(Activity a) {
        android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Replays the callbacks in the order the framework uses when a covering screen finishes:
        // pause and stop, then restart, start and resume. Whichever of these the screen uses to
        // reload its data therefore runs.
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        // Lets loads started by the resume finish before the caller reads lists.
        settle(300);
    }

    /** The texts of the visible TextViews with this id in a list's rows. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        // Counts rows from the adapter, not from the list's children. Rows that would be scrolled
        // out of view are therefore included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row afresh with no recycled view, so the state of one row cannot leak
            // into the next.
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(id);
            // Both the TextView and the view directly wrapping it must be VISIBLE, so the result
            // can be shorter than the row count. In the friends test, two rows yield exactly one
            // header letter each, "A" and "Z".
            if (t != null && t.getVisibility() == View.VISIBLE && ((View) t.getParent()).getVisibility() == View.VISIBLE) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Posts a form to the server stand-in, as the app does for another user. */
    static void post(String path, String... kv) {
        try {
            StringBuilder b = new StringBuilder();
            // kv alternates keys and values, so i steps by two, and an odd count fails on kv[i +
            // 1]. Only values are encoded. For example, ("a", "1 2", "b", "é") becomes
            // "a=1+2&b=%C3%A9".
            for (int i = 0; i < kv.length; i += 2) {
                b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // Uses the app's own base URL, so the request reaches the same server the app talks
            // to.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.free.shishi.constants.URL.BASEURL + path).openConnection();
            // Enabling output makes HttpURLConnection send the body as a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(b.toString().getBytes("UTF-8"));
            // Reading the response completes the request. The check is a plain substring match on
            // "code":"0" with no spaces, and any other code fails the test.
            assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":\"0\""));
        } catch (java.io.IOException e) {
            // Wrapped unchecked so that callers and tests need no throws clause.
            throw new RuntimeException(e);
        }
    }

    static String uuid(String phone) {
        // The user's uuid field, cast to String, taken from the record found by mobile number.
        return (String) user(phone, "uuid");
    }

    /** The server's user record of that phone, its field key. */
    static Object user(String phone, String key) {
        // Takes the StubServer class lock while reading, the same lock
        // friendFoundBySearchGetsRequest holds for its notice check.
        synchronized (StubServer.class) {
            return StubServer.find("user", "mobile", phone).get(key);
        }
    }

    /** Registers (through the server, the app staying signed in) a user with a nickname who becomes a friend of the user with phone {@code of}. */
    static void friendOf(String of, String phone, String nickName) {
        // The steps must run in this order. The captcha has to be issued before register reads it
        // back through AccountApi.captcha, and the uuid exists only after registering. The request
        // made by the new user is then judged from the side of the user {@code of}, naming the
        // requester as outsideUuid. Each post asserts success, so a failing step stops the test at
        // that point.
        post("/user/sendCaptcha", "mobile", phone);
        post("/user/register", "mobile", phone, "captcha", com.free.shishi.server.AccountApi.captcha(phone), "password", "x");
        post("/user/updateNickName", "uuid", uuid(phone), "nickName", nickName);
        post("/friends/addFriends", "userUuid", uuid(phone), "mobile", of, "type", "1", "requestContent", "hi");
        post("/friends/judgeAddFriends", "userUuid", uuid(of), "mobile", "", "outsideUuid", uuid(phone));
    }

    @Test
    public void friendFoundBySearchGetsRequest() {
        // The user to be found must exist before the search runs.
        register("13900001802", "secret12");
        MainActivity main = contacts(signIn("13900001801", "secret12"));
        click(main, R.id.nav_right_img_first);
        // The first item of the dialog opened by the nav button leads to the add-friend screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AddFriendActivity add = open(AddFriendActivity.class);
        String number = ((TextView) add.findViewById(R.id.tv_addfriend_mynumber)).getText().toString();
        // Passing the text as the message shows the actual label if the match fails. The label is
        // fixed text followed by one or more digits.
        assertTrue(number, number.matches("我的事事号:\\d+"));
        type(add, R.id.ce_search, "13900001802");
        ((TextView) add.findViewById(R.id.ce_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        ContactAddSearcActivity found = open(ContactAddSearcActivity.class);
        ListView list = found.findViewById(R.id.ll_listview);
        // Exactly one user matches the full phone number.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        FriendsInfoActivity info = open(FriendsInfoActivity.class);
        Button send = info.findViewById(R.id.btn_send_msg);
        // The button shows add_to_contact only once the profile has loaded for someone who is not
        // yet a friend.
        waitFor(() -> info.getString(R.string.add_to_contact).equals(send.getText().toString()));
        send.performClick();
        AddFriendTesting testing = open(AddFriendTesting.class);
        // Sending the request finishes the screen, which is what the next wait relies on.
        click(testing, R.id.nav_right_tv);
        waitFor(testing::isFinishing);
        assertEquals("好友申请已发送", toast());
        synchronized (StubServer.class) {
            // The recipient's notice names the sender as outsideUserUuid.
            assertEquals(uuid("13900001801"), StubServer.find("notice", "userUuid", uuid("13900001802")).get("outsideUserUuid"));
        }
    }

    @Test
    public void friendsAreSortedByFirstLetterAndFocusedOnesAreSpecial() {
        MainActivity main = contacts(signIn("13900001701", "secret12"));
        // The nicknames are chosen so that case matters. In plain char order "Zed" comes before
        // "amy" because 'Z' is 0x5A and 'a' is 0x61, yet the list must show amy first under A.
        friendOf("13900001701", "13900001702", "Zed");
        friendOf("13900001701", "13900001703", "amy");
        // Marks Zed, and only Zed, as focused, so the special-attention list below has exactly one
        // row.
        post("/friends/friendFocus", "userUuid", uuid("13900001701"), "friendsUuid", uuid("13900001702"), "friendType", "0");
        settle(1000); // lets the friend-list loads that the friend notices started finish
        click(main, R.id.rl_myFriends);
        MyFriendsActivty friends = open(MyFriendsActivty.class);
        ListView list = friends.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(java.util.Arrays.asList("amy", "Zed"), texts(list, R.id.tv_friends_name));
        assertEquals(java.util.Arrays.asList("A", "Z"), texts(list, R.id.tv_myfriends_catalog));
        // a friend who never set a sex opens, with the 事事号 that their profile shows
        list.getAdapter().getView(0, null, list).performClick();
        FriendsInfoActivity info = open(FriendsInfoActivity.class);
        Button send = info.findViewById(R.id.btn_send_msg);
        waitFor(() -> info.getString(R.string.send_msg).equals(send.getText().toString()));
        // The number shown is the server's thingNo for that user.
        assertEquals("事事号:" + user("13900001703", "thingNo"), ((TextView) info.findViewById(R.id.tv_friends_shishiid)).getText().toString());
        // The main activity is still alive under the friend screens, so its view can be clicked
        // directly.
        click(main, R.id.rl_special_attention);
        SpecialAttentionActivity special = open(SpecialAttentionActivity.class);
        ListView focused = special.findViewById(R.id.lv_specialattention);
        // The adapter can still be null before the list's first load.
        waitFor(() -> focused.getAdapter() != null && focused.getAdapter().getCount() == 1);
    }

    @Test
    public void companyCreatedWithDepartmentAndEmployeeIsListed() {
        register("13900001702", "secret12");
        MainActivity main = contacts(signIn("13900001701", "secret12"));
        click(main, R.id.tv_create_company);
        CreateCompanyActivity create = open(CreateCompanyActivity.class);
        // The name mixes Latin and CJK text and contains a space, and the manage screen must show
        // it unchanged.
        type(create, R.id.et_createcompany_name, "Acme 公司");
        click(create, R.id.btn_create_company);
        ManageCompanyActivity manage = open(ManageCompanyActivity.class);
        assertEquals("Acme 公司", ((TextView) manage.findViewById(R.id.tv_companyName)).getText().toString());

        click(manage, R.id.rl_manage_department);
        SimpleBackActivity deps = open(SimpleBackActivity.class);
        // Gives the department screen hosted by SimpleBackActivity time to attach its views before
        // typing.
        settle(300);
        type(deps, R.id.et_name, "Sales");
        click(deps, R.id.tv_add);
        ListView depList = deps.findViewById(R.id.list_view);
        waitFor(() -> depList.getAdapter().getCount() == 1);
        assertEquals("Sales", texts(depList, R.id.tv_name).get(0));

        // The manage screen is still alive, so its employee item is clicked without going back.
        click(manage, R.id.rl_manage_employee);
        SingleTaskManageCompanyEmpAty emps = open(SingleTaskManageCompanyEmpAty.class);
        click(emps, R.id.bt_addmember);
        // Building the activity from the intent the employee screen started keeps its controller.
        // newIntent can then deliver the department choice to this same instance.
        ActivityController<AddMemberActivity> adding = Robolectric.buildActivity(AddMemberActivity.class, started(AddMemberActivity.class)).setup();
        AddMemberActivity add = adding.get();
        // the department picked on the section screen comes back to this screen in a new intent
        String sales = (String) StubServer.find("department", "departmentName", "Sales").get("departmentUuid");
        // The original extras are copied onto the new intent, so the company data the screen was
        // started with is not lost when the department arrives.
        adding.newIntent(new Intent(add, AddMemberActivity.class).setAction(SelectSectionChildActivity.SELECT_DEPARTMENT_ACTION)
                .putExtra(SelectSectionChildActivity.DEPARTMENT_CONTENTS, "Sales")
                .putExtra(SelectSectionChildActivity.DEPARTMENTSUUIDS, new String[]{sales}).putExtras(add.getIntent().getExtras()));
        type(add, R.id.et_editing_name, "Bob");
        type(add, R.id.et_editing_phone, "13900001702");
        click(add, R.id.bt_save);
        waitFor(() -> "添加成功".equals(toast()));
        // The employee's server record must point at the Sales department chosen through the new
        // intent.
        assertEquals(sales, ContactsMoreTest.person("Acme 公司", "13900001702").get("departmentUuid"));
        // Replays returning to the employee screen, which must reload its members and sections.
        back(emps);
        // the company lists its creator, and Bob under Sales
        ListView members = emps.findViewById(R.id.lv_manageremployee_member);
        ListView sections = emps.findViewById(R.id.lv_manageremployee_section);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        waitFor(() -> sections.getAdapter() != null && texts(sections, R.id.tv_manager_count).contains("(1)"));
        // Going back to main must refresh the company list with the new company.
        back(main);
        ListView companies = main.findViewById(R.id.listview_my_business);
        waitFor(() -> companies.getAdapter().getCount() > 0);
        assertTrue(texts(companies, R.id.tv_businessname).contains("Acme 公司"));
    }

    @Test
    public void companyNameIsCheckedAndAnUnregisteredEmployeeRefused() {
        MainActivity main = contacts(signIn("13900002201", "secret12"));
        click(main, R.id.tv_create_company);
        CreateCompanyActivity create = open(CreateCompanyActivity.class);
        // An empty name is refused with a toast, and the screen stays open for the retry below.
        click(create, R.id.btn_create_company);
        assertEquals("请输入企业名称", toast());
        type(create, R.id.et_createcompany_name, "Beta");
        click(create, R.id.btn_create_company);
        ManageCompanyActivity manage = open(ManageCompanyActivity.class);
        click(manage, R.id.rl_manage_employee);
        SingleTaskManageCompanyEmpAty emps = open(SingleTaskManageCompanyEmpAty.class);
        click(emps, R.id.bt_addmember);
        AddMemberActivity add = open(AddMemberActivity.class);
        type(add, R.id.et_editing_name, "Nobody");
        // This number is never registered anywhere in the test.
        type(add, R.id.et_editing_phone, "13900002299");
        click(add, R.id.bt_save);
        waitFor(() -> "该手机号未注册".equals(toast()));
    }
}
