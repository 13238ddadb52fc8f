/*
 * Drives the account screens end to end under Robolectric against StubServer, clicking and typing
 * through login, sign-up, platform binding, password reset and the first profile screen. After
 * each flow it checks the toast, the next started intent, the rows StubServer holds and the user
 * ShishiConfig reports. Private helpers wrap recurring steps: captcha polls AccountApi until a
 * code for the phone exists, registerOnScreen walks the whole sign-up form, and dialog waits for
 * the latest alert whose message starts with given text. Each test uses phone numbers that no
 * other test in this class uses.
 */
package com.free.shishi;

import static com.free.shishi.LaunchTest.post;
import static com.free.shishi.LaunchTest.toLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.login.EmailBackPasswordActivity;
import com.free.shishi.controller.login.ForgetPasswordActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.controller.login.ThreeBindingPhoneActivity;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.mine.personaldata.NickNameActivity;
import com.free.shishi.controller.register.RegisterActivity;
import com.free.shishi.server.AccountApi;
import com.free.shishi.server.StubServer;
import com.free.shishi.utils.Codec;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Register, log in, platform login with phone binding, password reset, profile after sign-up. */
public class AccountTest extends AppTest {

    /**
     * Returns the StubServer "user" row whose mobile column equals the phone; tests read its uuid
     * and nickName columns.
     */
    private static Map<String, Object> user(String mobile) {
        return StubServer.find("user", "mobile", mobile);
    }

    /** Waits for the server's captcha to that phone, as read from the text message. */
    private static String captcha(String phone) {
        // Polls until the server holds a code for this phone, then runs settle(100) and reads the
        // code again, so the value returned is the one present after the pause.
        waitFor(() -> AccountApi.captcha(phone) != null);
        settle(100);
        return AccountApi.captcha(phone);
    }

    /**
     * The toast must equal the text exactly; a toast that only contains it keeps waitFor polling.
     */
    private static void clickAndExpectToast(Activity a, int id, String text) {
        click(a, id);
        waitFor(() -> text.equals(toast()));
    }

    /** From the login screen: the register screen, phone, captcha and password; returns what it opens next. */
    private static Intent registerOnScreen(LoginActivity login, String phone, String password) {
        click(login, R.id.reister);
        RegisterActivity r = open(RegisterActivity.class);
        type(r, R.id.et_register_phonenum, phone);
        // The code button is clicked before captcha() is called, because captcha() only waits for
        // a code and never asks for one.
        click(r, R.id.btn_register_code);
        type(r, R.id.et_register_password, password);
        type(r, R.id.et_register_code, captcha(phone));
        click(r, R.id.btn_register);
        // Returns the intent the register button led to; callers check that it targets
        // PersonalDataActivity with "from" set to "Register".
        return nextStarted();
    }

