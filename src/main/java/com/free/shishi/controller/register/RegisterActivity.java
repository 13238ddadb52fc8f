/*
 * Runs the sign-up screen, where a phone number, a password and an SMS verification code become an
 * account. The phone and password fields are checked when they lose focus and again, in a fixed
 * order, when the register button is pressed. The code button starts the captcha countdown, posts
 * the send request and enables the code field. While the screen is started, an observer on the SMS
 * provider is registered with a handler that can fill the code field. A successful registration
 * stores the returned user, starts the chat login, closes any open login screen and opens the
 * personal data screen.
 */
package com.free.shishi.controller.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.receiver.SmsContentObserver;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.Codec;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

public class RegisterActivity extends BaseActivity implements android.view.View.OnFocusChangeListener,
        android.view.View.OnClickListener {
    private ClearEditText et_register_phonenum = null;
    private EditText et_register_password = null;
    private EditText et_register_code = null;
    private ImageView img_register_eyes = null;
    private Button btn_register_code = null;
    private Button btn_register = null;
    private TextView tv_toLogin = null;

    private boolean eyeIsOpen = false;
    private boolean phoneIsR = false;
    private boolean pwdIsR = false;
    /**
     * Created in onCreate with the code button and the values 60000 and 1000. getCaptchaRequest
     * starts it, and cancels and resets it when the server refuses to send.
     */
    private CaptchaTimeCount mTimeCount;

    /**
     * Built with no Looper argument while the activity is constructed, so it runs on the main
     * thread. That thread may touch et_register_code. Only messages with what == 0 and a non-null
     * obj are written into the code field.
     */
    Handler han = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null) {
                et_register_code.setText(msg.obj.toString());

            }
        }
    };

    /**
     * onChange only calls through to SmsContentObserver. All behaviour comes from that class and
     * the handler passed to it.
     */
    SmsContentObserver obsearver = new SmsContentObserver(this, han) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Must come after initView, because the countdown is handed btn_register_code and that
        // field is null until initView has looked it up.
        mTimeCount=new CaptchaTimeCount(60000,1000,btn_register_code,this);
    }

    private void initView() {
        FrameLayout ll_nav = (FrameLayout) findViewById(R.id.ll_nav);
        ll_nav.setVisibility(View.GONE);
        et_register_phonenum = (ClearEditText) findViewById(R.id.et_register_phonenum);
        et_register_phonenum.setOnFocusChangeListener(this);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_register_password.setOnFocusChangeListener(this);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        // The code field stays disabled until a send request has been made, so a code can't be
        // typed before one could have been sent.
        et_register_code.setEnabled(false);
        img_register_eyes = (ImageView) findViewById(R.id.img_register_eyes);
        img_register_eyes.setOnClickListener(this);
        btn_register_code = (Button) findViewById(R.id.btn_register_code);
        btn_register_code.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        tv_toLogin = (TextView) findViewById(R.id.tv_toLogin);
        tv_toLogin.setOnClickListener(this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_register_phonenum:
                // The check runs only on focus loss. An invalid value shows a toast but does not
                // keep the user in the field.
                if (!hasFocus) {
                    if (!StringUtils.isPhone(et_register_phonenum.getText().toString().trim())) {
                        ToastHelper.shortShow(activity, R.string._phonenum_error);
                        phoneIsR = false;
                    } else {
                        phoneIsR = true;
                    }
                }
                break;
            case R.id.et_register_password:
                if (!hasFocus) {
                    // Accepts 6 to 20 characters after trimming. For example, "abc12" fails the
                    // minimum and shows the generic password error.
                    if (!StringUtils.maxLength(et_register_password.getText().toString().trim(), 20)
                            || !StringUtils.minLength(et_register_password.getText().toString().trim(), 6)) {
                        ToastHelper.shortShow(activity, R.string._password_error);
                        pwdIsR = false;
                    } else {
                        pwdIsR = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The checks run in order and only the first failure is shown. For example, a
                // valid phone with the password "12345" passes the 20-character check, then fails
                // the 6-character check and shows _password_min_six. The empty checks use the raw
                // text, but the format and length checks use trimmed text.
                if (StringUtils.isEmpty(et_register_phonenum.getText().toString())) {
                    ToastHelper.shortShow(activity, R.string._phonenum_null);
                    break;
                } else if (StringUtils.isEmpty(et_register_password.getText().toString())) {
                    ToastHelper.shortShow(activity, R.string._password_null);
                    break;
                } else if (!StringUtils.isPhone(et_register_phonenum.getText().toString().trim())) {
                    ToastHelper.shortShow(activity, R.string._phonenum_error);
                    break;
                } else if (!StringUtils.maxLength(et_register_password.getText().toString().trim(), 20)) {
                    ToastHelper.shortShow(activity, R.string._password_man_20);
                    break;
                } else if (!StringUtils.minLength(et_register_password.getText().toString().trim(), 6)) {
                    ToastHelper.shortShow(activity, R.string._password_min_six);
                    break;
                } else if (StringUtils.isEmpty(et_register_code.getText().toString().trim())) {
                    ToastHelper.shortShow(activity, R.string._ver_code_empty);
                    break;
                } else {

                    /** 注册请求 */
                    registerRequest();

                }
                break;

            case R.id.img_register_eyes:
                // HideReturnsTransformationMethod shows the password as plain text.
                // PasswordTransformationMethod masks it again, and the eye icon follows the state.
                if (eyeIsOpen == false) {
                    et_register_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_register_eyes.setImageResource(R.drawable.eye_open);
                    eyeIsOpen = true;
                } else {
                    et_register_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_register_eyes.setImageResource(R.drawable.eye_close);
                    eyeIsOpen = false;
                }

                break;
            case R.id.btn_register_code:
                // The request is sent only when the number passes isPhone. The code field is
                // enabled right after the request is sent, before any reply arrives.
                if (StringUtils.isEmpty(et_register_phonenum.getText().toString())) {
                    ToastHelper.shortShow(activity, R.string._phonenum_null);
                } else if (StringUtils.isPhone(et_register_phonenum.getText().toString())) {
                    // 获取验证码
                    getCaptchaRequest();
                    et_register_code.setEnabled(true);
                } else {
                    ToastHelper.shortShow(activity, R.string._phonenum_error);
                }

                break;
            case R.id.tv_toLogin:
                ActivityUtils.switchTo(activity, LoginActivity.class);
                // Finishing here keeps the register screen from remaining under the login screen.
                activity.finish();
                break;
        }

    }

    public void getCaptchaRequest() {
        // The countdown starts before the request is sent, so the button reacts at once. A null
        // response leaves the countdown running.
        mTimeCount.start();
        RequestParams params = new RequestParams();
        params.add("mobile", et_register_phonenum.getText().toString());
        HttpClient.post(URL.BASEURL + "/user/sendCaptcha", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {

            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    // A code of "0" means the send succeeded. Any other code shows the server
                    // message and restores the button at once, so the user can retry without
                    // waiting.
                    if ("0".equals(obj.getCode())) {
                        ToastHelper.shortShow(activity, R.string.captcha_has_send);
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                        mTimeCount.cancel();
                        mTimeCount.reset();
                    }
                }
            }
        });
    }

    public void registerRequest() {
        RequestParams params = new RequestParams();
        params.put("mobile", et_register_phonenum.getText().toString());
        // The trimmed password is hashed, matching the trimmed value the length checks measured.
        // Only its hex MD5 is sent.
        params.put("password", Codec.hexMD5(et_register_password.getText().toString().trim()));
        params.put("captcha", et_register_code.getText().toString());
        params.put("deviceId", ShishiConfig.getAndroidId(activity));
        HttpClient.post(URL.BASEURL + "/user/register", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        // The user bean is parsed from the result and stored before the chat login
                        // starts.
                        TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
                        ToastHelper.shortShow(activity, obj.getMsg());
                        ShishiConfig.setUser(user);
                        HuanXinHttpRequest.loginRequest();
                        // Finishes the login screen still on the back stack, if its static
                        // reference is set, so Back cannot return to it after registration.
                        if (LoginActivity.loginActivity != null) {
                            LoginActivity.loginActivity.finish();
                        }
                        Intent ii = new Intent(activity, PersonalDataActivity.class);
                        // The "from" extra tells PersonalDataActivity that it was reached from
                        // registration.
                        ii.putExtra("from", "Register");
                        ActivityUtils.switchTo(activity, ii);
                        activity.finish();

                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, obsearver);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop keeps the observer from outliving the visible screen.
        // Without this, the handler could write into a stopped activity.
        getContentResolver().unregisterContentObserver(obsearver);
        super.onStop();
    }

}
