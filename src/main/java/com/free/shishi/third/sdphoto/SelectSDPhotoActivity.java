/*
 * Builds an album list from the media store. queryImages groups every image path by the name of
 * its parent folder, and the grid shows one cell per group with its first image, name and count.
 * Tapping a cell starts ShowImageActivity with that group's paths. When that screen returns
 * RESULT_OK, its Intent is handed back unchanged as this activity's result and the activity
 * closes; any other result leaves the album list open.
 */
package com.free.shishi.third.sdphoto;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 手机相册: 按文件夹列出图片, 进入 ShowImageActivity 勾选, 其结果("json")原样返回给调用者。
 */
public class SelectSDPhotoActivity extends BaseActivity {

	private static final int REQUEST_SHOW_IMAGE = 1;
	/**
	 * Keyed by folder name alone, so same-named folders under different parent paths share one
	 * group; insertion order follows the query order.
	 */
	private final LinkedHashMap<String, ArrayList<String>> mGroups = new LinkedHashMap<String, ArrayList<String>>();
	/**
	 * Holds the same folders in the same order as mGroups, giving the grid a position-to-folder
	 * lookup.
	 */
	private final ArrayList<String> mGroupNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sd_photo);
		showNav(true, "相册");
		// Runs once before the adapter is set; nothing reloads the groups afterwards.
		queryImages();
		GridView main_grid = (GridView) findViewById(R.id.main_grid);
		main_grid.setAdapter(new GroupAdapter());
		main_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ShowImageActivity.class);
				intent.putStringArrayListExtra("data", mGroups.get(mGroupNames.get(position)));
				startActivityForResult(intent, REQUEST_SHOW_IMAGE);
			}
		});
	}

	/** 新的图片在前, 按所在文件夹分组 */
	private void queryImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// Newest-modified first means each group's first path is its newest image, and groups
			// appear in the order of their newest image.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String folder = new File(path).getParentFile().getName();
				if (!mGroups.containsKey(folder)) {
					mGroups.put(folder, new ArrayList<String>());
					mGroupNames.add(folder);
				}
				mGroups.get(folder).add(path);
			}
		} catch (SecurityException e) {
			// Without permission to read media, the grid stays empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHOW_IMAGE && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class GroupAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mGroupNames.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.grid_group_item, null);
			}
			String name = mGroupNames.get(position);
			ArrayList<String> images = mGroups.get(name);
			// Index 0 always exists: a group is only created in the same step that adds its first
			// path.
			ImageLoaderHelper.displayImage((ImageView) convertView.findViewById(R.id.group_image), images.get(0));
			((TextView) convertView.findViewById(R.id.group_title)).setText(name);
			((TextView) convertView.findViewById(R.id.group_count)).setText(String.valueOf(images.size()));
			return convertView;
		}
	}
}
