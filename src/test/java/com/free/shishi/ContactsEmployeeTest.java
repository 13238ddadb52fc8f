/*
 * Tests that a company owner can add employees from their friend list and delete employees,
 * driving the real screens under the shared AppTest harness. Each test signs in, sets up friends
 * or members through server helpers, and opens the employee list through the manage screen. It
 * then works through the pickers or the edit screen. Results are checked twice: in the toast and
 * in the stub server's personnel table, which is read through the person helper. Most screens load
 * their lists asynchronously, so each step waits on the adapter count before it taps a row.
 */
package com.free.shishi;

import static com.free.shishi.ContactsMoreTest.manage;
import static com.free.shishi.ContactsMoreTest.ok;
import static com.free.shishi.ContactsMoreTest.person;
import static com.free.shishi.ContactsMoreTest.row;
import static com.free.shishi.ContactsTest.back;
import static com.free.shishi.ContactsTest.friendOf;
import static com.free.shishi.ContactsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.common.SelectFriendActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.controller.contact.manage.manageremployee.AddMemberActivity;
import com.free.shishi.controller.contact.manage.setting.EditEmployeeActivity;

import org.junit.Test;

/** Employees added from friends (several at once) and deleted. */
public class ContactsEmployeeTest extends AppTest {

    /**
     * Taps the employee entry on the manage screen and waits until the member list has an adapter
     * holding exactly count rows. The null check is needed because the adapter is only set once
     * loading finishes. Callers pass the member count they expect, for example 1 for a new company
     * that holds only its owner.
     */
    static SingleTaskManageCompanyEmpAty employees(ManageCompanyActivity manage, int count) {
        click(manage, R.id.rl_manage_employee);
        SingleTaskManageCompanyEmpAty emps = open(SingleTaskManageCompanyEmpAty.class);
        ListView members = emps.findViewById(R.id.lv_manageremployee_member);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == count);
        return emps;
    }

    @Test
    public void friendsAreAddedAsEmployeesTogether() {
        com.free.shishi.controller.MainActivity main = signIn("13900002701", "secret12");
        friendOf("13900002701", "13900002702", "Amy");
        friendOf("13900002701", "13900002703", "Ben");
        settle(1000); // lets the friend-list loads that the friend notices started finish
        // A freshly created company lists only its owner, so the expected count is 1.
        SingleTaskManageCompanyEmpAty emps = employees(manage(main, "13900002701", "Omega"), 1);
        click(emps, R.id.bt_addmember);
        AddMemberActivity add = open(AddMemberActivity.class);
        click(add, R.id.iv_select_employee);
        SelectContactActivity select = open(SelectContactActivity.class);
        click(select, R.id.rl_myFriends);
        SelectFriendActivity pick = open(SelectFriendActivity.class);
        ListView friends = pick.findViewById(R.id.list_view_request_friend);
        // Both friends must be loaded before positions 0 and 1 are tapped, or the clicks could
        // land on rows that do not exist yet.
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        // Tapping two rows before confirming ticks both friends, so a single confirm adds them
        // together.
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 1);
        click(pick, R.id.nav_right_tv);
        // The toast and the personnel rows are checked only after the picker is finishing, so the
        // add request has already been answered.
        waitFor(pick::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals("Amy", person("Omega", "13900002702").get("realName"));
        assertEquals("Ben", person("Omega", "13900002703").get("realName"));
        back(emps);
        ListView members = emps.findViewById(R.id.lv_manageremployee_member);
        // The new names may appear only after the list reloads, so the test waits on the texts
        // rather than reading them once.
        waitFor(() -> texts(members, R.id.tv_member_name).containsAll(java.util.Arrays.asList("Amy", "Ben")));
    }

    @Test
    public void employeeIsDeletedButNotTheManagerHimself() {
        register("13900002712", "secret12");
        ManageCompanyActivity manage = manage(signIn("13900002711", "secret12"), "13900002711", "Sigma");
        // The second member is added on the server directly, which is why the list below expects
        // two rows: the owner and the added employee.
        ContactsTest.post("/company/personSingleAdd", "companyUuid", (String) com.free.shishi.server.StubServer.find("company", "companyName", "Sigma").get("companyUuid"),
                "mobile", "13900002712", "realName", "Bob");
        SingleTaskManageCompanyEmpAty emps = employees(manage, 2);
        ListView members = emps.findViewById(R.id.lv_manageremployee_member);
        // The owner's row is found by the phone number that its name view shows.
        row(members, R.id.tv_member_name, "13900002711").findViewById(R.id.tv_edit).performClick();
        EditEmployeeActivity self = open(EditEmployeeActivity.class);
        click(self, R.id.bt_delete_employee);
        ok();
        // Deleting oneself is refused with a toast, and the edit screen stays open, so the same
        // list is used again below.
        waitFor(() -> "管理者不能删除自己".equals(toast()));
        row(members, R.id.tv_member_name, "Bob").findViewById(R.id.tv_edit).performClick();
        EditEmployeeActivity edit = open(EditEmployeeActivity.class);
        click(edit, R.id.bt_delete_employee);
        // Confirms the delete dialog for the added employee. The server checks below run only once
        // the edit screen is finishing.
        ok();
        waitFor(edit::isFinishing);
        // The employee's personnel row is gone while the owner's row remains, so only the chosen
        // member was removed.
        assertNull(person("Sigma", "13900002712"));
        assertNotNull(person("Sigma", "13900002711"));
        back(emps);
        // After returning, the list reloads down to the owner alone.
        waitFor(() -> members.getAdapter().getCount() == 1);
    }
}
