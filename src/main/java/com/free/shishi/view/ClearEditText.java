/*
 * Adds a tap-to-clear icon at the right end of an EditText, shown only while the field has focus
 * and holds text. The focus and text callbacks both recompute its visibility, and the touch
 * handler clears the text when an up event lands within the icon's horizontal span.
 */
package com.free.shishi.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.free.shishi.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示删除图标（可用 drawableRight 指定，
 * 默认 R.drawable.delete），点击图标清空内容。
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 of getCompoundDrawables is the right drawable, so a drawableRight set in XML
		// takes the place of the default icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.delete);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so these must be set to the
		// intrinsic size first.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造期间也会回调，此时 mClearDrawable 还未赋值
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checking index 2 means taps clear only while the icon is shown. For example, with width
		// 300, right padding 10 and a 40px icon, x between 250 and 290 clears the text. The event
		// still goes on to super for cursor handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			if (event.getX() > right - mClearDrawable.getIntrinsicWidth() && event.getX() < right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
