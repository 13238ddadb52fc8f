/*
 * Lets the user rearrange grid cells by dragging when the adapter implements
 * DynamicGridAdapterInterface. A long press on a reorderable cell stores its position in
 * dragPosition, and onTouchEvent reads that state. Each move over another reorderable cell asks
 * the adapter to reorder and redraw, and lifting or cancelling clears the state. Until a long
 * press starts a drag, touches behave exactly as in a plain GridView.
 */
package com.free.shishi.third.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：adapter 实现 DynamicGridAdapterInterface 时，长按可排序的条目进入拖动，
 * 手指移到另一个可排序的条目上即调用 reorderItems 交换位置并刷新，松手结束。
 * 其它 adapter 与普通 GridView 相同。
 */
public class DynamicGridView extends GridView {
	/**
	 * The position the dragged item now occupies; INVALID_POSITION means no drag is in progress.
	 */
	private int dragPosition = INVALID_POSITION;

	public DynamicGridView(Context context) {
		super(context);
		init();
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (getAdapter() instanceof DynamicGridAdapterInterface
						&& ((DynamicGridAdapterInterface) getAdapter()).canReorder(position)) {
					dragPosition = position;
					return true;
				}
				return false;
			}
		});
	}

	/** 返回当前显示的、条目 id 为 itemId 的子 View，不在屏幕上时为 null */
	public View getViewForId(long itemId) {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (getAdapter().getItemId(first + i) == itemId) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			DynamicGridAdapterInterface adapter = (DynamicGridAdapterInterface) getAdapter();
			if (target != INVALID_POSITION && target != dragPosition && adapter.canReorder(target)) {
				adapter.reorderItems(dragPosition, target);
				// Following the item keeps later swaps relative to where it now sits: dragging
				// from 2 over 3 and then 4 calls reorderItems(2, 3) and then reorderItems(3, 4).
				dragPosition = target;
				((BaseAdapter) getAdapter()).notifyDataSetChanged();
			}
			// Consuming moves during a drag keeps the grid from scrolling under the finger.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
