/*
 * Lists recent chat attachments, images and videos, and lets the user download, open or select
 * them. For each row, getView picks an icon and a file-type code from the content type and
 * extension, then works out a local path with FileUtils.getPathFromUrl. If the local file is
 * absent, the button downloads to that path. If it exists, the button opens the file in a preview
 * or an external viewer. When selection mode is on, checkboxes add rows to selectMsgs, which
 * setIsSelect clears and getSelectMessages exposes.
 */
package com.free.shishi.adapter.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.constants.Constants;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.ToastHelper;
import com.kogitune.activitytransition.ActivityTransitionLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentFileAdapter extends CustomBaseAdapter<TChatMessage>{
	private Context context;
	/**
	 * When true, every row shows a checkbox. The flag is changed only through setIsSelect, and the
	 * list must be redrawn before rows reflect it.
	 */
	private boolean isSelect = false;
	/**
	 * Holds the checked messages by object identity or equals, as decided by TChatMessage. Its
	 * contains check restores the checkbox state when a row is recycled.
	 */
	private List<TChatMessage> selectMsgs = new ArrayList<>();
	public RecentFileAdapter(Context context, List<TChatMessage> list) {
		super(context, list);
		this.context = context;
	}
	private RadioButton tempRadioButton;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listview_files_item, null);
			viewHolder.img_files_icon = (ImageView) convertView.findViewById(R.id.img_files_icon);
			viewHolder.tv_files_name = (TextView) convertView.findViewById(R.id.tv_files_name);
			viewHolder.tv_files_size = (TextView) convertView.findViewById(R.id.tv_files_size);
			
			
			viewHolder.tv_files_time = (TextView) convertView.findViewById(R.id.tv_files_time);
			viewHolder.tv_files_to = (TextView) convertView.findViewById(R.id.tv_files_to);
			
			viewHolder.btn_files_download = (Button) convertView.findViewById(R.id.btn_files_download);
			viewHolder.cb_select_file = (CheckBox) convertView.findViewById(R.id.cb_select_file);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The button is made visible on every row because image rows hide it, and a recycled image
		// row would otherwise keep it hidden.
		viewHolder.btn_files_download.setVisibility(View.VISIBLE);
		if (isSelect) {
			viewHolder.cb_select_file.setVisibility(View.VISIBLE);
			// The old listener is removed before setChecked; otherwise the recycled row's listener
			// for another position would fire and add or remove the wrong message.
			viewHolder.cb_select_file.setOnCheckedChangeListener(null);
			viewHolder.cb_select_file.setChecked(selectMsgs.contains(getItem(position)));
			viewHolder.cb_select_file.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectMsgs.add((TChatMessage) getItem(position));
					} else {
						selectMsgs.remove(getItem(position));
					}
				}
			});
		}else{
			viewHolder.cb_select_file.setVisibility(View.GONE);
		}
		// The content string is the remote URL or name. Extensions are matched by plain suffix
		// with no dot, so "a.docx" fails the "doc" test and matches "docx", giving the word icon
		// and code 4.
		if (list.get(position).getContentType().equals(
				Constants.ContentType.attachment)) {
			//.txt;.doc/.docx;.zip/.rar;.xls/.xlsx;.pdf
			if(list.get(position).getContent().endsWith("txt")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_txt);
				fileType = 5;
			}else if(list.get(position).getContent().endsWith("doc")||list.get(position).getContent().endsWith("docx")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_word);
				fileType = 4;
			}else if(list.get(position).getContent().endsWith("pdf")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_unkonw);
				fileType = 6;
			}else if(list.get(position).getContent().endsWith("xlsx")||list.get(position).getContent().endsWith("xls")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_exls);
				fileType = 7;
			}else if(list.get(position).getContent().endsWith("zip")||list.get(position).getContent().endsWith("rar")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_rar);
				fileType = 3;
			}
		} else if (list.get(position).getContentType().equals(
				Constants.ContentType.image)) {
			// Images load their own content as the icon and never show a download button. Tapping
			// the icon previews them instead.
			ImageLoaderHelper.displayImage(viewHolder.img_files_icon, list.get(position).getContent());
			fileType = 1;
			viewHolder.btn_files_download.setVisibility(View.GONE);
		} else if (list.get(position).getContentType().equals(
				Constants.ContentType.video)) {
			viewHolder.img_files_icon.setImageResource(R.drawable.file_document);
			fileType = 2;
		}
		
		// The type code chosen above goes into the local path, so the same URL resolves
		// differently by type. fileType is a field shared by all rows, and it is only written when
		// one of the branches matches.
		final String localPath = FileUtils.getPathFromUrl(context, list.get(position).getContent(), fileType);
		final File file = new File(localPath);
		// Whether the file already exists locally decides the button's role: download it, or open
		// it.
		if (!file.exists()) {
			viewHolder.btn_files_download.setText("下载");
			final ViewHolder holder = viewHolder;
			viewHolder.btn_files_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The file is downloaded to the same localPath that was checked above. A null
					// result marks the button as failed in red. Otherwise the list is redrawn, and
					// getView then finds the file and attaches the open action.
					FileDownloadRequst.downloadAttachmentFile(list.get(position).getContent(), new HttpHelper.HttpListener<String>() {
						@Override
						public void handMessage(String obj) {
							if (obj == null) {
								holder.btn_files_download.setText("失败");
								holder.btn_files_download.setTextColor(Color.WHITE);
								holder.btn_files_download.setBackgroundColor(Color.RED);
							} else {
								holder.btn_files_download.setText("查看");
								notifyDataSetChanged();
							}
						}
					},localPath);
				}
			});
		}else{
			viewHolder.btn_files_download.setText("查看");
            viewHolder.btn_files_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file = new File(localPath);
                    // Local images open PreviewPictureActivity with a one-element list and a
                    // shared-element transition from the tapped view. Other existing files are
                    // sent to any app that accepts ACTION_VIEW with their MIME type. If no app can
                    // handle it, a toast is shown.
                    if (Constants.FileType.image.equals(FileUtils.getFileType(file))) {
                        Intent intent = new Intent(context, PreviewPictureActivity.class);
                        intent.putExtra("CurrentImg", list.get(position).getContent());

                        ArrayList<String> ss = new ArrayList<>();
                        ss.add(list.get(position).getContent());
                        intent.putStringArrayListExtra("imgsList", ss);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityTransitionLauncher.with((Activity) context).from(v).launch(intent);
                    } else if (file.exists()) {
                        Uri path = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file.getName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e){
                            ToastHelper.shortShow(context, "无法打开的文件");
                        }
                    }
                }
            });
		}
		viewHolder.tv_files_name.setText(list.get(position).getFileName());
		viewHolder.tv_files_size.setText(list.get(position).getFileSize());
		viewHolder.tv_files_time.setText(list.get(position).getCreateDate());
		viewHolder.tv_files_to.setText("来自："+list.get(position).getConversationName());
		
		// This icon tap only does something for image messages. It opens the same single-image
		// preview, whether or not the file has been downloaded.
		viewHolder.img_files_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getContentType().equals(Constants.ContentType.image)) {
					Intent intent = new Intent(context, PreviewPictureActivity.class);
					intent.putExtra("CurrentImg", list.get(position).getContent());

					ArrayList<String> ss = new ArrayList<String>();
					ss.add(list.get(position).getContent());
					intent.putStringArrayListExtra("imgsList", ss);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ActivityTransitionLauncher.with((Activity) context).from(v).launch(intent);
				}

			}
		});
		return convertView;
	}

	/**
	 * This is a type code passed to FileUtils.getPathFromUrl. It is set during getView for the row
	 * being bound and read immediately after, so it is only meaningful within a single getView
	 * call.
	 */
	private byte fileType;

	/**
	 * Caches a row's child views in the convert view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder{
		public Button btn_files_download;
		public TextView tv_files_size;
		public CheckBox cb_select_file;
		public TextView tv_files_time;
		public TextView tv_files_to;
		public TextView tv_files_name;
		public ImageView img_files_icon;
	}
	
	/**
	 * The selection is cleared on every call, including when selection mode is turned on, so each
	 * selection session starts empty.
	 */
	public void setIsSelect(boolean isSelect) {
		selectMsgs.clear();
		this.isSelect = isSelect;
	}
	/**
	 * Returns the adapter's own list, not a copy, so later checkbox changes and setIsSelect calls
	 * change what the caller holds.
	 */
	public List<TChatMessage> getSelectMessages() {
		return selectMsgs;
	}

}
