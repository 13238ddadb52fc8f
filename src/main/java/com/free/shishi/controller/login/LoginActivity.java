/*
 * Runs the login screen, which offers password login and SMS-code login on one phone-number field,
 * selected by the way flag. onClick routes taps to mode switching, password visibility, captcha
 * sending, navigation and the expandable third-party login panel. A global layout listener
 * compares the visible window frame with the root height to detect the soft keyboard and slide or
 * shrink the header to match. Both login paths validate input and then POST through HttpClient; on
 * code "0" they store the user in ShishiConfig and open the next screen. After that they start the
 * friend and HuanXin requests and queue a JPush alias message, then finish this activity.
 */
package com.free.shishi.controller.login;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.free.shishi.R;
import com.free.shishi.anim.PaddingTopAnim;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseAutoLayoutActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.register.RegisterActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.receiver.SmsContentObserver;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.Codec;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.reflect.Field;

/**
 * 登陆页面
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseAutoLayoutActivity implements
		View.OnClickListener {

	private LinearLayout ll_account_login = null;// 账号密码登陆
	private LinearLayout ll_other_way = null;// 其他方式登陆
	private LinearLayout include_other = null;
	private ImageView iv_other_arrow = null;
	/**
	 * 1 means account/password login and 2 means SMS-code login; onClick sets it and loginAction
	 * reads it to pick the validation branch.
	 */
	private int way = 1;// 用于标记登陆的方式
	private TextView forget_pwd = null;// 忘记密码的点击事件
	private EditText et_password = null;;// 账号密码登陆的密码
	private ClearEditText et_verified_phonenum = null;// 手机验证登陆的电话号码
	private EditText et_verification_code = null;// 手机验证码登陆的验证码
	private Button btn_getVerification_code = null;// 获取验证码点击事件
	private Button btn_login = null;// 登陆的点击事件
	private TextView tv_account = null;// 账号密码登陆
	private View view_account = null;
	private LinearLayout ll_phone_login = null;// 手机验证码登陆tag
	private TextView tv_phone_code = null;
	private View view_phone = null;
	private LinearLayout ll_account_password = null;// 显示--账户密码登陆
	private LinearLayout ll_phone_verify = null;// 显示--手机验证码登陆
	private TextView reister = null;// 立即注册
	/**
	 * Set to this instance in initView so the HTTP callbacks and the captcha-login callback can
	 * pass or finish this activity from anonymous classes.
	 */
	public static LoginActivity loginActivity;
	private TextView tv_appname = null;
	private ImageView img_eyes = null;
	/**
	 * Tracks which transformation the password field currently uses, so each eye tap flips between
	 * plain and masked text.
	 */
	private boolean eyeIsOpen = false;// 密码是否可见
	private ImageView iv_weChat, iv_QQ, iv_Sina;// 第三方登陆
	private LinearLayout llTotal, iv, ll_bar;// 键盘弹起的Y轴平移动画
	private RelativeLayout layout_main;
    /**
     * True while the third-party panel is open; setLoginAnim flips it as soon as an animation
     * starts, not when it ends.
     */
    private boolean isExpend = false;
    /**
     * Set and cleared by MyListener, and setLoginAnim ignores taps while it is true so overlapping
     * panel animations cannot start.
     */
    private boolean isAniming = false;

	private static final int MSG_SET_ALIAS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		hideNav();
		initView();
		// The status bar height is the baseline for keyboard detection: the layout listener treats
		// any height difference above it as a shown keyboard.
		statusBarHeight = getStatusBarHeight(getApplicationContext());
		layout_main.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);
		// Passes a 60 000 ms total and a 1 000 ms step to CaptchaTimeCount, bound to the get-code
		// button; sendCaptchaRequest starts it.
		mTimeCount = new CaptchaTimeCount(60 * 1000, 1000,
				btn_getVerification_code, this);

	}

	private void initView() {
		loginActivity = this;
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);
		et_password = (EditText) findViewById(R.id.et_password);
		et_verified_phonenum = (ClearEditText) findViewById(R.id.et_verified_phonenum);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		// The code field stays disabled until a captcha is requested for a valid phone number.
		et_verification_code.setEnabled(false);
		btn_getVerification_code = (Button) findViewById(R.id.btn_getVerification_code);
		btn_getVerification_code.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		img_eyes = (ImageView) findViewById(R.id.img_eyes);
		img_eyes.setOnClickListener(this);
		reister = (TextView) findViewById(R.id.reister);
		reister.setOnClickListener(this);
		tv_appname = (TextView) findViewById(R.id.tv_appname);

		include_other = (LinearLayout) findViewById(R.id.include_other);
		ll_other_way = (LinearLayout) findViewById(R.id.ll_other_way);
		iv_other_arrow = (ImageView) findViewById(R.id.iv_other_arrow);
		iv_weChat = (ImageView) findViewById(R.id.iv_weChat);
		iv_QQ = (ImageView) findViewById(R.id.iv_QQ);
		iv_Sina = (ImageView) findViewById(R.id.iv_Sina);
		iv_weChat.setOnClickListener(this);
		iv_QQ.setOnClickListener(this);
		iv_Sina.setOnClickListener(this);
		ll_other_way.setOnClickListener(this);
		// 键盘弹起
		layout_main = (RelativeLayout) findViewById(R.id.layout_main);
		llTotal = (LinearLayout) findViewById(R.id.ll_move);
		iv = (LinearLayout) findViewById(R.id.iv_login);
		ll_bar = (LinearLayout) findViewById(R.id.ll_bar);
		// 切换登录方式
		ll_account_login = (LinearLayout) findViewById(R.id.ll_account_login);
		ll_account_login.setOnClickListener(this);
		tv_account = (TextView) findViewById(R.id.tv_account);
		view_account = (View) findViewById(R.id.view_account);
		ll_phone_login = (LinearLayout) findViewById(R.id.ll_phone_login);
		ll_phone_login.setOnClickListener(this);
		tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
		view_phone = (View) findViewById(R.id.view_phone);

		ll_account_password = (LinearLayout) findViewById(R.id.ll_account_password);
		ll_phone_verify = (LinearLayout) findViewById(R.id.ll_phone_verify);
		// Password login is the default mode, matching way = 1, so the SMS-code block starts
		// hidden.
		ll_phone_verify.setVisibility(View.GONE);
		// Prefills the phone field with the last stored user name when a user is saved in
		// ShishiConfig.
		if (ShishiConfig.getUser() != null) {
			et_verified_phonenum.setText(ShishiConfig.getUser().getUserName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			loginAction();
			break;
		case R.id.ll_account_login:// 账户密码登陆
			// Account mode highlights its own tab text and underline, greys the phone tab, and
			// swaps the visible input block.
			way = 1;
			tv_account.setTextColor(getResources().getColor(R.color.color_63b953));
			view_account.setBackgroundColor(getResources().getColor(
					R.color.color_63b953));
			tv_phone_code.setTextColor(getResources().getColor(R.color.color_c4c4c4));
			view_phone.setBackgroundColor(getResources().getColor(
					R.color.color_f1f1f1));
			ll_phone_verify.setVisibility(View.GONE);
			ll_account_password.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_phone_login:// 手机验证登陆
			// Phone-code mode mirrors the account case: the phone tab gets the highlight colour
			// and the code input block replaces the password block.
			way = 2;
			tv_account.setTextColor(getResources().getColor(R.color.color_c4c4c4));
			view_phone.setBackgroundColor(getResources().getColor(
					R.color.color_63b953));
			tv_phone_code.setTextColor(getResources().getColor(
					R.color.color_63b953));
			view_account.setBackgroundColor(getResources().getColor(
					R.color.color_f1f1f1));
			ll_phone_verify.setVisibility(View.VISIBLE);

			ll_account_password.setVisibility(View.GONE);
			break;
		case R.id.img_eyes:
			// HideReturnsTransformationMethod shows the password as typed;
			// PasswordTransformationMethod masks it again, and the icon follows the state.
			if (eyeIsOpen == false) {
				et_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				img_eyes.setImageResource(R.drawable.eye_open);
				eyeIsOpen = true;
			} else {
				et_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				img_eyes.setImageResource(R.drawable.eye_close);
				eyeIsOpen = false;
			}
			break;
		case R.id.btn_getVerification_code:
			// The code field is enabled and the request sent only when StringUtils.isPhone accepts
			// the number; otherwise a toast explains the error.
			if (StringUtils.isPhone(et_verified_phonenum.getText().toString())) {
				et_verification_code.setEnabled(true);
				sendCaptchaRequest();
			} else {
				ToastHelper.shortShow(activity, R.string._phonenum_error);
			}
			break;
		case R.id.reister:
			ActivityUtils.switchTo(activity, RegisterActivity.class);
			break;
		case R.id.forget_pwd:
			// Request code 1901 is matched in onActivityResult, which copies the returned phone
			// number into the login field.
			ActivityUtils.switchToForResult(activity,
					ForgetPasswordActivity.class, 1901);
			break;
		case R.id.ll_other_way:
            setLoginAnim();
			break;
		case R.id.iv_weChat:
            wxManager.onLoginWithWX();
			break;
		case R.id.iv_QQ:
            qqManager.onLoginWithQQ();
			break;
		case R.id.iv_Sina:
            wbManager.onLoginWithWB();
			break;
		}
	}
	
	/**
	 * Toggles the third-party login panel with three animations started together: padding on
	 * include_other, a translation of ll_other_way, and a 180° arrow rotation.
	 */
	private void setLoginAnim() {
        if (!isAniming) {
            // The panel is made visible on every toggle, including the collapse, so the padding
            // animation alone controls how much of it shows.
            include_other.setVisibility(View.VISIBLE);
            PaddingTopAnim anim;
            if (isExpend) {
                Logs.e("//执行收缩动画");
                // Collapsing runs the padding animation with 0, 150 and moves the bar from -50
                // back to 0; expanding reverses both pairs.
                anim = new PaddingTopAnim(include_other, 0, 150);
                setSpread(-50, 0);
            } else {
                Logs.e("//执行展开动画");
                anim = new PaddingTopAnim(include_other, 150, 0);
                setSpread(0, -50);
            }
            anim.setAnimationListener(new MyListener());
            anim.start(1500);
            isExpend = !isExpend;

            // rotationBy adds 180° to the current angle, so the arrow alternates direction on each
            // toggle without tracking its angle.
            ViewPropertyAnimator.animate(iv_other_arrow).rotationBy(180).setDuration(350).start();
        }
    }

	/**
	 * Keeps isAniming in step with the panel's padding animation; cancel and repeat are ignored.
	 */
	class MyListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isAniming = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAniming = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Moves ll_other_way vertically between the given offsets over 500 ms; the
     * OvershootInterpolator makes it pass the end value slightly before settling.
     */
    private void setSpread(int start, int end) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_other_way, "translationY",
                new float[]{start, end});
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        objectAnimator.start();
    }

	/**
	 * ll在y轴上移动和缩放
	 * **/
	private void OpenAnaim() {
		// 键盘弹起，图标文本缩小
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llTotal,
				"translationY", 0, -getResources().getDimension(R.dimen.dp_160));
		// The main block slides up by dp_160 over 500 ms while the logo and app name scale from 1
		// to 0 in 200 ms, freeing room above the keyboard.
		objectAnimator.setDuration(500);
		objectAnimator.start();
		ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float value = (Float) animation.getAnimatedValue();
				iv.setScaleX(value);
				iv.setScaleY(value);
				tv_appname.setScaleX(value);
				tv_appname.setScaleY(value);
				// Colour 0 is fully transparent, so the bar background disappears while the
				// keyboard is up.
				ll_bar.setBackgroundColor(0);
			}
		});
		va.setDuration(200);
		va.start();
	}

	/**
	 * Reverses OpenAnaim: the block returns from -dp_160 to 0 in 300 ms, the logo and name scale
	 * back to 1, and the bar colour is restored.
	 */
	private void CloseAnaim() {
		// 键盘隐藏，图标文本放大
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llTotal,
				"translationY", -getResources().getDimension(R.dimen.dp_160), 0);
		objectAnimator.setDuration(300);
		objectAnimator.start();
		ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float value = (Float) animation.getAnimatedValue();
				iv.setScaleX(value);
				iv.setScaleY(value);
				tv_appname.setScaleX(value);
				tv_appname.setScaleY(value);
				ll_bar.setBackgroundColor(getResources().getColor(
						R.color.color_F1F3F7));
			}
		});
		va.setDuration(200);
		va.start();
	}

	/**
	 * The flag is set before the animation so the next layout pass does not trigger the show
	 * animation again.
	 */
	private void onShowKeyboard() {
		isShowKeyboard = true;
		OpenAnaim();
	}

	private void onHideKeyboard() {
		isShowKeyboard = false;
		CloseAnaim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Below API 16 only the older removeGlobalOnLayoutListener exists; either call detaches
		// the keyboard listener added in onCreate.
		if (Build.VERSION.SDK_INT < 16) {
			layout_main.getViewTreeObserver()
					.removeGlobalOnLayoutListener(globalLayoutListener);
		} else {
			layout_main.getViewTreeObserver().removeOnGlobalLayoutListener(
					globalLayoutListener);
		}
	}

	/**
	 * Whether the keyboard is currently considered shown; the layout listener uses it so each
	 * animation runs once per keyboard change.
	 */
	private boolean isShowKeyboard;
	private int statusBarHeight;
	/**
	 * Recorded once, from the first layout pass where a keyboard is detected; later passes leave
	 * it unchanged.
	 */
	private int keyboardHeight;
	private int originalHeight;

	private int paddingTop;
	private int originalPaddingTop;

	/**
	 * Runs on every layout pass of layout_main and turns height changes into single show/hide
	 * events.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			layout_main.getWindowVisibleDisplayFrame(r);
			int screenHeight = layout_main.getRootView().getHeight();
			// heightDiff is the part of the root not covered by the visible frame. Example: root
			// 1920 and frame 75..1920 give 75, the status bar alone; with the keyboard the frame
			// ends at 1100, giving 895.
			int heightDiff = screenHeight - (r.bottom - r.top);
			// With the numbers above and a status bar of 75, keyboardHeight becomes 895 - 75 =
			// 820.
			if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
				keyboardHeight = heightDiff - statusBarHeight;
			}
			// Only a change of state calls a handler: hide when the difference falls back to the
			// status bar height or less, show when it rises above it.
			if (isShowKeyboard) {
				if (heightDiff <= statusBarHeight) {
					onHideKeyboard();
				}
			} else {
				if (heightDiff > statusBarHeight) {
					onShowKeyboard();
				}
			}
		}
	};

	@SuppressLint("NewApi")
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Validates the fields for the current mode and sends one login request, showing a toast for
	 * the first failed check and sending nothing in that case.
	 */
	public void loginAction() {
		final String userName = et_verified_phonenum.getText().toString();
		// Password mode checks, in order, a non-empty phone, a valid phone, a non-empty password
		// and a length of at least 6 and at most 20.
		if (way == 1) {
			if (StringUtils.isEmpty(et_verified_phonenum.getText().toString())) {
				ToastHelper.shortShow(activity, R.string._phonenum_null);
			} else if (!StringUtils.isPhone(et_verified_phonenum.getText()
					.toString())) {
				ToastHelper.shortShow(activity, R.string._phonenum_error);
			} else if (StringUtils.isEmpty(et_password.getText().toString())) {
				ToastHelper.shortShow(activity, R.string._password_null);
			} else if (!StringUtils.minLength(et_password.getText().toString(),
					6)) {
				ToastHelper.shortShow(activity, R.string._password_min_six);
			} else if (!StringUtils.maxLength(et_password.getText().toString(),
					20)) {
				ToastHelper.shortShow(activity, R.string._password_man_20);
			} else {
				// Only the hex MD5 of the password is sent, and the same hash is later stored on
				// the user object.
				String passwordMD5 = Codec.hexMD5(et_password.getText()
						.toString());
				loginByPasswordRequest(userName, passwordMD5);
			}

		} else {// 手机验证码登陆
			// Code mode checks the phone the same way, then requires a non-empty code after
			// trimming; the trimmed code is what gets sent.
			if (StringUtils.isEmpty(et_verified_phonenum.getText().toString())) {
				ToastHelper.shortShow(activity, R.string._phonenum_null);
			} else if (!StringUtils.isPhone(et_verified_phonenum.getText()
					.toString())) {
				ToastHelper.shortShow(activity, R.string._phonenum_error);
			} else if (StringUtils.isEmpty(et_verification_code.getText()
					.toString().trim())) {
				ToastHelper.shortShow(activity, R.string._ver_code_empty);
			} else {
				loginByCaptchaRequest(userName, et_verification_code.getText()
						.toString().trim());
			}
		}

	}

	/**
	 * Posts user name, hashed password and the Android device id to /user/loginByPwd. A null
	 * result does nothing, and a code other than "0" only shows the server message.
	 */
	public void loginByPasswordRequest(String userName, final String passwordByMD5) {
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("password", passwordByMD5);
		params.put("deviceId", ShishiConfig.getAndroidId(activity));
		HttpClient.post(URL.BASEURL + "/user/loginByPwd",
				params, loginActivity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(final ResponseResult result) {
						if (result != null) {
							if ("0".equals(result.getCode())) {// 登录成功后
								// On success the result is mapped to a TUser, given the hashed
								// password, and stored with ShishiConfig.setUser before the main
								// screen and the follow-up requests start.
								final TUser user = JSONUtils.jsonObjectToBean(
										TUser.class, result.getResult());
								user.setPassword(passwordByMD5);
								ToastHelper.shortShow(activity,
										result.getMsg());
								ShishiConfig.setUser(user);
								getLocation();
								ActivityUtils.switchTo(activity,
										MainActivity.class);
								ContactHttpRequest.getAllFriendsRequest(null,
										null);
								HuanXinHttpRequest.loginRequest();
								// The alias is posted through mHandler, so the JPush call runs in
								// a later main-thread message and uses the application context
								// rather than this activity.
								mHandler.sendMessage(mHandler.obtainMessage(
										MSG_SET_ALIAS, user.getUuid()));
								finish();
							} else {
								ToastHelper.shortShow(activity,
										result.getMsg());
							}
						}
					}
				});
	}

	/**
	 * Starts the countdown before the request so the button is held during the call. A non-"0"
	 * reply cancels and resets the countdown so the user can retry; a null reply leaves it
	 * running.
	 */
	public void sendCaptchaRequest() {
		mTimeCount.start();
		RequestParams params = new RequestParams();
		params.add("mobile", et_verified_phonenum.getText().toString());
		HttpClient.post(URL.BASEURL + "/user/sendCaptcha",
				params, activity, new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								ToastHelper.shortShow(activity,
										R.string.captcha_has_send);
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
								mTimeCount.cancel();
								mTimeCount.reset();
							}
						}
					}
				});
	}

	/**
	 * Posts the phone number, trimmed code and device id to /user/loginByCaptcha; the screen
	 * changes only after the user has been written through TUserDao.
	 */
	public void loginByCaptchaRequest(String mobile, String captcha) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("captcha", captcha);
		params.put("deviceId", ShishiConfig.getAndroidId(activity));
		HttpClient.post(
				URL.BASEURL + "/user/loginByCaptcha",
				params, loginActivity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(final ResponseResult result) {
						if (result != null) {
							if ("0".equals(result.getCode())) {
								final TUser user = JSONUtils.jsonObjectToBean(
										TUser.class, result.getResult());
								// The returned user is written through TUserDao, and the rest of
								// the flow runs in its callback, so navigation waits for that
								// write.
								TUserDao.updateByLoginNameAndPassword(
										user.getUserName(),
										new DBCallBack<TUser>() {
											@Override
											public void onResult(
													final TUser tuser) {
												ToastHelper.shortShow(activity,
														result.getMsg());
												ShishiConfig.setUser(user);
												// An isRegister of "1" sends the user to
												// PersonalDataActivity tagged "Register" instead of
												// the main screen.
												if (user.getIsRegister()
														.equals("1")) {// 注册成功
													if (loginActivity != null) {
														loginActivity.finish();
													}
													Intent ii = new Intent(
															activity,
															PersonalDataActivity.class);
													ii.putExtra("from",
															"Register");
													ActivityUtils.switchTo(
															activity, ii);

													activity.finish();
												} else {
													getLocation();
													ActivityUtils
															.switchTo(activity,
																	MainActivity.class);
													ContactHttpRequest
															.getAllFriendsRequest(
																	null, null);
													// This path takes the alias uuid from the TUser
													// returned by the DAO callback, while password login
													// uses the server's user object.
													mHandler.sendMessage(mHandler
																			.obtainMessage(
																					MSG_SET_ALIAS,
																					tuser.getUuid()));
													HuanXinHttpRequest
															.loginRequest();
													finish();
												}
											}
										}, user);
							} else {
								ToastHelper.shortShow(activity,
										result.getMsg());
							}
						}
					}
				});
	}

	private CaptchaTimeCount mTimeCount;// 发送遍验证码时用到的对象

	/**
	 * Handles only MSG_SET_ALIAS, passing the message's string as the JPush alias with no tags.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, null);
				break;
			}
		}

	};

	// 拦截短信
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// SmsContentObserver is constructed with this handler; a what of 0 with a non-null
			// payload fills the code field with the payload text.
			if (msg.what == 0 && msg.obj != null) {
				et_verification_code.setText(msg.obj.toString());
			}
		}
	};

	// 短信注册内容观察者对象
	SmsContentObserver obsearver = new SmsContentObserver(this, han) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// 注册短信变化监听
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, obsearver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 注销短信变化监听
		getContentResolver().unregisterContentObserver(obsearver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are used; request 1901 is the forgot-password screen, whose
		// phoneNum extra replaces the phone field text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1901:
				String phone = data.getStringExtra("phoneNum");
				et_verified_phonenum.setText(phone);
				break;
			default:
				break;

			}

		}
	}
}
