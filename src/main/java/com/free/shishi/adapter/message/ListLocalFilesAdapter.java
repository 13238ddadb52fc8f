/*
 * Binds a list of FileInfo entries to list rows that each show a type icon, the file name and a
 * remark line. getView inflates a row only when no recycled view is passed in. It caches the row's
 * three child views in a ViewHolder kept as the row's tag, then hands that holder to
 * fillDataTOView. That method picks the icon by matching the entry's file type against the
 * Constants.FileType values, and writes either a folder label or the file size as the remark.
 */
package com.free.shishi.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.constants.Constants;
import com.free.shishi.db.model.FileInfo;

import java.util.List;

public class ListLocalFilesAdapter extends CustomBaseAdapter<FileInfo> {

	public ListLocalFilesAdapter(Context context, List<FileInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row is available for reuse, so one is inflated and its
		// holder attached; otherwise the holder stored earlier is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_local_file_item, null);
			viewHolder.iv_file_icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
			viewHolder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
			viewHolder.tv_file_remark = (TextView) convertView.findViewById(R.id.tv_file_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		fillDataTOView(position,viewHolder);
		return convertView;
	}

	public void fillDataTOView(int position, final ViewHolder viewHolder) {
		FileInfo f = getItem(position);
		if(Constants.FileType.folder.equals(f.getFileType())){
			viewHolder.iv_file_icon.setImageResource(R.drawable.file_document);
		}else if(Constants.FileType.image.equals(f.getFileType())){
			viewHolder.iv_file_icon.setImageResource(R.drawable.file_pic);
		}else if(Constants.FileType.txt.equals(f.getFileType())){
			viewHolder.iv_file_icon.setImageResource(R.drawable.file_txt);
		}else if(Constants.FileType.word.equals(f.getFileType())){
			viewHolder.iv_file_icon.setImageResource(R.drawable.file_word);
		}else if(Constants.FileType.rar_or_zip.equals(f.getFileType())){
			viewHolder.iv_file_icon.setImageResource(R.drawable.file_rar);
		}else{
			viewHolder.iv_file_icon.setImageResource(R.drawable.file_unkonw);
		}
		viewHolder.tv_file_name.setText(f.getFileName());
		if(Constants.FileType.folder.equals(f.getFileType())){
			viewHolder.tv_file_remark.setText("Folder");
		}else{
			viewHolder.tv_file_remark.setText("文件大小: " + f.getFileSize());
		}

	}

	class ViewHolder {
		ImageView iv_file_icon;
		TextView tv_file_name;
		TextView tv_file_remark;
	}
}
