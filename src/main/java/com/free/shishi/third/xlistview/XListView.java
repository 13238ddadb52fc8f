/*
 * Adds a pull-down header and a load-more footer to ListView. The header content's height is the
 * whole state of a pull: onTouchEvent grows it while the list sits at its top. On release the
 * header either locks at mHeaderHeight and calls onRefresh, or animates back to zero. The footer
 * is added with the first adapter; a tap, or resting with the last row visible, calls onLoadMore
 * once until stopLoadMore. Scroll events come to this view first and are then forwarded to the
 * caller's listener.
 */
package com.free.shishi.third.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部作为第 0 行加入列表（数据行从 1 开始），
 * 下拉超过头部高度松手后回调 onRefresh；滑到底部或点击底部后回调 onLoadMore。
 * 数据加载完后调用 stopRefresh / stopLoadMore 复位。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Example: a single 90px finger move opens the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private TextView mFooterHint;
	/**
	 * Both the pull threshold and the height held during a refresh: 60dp, so 120px at density 2.
	 */
	private int mHeaderHeight;
	/**
	 * -1 marks no reference point; onTouchEvent takes the first event's y when a DOWN never
	 * reached it.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	private boolean mPullRefreshing, mPullLoading, mFooterAdded;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Calls super directly, because this class's own setOnScrollListener only stores the
		// caller's listener for forwarding.
		super.setOnScrollListener(this);
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// Zero height keeps the header hidden until a pull; the header row itself is position 0,
		// and passing false makes it unselectable.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setPadding(0, mHeaderHeight / 4, 0, mHeaderHeight / 4);
		mFooterHint.setText("查看更多");
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在第一次设置 adapter 时加入，保证位于最后一行
		if (!mFooterAdded) {
			mFooterAdded = true;
			LinearLayout footer = new LinearLayout(getContext());
			footer.addView(mFooterHint, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			addFooterView(footer, null, false);
			mFooterHint.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any pending load, so a footer left showing the loading text is reset too.
		mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新: " + time);
	}

	public void stopRefresh() {
		// A new pull cannot start a refresh while mPullRefreshing stays true, so this must be
		// called once the data arrives.
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		animateHeader(0);
	}

	public void stopLoadMore() {
		// Only resets the footer; until this is called, startLoadMore ignores every trigger.
		mPullLoading = false;
		mFooterHint.setText("查看更多");
	}

	private void startLoadMore() {
		// One load at a time, never during a refresh, and never without a listener.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mListener.onLoadMore();
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped so pushing up past a closed header cannot give a negative height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void animateHeader(int to) {
		ValueAnimator va = ValueAnimator.ofInt(getHeaderHeight(), to);
		va.setDuration(250);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		va.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header responds only at the top of the list, and only when it is already open or
			// the finger moves down. Moving up while open shrinks it again. Returning true keeps
			// the list from scrolling in the meantime.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the header row pinned at the top while its height changes.
				setSelection(0);
				return true;
			}
			break;
		// UP, CANCEL and any other action end the pull. With a 120px threshold, a header released
		// at 150px locks at 120 and refreshes, while one at 100px closes. Without a listener it
		// always closes.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mHeaderHeight && mListener != null) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					animateHeader(mHeaderHeight);
					mListener.onRefresh();
				} else {
					animateHeader(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行（底部）时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so reaching the last position means
			// the footer is on screen.
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
