/*
 * Base screen for the app's activities: it puts each subclass layout inside a shared frame with a
 * navigation bar and offers helpers that set up that bar, third-party login and sharing, and a
 * nearby-person lookup. onCreate loads the frame first and only then switches setContentView so
 * that later subclass calls add their layout to the inner container. Every nav helper calls
 * showBack first, which resets the bar, and then shows its own pieces. A successful third-party
 * login saves the user and starts a single location request. The location result then triggers the
 * nearby-person post.
 */
package com.free.shishi.controller.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.app.SystemBarTintManager;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.login.ThreeBindingPhoneActivity;
import com.free.shishi.controller.shishi.wodeshi.location.LocationTask;
import com.free.shishi.controller.shishi.wodeshi.location.OnLocationGetListener;
import com.free.shishi.controller.shishi.wodeshi.location.PositionEntity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.db.model.ThreePlatform;
import com.free.shishi.db.model.ThreePlatform.User_data;
import com.free.shishi.db.model.ThreePlatform.Verify_data;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.third.threeother.bean.QQShareContent;
import com.free.shishi.third.threeother.bean.WBShareContent;
import com.free.shishi.third.threeother.bean.WXShareContent;
import com.free.shishi.third.threeother.listener.StateListener;
import com.free.shishi.third.threeother.platform.qq.QQManager;
import com.free.shishi.third.threeother.platform.weibo.WBManager;
import com.free.shishi.third.threeother.platform.weixin.WXManager;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BaseActivity extends FragmentActivity implements OnLocationGetListener {
	/**
	 * Set to this in onCreate so anonymous listeners and HTTP callbacks can pass the activity as a
	 * Context without writing BaseActivity.this.
	 */
	protected BaseActivity activity;
	/**
	 * Created in onCreate before any subclass layout is inflated; setContentView needs it once the
	 * base frame is in place.
	 */
	protected LayoutInflater mInflater;
	/**
	 * Inner container of the base frame that holds each subclass layout; looked up again on every
	 * setContentView call.
	 */
	private LinearLayout ll_container;
	public static final int COMMENT = 0x0014;
	/**
	 * True only until onCreate has loaded the base frame; after that setContentView adds layouts
	 * to ll_container instead of replacing the whole content view.
	 */
	private boolean isBaseActivityFlag = true;
	protected View ll_nav;
	protected RelativeLayout ll_nav_bar;
	protected LinearLayout ll_seacrh;
	public EditText et_search;
	protected TextView nav_title, tv_person, tv_enterprise, tv_person_message,
			tv_enterprise_message, tv_search_cancel, nav_right_tv;
	private TextView nav_right_tv_two;

	/**
	 * The loader view from the base frame, public so that subclasses and helpers can show or hide
	 * it.
	 */
	public View loadingView;
	protected ImageView nav_right_img_first,
			nav_right_img_second, nav_right_img_third;
	public ImageView nav_left_img, iv_isopen;
	private ImageView nav_img_left_tv;

	/**
	 * Set when getLocation runs; this activity is registered as its listener, so results arrive in
	 * onLocationGet.
	 */
	protected LocationTask mLocationTask;
	/**
	 * Both stay 0.0 until onLocationGet stores a fix; setPersonNetApi sends whatever values they
	 * hold.
	 */
	protected double mLatitude, mLongitude;

	/**
	 * Created in setOther with this activity and given listeners that turn a finished
	 * authorization into a NetOtherLogin call; the share methods also use them.
	 */
	protected QQManager qqManager;
	protected WXManager wxManager;
	protected WBManager wbManager;
	/**
	 * publicLocalReceiver is always registered in onCreate; localReceiver is never assigned here,
	 * so a subclass must set it before it calls registerChatLoacalReceiver. onDestroy unregisters
	 * whichever one is non-null.
	 */
	public BroadcastReceiver localReceiver,publicLocalReceiver;

	/**
	 * The steps run in a set order: the base layout goes in while isBaseActivityFlag is still
	 * true, and only then is the flag cleared, so a subclass that calls setContentView after
	 * super.onCreate adds its layout to ll_container. initNavView must run after the base layout
	 * is set, or every findViewById returns null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// If this were cleared before the call above, setContentView would look for ll_container
		// before it exists and mInflater would still be null.
		isBaseActivityFlag = false;
		activity = this;
		mInflater = LayoutInflater.from(activity);
		activityConfig();
		initNavView();
		initLocalReceiver();
		// Adds this activity to the application's list; onDestroy calls finishActivity to remove
		// it.
		ShiShiApplication.getApplication().addActivity(this);
		setOther();

	}

	/**
	 * 地理位置监听
	 */
	protected void getLocation() {
		// Asks for one fix only. The result comes back through onLocationGet, which sends the
		// nearby-person request if the fix is not 0,0.
		mLocationTask = LocationTask.getInstance(getApplicationContext());
		mLocationTask.setOnLocationGetListener(this);
		mLocationTask.startSingleLocate();

	}

	/**
	 * Builds the three share/login managers and gives each one a listener. Each listener turns the
	 * platform's result string into the same five-key map (open_id, access_token, oauth_name,
	 * oauth_iconurl, type) that NetOtherLogin posts.
	 */
	private void setOther() {
		qqManager = new QQManager(this);
		wxManager = new WXManager(this);
		wbManager = new WBManager(this);
		// Uses Gson to map the result onto ThreePlatform and sends type "2" with figureurl_qq_1 as
		// the icon. Errors and cancels are only logged, so no login request is made.
		StateListener<String> qqStateListener = new StateListener<String>() {
			@Override
			public void onComplete(String s) {
				Logs.d("qq", "onComplete()");
				ThreePlatform tp = new Gson().fromJson(s, ThreePlatform.class);
				User_data uData = tp.user_data;
				Verify_data va = tp.verify_data;
				Map<String, String> map = new HashMap<String, String>();
				map.put("open_id", va.openid);
				map.put("access_token", va.access_token);
				map.put("oauth_name", uData.nickname);
				map.put("oauth_iconurl", uData.figureurl_qq_1);
				map.put("type", "2");
				NetOtherLogin(map);
			}

			@Override
			public void onError(String err) {
				Logs.d("qq错误", err);
			}

			@Override
			public void onCancel() {
				Logs.d("qq取消", "onCancel()");
			}
		};
		qqManager.setListener(qqStateListener);

		// Same steps as the qq listener, except the icon comes from headimgurl and the type is
		// "1".
		StateListener<String> wxStateListener = new StateListener<String>() {

			@Override
			public void onComplete(String s) {
				Logs.d("wx成功", "onComplete()");
				ThreePlatform tp = new Gson().fromJson(s, ThreePlatform.class);
				User_data uData = tp.user_data;
				Verify_data va = tp.verify_data;
				Map<String, String> map = new HashMap<String, String>();
				map.put("open_id", va.openid);
				map.put("access_token", va.access_token);
				map.put("oauth_name", uData.nickname);
				map.put("oauth_iconurl", uData.headimgurl);
				map.put("type", "1");
				NetOtherLogin(map);

			}

			@Override
			public void onError(String err) {
				Logs.d("wx错误", err);
			}

			@Override
			public void onCancel() {
				Logs.d("wx取消", "onCancel()");
			}
		};
		wxManager.setListener(wxStateListener);

		// The wb result is read with org.json rather than Gson. The uid under verify_data is sent
		// as open_id, profile_image_url as the icon, and the type is "3".
		StateListener<String> wbStateListener = new StateListener<String>() {

			@Override
			public void onComplete(String s) {
				Logs.e("wb成功", "onComplete()");
				try {
					JSONObject jsonObject = new JSONObject(s);
					JSONObject user_data = jsonObject
							.getJSONObject("user_data");
					JSONObject verify_data = jsonObject
							.getJSONObject("verify_data");
					String name = user_data.getString("name");
					String profile_image_url = user_data
							.getString("profile_image_url");
					String access_token = verify_data
							.getString("access_token");
					String uid = verify_data.getString("uid");
					Map<String, String> map = new HashMap<String, String>();
					map.put("open_id", uid);
					map.put("access_token", access_token);
					map.put("oauth_name", name);
					map.put("oauth_iconurl", profile_image_url);
					map.put("type", "3");
					NetOtherLogin(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String err) {
				Logs.d("wb错误", err);
			}

			@Override
			public void onCancel() {
				Logs.d("wb取消", "onCancel()");
			}
		};
		wbManager.setListener(wbStateListener);

	}

	public ImageView getIv_isopen() {
		return iv_isopen;
	}

	/************************************** nav ********************************************/
	private void initNavView() {
		// Looks up every bar view once; the fields stay null unless the base layout was set first,
		// which onCreate does.
		nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
		nav_right_img_second = (ImageView) findViewById(R.id.nav_right_img_second);
		nav_right_img_third = (ImageView) findViewById(R.id.nav_right_img_third);
		nav_right_img_first = (ImageView) findViewById(R.id.nav_right_img_first);
		nav_right_tv = (TextView) findViewById(R.id.nav_right_tv);
		nav_title = (TextView) findViewById(R.id.nav_title);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_enterprise = (TextView) findViewById(R.id.tv_enterprise);
		ll_nav_bar = (RelativeLayout) findViewById(R.id.ll_nav_bar);
		tv_enterprise_message = (TextView) findViewById(R.id.tv_enterprise_message);
		tv_person_message = (TextView) findViewById(R.id.tv_person_message);
		ll_nav = findViewById(R.id.ll_nav);
		ll_seacrh = (LinearLayout) findViewById(R.id.ll_search);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
		nav_img_left_tv = (ImageView) findViewById(R.id.nav_img_left_tv);
		loadingView = (View) findViewById(R.id.viewloader_load);
		iv_isopen = (ImageView) findViewById(R.id.iv_isopen);
		nav_right_tv_two = (TextView) findViewById(R.id.nav_right_tv_two);
	}

	/**
	 * 个人/企业切换导航栏
	 * 
	 * @param tv_personIsSelect
	 * @param clickPersonCallBack
	 * @param clickEnterpriseCallBack
	 */
	protected void showNavMainMessage(boolean tv_personIsSelect,
			final CallBack clickPersonCallBack,
			final CallBack clickEnterpriseCallBack,
			int right_img_second_resId, OnClickListener img_listener_second,
			int rightImgresId, OnClickListener listener_first) {

		// Calls showBack(false) first because its navReset hides ll_nav_bar and the title.
		// ll_nav_bar is made visible only after that, or the reset would hide it again.
		showBack(false);
		showTitle(false, 0);
		ll_nav_bar.setVisibility(View.VISIBLE);
		if (tv_personIsSelect) {
			tv_person.setSelected(true);
			tv_enterprise.setSelected(false);
		} else {
			tv_person.setSelected(false);
			tv_enterprise.setSelected(true);
		}

		// A tap on the tab that is already selected does nothing. A tap on the other tab calls the
		// callback with true but does not change the selected state here, so the caller must
		// redraw the tabs, for example by calling this method again.
		tv_person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!tv_person.isSelected()) {
					clickPersonCallBack.callBack(true);
				}
			}
		});

		tv_enterprise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!tv_enterprise.isSelected()) {
					clickEnterpriseCallBack.callBack(true);
				}
			}
		});
		showRightImg(true, rightImgresId, listener_first);
		showRightImgSecond(true, right_img_second_resId, img_listener_second);
	}

	/**
	 * Same bar as showNavMainMessage but with a plain title in place of the person/enterprise
	 * tabs.
	 */
	protected void showNavMainContacts(int titleid,
			int right_img_second_resId, OnClickListener img_listener_second,
			int rightImgresId, OnClickListener listener_first) {
		showBack(false);
		showTitle(true, titleid);
		showRightImg(true, rightImgresId, listener_first);
		showRightImgSecond(true, right_img_second_resId, img_listener_second);
	}

	/**
	 * Sets nav_left_img to the menu icon after showBack(false) has hidden it, so the left slot
	 * shows the menu, not a back button.
	 */
	protected void showNavShishiIndex(int titleid,
			int right_img_second_resId, OnClickListener img_listener_second,
			int rightImgresId, OnClickListener listener_first,
			OnClickListener listener_left) {
		showBack(false);
		showTitle(true, titleid);
		showRightImg(true, rightImgresId, listener_first);
		showRightImgSecond(true, right_img_second_resId, img_listener_second);
		nav_left_img.setVisibility(View.VISIBLE);
		nav_left_img.setImageResource(R.drawable.menu);
		nav_left_img.setOnClickListener(listener_left);
	}

	/**
	 * Hides the whole bar; the next showBack or showNav call makes it visible again through
	 * navReset.
	 */
	protected void hideNav() {
		ll_nav.setVisibility(View.GONE);
	}

	/**
	 * The showNav* overloads all follow one pattern: showBack clears the bar, then only the listed
	 * pieces are shown again. Any piece a helper does not name stays hidden after the reset.
	 */
	protected void showNav(boolean showBack, int titleResid) {
		showBack(showBack);
		showTitle(true, titleResid);
	}

	protected void showNav(boolean showBack, String title) {
		showBack(showBack);
		showTitle(true, title);
	}

	/**
	 * The search cancel button set by showSearch calls backAction, so cancelling a search closes
	 * this activity.
	 */
	protected void showNavSearch(TextView.OnEditorActionListener listener) {
		showBack(false);
		showSearch(true, listener);
	}

	protected void showNav(boolean showBack, boolean showTitle, int titleResid) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
	}

	protected void showNavRightTv(boolean showBack, boolean showTitle,
			int titleResid, int rightTVresId, OnClickListener tv_listener) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightTV(true, rightTVresId, tv_listener);
	}

	protected void showNavRightTv(boolean showBack, boolean showTitle,
			int titleResid, String rightTVresId, OnClickListener tv_listener) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightTV(true, rightTVresId, tv_listener);
	}

	protected void showNavRightTv(boolean showBack, boolean showTitle,
			String titleResid, int rightTVresId, OnClickListener tv_listener) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightTV(true, rightTVresId, tv_listener);
	}

	protected void showNavRightImg(boolean showBack, boolean showTitle,
			int titleResid, int rightImgresId, OnClickListener img_listener) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightImg(true, rightImgresId, img_listener);
	}

	protected void showNavRightImg(boolean showBack, boolean showTitle,
			String title, int rightImgresId, OnClickListener img_listener) {
		showBack(showBack);
		showTitle(showTitle, title);
		showRightImg(true, rightImgresId, img_listener);
	}

	protected void showNavRightImgTow(boolean showBack, boolean showTitle,
			String title, int right_img_second_resId,
			OnClickListener img_listener_second, int rightImgresId,
			OnClickListener tv_listener_first) {
		showBack(showBack);
		showTitle(showTitle, title);
		showRightImg(true, rightImgresId, tv_listener_first);
		showRightImgSecond(true, right_img_second_resId, img_listener_second);
	}

	protected void showNavRightTVTow(boolean showBack, boolean showTitle,
			int title, int right_tv_second_resId,
			OnClickListener tv_listener_second, int rightTvresId,
			OnClickListener tv_listener_first) {
		showBack(showBack);
		showTitle(showTitle, title);
		showRightTV(true, rightTvresId, tv_listener_first);
		showRightTVTwo(true, right_tv_second_resId, tv_listener_second);
	}

	protected void showNavRightImgTow(boolean showBack, boolean showTitle,
			int titleResid, int right_img_second_resId,
			OnClickListener img_listener_second, int rightImgresId,
			OnClickListener tv_listener_first) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightImg(true, rightImgresId, tv_listener_first);
		showRightImgSecond(true, right_img_second_resId, img_listener_second);
	}

	/**
	 * showBack's reset does not touch nav_right_img_third, so once this has shown it, it stays
	 * visible after later helper calls.
	 */
	protected void showNavRightImgThird(boolean showBack, boolean showTitle,
			int titleResid, int right_img_third_resId,
			OnClickListener img_listener_third, int right_img_second_resId,
			OnClickListener img_listener_second, int rightImgresId,
			OnClickListener tv_listener_first) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightImg(true, rightImgresId, tv_listener_first);
		showRightImgSecond(true, right_img_second_resId, img_listener_second);
		showRightImgThird(true, right_img_third_resId, img_listener_third);
	}

	/**
	 * 带图片和文字的右标题
	 * 
	 * @param showBack
	 * @param showTitle
	 * @param titleResid
	 * @param right_img_second_resId
	 * @param img_listener_second
	 * @param rightStringId
	 * @param tv_listener_first
	 */
	protected void showNavRightTow(boolean showBack, boolean showTitle,
			int titleResid, int right_img_second_resId,
			OnClickListener img_listener_second, int rightStringId,
			OnClickListener tv_listener_first) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		// nav_img_left_tv is the image shown beside the right text. navReset does not reset it
		// either, so it stays visible after later helper calls.
		showRightImgForTV(true, right_img_second_resId, img_listener_second);
		showRightTV(true, rightStringId, tv_listener_first);
	}

	protected void showNavRightTow(boolean showBack, boolean showTitle,
			String titleResid, int right_img_second_resId,
			OnClickListener img_listener_second, int rightStringId,
			OnClickListener tv_listener_first) {
		showBack(showBack);
		showTitle(showTitle, titleResid);
		showRightImgForTV(true, right_img_second_resId, img_listener_second);
		showRightTV(true, rightStringId, tv_listener_first);
	}

	/**
	 * Each show* helper follows the same rule: when hidden, the resource id and listener are never
	 * read, so callers such as navReset can pass 0 and null.
	 */
	private void showRightImgSecond(boolean showRightImgSecond,
			int rightImgresId, OnClickListener img_listener_second) {
		if (showRightImgSecond) {
			nav_right_img_second.setVisibility(View.VISIBLE);
			nav_right_img_second.setImageResource(rightImgresId);
			nav_right_img_second.setOnClickListener(img_listener_second);
		} else {
			nav_right_img_second.setVisibility(View.GONE);
		}
	}

	private void showRightImgThird(boolean showRightImgSecond,
			int rightImgresId, OnClickListener img_listener_second) {
		if (showRightImgSecond) {
			nav_right_img_third.setVisibility(View.VISIBLE);
			nav_right_img_third.setImageResource(rightImgresId);
			nav_right_img_third.setOnClickListener(img_listener_second);
		} else {
			nav_right_img_third.setVisibility(View.GONE);
		}
	}

	private void showRightImg(boolean showRightImg, int rightImgresId,
			OnClickListener img_listener) {
		if (showRightImg) {
			nav_right_img_first.setVisibility(View.VISIBLE);
			nav_right_img_first.setImageResource(rightImgresId);
			nav_right_img_first.setOnClickListener(img_listener);
		} else {
			nav_right_img_first.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts an image in nav_img_left_tv, not in the nav_right_img_* slots.
	 */
	private void showRightImgForTV(boolean showRightImg, int rightImgresId,
			OnClickListener img_listener) {
		if (showRightImg) {
			nav_img_left_tv.setVisibility(View.VISIBLE);
			nav_img_left_tv.setImageResource(rightImgresId);
			nav_img_left_tv.setOnClickListener(img_listener);
		} else {
			nav_img_left_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * The public int overload treats the id as a string resource; the private String overload
	 * below sets the literal text.
	 */
	public void showRightTV(boolean showRightTv, int rightTVresId,
			OnClickListener listener) {
		if (showRightTv) {
			nav_right_tv.setVisibility(View.VISIBLE);
			nav_right_tv.setText(rightTVresId);
			nav_right_tv.setOnClickListener(listener);
		} else {
			nav_right_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * navReset does not touch nav_right_tv_two, so it stays visible until this is called with
	 * false.
	 */
	public void showRightTVTwo(boolean showRightTwoTv, int rightTwoTVresId,
			OnClickListener listener) {
		if (showRightTwoTv) {
			nav_right_tv_two.setVisibility(View.VISIBLE);
			nav_right_tv_two.setText(rightTwoTVresId);
			nav_right_tv_two.setOnClickListener(listener);
		} else {
			nav_right_tv_two.setVisibility(View.GONE);
		}
	}

	private void showRightTV(boolean showRightTv, String rightTVresId,
			OnClickListener listener) {
		if (showRightTv) {
			nav_right_tv.setVisibility(View.VISIBLE);
			nav_right_tv.setText(rightTVresId);
			nav_right_tv.setOnClickListener(listener);
		} else {
			nav_right_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Hiding skips setText, so navReset can call this with 0 without it being treated as a string
	 * resource id.
	 */
	private void showTitle(boolean showTitle, int titleResid) {
		if (showTitle) {
			nav_title.setVisibility(View.VISIBLE);
			nav_title.setText(titleResid);
		} else {
			nav_title.setVisibility(View.GONE);
		}
	}

	private void showSearch(boolean showSearch,
			TextView.OnEditorActionListener editorActionListener) {
		if (showSearch) {
			ll_seacrh.setVisibility(View.VISIBLE);
			// A new cancel listener is set each time search is shown; the editor listener is set
			// again too, and it receives the keyboard action from et_search.
			tv_search_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					backAction(v);
				}
			});
			et_search.setOnEditorActionListener(editorActionListener);
		} else {
			ll_seacrh.setVisibility(View.GONE);
		}
	}

	private void showTitle(boolean showTitle, String title) {
		if (showTitle) {
			nav_title.setVisibility(View.VISIBLE);
			nav_title.setText(title);
		} else {
			nav_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Whatever the flag is, this ends with navReset, so it must run before any other bar helper.
	 * Called after them, it would hide what they had shown.
	 */
	protected void showBack(boolean showBack) {
		if (showBack) {
			nav_left_img.setVisibility(View.VISIBLE);
			nav_left_img.setImageResource(R.drawable.btn_back);

			nav_left_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					backAction(v);
				}
			});
		} else {
			nav_left_img.setVisibility(View.GONE);
		}
		navReset();
	}

	/**
	 * The left button here does not finish the activity; it moves to MainActivity through
	 * ActivityUtils.switchTo. The title is set after navReset, because the reset hides it.
	 */
	protected void showBackToManActivity(boolean showBack, int titleResid) {
		if (showBack) {
			nav_left_img.setVisibility(View.VISIBLE);
			nav_left_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this,
							MainActivity.class);
					ActivityUtils.switchTo(activity, intent);
				}
			});
		} else {
			nav_left_img.setVisibility(View.GONE);
		}
		navReset();
		showTitle(true, titleResid);
	}

	/**
	 * Makes the bar visible again and hides the tab strip, title, first and second right images,
	 * right text and search. The third right image, nav_img_left_tv and nav_right_tv_two are not
	 * changed here.
	 */
	private void navReset() {
		ll_nav.setVisibility(View.VISIBLE);
		ll_nav_bar.setVisibility(View.GONE);
		showTitle(false, 0);
		showRightImg(false, 0, null);
		showRightImgSecond(false, 0, null);
		showRightTV(false, 0, null);
		showSearch(false, null);
	}

	/**
	 * The keyboard is hidden with the tapped view's window token before finish, so it does not
	 * stay open over the previous screen.
	 */
	protected void backAction(View sender) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sender.getWindowToken(), 0);

		finish();
	}

	/************************************** 全局 ********************************************/
	@SuppressLint("InlinedApi")
	protected void activityConfig() {
		// Fixed to portrait on every device. From KitKat on, the status bar is made translucent
		// and tinted with nav_bg_color through SystemBarTintManager.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.nav_bg_color);
		}

	}

	/**
	 * Sets or clears the single FLAG_TRANSLUCENT_STATUS bit and keeps the other window flags. The
	 * attributes must be written back with setAttributes for the change to take effect.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Before onCreate clears isBaseActivityFlag this behaves like the normal call; after that each
	 * call adds one more child to ll_container, and earlier children are not removed.
	 */
	@Override
	public void setContentView(int layoutResID) {

		if (isBaseActivityFlag) {
			super.setContentView(layoutResID);

		} else {
			ll_container = (LinearLayout) findViewById(R.id.ll_container);
			// Inflating with ll_container as parent but attachToRoot false resolves the layout's
			// XML attributes against that parent; addView below then attaches it once.
			View v = mInflater.inflate(layoutResID, ll_container, false);
			// Replaces the root's XML width and height with MATCH_PARENT in both directions, so
			// the subclass layout always fills the container.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutParams);

			ll_container.addView(v);
		}

	}

	/**
	 * While some view has focus, a touch that reaches the activity hides the keyboard and returns
	 * that call's result without passing the event to super. With no focus the default handling
	 * runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(this
					.getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every receiver registered here must be unregistered before the activity is gone.
	 * finishActivity removes this activity from the list that onCreate added it to.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (localReceiver != null) {
			activity.unregisterReceiver(localReceiver);
		}
		
		if (publicLocalReceiver != null) {
			activity.unregisterReceiver(publicLocalReceiver);
		}
		ShiShiApplication.getApplication().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called from onCreate, so each activity registers its own instance for this action; onDestroy
	 * unregisters it.
	 */
	public void initLocalReceiver() {
		
		publicLocalReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.free.shishi.account.login.other.device")) {
								
				}	
			}
		};
		IntentFilter it = new IntentFilter();
		//自定义Action
		it.addAction("com.free.shishi.account.login.other.device");
		activity.registerReceiver(publicLocalReceiver, it);
		
	}

	/**
	 * Registers the current localReceiver for the chat action. It should be called at most once
	 * per activity, since onDestroy unregisters it only once.
	 */
	public void registerChatLoacalReceiver() {
		IntentFilter it = new IntentFilter();
		//自定义Action
		it.addAction("com.free.shishi.chat");
		activity.registerReceiver(localReceiver, it);
	}

	public void qqShare(String imageUrl, String webUrl, String title,
			String content) {
		QQShareContent contentQQ = new QQShareContent();
		// Builds the share content with setShareType(1) and the given title, target, image and
		// summary, then hands it to qqManager. The result is reported through the listener set in
		// setOther.
		contentQQ.setShareType(1)
				.setTitle(title).setTarget_url(webUrl).setImage_url(imageUrl)
				.setSummary(content);
		qqManager.share(contentQQ);
	}

	/**
	 * 微信好友分享
	 * 
	 * @param imageUrl
	 * @param webUrl
	 */
	public void wxShare(String imageUrl, String webUrl) {
		// Uses scene 0 with a web-page type and a fixed description. The three-argument overload
		// below appends content straight after that fixed text with no separator.
		Logs.e("wxShare路径" + webUrl);
		WXShareContent contentWX = new WXShareContent();
		contentWX.setScene(0).setType(WXShareContent.share_type.WebPage)
				.setWeb_url(webUrl).setDescription("事事分享!!")
				.setImage_url(imageUrl);
		wxManager.share(contentWX);
	}
	
	/**
	 * 微信好友分享
	 * 
	 * @param imageUrl
	 * @param webUrl
	 * @param content 
	 */
	public void wxShare(String imageUrl, String webUrl,String content) {
		Logs.e("wxShare路径" + webUrl);
		WXShareContent contentWX = new WXShareContent();
		contentWX
				.setScene(0)
				.setType(WXShareContent.share_type.WebPage)
				.setWeb_url(webUrl).setDescription("事事分享"+content)
				.setImage_url(imageUrl);
		wxManager.share(contentWX);
	}

	/**
	 * 微信朋友圈分享
	 * 
	 * @param imageUrl
	 * @param webUrl
	 */
	public void wxCircleShare(String imageUrl, String webUrl) {
		Logs.e("wxCircleShare路径" + webUrl);
		WXShareContent contentWX2 = new WXShareContent();
		// Uses scene 1. Unlike the scene 0 variants, the fixed text goes into the title rather
		// than the description.
		contentWX2.setScene(1).setType(WXShareContent.share_type.WebPage)
				.setWeb_url(webUrl).setTitle("事事分享")
				.setImage_url(imageUrl);
		wxManager.share(contentWX2);
	}
	
	/**
	 * 微信朋友圈分享
	 * 
	 * @param imageUrl
	 * @param webUrl
	 * @param content 
	 */
	public void wxCircleShare(String imageUrl, String webUrl, String content) {
		Logs.e("wxCircleShare路径" + webUrl);
		WXShareContent contentWX2 = new WXShareContent();
		contentWX2
				.setScene(1)
				.setType(WXShareContent.share_type.WebPage)
				.setWeb_url(webUrl).setTitle("事事分享"+content)
				.setImage_url(imageUrl);
		wxManager.share(contentWX2);
	}

	public void wbShare(String url) {
		Logs.e("wbShare路径" + url);
		WBShareContent contentWB = new WBShareContent();
		// Only status text is sent: a fixed prefix followed by the url. No image or title is set.
		contentWB.setShare_method(3)
				.setShare_type(1)
				.setStatus("事事分享地址为 " + url);
		wbManager.share(contentWB);
	}

	/**
	 * 三方登录请求接口
	 * 
	 * @param map
	 */
	protected void NetOtherLogin(Map<String, String> map) {
		// Copies only the five keys that the listeners fill; a missing key is sent as whatever
		// RequestParams does with a null value.
		RequestParams params = new RequestParams();
		params.put("open_id", map.get("open_id"));
		params.put("access_token", map.get("access_token"));
		params.put("oauth_name", map.get("oauth_name"));
		params.put("oauth_iconurl", map.get("oauth_iconurl"));
		params.put("type", map.get("type"));
		Logs.e("qq->params type=" + map.get("type"));
		// A null response, for example after a network failure, falls through both checks and
		// nothing happens. Code "0" counts as success; any other code shows the server message.
		HttpClient.post(
				URL.BASEURL + "/user/thirdLogin",
				params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(final ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								final TUser t_User = JSONUtils.jsonObjectToBean(
										TUser.class, obj.getResult());

								// An isFirstThirdLogin of "1" sends the parsed user to the
								// phone-binding screen under the key "TUser" and stores nothing
								// locally. Any other value, including null, takes the local-save
								// path.
								if (TextUtils.equals(
										t_User.getIsFirstThirdLogin(), "1")) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("TUser", t_User);
									ActivityUtils
											.switchTo(
													activity,
													ThreeBindingPhoneActivity.class,
													bundle);
								} else {
									// Saves the user by user name, then runs the rest inside the
									// database callback so that the later steps happen only after
									// the write returns.
									TUserDao.updateByLoginNameAndPassword(
											t_User.getUserName(),
											new DBCallBack<TUser>() {
												@Override
												public void onResult(
														TUser tuser) {
													ShishiConfig
															.setUser(t_User);
													// setUser has to run before this: once the fix
													// arrives, setPersonNetApi reads the user's uuid
													// from ShishiConfig.
													getLocation();
													ActivityUtils
															.switchTo(
																	activity,
																	MainActivity.class);
													ContactHttpRequest
															.getAllFriendsRequest(
																	null, null);
													// This login screen finishes only on the local-save
													// path; after the binding screen opens it stays on
													// the back stack.
													finish();
												}
											}, t_User);
								}

							} else {
								ToastHelper
										.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}

	/**
	 * 附近的人
	 */
	protected void setPersonNetApi() {
		// Always asks for page 1 and sends the stored coordinates, which onLocationGet filters for
		// the 0,0 case before calling this.
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("page", 1);
		params.put("latitude", Double.valueOf(mLatitude));
		params.put("longitude", Double.valueOf(mLongitude));
		Logs.e("params:" + params);
		HttpClient.post(
				URL.BASEURL + "/find/getNearbyPerson",
				params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							// A response that counts as success is ignored here. Only a failure
							// re-enables nav_right_tv and shows the message, so a caller that
							// disabled that button can tap it again.
							if (!"0".equals(obj.getCode())) {
								nav_right_tv.setClickable(true);
								nav_right_tv.setEnabled(true);
								ToastHelper
										.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}

	/**
	 * A fix is treated as failed only when both values are exactly 0. For example, 0,0 is just
	 * logged, while 31.2,0 still sends the nearby-person request.
	 */
	@Override
	public void onLocationGet(PositionEntity entity) {
		mLatitude = entity.latitue;
		mLongitude = entity.longitude;
		Logs.e("经度=" + mLatitude + "纬度" + mLongitude);
		if (mLatitude != 0 || mLongitude != 0) {
				setPersonNetApi();
		}else{
			Logs.e("定位失败");
		}

	}

	/**
	 * Address results from the location task are received and ignored; only onLocationGet acts on
	 * results.
	 */
	@Override
	public void onRegecodeGet(PositionEntity entity) {

	}
}
