/*
 * Shows a three-page welcome pager whose pages are centred TextViews built in code from PAGES. The
 * anonymous PagerAdapter adds each page to the container and returns the view itself as the page
 * key. That is why isViewFromObject is an identity check and destroyItem can remove the key
 * directly. Only the last page gets a click listener, which records the app version and moves on
 * to login.
 */
package com.free.shishi.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.view.VersionUtils;

/**
 * 首次启动(或版本更新后)的引导页。最后一页点击后记下当前版本号, 进入登录页。
 */
public class GuideActivity extends BaseActivity {

	private static final String[] PAGES = {"欢迎使用事事", "工作、聊天都在这里", "开始使用"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		hideNav();
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(activity);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(22);
				page.setTextColor(Color.DKGRAY);
				page.setText(PAGES[position]);
				// PAGES.length - 1 is index 2, the last of the three texts, so only that page
				// reacts to a tap.
				if (position == PAGES.length - 1) {
					page.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toLogin();
						}
					});
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void toLogin() {
		// LauncherActivity 以保存的版本号判断是否首次启动
		ShishiConfig.putString(Constants.Config.APP_VERSION_NAME, VersionUtils.getCurrentVersionName(activity));
		ActivityUtils.switchTo(activity, LoginActivity.class);
		// finish removes the guide from the back stack, so pressing Back on the login page does
		// not return here.
		finish();
	}
}
