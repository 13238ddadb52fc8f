/*
 * Robolectric test of the main screen's five tabs and the screens that each tab's top bar starts.
 * The test clicks every tab and checks the pager page, the tab's fragment and the title. It then
 * switches to the messages, contacts and shishi tabs in turn and, for each, clicks the bar's views
 * and menu items. startFromBar asserts which activity each click started and builds it from the
 * started intent, so that screen must at least set up without failing.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.contact.add.ContanctsCreateGroupActivity;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.controller.contact.search.ContactsSearchActivity;
import com.free.shishi.controller.message.AddFriendActivity;
import com.free.shishi.controller.message.MessageSearchActivity;
import com.free.shishi.controller.message.QRcodeActvity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.ShiShiMenuTitleActivity;
import com.free.shishi.controller.shishi.ShishiAgoCommentActivity;
import com.free.shishi.controller.shishi.search.ShiShiSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's five tabs, and the screens its top bar starts. */
public class MainScreenTest extends AppTest {

    /** Clicks a view of the top bar (and the menu item at index, if not -1), and opens the screen started. */
    private static Activity startFromBar(MainActivity main, int viewId, int menuItem, Class<? extends Activity> screen) {
        click(main, viewId);
        // A negative index means the bar view starts its screen directly, with no menu dialog.
        if (menuItem >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
        }
        // The intent must be the one this click started, and its target must be the expected
        // screen.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started screen is also built and set up, so a screen that fails on creation fails
        // here.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void fiveTabsOpenAndTheTopBarStartsItsScreens() {
        MainActivity main = signIn("13800007001", "secret12");
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_content);
        TextView title = (TextView) main.findViewById(R.id.nav_title);
        // The order of the tabs matches their pager index: messages 0, contacts 1, shishi 2, find
        // 3, mine 4.
        int[] tabs = {R.id.rl_message, R.id.rl_contacts, R.id.rl_shishi, R.id.rl_find, R.id.rl_mine};
        // 0 means no title is checked, which applies to the messages tab.
        int[] titles = {0, R.string.contact_company, R.string.main_shishi_dynamic, R.string.main_find, R.string.main_mine};
        // Tabs are clicked from last to first, so each click after the first moves the pager to a
        // page other than the one just shown.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, tabs[i]);
            settle(200);
            assertEquals(i, pager.getCurrentItem());
            // main.fragments is indexed the same as the pager, so entry i must be added and have a
            // view once its tab is shown.
            Fragment tab = main.fragments.get(i);
            assertTrue(tab.isAdded() && tab.getView() != null);
            if (titles[i] != 0) {
                assertEquals(main.getString(titles[i]), title.getText().toString());
            }
        }
        // messages: search, and the menu: group chat, add a friend, scan
        assertNotNull(startFromBar(main, R.id.nav_right_img_second, -1, MessageSearchActivity.class));
        startFromBar(main, R.id.nav_right_img_first, 0, ContanctsCreateGroupActivity.class);
        startFromBar(main, R.id.nav_right_img_first, 1, AddFriendActivity.class);
        startFromBar(main, R.id.nav_right_img_first, 2, QRcodeActvity.class);
        // contacts: search, and the menu: add a friend, group chat, create a company, scan
        click(main, R.id.rl_contacts);
        startFromBar(main, R.id.nav_right_img_second, -1, ContactsSearchActivity.class);
        startFromBar(main, R.id.nav_right_img_first, 0, AddFriendActivity.class);
        startFromBar(main, R.id.nav_right_img_first, 1, ContanctsCreateGroupActivity.class);
        startFromBar(main, R.id.nav_right_img_first, 2, CreateCompanyActivity.class);
        startFromBar(main, R.id.nav_right_img_first, 3, QRcodeActvity.class);
        // shishi: search, earlier comments, my things, and the title's menu
        click(main, R.id.rl_shishi);
        startFromBar(main, R.id.nav_right_img_second, -1, ShiShiSearchActivity.class);
        startFromBar(main, R.id.nav_right_img_first, -1, ShishiAgoCommentActivity.class);
        startFromBar(main, R.id.nav_left_img, -1, MyShiShiActivity.class);
        startFromBar(main, R.id.nav_title, -1, ShiShiMenuTitleActivity.class);
    }
}
