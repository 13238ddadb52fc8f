/*
 * Lets the user browse external storage from its root one directory at a time, and returns a
 * chosen file to the caller as the activity result. Each directory change is posted to the handler
 * as a path string: the first read, a folder tap and the back action all work this way. The
 * handler then lists that directory into the shared fileInfos list behind the adapter. lastPath is
 * assigned right after each post, and because the handler runs later on the main thread, a failed
 * listing can still reset it to shownPath.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.ListLocalFilesAdapter;
import com.free.shishi.constants.Constants;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.FileInfo;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件列表
 *
 */
public class ListLocalFilesActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private View rl_empty;
	private ListView listview;
	private ListLocalFilesAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so
	 * notifyDataSetChanged picks up the new entries.
	 */
	private List<FileInfo> fileInfos;
	/**
	 * Directory the user is in; folder paths are built from it and the back action strips its last
	 * segment.
	 */
	private String lastPath;
	// Path of the last directory that was listed successfully
	private String shownPath;
	// 根文件
	private File rootFile;
	/**
	 * Extra from the starting intent; when it equals "5", images and files typed other are
	 * refused.
	 */
	private String no_picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_local_files);

		showNav(true, R.string.choose_file);

		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {

		// Without extras, no_picture stays null and the "5" check never refuses anything.
		if (getIntent() != null && getIntent().getExtras() != null) {
			no_picture = getIntent().getExtras().getString("no_picture");
		}

		fileInfos = new ArrayList<FileInfo>();
		adapter = new ListLocalFilesAdapter(activity, fileInfos);

		listview = (ListView) findViewById(R.id.listview);
		rl_empty = findViewById(R.id.rl_empty);

		listview.setAdapter(adapter);

		readFiles();
	}

	/**
	 * 读取文件
	 * */
	public void readFiles() {

		// 手机内储存卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			rootFile = Environment.getExternalStorageDirectory();
			Message msg = new Message();
			msg.obj = rootFile.getAbsolutePath();
			handler.sendMessage(msg);
			lastPath = rootFile.getAbsolutePath();
		} else {
			// Nothing is listed here, so rootFile and lastPath stay null and only the empty view
			// shows.
			rl_empty.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}

	/**
	 * 遍历文件夹
	 * 
	 * */
	private void getAllFiles(File root) {
		File files[] = root.listFiles();
		List<FileInfo> fls = new ArrayList<FileInfo>();
		List<FileInfo> folders = new ArrayList<FileInfo>();

		// listFiles returns null when the path cannot be listed; the screen keeps its old entries
		// and lastPath goes back to the last listed path so navigation matches what is shown.
		if (files == null) {
			lastPath = shownPath;
			return;
		} else {
			shownPath = root.getAbsolutePath();
			for (File f : files) {
				FileInfo fileInfo = new FileInfo();

				fileInfo.setFilePath(f.getAbsolutePath());
				fileInfo.setFileName(f.getName());

				if (f.isDirectory()) {
					fileInfo.setFileType(Constants.FileType.folder);

					folders.add(fileInfo);
				} else {
					fileInfo.setFileType(FileUtils.getFileType(f));
					fileInfo.setFileSize(FileUtils.getFileSize(f));

					fls.add(fileInfo);
				}
			}

			// Folders come before files, each group in listFiles order, which is not sorted here.
			fileInfos.clear();

			fileInfos.addAll(folders);
			fileInfos.addAll(fls);

			adapter.notifyDataSetChanged();

			// Taps do nothing until a listing has succeeded at least once.
			listview.setOnItemClickListener(this);

			if (fileInfos.size() == 0) {
				rl_empty.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				rl_empty.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// 列出指定路径下的所有文件
			getAllFiles(new File((String) msg.obj));
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		FileInfo fileInfo = fileInfos.get(position);

		if (Constants.FileType.folder.equals(fileInfo.getFileType())) {

			// Example: lastPath "/sdcard" and folder "DCIM" give "/sdcard/DCIM".
			String newFilePath = lastPath + "/" + fileInfo.getFileName();

			Message msg = new Message();
			msg.obj = newFilePath;
			handler.sendMessage(msg);

			// Set after posting; if that listing later fails, getAllFiles overwrites this with
			// shownPath.
			lastPath = newFilePath;
			
		} else {
			
			// With no_picture "5", image and other files are rejected before the accepted-type
			// check below.
			if (TextUtils.equals(no_picture, "5")
					&& (Constants.FileType.image.equals(fileInfo.getFileType()) || Constants.FileType.other
							.equals(fileInfo.getFileType()))) {

				ToastHelper.shortShow(activity, "文件类型不支持");

				return;
			}

			if (Constants.FileType.image.equals(fileInfo.getFileType())
					|| Constants.FileType.word.equals(fileInfo.getFileType())
					|| Constants.FileType.txt.equals(fileInfo.getFileType())
					|| Constants.FileType.rar_or_zip.equals(fileInfo.getFileType())
					|| Constants.FileType.excel.equals(fileInfo.getFileType())
					|| Constants.FileType.pdf.equals(fileInfo.getFileType())
					|| Constants.FileType.other.equals(fileInfo.getFileType())) {

				Intent intent = new Intent();
				intent.putExtra("fileSize", fileInfo.getFileSize());
				intent.putExtra("filePath", fileInfo.getFilePath());
				// Only images are reported as the image content type; every other accepted type
				// goes back as an attachment.
				intent.putExtra(
						"fileType",
						Constants.FileType.image.equals(fileInfo.getFileType()) ? Constants.ContentType.image
								: Constants.ContentType.attachment);

				setResult(RESULT_OK, intent);
				finish();
				
			} else {
				
				ToastHelper.shortShow(activity, "文件类型不支持");
			}
		}
	}
	
	@Override
	protected void backAction(View sender) {
		
		// lastPath is null when storage was not mounted, and rootFile is then null too, so the
		// null check must come first.
		if (lastPath == null || lastPath.equals(rootFile.getAbsolutePath())) {
			
			super.backAction(sender);
			
		} else {
			
			// Drops the last path segment: "/sdcard/DCIM/Camera" becomes "/sdcard/DCIM".
			String newFilePath = lastPath.substring(0,
					lastPath.lastIndexOf("/"));

			Message msg = new Message();
			msg.obj = newFilePath;
			handler.sendMessage(msg);

			lastPath = newFilePath;
			
		}
	}
}
