/*
 * Generic host screen. It adds a FrameLayout with id container inside BaseActivity's ll_container,
 * then reads the page value and argument Bundle that ActivityUtils.showSimpleBack put in the
 * Intent. It instantiates that page's Fragment class by reflection and places it in the container.
 * Fragments can set the title or a right-side text button through changeTitle and changeMoreTitle,
 * and get that button's clicks by registering an OKListener.
 */
package com.free.shishi.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;

/**
 * 显示 SimpleBackpage 指定的 Fragment 的通用界面
 *
 * @see #BUNDLE_KEY_ARGS
 * @see #BUNDLE_KEY_PAGE
 */
public class SimpleBackActivity extends BaseActivity {

	/** page value(int) in the intent */
	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	/** Fragment arguments(Bundle) in the intent */
	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

	private OKListener onListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment 的容器放进 BaseActivity 的内容区
		FrameLayout container = new FrameLayout(this);
		// The Fragment transaction targets this id, so it must be set before initFragment runs.
		container.setId(R.id.container);
		((ViewGroup) findViewById(R.id.ll_container)).addView(container, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showBack(true);
		// After recreation the FragmentManager restores the existing Fragment itself; adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			initFragment(getIntent());
		}
	}

	private void initFragment(Intent intent) {
		// A missing extra reads as -1, and any value with no matching page makes the screen throw.
		int page = intent.getIntExtra(BUNDLE_KEY_PAGE, -1);
		SimpleBackpage simplepage = SimpleBackpage.getPageValue(page);
		if (simplepage == null)
			throw new IllegalArgumentException("can not find page by value:" + page);
		Fragment fragment;
		try {
			// newInstance needs the Fragment class to have a public no-argument constructor; any
			// failure becomes an IllegalArgumentException with the cause attached.
			fragment = (Fragment) simplepage.getClzz().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("generate fragment error. by value:" + page, e);
		}
		Bundle args = intent.getBundleExtra(BUNDLE_KEY_ARGS);
		if (args != null)
			fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	public void changeTitle(boolean showBack, int titleResid) {
		showNav(showBack, titleResid);
	}

	public void changeTitle(boolean showBack, String title) {
		showNav(showBack, title);
	}

	/** 标题加右侧文字按钮, 点击时回调 OKListener */
	public void changeMoreTitle(String ok, int titleResid) {
		showNavRightTv(true, true, titleResid, ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setOnListener may be called before or
				// after the button is shown; with none set, the click does nothing.
				if (onListener != null) {
					onListener.saveOK(activity);
				}
			}
		});
	}

	/**
	 * Implemented by whoever reacts to the right-side text button; it receives the activity passed
	 * by the click handler.
	 */
	public static interface OKListener {
		public void saveOK(Activity activity);
	}

	public void setOnListener(OKListener onListener) {
		this.onListener = onListener;
	}
}
