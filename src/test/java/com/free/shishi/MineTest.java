/*
 * Robolectric tests for the mine tab: profile edits, account-safety and settings screens,
 * collections and attention state. Each test uses its own phone number, signs in with the shared
 * password through mine, then moves on by clicking row ids and calling open, which hands back the
 * activity started next. Results are checked twice: on the StubServer user record or table, read
 * under the StubServer.class lock, and on the screen's text after back has paused and resumed it
 * so it shows the new values. The dialog helpers act on whichever AlertDialog was shown last, and
 * toasted waits for a given toast text, because replies and toasts arrive asynchronously.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.controller.mine.AttentionStateActivity;
import com.free.shishi.controller.mine.CollectionActitvity;
import com.free.shishi.controller.mine.personaldata.CompanyAndSectionActivity;
import com.free.shishi.controller.mine.personaldata.HeadIconActivity;
import com.free.shishi.controller.mine.personaldata.NickNameActivity;
import com.free.shishi.controller.mine.personaldata.PersonalEmailActivity;
import com.free.shishi.controller.mine.personaldata.PersonalErWeiMaActivity;
import com.free.shishi.controller.mine.personaldata.PersonalNameActivity;
import com.free.shishi.controller.mine.personaldata.PersonalSexActivity;
import com.free.shishi.controller.mine.personaldata.PersonalSignatureActivity;
import com.free.shishi.controller.mine.setting.BlackListActivity;
import com.free.shishi.controller.mine.setting.ChangeShiShiPassWordActivity;
import com.free.shishi.controller.mine.setting.ClearRoomActivity;
import com.free.shishi.controller.mine.setting.FeedbackActivity;
import com.free.shishi.controller.mine.setting.FriendCircleHaveNoSeeActivity;
import com.free.shishi.controller.mine.setting.PrivacyActivity;
import com.free.shishi.controller.mine.setting.RejectHavaWatchFriendCircleActivity;
import com.free.shishi.controller.mine.setting.SettingActivity;
import com.free.shishi.controller.mine.setting.account_safe.AccountSafeActivity;
import com.free.shishi.controller.mine.setting.account_safe.BindingPhone_InputPasswordActivity;
import com.free.shishi.controller.mine.setting.account_safe.BindingVerificationCodeActivity;
import com.free.shishi.controller.mine.setting.account_safe.VerfiPwdActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.server.AccountApi;
import com.free.shishi.server.StubServer;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The profile, the settings, collections and attention state, from the mine tab. */
public class MineTest extends AppTest {

    /**
     * Looks up the user record by mobile and returns one field, which is null if the field was
     * never set. Holding the StubServer.class monitor means this read cannot run at the same time
     * as other code that locks that class.
     */
    private static Object server(String phone, String key) {
        synchronized (StubServer.class) {
            return StubServer.find("user", "mobile", phone).get(key);
        }
    }

    private static List<Map<String, Object>> table(String name) {
        synchronized (StubServer.class) {
            // The copy is taken under the lock, so callers work on a fixed copy that later server
            // changes do not alter. This keeps the isEmpty and get checks inside waitFor polls
            // consistent.
            return new java.util.ArrayList<Map<String, Object>>(StubServer.table(name));
        }
    }

    /** Pauses and resumes an activity, as coming back to it from a screen it started does. */
    private static void back(Activity a) {
        // Pause comes before resume so the activity runs its resume step again, just as it does
        // when a screen it started closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle(100);
    }

