/*
 * GridView whose measuring can be switched through setHaveScrollbar to report its full content
 * height.
 */
package com.free.shishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * setHaveScrollbar(false) 时按全部内容的高度测量（用于嵌在 ScrollView/ListView 中），
 * 默认与普通 GridView 一样自己滚动。
 */
public class MyGridView extends GridView {
	private boolean haveScrollbar = true;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (haveScrollbar) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// MeasureSpec keeps the mode in the top two bits, so the size is capped at
			// Integer.MAX_VALUE >> 2. AT_MOST with that bound lets GridView size itself to all of
			// its rows.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
