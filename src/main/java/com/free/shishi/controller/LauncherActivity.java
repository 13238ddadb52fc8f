/*
 * Shows the launch screen, registers the device's Android ID as the push alias, then opens the
 * guide, main or login screen after a delay. onCreate calls checkingIsFirstLauncher, which posts
 * the alias message and then one routing message to mHandler, and handleMessage dispatches each
 * message by its code. A stored version name that differs from the current one leads to the guide.
 * A logged-in user with a uuid is checked by the server in checkDeviceIsLoginRequest, whose reply
 * posts the main or login message. Every other case posts the login message.
 */
package com.free.shishi.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.VersionUtils;
import com.loopj.android.http.RequestParams;

import java.util.Set;

public class LauncherActivity extends BaseActivity implements Handler.Callback{

    /**
     * Delay in milliseconds between the launch screen appearing and the routing message running.
     */
    public static final int LAUCHER_DIPLAY_MILLIS = 1500;
    /**
     * Built with no looper argument, so messages run on the thread that created the activity.
     */
    private final Handler mHandler = new Handler(this);
    private final int FIRST_LAUNCHER = 0;
    private final int WAS_LOGIN = 1;
    private final int NOT_LOGIN = 2;
    /**
     * Kept apart from the routing codes 0 to 2 so the switch cases never collide.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        hideNav();
        checkingIsFirstLauncher();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run afterwards, which does nothing
        // for a plain Handler.
        switch (msg.what) {
            case FIRST_LAUNCHER:
                switchToGuideController();
                break;
            case WAS_LOGIN:
                switchToMainController();
                break;
            case NOT_LOGIN:
                switchToLoginController();
                break;
            case MSG_SET_ALIAS:
                // msg.obj is the Android ID posted in checkingIsFirstLauncher.
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                break;
        }
        return false;
    }

    private void switchToMainController() {
        // Before leaving, it fetches the location and starts loading the friend list with null
        // arguments.
        getLocation();
        ActivityUtils.switchTo(this, MainActivity.class);
        ContactHttpRequest.getAllFriendsRequest(null, null);
        finish();
    }


    private void switchToLoginController() {
        finish();
        ActivityUtils.switchTo(this, LoginActivity.class);
    }

    private void switchToGuideController() {
        finish();
        ActivityUtils.switchTo(this, GuideActivity.class);
    }

    private void checkingIsFirstLauncher() {
        // Sent without delay, so the alias is set before any delayed routing message runs.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                ShishiConfig.getAndroidId(activity)));
        String localVersionName = ShishiConfig.getString("versionName");
        String configVersion = VersionUtils.getCurrentVersionName(activity);
        // A fresh install (null) or an update, such as stored "1.0" against current "1.1", shows
        // the guide. This method does not store the new version name.
        if (localVersionName == null || !localVersionName.equals(configVersion)) {
            mHandler.sendEmptyMessageDelayed(FIRST_LAUNCHER, 1500);
        } else {
            if (ShishiConfig.isLogin()) {
                // The server check needs a uuid, so a login flag without one is treated as logged
                // out.
                if (StringUtils.isEmpty(ShishiConfig.getUser().getUuid())) {
                    mHandler.sendEmptyMessageDelayed(NOT_LOGIN, LAUCHER_DIPLAY_MILLIS);
                } else {
                    checkDeviceIsLoginRequest();
                }
            } else {
                mHandler.sendEmptyMessageDelayed(NOT_LOGIN, LAUCHER_DIPLAY_MILLIS);
            }
        }
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    break;
                case 6002:
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }

    };

    /**
     * Pairs with onResume so the push library tracks this screen's lifecycle.
     */
    @Override protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    public void checkDeviceIsLoginRequest() {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("deviceId", ShishiConfig.getAndroidId(activity));
        HttpClient.post(URL.BASEURL + "/user/checkDeviceIsLogin", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override public void handMessage(ResponseResult obj) {
                        // A null result routes to main just like success, but skips the chat login
                        // call.
                        if (obj != null) {
                            // Code "0" means this device still holds the account's session.
                            if ("0".equals(obj.getCode())) {
                                mHandler.sendEmptyMessageDelayed(WAS_LOGIN, LAUCHER_DIPLAY_MILLIS);
                                HuanXinHttpRequest.loginRequest();
                            } else {
                                mHandler.sendEmptyMessageDelayed(NOT_LOGIN,
                                        LAUCHER_DIPLAY_MILLIS);
                                // Tells the user that another device has signed in to the account
                                // and they must log in again.
                                ToastHelper.shortShow(activity, "其他设备已登录该账户，请从新登录");
                            }
                        } else {
                            mHandler.sendEmptyMessageDelayed(WAS_LOGIN, LAUCHER_DIPLAY_MILLIS);
                        }
                    }
                });
    }
}