    /** Taps a button of the dialog last shown (positive, or the menu item at index). */
    private static void dialogOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short settle after the tap lets the dialog's handler run before the next step.
        settle(50);
    }

    private static void dialogItem(int index) {
        // The click goes through the shadow's clickOnItem, which suits list-style dialogs that
        // have no positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle(50);
    }

    /** Waits for the app to show this toast (other screens' answers may toast meanwhile). */
    private static void toasted(String text) {
        // showedToast matches any toast shown so far with this exact text, not only the latest
        // one, so toasts from other replies in between do no harm.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in and opens the mine tab. */
    private static MainActivity mine(String phone) {
        // Every account uses "secret12", and the password tests rely on that as the old password.
        MainActivity main = signIn(phone, "secret12");
        click(main, R.id.rl_mine);
        settle(200);
        return main;
    }

    private static PersonalDataActivity profile(MainActivity main) {
        // The user-info row on the mine tab opens the profile.
        click(main, R.id.rl_userInfo);
        return open(PersonalDataActivity.class);
    }

    private static SettingActivity settings(MainActivity main) {
        // The settings row on the mine tab opens the settings screen.
        click(main, R.id.ll_setting);
        return open(SettingActivity.class);
    }

    private static AccountSafeActivity accountSafe(MainActivity main) {
        click(settings(main), R.id.ll_account_safe);
        return open(AccountSafeActivity.class);
    }

    // ------------------------------------------------------------ 40: profile

    @Test
    public void nicknameChangedShowsOnMineTabAndServer() {
        MainActivity main = mine("13900000401");
        PersonalDataActivity data = profile(main);
        click(data, R.id.rl_personal_nickname);
        NickNameActivity nick = open(NickNameActivity.class);
        type(nick, R.id.et_ac, "Lily");
        click(nick, R.id.nav_right_tv);
        waitFor(nick::isFinishing);
        // The server is checked before the UI, since the nickname screen finishes only after the
        // save.
        assertEquals("Lily", server("13900000401", "nickName"));
        // Resuming the profile makes it show the new nickname. The mine tab is resumed afterwards
        // to check it as well.
        back(data);
        assertEquals("Lily", text(data, R.id.tv_nickName));
        back(main);
        assertEquals("Lily", text(main, R.id.tv_username));
    }

    @Test
    public void emptyNicknameIsRefused() {
        PersonalDataActivity data = profile(mine("13900000402"));
        click(data, R.id.rl_personal_nickname);
        NickNameActivity nick = open(NickNameActivity.class);
        // Blank input made only of spaces counts as empty and is refused.
        type(nick, R.id.et_ac, "  ");
        click(nick, R.id.nav_right_tv);
        toasted("昵称不能为空");
        // The field was never set for this account, so it stays null when the save is refused.
        assertNull(server("13900000402", "nickName"));
    }

    @Test
    public void nameSexSignatureAndCompanyAreSavedFromTheProfile() {
        // Four edits are made in turn from one profile screen. Each sub-screen must finish before
        // the next row is tapped.
        String phone = "13900000403";
        PersonalDataActivity data = profile(mine(phone));

        click(data, R.id.rl_personal_name);
        PersonalNameActivity name = open(PersonalNameActivity.class);
        type(name, R.id.et_name, "Li Li");
        click(name, R.id.nav_right_tv);
        waitFor(name::isFinishing);

        click(data, R.id.rl_personal_sex);
        PersonalSexActivity sex = open(PersonalSexActivity.class);
        // Picking the man row is expected to store the exact literal checked below.
        click(sex, R.id.rl_personal_man);
        click(sex, R.id.nav_right_tv);
        waitFor(sex::isFinishing);

        click(data, R.id.rl_personal_signature);
        PersonalSignatureActivity sign = open(PersonalSignatureActivity.class);
        type(sign, R.id.et, "busy");
        click(sign, R.id.nav_right_tv);
        waitFor(sign::isFinishing);

        click(data, R.id.rl_companyname);
        CompanyAndSectionActivity company = open(CompanyAndSectionActivity.class);
        type(company, R.id.et_company_name, "Acme sales");
        click(company, R.id.nav_right_tv);
        waitFor(company::isFinishing);

        assertEquals("Li Li", server(phone, "name"));
        assertEquals("男", server(phone, "sex"));
        assertEquals("busy", server(phone, "signature"));
        assertEquals("Acme sales", server(phone, "companyDepartName"));
        back(data);
        assertEquals("Li Li", text(data, R.id.tv_name));
        assertEquals("男", text(data, R.id.tv_personal_sex));
        assertEquals("busy", text(data, R.id.tv_signature));
        assertEquals("Acme sales", text(data, R.id.tv_company));
    }

    @Test
    public void areaIsChosenByProvinceThenCity() {
        PersonalDataActivity data = profile(mine("13900000404"));
        click(data, R.id.rl_area);
        SimpleBackActivity province = open(SimpleBackActivity.class);
        settle(100);
        // The first SimpleBackActivity lists provinces. Picking one opens a second
        // SimpleBackActivity for its cities.
        ListView provinces = (ListView) province.findViewById(R.id.list_view);
        shadowOf(provinces).performItemClick(3); // 上海
        SimpleBackActivity city = open(SimpleBackActivity.class);
        settle(100);
        ListView cities = (ListView) city.findViewById(R.id.list_view);
        shadowOf(cities).performItemClick(2); // 徐汇区
        // Picking a city closes both list screens, and the two names are saved as one value joined
        // by a space.
        waitFor(city::isFinishing);
        assertTrue(province.isFinishing());
        assertEquals("上海 徐汇区", server("13900000404", "cityId"));
        back(data);
        assertEquals("上海 徐汇区", text(data, R.id.tv_city));
    }

    @Test
    public void qrCardIsCreatedOnceAndKept() {
        PersonalDataActivity data = profile(mine("13900000405"));
        click(data, R.id.rl_personal_erweima);
        PersonalErWeiMaActivity card = open(PersonalErWeiMaActivity.class);
        // The user's qrpath is set only once the card has been made, and it must match the
        // server's stored path.
        waitFor(() -> ShishiConfig.getUser().getQrpath() != null);
        assertEquals(server("13900000405", "qrpath"), ShishiConfig.getUser().getQrpath());
        assertEquals("暂无", text(card, R.id.tv_mine_userName));
    }

    @Test
    public void headIconIsPickedClippedAndUploaded() throws Exception {
        PersonalDataActivity data = profile(mine("13900000406"));
        click(data, R.id.rl_persondata);
        HeadIconActivity head = open(HeadIconActivity.class);
        // The nav image button opens a menu, and its item 1 starts a pick for a photo.
        click(head, R.id.nav_right_img_first);
        dialogItem(1); // 从相册选择
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40 by 30 PNG is written to the cache dir so the pick result points at a readable
        // image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric runs no picker, so the result is handed back by hand with the file's Uri.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = shadowOf(head).getNextStartedActivityForResult().intent;
        // The clipper is built from the intent the head screen started, and its result code and
        // data are then fed back to that screen.
        PhotoClipperActivity clip = Robolectric.buildActivity(PhotoClipperActivity.class, clipIntent).setup().get();
        click(clip, R.id.nav_right_tv);
        shadowOf(head).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The first wait guards against a null icon before equals is called. The second waits
        // until the local user holds the same uploaded icon.
        waitFor(() -> server("13900000406", "icon") != null);
        waitFor(() -> server("13900000406", "icon").equals(ShishiConfig.getUser().getIcon()));
    }

    // ------------------------------------------------------------ 41: settings

    @Test
    public void passwordChangedIsTheOneTheNextLoginNeeds() {
        AccountSafeActivity safe = accountSafe(mine("13900000411"));
        // Changing the password first asks for the old one in a dialog whose view is an EditText.
        click(safe, R.id.ll_updatePwd);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("secret12");
        dialogOk();
        ChangeShiShiPassWordActivity change = open(ChangeShiShiPassWordActivity.class);
        type(change, R.id.et_changepassword_new, "newpass34");
        type(change, R.id.et_changepassword_newagain, "newpass34");
        click(change, R.id.nav_right_tv);
        // A successful change ends at the login screen with the success toast.
        LoginActivity login = open(LoginActivity.class);
        toasted("密码修改成功");
        type(login, R.id.et_verified_phonenum, "13900000411");
        type(login, R.id.et_password, "secret12");
        click(login, R.id.btn_login);
        // The old password must now be refused.
        toasted("密码错误");
        type(login, R.id.et_password, "newpass34");
        click(login, R.id.btn_login);
        // Opening MainActivity proves that the new password logs in.
        open(MainActivity.class);
    }

    @Test
    public void passwordChangeChecksOldPasswordLengthAndRepeat() {
        AccountSafeActivity safe = accountSafe(mine("13900000412"));
        click(safe, R.id.ll_updatePwd);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("wrong99");
        dialogOk();
        toasted("原密码错误");
        click(safe, R.id.ll_updatePwd);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("secret12");
        dialogOk();
        ChangeShiShiPassWordActivity change = open(ChangeShiShiPassWordActivity.class);
        // Three characters are too short, which gives the length message. A new password whose
        // repeat differs then gives the mismatch message.
        type(change, R.id.et_changepassword_new, "abc");
        click(change, R.id.nav_right_tv);
        toasted(change.getString(R.string._newpassword6number));
        type(change, R.id.et_changepassword_new, "newpass34");
        type(change, R.id.et_changepassword_newagain, "newpass35");
        click(change, R.id.nav_right_tv);
        toasted(change.getString(R.string.not_simple));
    }

    @Test
    public void phoneIsRebound() {
        AccountSafeActivity safe = accountSafe(mine("13900000413"));
        click(safe, R.id.ll_change_phone);
        VerfiPwdActivity verify = open(VerfiPwdActivity.class);
        type(verify, R.id.et_changepassword, "secret12");
        // The password must be confirmed before the new number can be entered.
        click(verify, R.id.nav_right_tv);
        BindingPhone_InputPasswordActivity input = open(BindingPhone_InputPasswordActivity.class);
        type(input, R.id.et_testing, "13900000414");
        click(input, R.id.nav_right_tv);
        // Confirms sending a code to the new number.
        dialogOk();
        BindingVerificationCodeActivity code = open(BindingVerificationCodeActivity.class);
        // Waits for the stub to issue a code for the new number, then types it in.
        waitFor(() -> AccountApi.captcha("13900000414") != null);
        type(code, R.id.et_code, AccountApi.captcha("13900000414"));
        // The dialog shown before the tap is kept so the wait below can detect the new confirm
        // dialog.
        android.app.Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        click(code, R.id.btn_change);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        dialogOk();
        assertTrue(code.isFinishing());
        // The user record is now found under the new mobile, and its userName changed too.
        assertEquals("13900000414", server("13900000414", "userName"));
        assertEquals("13900000414", ShishiConfig.getUser().getMobile());
        back(safe);
        assertEquals("13900000414", text(safe, R.id.tv_my_phone));
    }

    @Test
    public void emailIsBoundFromAccountSafety() {
        AccountSafeActivity safe = accountSafe(mine("13900000415"));
        click(safe, R.id.rl_personal_email);
        PersonalEmailActivity email = open(PersonalEmailActivity.class);
        // An address without a dot after the @ part is refused with the email error.
        type(email, R.id.et_ac, "li@example");
        click(email, R.id.nav_right_tv);
        toasted(email.getString(R.string._email_error));
        type(email, R.id.et_ac, "li@example.com");
        click(email, R.id.nav_right_tv);
        waitFor(email::isFinishing);
        assertEquals("li@example.com", server("13900000415", "email"));
        back(safe);
        assertEquals("li@example.com", text(safe, R.id.tv_my_email));
    }

    @Test
    public void privacyRowsOpenTheirLists() {
        SettingActivity settings = settings(mine("13900000416"));
        click(settings, R.id.ll_privacy);
        PrivacyActivity privacy = open(PrivacyActivity.class);
        click(privacy, R.id.tv_addressbook_blacklist);
        // Each privacy row starts its own list screen. started checks the activity started last.
        started(BlackListActivity.class);
        click(privacy, R.id.tv_have_no_see);
        started(FriendCircleHaveNoSeeActivity.class);
        click(privacy, R.id.tv_reject_watch_mine);
        started(RejectHavaWatchFriendCircleActivity.class);
    }

    @Test
    public void feedbackIsSentAndEmptyOneRefused() {
        SettingActivity settings = settings(mine("13900000417"));
        click(settings, R.id.ll_my_documents);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Sending with an empty box is refused with a prompt toast.
        click(feedback, R.id.nav_right_tv);
        toasted("请输入您的意见");
        type(feedback, R.id.et_feedback, "more colours");
        click(feedback, R.id.nav_right_tv);
        waitFor(feedback::isFinishing);
        toasted("意见提交成功");
        assertEquals("more colours", table("feedback").get(0).get("content"));
    }

    @Test
    public void clearingChatRecordsThenCacheSignsOut() {
        MainActivity main = mine("13900000418");
        String me = ShishiConfig.getUser().getUuid();
        // A chat message to self is sent straight through the app's HttpClient so the chat table
        // has a row to clear. Its reply is ignored.
        com.loopj.android.http.RequestParams p = new com.loopj.android.http.RequestParams();
        p.put("senderUuid", me);
        p.put("conversationUuid", me);
        p.put("conversationType", "1");
        p.put("contentType", "1");
        p.put("messageContent", "hello");
        com.free.shishi.http.HttpClient.post(com.free.shishi.constants.URL.BASEURL + "/message/sendMessage", p, main, obj -> { });
        waitFor(() -> !table("chat").isEmpty());
        SettingActivity settings = settings(main);
        click(settings, R.id.ll_clear_room);
        ClearRoomActivity clear = open(ClearRoomActivity.class);
        // Clearing records asks for confirmation and empties the chat table.
        click(clear, R.id.tv_clear_record_location);
        dialogOk();
        waitFor(() -> table("chat").isEmpty());
        click(clear, R.id.tv_clear_cache);
        // Clearing the cache also signs out: login starts, both earlier screens finish, and the
        // local uuid is cleared.
        dialogOk();
        started(LoginActivity.class);
        assertTrue(settings.isFinishing() && main.isFinishing());
        assertNull(ShishiConfig.getUser().getUuid());
    }

    @Test
    public void logOutReturnsToLoginKeepingTheAccount() {
        MainActivity main = mine("13900000419");
        SettingActivity settings = settings(main);
        click(settings, R.id.tv_login_out);
        dialogOk();
        LoginActivity login = open(LoginActivity.class);
        assertTrue(settings.isFinishing() && main.isFinishing());
        assertNull(ShishiConfig.getUser().getUuid());
        // Logging out clears the uuid but keeps the user name.
        assertEquals("13900000419", ShishiConfig.getUser().getUserName());
    }

    // ------------------------------------------------------------ 42: collections, attention state

    @Test
    public void collectedDynamicIsListedAndDeleted() {
        MainActivity main = mine("13900000421");
        // A dynamic built only in memory is collected through UIHelper directly, with no dynamics
        // screen involved.
        ShiShiMol dynamic = new ShiShiMol();
        dynamic.setDyUuid("dy1");
        dynamic.setDynamicTextContent("site visit at nine");
        dynamic.setUserUuid(ShishiConfig.getUser().getUuid());
        UIHelper.collectApi(main, null, dynamic, null);
        toasted("收藏成功");
        click(main, R.id.ll_user_collection);
        CollectionActitvity list = open(CollectionActitvity.class);
        ListView lv = (ListView) list.findViewById(R.id.collection_listview);
        // The header wrapper is peeled off so getCount counts collected rows only.
        android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("site visit at nine", text(list, R.id.tv_content));
        // Position 1 because the list header takes position 0. The long-click listener is called
        // directly with a null view.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        // Item 1 of the long-press menu deletes the entry, which empties both the server table and
        // the list.
        dialogItem(1); // 删除
        waitFor(() -> table("collection").isEmpty() && rows.getCount() == 0);
    }

    @Test
    public void attentionStateOpensFromMineTab() {
        MainActivity main = mine("13900000422");
        click(main, R.id.ll_personal_attention);
        AttentionStateActivity attention = open(AttentionStateActivity.class);
        // The screen title must be the attention-state string resource.
        assertEquals(attention.getString(R.string.mine_attention_state), text(attention, R.id.nav_title));
    }
}
