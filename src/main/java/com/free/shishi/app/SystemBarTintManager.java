/*
 * Adds a full-width view, as tall as the system status bar, to the top of the window's decor view,
 * hidden at first. setStatusBarTintResource sets its background and setStatusBarTintEnabled shows
 * or hides it, so callers pick a colour or drawable and then enable it.
 */
package com.free.shishi.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏(FLAG_TRANSLUCENT_STATUS)下, 在状态栏位置垫一块着色的 View
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	private static int getStatusBarHeight(Activity activity) {
		// Looks up the platform dimension status_bar_height; getIdentifier returns 0 when it is
		// not found, which makes the tint view 0 px tall.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
