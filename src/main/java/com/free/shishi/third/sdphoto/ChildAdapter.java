/*
 * Shows one album's image paths as grid cells with checkboxes, where tapping anywhere on a cell
 * toggles it in a map from position to path. Every bind redraws the checkbox from that map.
 * getMapPath returns the map itself, so callers see taps made after they fetched it.
 */
package com.free.shishi.third.sdphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 一个相册里的图片, 可勾选。getMapPath 返回 位置 -> 图片路径 的已选图片。
 */
public class ChildAdapter extends CustomBaseAdapter<String> {

	private final HashMap<Integer, String> mSelectMap = new HashMap<Integer, String>();
	public ChildAdapter(Context context, List<String> list, GridView gridView) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.grid_child_item, null);
			holder.child_image = (ImageView) convertView.findViewById(R.id.child_image);
			holder.child_checkbox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = list.get(position);
		ImageLoaderHelper.displayImage(holder.child_image, path);
		// Recycled cells carry the checked state of the item they showed before, so it is reset
		// from the map on every bind.
		holder.child_checkbox.setChecked(mSelectMap.containsKey(position));
		// 点击整格切换勾选
		holder.child_checkbox.setClickable(false);
		// The listener is set again on each bind so it captures this cell's current position and
		// path, not those of the item the recycled view showed earlier.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectMap.containsKey(position)) {
					mSelectMap.remove(position);
				} else {
					mSelectMap.put(position, path);
				}
				holder.child_checkbox.setChecked(mSelectMap.containsKey(position));
			}
		});
		return convertView;
	}

	public HashMap<Integer, String> getMapPath() {
		return mSelectMap;
	}

	class ViewHolder {
		ImageView child_image;
		CheckBox child_checkbox;
	}
}
