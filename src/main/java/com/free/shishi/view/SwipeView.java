/*
 * Row that reveals a menu by scrolling its own content left. onLayout places the second child just
 * past the right edge, so a scrollX between 0 and the menu width shows that much of the menu.
 * Touch handling drags scrollX directly. On release, smoothTo animates through the Scroller, which
 * computeScroll steps each frame. When an animation ends, the final position is compared with
 * opened, and onOpened or onClosed fires only on a change.
 */
package com.free.shishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑显示菜单的行：第一个子控件是内容，第二个子控件是菜单（如删除按钮），
 * 菜单排在内容右侧，向左滑动超过菜单一半宽度松手即打开，否则关闭。
 */
public class SwipeView extends FrameLayout {

	public interface OnSwipeListener {
		void onStartOpen(SwipeView deletableView);

		void onStartClosed(SwipeView deletableView);

		void onOpened(SwipeView deletableView);

		void onDraging(SwipeView deletableView);

		void onClosed(SwipeView deletableView);
	}

	private OnSwipeListener listener;
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * downX and downY hold the gesture start for the slop checks; lastX holds the previous x so
	 * each move scrolls by its own delta.
	 */
	private float downX, downY, lastX;
	private boolean dragging;
	/**
	 * opened is the state last reported to the listener. settling marks a running smoothTo, so
	 * computeScroll reports only once when it ends.
	 */
	private boolean opened, settling;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSwipeListener(OnSwipeListener l) {
		listener = l;
	}

	private int menuWidth() {
		// Uses the measured width, so this is 0 before the first measure pass.
		return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int w = right - left, h = bottom - top;
		if (getChildCount() > 0) {
			getChildAt(0).layout(0, 0, w, h);
		}
		if (getChildCount() > 1) {
			getChildAt(1).layout(w, 0, w + menuWidth(), h);
		}
	}

	public void open() {
		// The start callback fires only when the row is not already at the target.
		if (listener != null && getScrollX() < menuWidth()) {
			listener.onStartOpen(this);
		}
		smoothTo(menuWidth());
	}

	public void close() {
		if (listener != null && getScrollX() > 0) {
			listener.onStartClosed(this);
		}
		smoothTo(0);
	}

	private void smoothTo(int x) {
		settling = true;
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		} else if (settling) {
			// 回弹结束，状态有变化时回调
			settling = false;
			boolean nowOpened = getScrollX() > 0;
			if (nowOpened != opened) {
				opened = nowOpened;
				if (listener != null) {
					if (opened) {
						listener.onOpened(this);
					} else {
						listener.onClosed(this);
					}
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
			// Only a horizontal move past the touch slop is taken from the children, so taps and
			// vertical scrolls still reach them and the parent.
			if (dx > touchSlop && dx > dy) {
				startDrag();
				return true;
			}
			break;
		}
		return false;
	}

	private void startDrag() {
		dragging = true;
		scroller.abortAnimation();
		// Stops a parent list from taking the gesture back as a vertical scroll.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (listener != null) {
			if (opened) {
				listener.onStartClosed(this);
			} else {
				listener.onStartOpen(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				// A finger moving left raises scrollX: with scrollX 0, lastX 300 and x 260 the
				// target is 40, clamped to the range 0..menuWidth.
				int x = (int) (getScrollX() + lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
				if (listener != null) {
					listener.onDraging(this);
				}
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Snaps to whichever end is nearer: with a 160px menu, a release past 80 opens the
				// menu fully, and anything less closes it.
				smoothTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
				return true;
			}
			// A tap on an open row closes it and consumes the event.
			if (opened) {
				close();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
