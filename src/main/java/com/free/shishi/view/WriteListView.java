/*
 * XListView that every constructor sets up through init for rows that contain editable fields.
 */
package com.free.shishi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.free.shishi.third.xlistview.XListView;

/**
 * 填写工作表用的列表：行内有输入框，允许子控件获取焦点；表单不需要下拉刷新。
 */
public class WriteListView extends XListView {

	public WriteListView(Context context) {
		super(context);
		init();
	}

	public WriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WriteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setPullRefreshEnable(false);
		// A row's children get focus first and the list only when none takes it, so an EditText
		// inside a row can be typed into.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setItemsCanFocus(true);
	}
}
