/*
 * Feeds an expandable list of transferred files. Each group is a name from parents, and its
 * children are the TChatMessage list stored under that name in childrens. getChildView picks an
 * icon and a numeric file type from the content type and extension, derives the local path from
 * the content URL with that type, and shows either a download action when the file is absent or a
 * view action when it is present. A finished download refreshes the list, so the row is rebound
 * with the view action. Group rows show only the group name.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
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
import java.util.HashMap;
import java.util.List;

/**
 * 传输文件全部数据适配器
 * @ClassName: IMFilesAllAdapter 
 *
 */
public class IMFilesAllAdapter extends BaseExpandableListAdapter {
	/**
	 * Used for inflating views, deriving local paths and starting activities; the image preview
	 * path casts it to Activity.
	 */
	private Context context;
	// 父列表
	private List<String> parents;
	// 子列表
	private HashMap<String, List<TChatMessage>> childrens;

	public IMFilesAllAdapter(Context context, List<String> parents,
			HashMap<String, List<TChatMessage>> childrens) {
		this.context = context;
		this.parents = parents;
		this.childrens = childrens;
	}

	/**
	 * 获取某一个父item下子item的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every name in parents needs an entry in childrens; a missing one makes children null,
		// and size() then throws a NullPointerException.
		String groupName = parents.get(groupPosition);
		List<TChatMessage> children = childrens.get(groupName);
		int count = children.size();
		return count;
	}

	/**
	 * 获取父item的个数
	 */
	@Override
	public int getGroupCount() {
		return parents.size();
	}

	/**
	 * 获取某item下某个子item的对象
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String groupName = parents.get(groupPosition);
		List<TChatMessage> children = childrens.get(groupName);
		TChatMessage child = children.get(childPosition);
		return child;
	}

	/**
	 * 获取父item对象
	 */
	@Override
	public Object getGroup(int groupPosition) {
		String groupName = parents.get(groupPosition);
		return groupName;
	}