    private static AlertDialog dialog(String message) {
        // Both the dialog and its message prefix are checked; String.valueOf turns a null message
        // into "null" instead of throwing inside the poll.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(message));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void registerWithPhoneCaptchaAndPassword() {
        Intent next = registerOnScreen(toLogin(), "13800002001", "secret12");
        assertEquals(PersonalDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Register", next.getStringExtra("from"));
        assertEquals("注册成功", toast());
        String uuid = (String) user("13800002001").get("uuid");
        // The server stores the password as the hex MD5 of the typed text, keyed by the new user's
        // uuid in its "password" map.
        assertEquals(Codec.hexMD5("secret12"), StubServer.map("password").get(uuid));
        assertEquals(uuid, ShishiConfig.getUser().getUuid());
        // The chat SDK login finishes later than the screen change, so the test polls for its
        // current user instead of asserting once.
        waitFor(() -> "13800002001".equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void registerRefusesMissingOrBadInputAndATakenPhone() {
        // Registering the phone first makes the final step reach the taken-phone refusal.
        register("13800002011", "secret12");
        click(toLogin(), R.id.reister);
        RegisterActivity r = open(RegisterActivity.class);
        // The toasts show the order of checks: phone first, then a password of at least six
        // characters (five is refused), then the captcha, and last the server's taken-phone check.
        clickAndExpectToast(r, R.id.btn_register, "请输入手机号");
        type(r, R.id.et_register_phonenum, "13800002011");
        type(r, R.id.et_register_password, "12345");
        clickAndExpectToast(r, R.id.btn_register, "密码不能少于6位");
        type(r, R.id.et_register_password, "secret12");
        clickAndExpectToast(r, R.id.btn_register, "请输入验证码");
        click(r, R.id.btn_register_code);
        type(r, R.id.et_register_code, captcha("13800002011"));
        clickAndExpectToast(r, R.id.btn_register, "该手机号已注册");
        // After every refusal the register screen stays open.
        assertFalse(r.isFinishing());
    }

    @Test
    public void logInWithPasswordAndWithCaptcha() {
        signIn("13800003001", "secret12");
        assertEquals("13800003001", ShishiConfig.getUser().getMobile());
        waitFor(() -> "13800003001".equals(EMClient.getInstance().getCurrentUser()));

        LoginActivity login = toLogin();
        // This switches the login form to captcha mode, where the verification code field is used.
        click(login, R.id.ll_phone_login);
        type(login, R.id.et_verified_phonenum, "13800003001");
        click(login, R.id.btn_getVerification_code);
        type(login, R.id.et_verification_code, captcha("13800003001"));
        click(login, R.id.btn_login);
        open(MainActivity.class);
        assertEquals(user("13800003001").get("uuid"), ShishiConfig.getUser().getUuid());

        // a number not registered yet signs up by captcha and goes on to its profile
        login = toLogin();
        click(login, R.id.ll_phone_login);
        type(login, R.id.et_verified_phonenum, "13800003002");
        click(login, R.id.btn_getVerification_code);
        type(login, R.id.et_verification_code, captcha("13800003002"));
        click(login, R.id.btn_login);
        // started() returns the intent that opened the profile; "from" marks the account as newly
        // made by the captcha login.
        assertEquals("Register", started(PersonalDataActivity.class).getStringExtra("from"));
        assertEquals(user("13800003002").get("uuid"), ShishiConfig.getUser().getUuid());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        register("13800003011", "secret12");
        LoginActivity login = toLogin();
        type(login, R.id.et_verified_phonenum, "13800003011");
        type(login, R.id.et_password, "wrong123");
        // the password starts hidden; one tap on the eye shows it
        TextView password = login.findViewById(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        click(login, R.id.img_eyes);
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // The wrong-password toast appears only after the visibility toggle, so the toggle leaves
        // the typed text in place.
        clickAndExpectToast(login, R.id.btn_login, "密码错误");
        type(login, R.id.et_password, "");
        clickAndExpectToast(login, R.id.btn_login, "请输入密码");
        click(login, R.id.ll_phone_login);
        // In captcha mode the phone is still filled, so an empty code is what gets refused.
        clickAndExpectToast(login, R.id.btn_login, "请输入验证码");
        // A seven-digit number is refused before any code is requested.
        type(login, R.id.et_verified_phonenum, "1380000");
        clickAndExpectToast(login, R.id.btn_getVerification_code, "请输入正确的手机号");
        // None of the refusals started another screen or logged anyone in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(ShishiConfig.isLogin());
    }

    @Test
    public void platformLoginBindsAPhoneThenSignsInStraightAway() {
        // The QQ icon leads to the phone-binding screen for an account not yet bound.
        click(toLogin(), R.id.iv_QQ);
        ThreeBindingPhoneActivity bind = open(ThreeBindingPhoneActivity.class);
        type(bind, R.id.et_bing_phone, "13800004001");
        click(bind, R.id.btn_getVerification_code);
        String code = captcha("13800004001");
        // A code was already sent, but pressing OK before typing it is refused as a wrong code.
        clickAndExpectToast(bind, R.id.btn_ok, "验证码错误");
        type(bind, R.id.et_bing_code, code);
        click(bind, R.id.btn_ok);
        open(MainActivity.class);
        Map<String, Object> u = user("13800004001");
        // The bound account gets a nickname with the platform's user prefix.
        assertTrue(((String) u.get("nickName")).startsWith("QQ用户"));
        assertEquals(u.get("uuid"), ShishiConfig.getUser().getUuid());

        // A second platform login for the same account skips the binding screen and opens
        // MainActivity as the same uuid.
        click(toLogin(), R.id.iv_QQ);
        open(MainActivity.class);
        assertEquals(u.get("uuid"), ShishiConfig.getUser().getUuid());
    }

    @Test
    public void bindingRefusesAnEmptyOrTakenPhone() {
        register("13800004011", "secret12");
        click(toLogin(), R.id.iv_weChat);
        ThreeBindingPhoneActivity bind = open(ThreeBindingPhoneActivity.class);
        // An empty phone is refused before the server is asked whether the number is bound.
        clickAndExpectToast(bind, R.id.btn_ok, "请输入手机号");
        type(bind, R.id.et_bing_phone, "13800004011");
        clickAndExpectToast(bind, R.id.btn_ok, "该手机号已被绑定");
        assertFalse(bind.isFinishing());
        assertFalse(ShishiConfig.isLogin());
    }

    @Test
    public void resetForgottenPasswordByPhone() {
        register("13800005001", "secret12");
        LoginActivity login = toLogin();
        click(login, R.id.forget_pwd);
        // The starting intent is kept so the result can later be handed back against it.
        Intent forgetIntent = started(ForgetPasswordActivity.class);
        ForgetPasswordActivity f = launch(ForgetPasswordActivity.class, forgetIntent);
        type(f, R.id.et_phone, "13800005001");
        click(f, R.id.btn_getCode);
        type(f, R.id.et_newPassword, "newpass88");
        type(f, R.id.et_code, captcha("13800005001"));
        click(f, R.id.btn_restPwd);
        waitFor(f::isFinishing);
        assertEquals("重置密码成功", toast());
        // the login screen gets the phone back and logs in with the new password
        shadowOf(login).receiveResult(forgetIntent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        // The login screen reads the phone number from the reset screen's result intent.
        assertEquals("13800005001", ((TextView) login.findViewById(R.id.et_verified_phonenum)).getText().toString());
        type(login, R.id.et_password, "newpass88");
        click(login, R.id.btn_login);
        open(MainActivity.class);
        assertEquals(user("13800005001").get("uuid"), ShishiConfig.getUser().getUuid());
    }

    @Test
    public void resetRefusesBadPasswordAndUnknownPhone() {
        click(toLogin(), R.id.forget_pwd);
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class);
        // Asking for a code with an empty phone is refused on the spot.
        clickAndExpectToast(f, R.id.btn_getCode, "请输入手机号");
        type(f, R.id.et_phone, "13800005011");
        type(f, R.id.et_newPassword, "123");
        // A three-character password triggers the length rule from the string resource; the test
        // reads the resource so the expected toast matches the app's text.
        clickAndExpectToast(f, R.id.btn_restPwd, f.getString(R.string._newpassword6_to_20_letter_or_number));
        type(f, R.id.et_newPassword, "newpass88");
        click(f, R.id.btn_getCode);
        type(f, R.id.et_code, captcha("13800005011"));
        // An unknown phone still gets a code, but the server refuses the reset.
        clickAndExpectToast(f, R.id.btn_restPwd, "该手机号未注册");
        assertFalse(f.isFinishing());
    }

    @Test
    public void resetForgottenPasswordByEmail() throws Exception {
        register("13800005021", "secret12");
        // Gives the account an email through the server, so the email reset can find it.
        post("/user/updateEmail", "uuid", ShishiConfig.getUser().getUuid(), "email", "ming@example.com");
        click(toLogin(), R.id.forget_pwd);
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class);
        click(f, R.id.tv_userEmail);
        EmailBackPasswordActivity e = open(EmailBackPasswordActivity.class);
        clickAndExpectToast(e, R.id.btn_ok, "请输入绑定邮箱");
        // An address with no domain part fails the format check before any request.
        type(e, R.id.et_email, "ming@");
        clickAndExpectToast(e, R.id.btn_ok, "请输入正确的邮箱格式");
        // an address no account has: the app sends the user back to the phone reset
        type(e, R.id.et_email, "nobody@example.com");
        click(e, R.id.btn_ok);
        // For an address no account has, confirming the dialog finishes the email screen and
        // returns to the phone reset.
        dialog(e.getString(R.string.use_phonenum_found)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(e::isFinishing);

        click(f, R.id.tv_userEmail);
        e = open(EmailBackPasswordActivity.class);
        type(e, R.id.et_email, "ming@example.com");
        click(e, R.id.btn_ok);
        // After the mail is sent, confirming the dialog starts LoginActivity and finishes both
        // reset screens.
        dialog(e.getString(R.string._has_send_email)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(LoginActivity.class);
        assertTrue(e.isFinishing() && f.isFinishing());
        // The server's "mail" table records which address the mail went to and for which user.
        Map<String, Object> mail = StubServer.table("mail").get(0);
        assertEquals("ming@example.com", mail.get("email"));
        assertEquals(user("13800005021").get("uuid"), mail.get("userUuid"));
    }

    @Test
    public void completeProfileAfterSignUp() {
        Intent next = registerOnScreen(toLogin(), "13800006001", "secret12");
        // The profile is built from the register intent, so "from" is "Register"; the controller
        // is kept to drive pause and resume later.
        ActivityController<PersonalDataActivity> c = Robolectric.buildActivity(PersonalDataActivity.class, next).setup();
        PersonalDataActivity p = c.get();
        TextView nick = (TextView) p.findViewById(R.id.tv_nickName);
        assertEquals("暂无", nick.getText().toString());
        // the profile cannot be left before a nickname is set
        clickAndExpectToast(p, R.id.nav_left_img, "请设置昵称");
        assertFalse(p.isFinishing());

        click(p, R.id.rl_personal_nickname);
        NickNameActivity n = open(NickNameActivity.class);
        type(n, R.id.et_ac, "小明");
        click(n, R.id.nav_right_tv);
        waitFor(n::isFinishing);
        // The label only shows the new nickname after this pause and resume; the same value is
        // stored on the server.
        c.pause().resume();
        assertEquals("小明", nick.getText().toString());
        assertEquals("小明", user("13800006001").get("nickName"));

        // With a nickname set, the back button now finishes the profile and starts MainActivity.
        click(p, R.id.nav_left_img);
        started(MainActivity.class);
        assertTrue(p.isFinishing());
    }
}
