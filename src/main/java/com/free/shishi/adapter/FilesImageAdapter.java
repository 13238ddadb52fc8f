/*
 * Fills a grid with the image URLs passed at construction, one ImageView per cell. Tapping a cell
 * opens PreviewPictureActivity with a shared-element transition, passing the tapped URL and the
 * full URL list so the preview can page through the images.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.message.IMFilesActivity;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.kogitune.activitytransition.ActivityTransitionLauncher;

import java.util.ArrayList;
import java.util.List;

public class FilesImageAdapter extends CustomBaseAdapter<String> {
	private Context context;
	/**
	 * Filled once in the constructor from the base list, so later changes to the adapter's list
	 * are not reflected in what the preview receives.
	 */
	ArrayList<String> imgsList=new ArrayList<String>();
	public FilesImageAdapter(Context context_, List<String> list_) {
		super(context_, list_);
		context=context_;
		imgsList.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.gridview_files_image, null);
			viewHolder.img_from_files = (ImageView) convertView.findViewById(R.id.img_from_files);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderHelper.displayImage(viewHolder.img_from_files, list.get(position));
		//点击图片预览事件
		viewHolder.img_from_files.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intent is built on the application context and carries
				// FLAG_ACTIVITY_NEW_TASK.
				Intent intent = new Intent(ShiShiApplication.getApplication(), PreviewPictureActivity.class);
				intent.putExtra("CurrentImg", list.get(position));
				intent.putStringArrayListExtra("imgsList", imgsList);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast requires the adapter's context to be an IMFilesActivity, and the
				// transition starts from the tapped view.
				ActivityTransitionLauncher.with((IMFilesActivity) context).from(v).launch(intent);
				
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView img_from_files;
	}
}
