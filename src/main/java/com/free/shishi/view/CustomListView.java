/*
 * Only forwards the three standard view constructors to XListView and adds no behaviour, so
 * layouts can name this class in place of XListView.
 */
package com.free.shishi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.free.shishi.third.xlistview.XListView;

/**
 * 项目中通用的下拉刷新/加载更多列表，行为同 XListView。
 */
public class CustomListView extends XListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