	/**
	 * 获取某item下某个子item id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 获取父item的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 判断父子列表的id是否稳定
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 填充子item视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listview_files_item,
					null);
			viewHolder.img_files_icon = (ImageView) convertView
					.findViewById(R.id.img_files_icon);
			viewHolder.tv_files_name = (TextView) convertView
					.findViewById(R.id.tv_files_name);
			viewHolder.tv_files_size = (TextView) convertView
					.findViewById(R.id.tv_files_size);
			viewHolder.tv_files_time = (TextView) convertView
					.findViewById(R.id.tv_files_time);
			viewHolder.tv_files_to = (TextView) convertView
					.findViewById(R.id.tv_files_to);
			viewHolder.btn_files_download = (Button) convertView
					.findViewById(R.id.btn_files_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set exactly once in every branch below and passed to FileUtils.getPathFromUrl to choose
		// the local path.
		final byte FileType;

		final List<TChatMessage> list = childrens.get(parents.get(groupPosition));
		// 根据内容类型设置图标和文件类型
		if (Constants.ContentType.attachment.equals(list.get(
				childPosition).getContentType())) {
			// Extensions are matched as string suffixes, without a dot and in this order. For
			// example, "report.docx" gives the word icon and type 4, and a name ending in "xlsx"
			// gives type 7.
			if(list.get(childPosition).getContent().endsWith("txt")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_txt);
				FileType = 5;
			}else if(list.get(childPosition).getContent().endsWith("doc")||list.get(childPosition).getContent().endsWith("docx")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_word);
				FileType = 4;
			}else if(list.get(childPosition).getContent().endsWith("xlsx")||list.get(childPosition).getContent().endsWith("xls")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_exls);
				FileType = 7;
			}else if(list.get(childPosition).getContent().endsWith("zip")||list.get(childPosition).getContent().endsWith("rar")){
				viewHolder.img_files_icon.setImageResource(R.drawable.file_rar);
				FileType = 3;
			}else{
				// Any other attachment suffix falls back to the unknown icon and type 6.
				viewHolder.img_files_icon.setImageResource(R.drawable.file_unkonw);
				FileType = 6;
			}
		} else if (Constants.ContentType.image.equals(list.get(
				childPosition).getContentType())) {
			ImageLoaderHelper.displayImage(viewHolder.img_files_icon,
					list.get(childPosition).getContent());
			FileType = 1;
		} else if (Constants.ContentType.video.equals(list.get(
				childPosition).getContentType())) {
			viewHolder.img_files_icon.setImageResource(R.drawable.file_document);
			FileType = 2;
		}else {
			// Other content types set no icon and use type 3, the same code as zip and rar
			// archives.
			FileType = 3;
		}
		// 设置显示组件
		final String localPath = FileUtils.getPathFromUrl(context, list.get(childPosition).getContent(),FileType);
		File file = new File(localPath);
		// The button's text and action depend only on whether the derived local file exists when
		// the row is bound.
		if (!file.exists()){
			viewHolder.btn_files_download.setText("下载");
			final ViewHolder holder = viewHolder;
			viewHolder.btn_files_download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Downloads the content URL to localPath. A null result turns the button red
					// with white 失败 text. Otherwise the button shows 查看 and notifyDataSetChanged
					// rebinds the rows; the file now exists, so the view action is attached.
					FileDownloadRequst.downloadAttachmentFile(list.get(childPosition).getContent(), new HttpHelper.HttpListener<String>() {
						
						@Override
						public void handMessage(String obj) {
							if(obj==null){
								holder.btn_files_download.setText("失败");
								holder.btn_files_download.setTextColor(Color.WHITE);
								holder.btn_files_download.setBackgroundColor(Color.RED);
							}else{
								holder.btn_files_download.setText("查看");
								notifyDataSetChanged();
							}
						}
					}, localPath);
				}
			});
		}else{
			viewHolder.btn_files_download.setText("查看");
			viewHolder.btn_files_download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					File file = new File(localPath);
					// Files that FileUtils.getFileType reports as images open the in-app preview,
					// with the URL as both CurrentImg and the only entry of imgsList. The cast
					// requires context to be an Activity.
					if(Constants.FileType.image.equals(FileUtils.getFileType(file))){
						Intent intent = new Intent(context,PreviewPictureActivity.class);
						intent.putExtra("CurrentImg", list.get(childPosition).getContent());
						ArrayList<String> imgList = new ArrayList<String>();
						imgList.add(list.get(childPosition).getContent());
						intent.putStringArrayListExtra("imgsList", imgList);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ActivityTransitionLauncher.with((Activity) context).from(v).launch(intent);
					}else{
						// Other files open through ACTION_VIEW with a MIME type taken from the
						// file name. If no app can handle it, a toast reports that the file cannot
						// be opened.
						if (file.exists()){
							Uri path = Uri.fromFile(file);
							Intent intent = new Intent(Intent.ACTION_VIEW);  
							intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file.getName()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
							try {  
								context.startActivity(intent);  
							} catch (ActivityNotFoundException e) {  
								ToastHelper.shortShow(context, "无法打开的文件");
							}  

						}	
					}				
				}
			});
		}

		// The text fields are set on every bind, so a recycled row never shows another message's
		// name, size, time or conversation.
		viewHolder.tv_files_name.setText(list.get(childPosition).getFileName());
		viewHolder.tv_files_size.setText(list.get(childPosition).getFileSize());
		viewHolder.tv_files_time.setText(list.get(childPosition).getCreateDate());
		viewHolder.tv_files_to.setText("来自："+list.get(childPosition).getConversationName());

		return convertView;
	}

	/**
	 * 是否可以响应子item的点击事件
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by child rows, which use the file fields, and group rows, which use only tv_parents.
	 */
	class ViewHolder {
		public ImageView img_files_icon;
		public TextView tv_files_name;
		public TextView tv_files_size;
		public TextView tv_files_time;
		public TextView tv_files_to;
		public Button btn_files_download;
		public TextView tv_parents;
		public ListView listview_files;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_parents, null);
			viewHolder.tv_parents = (TextView) convertView
					.findViewById(R.id.tv_parents);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The group label is the raw name string from parents, which is also the key used to look
		// up that group's children.
		viewHolder.tv_parents.setText(parents.get(groupPosition));
		return convertView;
	}

}
