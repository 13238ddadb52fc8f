/*
 * Shows a file attachment's name, size and type icon, passed in as intent extras, and lets the
 * user download it or open the local copy. A local path is derived from the download URL and a
 * type code taken from the file extension. If a file already exists there, only the preview button
 * is shown; otherwise the download button fetches the file to that path and then swaps to preview.
 * Preview hands the file to another app through an ACTION_VIEW intent.
 */
package com.free.shishi.controller.message;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.ToastHelper;

import java.io.File;

public class FilePreviewActivity  extends BaseActivity{
	private Button btn_download = null;
	private TextView tv_file_name = null;
	private ImageView img_file_type = null;
	private Button btn_preview;
	
	private String storePath;
	
	private String fileName;
	private String fileSize;
	private int iconId;
	String fileHttpUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_files);
		Intent in = getIntent();
		if (in!=null) {
			fileName=in.getStringExtra("fileName");
			fileSize=in.getStringExtra("fileSize");
			// The generic icon is the fallback when the caller passes no icon extra.
			iconId=in.getIntExtra("icon",R.drawable.file_unkonw);
			fileHttpUri=in.getStringExtra("fileHttpUri");
		}
		
		showNav(true, fileName);
		initView();
		// initView must run first: it fills storePath, which is still null before that call.
		initData(storePath);
	}

	
	public void initView(){
		btn_download=(Button) findViewById(R.id.btn_download);
		btn_preview=(Button) findViewById(R.id.btn_preview);
		btn_download.setText(getResources().getString(R.string.download_)+fileSize);
		tv_file_name=(TextView) findViewById(R.id.tv_file_name);
		tv_file_name.setText(fileName);
		
		img_file_type=(ImageView) findViewById(R.id.img_file_type);
		img_file_type.setImageResource(iconId);
		// 文件类型：3 其他，4 doc，5 txt，6 pdf，7 xls
		int fileType= 3;
		// Text after the last dot, lower-cased below; e.g. "Report.DOCX" gives "docx" and type 4,
		// while a name with no dot yields the whole name and keeps type 3.
		String result = fileName.substring(fileName.lastIndexOf(".")+1);
		if("txt".equals(result.toLowerCase())){
			fileType=5;
		}else if("doc".equals(result.toLowerCase()) || "docx".equals(result.toLowerCase())){
			fileType=4;
		}else if("pdf".equals(result.toLowerCase())){
			fileType=6;
		}else if("xls".equals(result.toLowerCase()) || "xlsx".equals(result.toLowerCase())){
			fileType=7;
		}
		
		// The type code goes to FileUtils with the URL to build the local path that both the
		// existence check and the download use.
		storePath=FileUtils.getPathFromUrl(activity, fileHttpUri,fileType);
	}

    public void initData(final String storePath){
    	File localFile = new File(storePath);
		// A file already at the path means no download request is needed.
		if(localFile.exists()){
			btn_preview.setVisibility(View.VISIBLE);
			btn_download.setVisibility(View.GONE);
			btn_preview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					File file = new File(storePath);
				    // Checked again at click time, since the file may be gone after the screen
				    // opened.
				    if (file.exists()) {
				        Uri path = Uri.fromFile(file);
				        Intent intent = new Intent(Intent.ACTION_VIEW);
		                // The type taken from the file name lets any matching viewer open the file.
		                // If none exists, the user gets a toast.
		                intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(fileName));
		                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        try {
				            startActivity(intent);
				        } catch (ActivityNotFoundException e) {
				        	ToastHelper.shortShow(activity, "无法打开的文件");
				        }
				    }
					
				}
			});
		}else{
			btn_preview.setVisibility(View.GONE);
			btn_download.setVisibility(View.VISIBLE);
			btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button text serves as progress feedback until the callback replaces it.
					btn_download.setText("正在下载中...");
					FileDownloadRequst.downloadAttachmentFile(fileHttpUri, new HttpHelper.HttpListener<String>() {
						@Override
						public void handMessage(String obj) {
							   // A null result means the download failed; the click listener stays
							   // in place, so tapping the button again retries.
							   if(obj==null){
								   btn_download.setText("下载失败,请稍后再试");
							   }else{
								   btn_preview.setVisibility(View.VISIBLE);
								   btn_download.setVisibility(View.GONE);	
								   ToastHelper.shortShow(activity, "文件下载成功");
								   // Same handler as the already-downloaded branch, attached only
								   // now because the preview button was hidden before.
								   btn_preview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										File file = new File(storePath);
									    if (file.exists()) {
									        Uri path = Uri.fromFile(file);
									        Intent intent = new Intent(Intent.ACTION_VIEW);
							                intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(fileName));
							                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									        try {
									            startActivity(intent);
									        } catch (ActivityNotFoundException e) {
									        	ToastHelper.shortShow(activity, "无法打开的文件");
									        }
									    }
										
									}
								});
							   }
									
						}
				    }, storePath);
				}
			});
		}
    }
}
