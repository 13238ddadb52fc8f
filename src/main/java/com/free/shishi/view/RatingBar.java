/*
 * Five-star rating view drawn with paths. starCount may be fractional and is clamped to 0..5 by
 * setStar. While clickable, down, move and up events map the touch x to a whole count from 1 to 5,
 * store it through setStar, and report it only when the whole value changes. When not clickable,
 * the view ignores touches and only displays the rating.
 */
package com.free.shishi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：可点击时，点击或滑动到第 n 颗星即评 n 分并回调 OnRatingChangeListener；
 * setClickable(false) 时只显示；setStar 设置显示的星数。
 */
public class RatingBar extends View {

	public interface OnRatingChangeListener {
		void onRatingChange(int RatingCount);
	}

	private static final int STAR_COUNT = 5;
	private float starCount;
	private OnRatingChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setStar(float star) {
		starCount = Math.max(0, Math.min(STAR_COUNT, star));
		invalidate();
	}

	public void setOnRatingChangeListener(OnRatingChangeListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP) {
			float starWidth = getWidth() / (float) STAR_COUNT;
			// Each star takes a fifth of the width. Width 240 gives 48 per star, so x=100 gives
			// 100/48 = 2, plus 1 = 3 stars. Touches beyond either edge clamp to 1 or 5.
			int count = Math.max(1, Math.min(STAR_COUNT, (int) (event.getX() / starWidth) + 1));
			// Dragging within one star fires no repeated callbacks. A fractional 2.5 from setStar
			// compares as 2.
			if (count != (int) starCount) {
				setStar(count);
				if (listener != null) {
					listener.onRatingChange(count);
				}
			}
		}
		// Consuming the down event is what keeps move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / (float) STAR_COUNT;
		float r = Math.min(w, getHeight()) / 2f * 0.9f;
		for (int i = 0; i < STAR_COUNT; i++) {
			// Star i is filled while i < starCount, so 2.5 fills stars 0, 1 and 2.
			paint.setColor(i < starCount ? 0xFFFFB400 : 0xFFDDDDDD);
			float cx = w * i + w / 2, cy = getHeight() / 2f;
			path.reset();
			for (int k = 0; k < 10; k++) {
				// 外顶点与内顶点交替，组成五角星
				double a = Math.PI / 5 * k - Math.PI / 2;
				// Ten vertices 36 degrees apart, starting straight up; the odd ones sit at 0.4 of
				// the outer radius and form the inner corners.
				float rr = k % 2 == 0 ? r : r * 0.4f;
				float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
				if (k == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
