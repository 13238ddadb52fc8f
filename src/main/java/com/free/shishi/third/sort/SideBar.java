/*
 * Draws LETTERS in equal rows over the view's height and maps each touch's y to one of those rows.
 * The touched row is highlighted, and it is reported to the listener only when it differs from the
 * previous one. Lifting or cancelling clears the highlight without a callback.
 */
package com.free.shishi.third.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：A-Z 和 #，手指按下或滑过某个字母时回调
 * OnTouchingLetterChangedListener，列表据此跳到该字母开头的位置。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private int choose = -1; // 当前按下的字母
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float itemHeight = getHeight() / (float) LETTERS.length;
		// Text size is the smaller of 80% of a row and 12sp, so a short bar shrinks its letters
		// instead of overlapping them; each baseline sits 80% down its row.
		paint.setTextSize(Math.min(itemHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#63b953") : Color.GRAY);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, itemHeight * i + itemHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: on a 540px bar, y = 100 gives 100 / 540 × 27 = 5, the letter F; a y past the
		// bottom gives 27 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		// Returning true for every event claims the whole gesture, so moves keep arriving while
		// the finger slides along the bar.
		return true;
	}
}
