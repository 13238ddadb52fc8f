/*
 * Puts the content view at full width and lays the menu just past its right edge, outside the
 * visible area; swiping scrolls the whole layout left, which slides the menu into view. swipe
 * follows the finger directly. smoothOpenMenu and smoothCloseMenu animate over 300 ms with the
 * Scroller for that direction, advanced frame by frame in computeScroll.
 */
package com.free.shishi.controller.contact.manage.setting.leftdelete;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * SwipeListView 的一行：内容 contentView 占满整行，菜单 menuView 排在其右侧，
 * 由 SwipeListView 左滑拉出。两个 Interpolator 分别用于收起和打开的动画，可为 null。
 */
public class SwipeItemLayout extends FrameLayout {
	private final View contentView;
	private final View menuView;
	private final Scroller closeScroller;
	private final Scroller openScroller;
	private Scroller current;

	public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		closeScroller = new Scroller(getContext(), closeInterpolator);
		openScroller = new Scroller(getContext(), openInterpolator);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 菜单保留布局文件里写的宽度
		int menuWidth = menuView.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT
				: menuView.getLayoutParams().width;
		addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 菜单与内容等高
		int menuWidth = menuView.getLayoutParams().width;
		// A positive width from the layout params is measured exactly; WRAP_CONTENT and
		// MATCH_PARENT are negative, so the menu takes its natural width.
		menuView.measure(menuWidth > 0 ? MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getMeasuredWidth();
		contentView.layout(0, 0, w, contentView.getMeasuredHeight());
		// The menu starts at x = w, so with scrollX at 0 it lies off to the right.
		menuView.layout(w, 0, w + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
	}

	public int getMenuWidth() {
		// Uses the laid-out width, so it is 0 before the first layout.
		return menuView.getWidth();
	}

	public boolean isOpen() {
		return getScrollX() > 0;
	}

	/** 跟随手指：dis 为向左拉出的距离 */
	public void swipe(int dis) {
		// The distance is clamped to 0..menu width: with a 180 px menu, dis 250 scrolls 180 and
		// dis -20 scrolls 0.
		scrollTo(Math.max(0, Math.min(getMenuWidth(), dis)), 0);
	}

	public void smoothOpenMenu() {
		startScroll(openScroller, getMenuWidth());
	}

	public void smoothCloseMenu() {
		startScroll(closeScroller, 0);
	}

	private void startScroll(Scroller scroller, int to) {
		current = scroller;
		// Starts from the current scroll, so an animation begun mid-swipe continues from where the
		// finger left off.
		scroller.startScroll(getScrollX(), 0, to - getScrollX(), 0, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScroll runs during drawing; invalidate asks for another frame until the Scroller
		// reports it has finished.
		if (current != null && current.computeScrollOffset()) {
			scrollTo(current.getCurrX(), 0);
			invalidate();
		}
	}
}
