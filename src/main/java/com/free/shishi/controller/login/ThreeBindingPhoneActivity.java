/*
 * Binds a mobile number to an account that signed in through a third party: the user types a phone
 * number, requests an SMS captcha, and submits both together with the uuid of the user passed in
 * the intent. Requesting a captcha starts a 60-second countdown on the button, which is cancelled
 * and reset when the server answers with a code other than "0". While the screen is started, an
 * SMS content observer feeds captcha text through handler into the code field.
 * executeLoadDataSuccess stores the returned user, opens MainActivity, starts the friend-list and
 * HuanXin login requests, and posts the uuid to mHandler to set the push alias before finishing.
 */
package com.free.shishi.controller.login;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper.HttpListener;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.receiver.SmsContentObserver;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

public class ThreeBindingPhoneActivity extends BaseCompanyActivity implements OnClickListener {

	private ClearEditText et_bing_phone;
	private EditText et_bing_code;
	private Button btn_getVerification_code;
	private Button btn_ok;

	private CaptchaTimeCount mTimeCount;
	private TUser t_User;
	
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Runs only the MSG_SET_ALIAS case, and msg.obj must be a String, because it is cast and
     * handed to JPush as the alias.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, null);
                    break;
            }
        }

    };
	
	// Fills in the captcha read from incoming SMS
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only a message with what 0 and a non-null obj fills the field; any other message is
			// ignored.
			if (msg.what == 0 && msg.obj != null) {
				et_bing_code.setText(msg.obj.toString());
			}
		}

	};
	SmsContentObserver obsearver = new SmsContentObserver(activity, handler) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}
	};

	/**
	 * 加载布局文件
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_three_binging_phone;
	}

	/**
	 * 设置标题
	 */
	@Override
	protected void settingTitle() {
		showNav(true, R.string._bind_phone);
	}

	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		et_bing_phone = (ClearEditText) findViewById(R.id.et_bing_phone);
		et_bing_code = (EditText) findViewById(R.id.et_bing_code);
		// The code field stays disabled until a number passes StringUtils.isPhone when a captcha
		// is requested.
		et_bing_code.setEnabled(false);
		btn_getVerification_code = (Button) findViewById(R.id.btn_getVerification_code);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// 60000 ms in total with a 1000 ms tick gives 60 one-second steps on the captcha button.
		mTimeCount = new CaptchaTimeCount(60000L, 1000L, btn_getVerification_code, this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			// The field keeps the user whose uuid is sent as userUuid when binding; it stays null
			// when the intent has no extras.
			t_User = (TUser) getIntent().getExtras().getSerializable("TUser");
		}
	}

	/**
	 * 初始化监听函数
	 */
	@Override
	protected void initListener() {
		btn_ok.setOnClickListener(this);
		btn_getVerification_code.setOnClickListener(this);
		
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.btn_ok:
				// Only an empty phone number is rejected here; the captcha text is sent as typed.
				if(StringUtils.isEmpty(et_bing_phone.getText().toString())){
					ToastHelper.shortShow(activity, R.string._phonenum_null);
					return;
				}
				RequestParams params = new RequestParams();
				params.put("userUuid", t_User.getUuid());
				params.put("mobile", et_bing_phone.getText().toString());
				params.put("captcha", et_bing_code.getText().toString());
				BaseNetApi(URL.BASEURL + "/user/thirdLoginBindMobile", params);
				break;
			case R.id.btn_getVerification_code:
			      if(StringUtils.isPhone(et_bing_phone.getText().toString())){
			    	  et_bing_code.setEnabled(true);
				      sendCaptchaRequest();
			      }else{
			    	  ToastHelper.shortShow(activity, R.string._phonenum_error);
			      }
			      break;

		}
	}
	
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		// This local variable hides the field and is built from the server result, so the alias
		// below uses the returned uuid.
		TUser t_User = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
		ShishiConfig.setUser(t_User);
		getLocation();
		ActivityUtils.switchTo(activity, MainActivity.class);
		ContactHttpRequest.getAllFriendsRequest(null, null);
		HuanXinHttpRequest.loginRequest();
		// The alias is set through a message to mHandler instead of calling JPush directly at this
		// point.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, t_User.getUuid()));
		finish();
	}
	
	public void sendCaptchaRequest(){
		mTimeCount.start();
		RequestParams params = new RequestParams(); 
		params.add("mobile", et_bing_phone.getText().toString());
		HttpClient.post(URL.BASEURL + "/user/sendCaptcha",params,activity, new HttpListener<ResponseResult>() {
				
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj!=null){
	                // "0" means the captcha was sent; any other code shows the server message and
	                // stops and resets the countdown so the user can ask again at once. A null
	                // response changes nothing, so the countdown keeps running.
	                if("0".equals(obj.getCode())){	                	
	                	ToastHelper.shortShow(activity, R.string.captcha_has_send);
	                }else{
	                	ToastHelper.shortShow(activity,obj.getMsg());
	                	mTimeCount.cancel();
	                	mTimeCount.reset();
	                }
	                
				}
			}
		});
	}
	@Override	
	protected void onStart() {
		super.onStart();
		getContentResolver().registerContentObserver(Uri.parse("content://sms"),
				true, obsearver);
	}

	@Override
	protected void onStop() {
		// Unregistering here pairs with onStart, so the observer only fills the field while the
		// screen is started.
		getContentResolver().unregisterContentObserver(obsearver);
		super.onStop();
	}
}
