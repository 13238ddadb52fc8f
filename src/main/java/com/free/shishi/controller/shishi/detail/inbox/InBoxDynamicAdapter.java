/*
 * Binds each ShiShiMol item of the adapter's list to one reusable feed row: getView inflates or
 * reuses a row and its ViewHolder, then setData fills every part of the row from the item and
 * wires its click handlers. setData splits the item's comma-separated attachment list by file
 * extension into images, a voice clip, a document and a video, and hands these to setNewImageView,
 * setVoice and setFileToView. Image taps go through imageClick to a picture preview, and the other
 * taps open profile, video, document or work-table screens. mPreUrl is the prefix put before
 * server-relative paths, and localPath is one field that every row's document binding writes.
 */
package com.free.shishi.controller.shishi.detail.inbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.controller.message.readywarn.MorePersonJoinActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.ShowWriteWorkManifestAcivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestTypeTwoAcivity;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper.HttpListener;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.NetworkUtils;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.RatioImageView;
import com.kogitune.activitytransition.ActivityTransitionLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InBoxDynamicAdapter extends ShishiBaseAdapter<ShiShiMol> {
	/**
	 * Written by setFileToView for every row that has a document, and again by that row's download
	 * callback, so it holds whichever path was set last, not one per row.
	 */
	private String localPath;

	/**
	 * Without a URL prefix, mPreUrl stays unset until setPerUrl is called.
	 */
	public InBoxDynamicAdapter(BaseActivity context,List<ShiShiMol> list) {
		super(context,list);
		this.activity=context;
	}
	public InBoxDynamicAdapter(BaseActivity context,List<ShiShiMol> list,String mPreUrl) {
		super(context,list);
		this.activity=context;
		this.mPreUrl=mPreUrl;
	}
	/**
	 * Prefix put before the user icon, each attachment entry and the video path. setData reads it
	 * on every bind, so a change through setPerUrl shows only on rows bound after the change.
	 */
	private String mPreUrl;
	public void setPerUrl(String preUrl) {
		this.mPreUrl=preUrl;
	}
	/**
	 * Screen used to launch profile, video and preview activities and to resolve download store
	 * paths. It is the same object passed to the superclass as context.
	 */
	private BaseActivity activity;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final  ShiShiMol shiShiMol=list.get(position);
		ViewHolder vh;
		if (convertView==null) {
			vh=new ViewHolder();
			// Inflated with a null parent, so the layout is not attached here; the ListView
			// attaches the returned view itself.
			convertView=View.inflate(mContext,R.layout.listview_shishi_item, null);
			findviewbyid(convertView, vh, position);
			convertView.setTag(vh);
		} else {
			vh= (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the previous item's state, so setData sets visibility for
		// both the shown and the hidden case of most sections.
		setData(vh, position, shiShiMol);
		return convertView;
	}
	/**
	 * Fills the row in a fixed order: the praise icon and its handler, comment, more, header, work
	 * table, text, title, author, counts, location, then the attachments. The attachment parse
	 * must run before the voice and document sections, because it writes voice and filePath onto
	 * the item that those sections then read.
	 */
	private void setData(final ViewHolder vh, final int position, final ShiShiMol shiShiMol) {
		//设置点赞的背景
		if (shiShiMol.getPraise() != null&& shiShiMol.getPraise().equals("1")) {
			vh.im_zan_aixin.setImageResource(R.drawable.praise_press);
		} else {
			vh.im_zan_aixin.setImageResource(R.drawable.praise);
		}
		//点赞
		vh.im_zan_aixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Archived items ("1") refuse praise with a toast before any permission check or
				// network call.
				if (shiShiMol.getIsArchive().equals("1")) {
					ToastHelper.showToast(mContext,"\u5df2\u7ecf\u5f52\u6863\u4e86!");
					return ;
				}
				// Only when isfocuser is "1" is the permission string consulted. Praise is allowed
				// only if that string contains the character 9, for example "3,9" passes and "3,5"
				// is refused.
				if ("1".equals(shiShiMol.getIsfocuser())) {
					if ((shiShiMol.getFocusAuthor().indexOf("9") == -1)) {
						ToastHelper.showToast(mContext,"\u60a8\u6ca1\u6709\u70b9\u8d5e\u7684\u6743\u9650");
						return;
					}
				}
				// UIHelper.setPraise runs on the item before LaudApi. The callback then flips the
				// item's praise flag itself: "1" becomes "0" with the plain icon, and anything
				// else becomes "1" with the pressed icon. It then shows the count carried by the
				// returned item.
				UIHelper.setPraise(list.get(position));
				UIHelper.LaudApi(mContext, list.get(position),new UIHelper.UIListener() {
					@Override
					public void callBack(ShiShiMol newsCommonData) {
						if (newsCommonData.getPraise() != null
								&& newsCommonData.getPraise().equals("1")) {
							newsCommonData.setPraise("0");
							vh.im_zan_aixin.setImageResource(R.drawable.praise);
						} else {
							vh.im_zan_aixin.setImageResource(R.drawable.praise_press);
							newsCommonData.setPraise("1");
						}
						// The count comes from the callback's object, so the row matches what
						// LaudApi returned rather than a value computed here.
						vh.tv_aixin.setText(newsCommonData.getLaudCount());
					}
				});
			}
		});
		//评论
		vh.iv_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final	ShiShiMol shiShiMol=list.get(position);
				if (shiShiMol.getIsArchive().equals("1")) {
					ToastHelper.showToast(mContext,"\u5df2\u7ecf\u5f52\u6863\u4e86!");
					return ;
				}
				// When attention is empty or "0", only isCheckWriteComment has to be set to
				// something other than "0". Otherwise isWriteComment and isCheckWriteComment must
				// both be set and not "0". Any failure shows a toast and stops before the item is
				// stored.
				if (StringUtils.isStrongEmpty(shiShiMol.getAttention())||shiShiMol.getAttention().equals("0")) {
					if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckWriteComment()) || shiShiMol.getIsCheckWriteComment().equals("0")) {
						ToastHelper.showToast(mContext,"\u60a8\u8fd8\u6ca1\u6709\u8bc4\u8bba\u6743\u9650");
						return;
					}
				}else{
					if (StringUtils.isStrongEmpty(shiShiMol.getIsWriteComment())||shiShiMol.getIsWriteComment().equals("0")||
							StringUtils.isStrongEmpty(shiShiMol.getIsCheckWriteComment())||shiShiMol.getIsCheckWriteComment().equals("0")) {
						ToastHelper.showToast(mContext,"\u60a8\u8fd8\u6ca1\u6709\u8bc4\u8bba\u6743\u9650");
						return;
					}
				}
				// On success the item is handed over through SharedPrefUtil.setShishi, and its
				// position is logged.
				SharedPrefUtil.setShishi(shiShiMol);
				Logs.e("\u4f4d\u7f6e="+position);
			}
		});
		//更多
		vh.iv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this adapter, the prefix, the whole list and the bound item to the
				// inherited setDialogInboxMore.
				setDialogInboxMore( InBoxDynamicAdapter.this,mPreUrl,list, shiShiMol);
			}
		});
		// imgLists receives only the image URLs, in the order they appear in the attachment list.
		// dataStrings holds every attachment entry with the prefix added.
		final ArrayList<String> imgLists=new ArrayList<String>();
		final ArrayList<String> dataStrings=new ArrayList<>();
		//头像地址
		String headerUrl=mPreUrl+shiShiMol.getUserIcon();//用户头像地址
		ImageLoaderHelper.displayNetHeaderImage(vh.iv_header, headerUrl);
		vh.iv_header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping your own avatar opens PersonalDataActivity. Tapping anyone else's opens
				// FriendsInfoActivity with their uuid and name, conversation type "1", an empty
				// message uuid and message type "2".
				if(shiShiMol.getUserUuid().equals(ShishiConfig.getUser().getUuid())){
					ActivityUtils.switchTo(activity, PersonalDataActivity.class); 
				}else{
					Intent intent=new Intent(activity ,FriendsInfoActivity.class);
					intent.putExtra("toUserUuid", shiShiMol.getUserUuid());
					intent.putExtra("toUserName", shiShiMol.getUserName());
					intent.putExtra("conversationType", "1");
					intent.putExtra("msgUuid", "");
					intent.putExtra("mesType", "2");
					ActivityUtils.switchTo(activity,intent);
				}
			}
		});
		//工作表
		if (!StringUtils.isStrongEmpty(shiShiMol.getWtUuid())) {
			vh.rl_work_manifest.setVisibility(View.VISIBLE);
			vh.tv_work_name.setText(shiShiMol.getWtName());
		}else {
			vh.rl_work_manifest.setVisibility(View.GONE);
		}
		if (!StringUtils.isStrongEmpty(shiShiMol.getDyTextContent())) {
			vh.tv_content_text.setVisibility(View.VISIBLE);
			vh.tv_content_text.setText(shiShiMol.getDyTextContent());
		}else {
			vh.tv_content_text.setVisibility(View.GONE);
		}
		//名字
		if (!TextUtils.isEmpty(shiShiMol.getThingTitle())) {
			vh.tv_nickname.setText(shiShiMol.getThingTitle());
		}else {
			vh.tv_nickname.setText("");
		}
		mContext.getResources().getString(R.string._shishi_from);

		// The author label prefers the nickname and falls back to the user name. It is blank when
		// both are empty.
		if (StringUtils.isEmpty(shiShiMol.getUserName())&& StringUtils.isEmpty(shiShiMol.getNickName())) {
			vh.tv_from.setText("");
		} else {
			vh.tv_from.setText(StringUtils.isEmpty(shiShiMol.getNickName()) ? shiShiMol.getUserName() : shiShiMol.getNickName());
		}
		//点赞个数
		if (!TextUtils.isEmpty(shiShiMol.getLaudCount())) {
			vh.tv_aixin.setText(shiShiMol.getLaudCount());
		}
		vh.tv_chat_number.setText(shiShiMol.getCommentCount());
		//已读数量
		if (!StringUtils.isStrongEmpty(shiShiMol.getReadCount())) {
			vh.tv_read.setVisibility(View.VISIBLE);
			vh.tv_read.setText(shiShiMol.getReadCount()+"\u4eba\u9605\u8bfb");
		}else {
			vh.tv_read.setVisibility(View.INVISIBLE);
		}
		//地址
		if (StringUtils.isStrongEmpty(shiShiMol.getPosition())) {
			vh.tv_map.setVisibility(View.GONE);
		}else {
			vh.tv_map.setVisibility(View.VISIBLE);
			vh.tv_map.setText(shiShiMol.getPosition());;
		}
		// 附件
		String enclosureUrl= shiShiMol.getEnclosureUrl();
		// Hidden first, so only an mp4 entry with exactly two parts can show the video block on
		// this bind.
		vh.rl_video.setVisibility(View.GONE);
		if(!StringUtils.isStrongEmpty(enclosureUrl)) {
			// The attachment field is comma-separated. Each entry gets the prefix, and its
			// extension is the text from the last dot to the end. For example "x/a.jpg,x/b.amr"
			// becomes mPreUrl+"x/a.jpg", sorted as an image, and mPreUrl+"x/b.amr", set as the
			// voice. Every entry must contain a dot, or substring receives -1.
			String[] filestList = enclosureUrl.split(",");
			dataStrings.clear();
			for (int i = 0; i < filestList.length; i++) {
				dataStrings.add(mPreUrl+filestList[i]);
			}
			imgLists.clear();
			for (int i = 0; i < dataStrings.size(); i++) {
				String strUrl = dataStrings.get(i);
				String sub = strUrl.substring(strUrl.lastIndexOf("."), strUrl.length());
				// Only the doc/docx test lowercases the extension; every other comparison is
				// case-sensitive, so ".PDF" matches no branch.
				if (StringUtils.isImgUrl(sub)) {
					imgLists.add(strUrl);
				} else if (TextUtils.equals(".amr", sub)) {
					// Voice and filePath are stored on the model itself, so later getVoice and
					// getFilePath calls in this method see them. If several documents are listed,
					// the last one wins.
					shiShiMol.setVoice(strUrl);
				}else if (TextUtils.equals(".pdf", sub)) {
					shiShiMol.setFilePath(strUrl);
				}else if (TextUtils.equals(".txt", sub)) {
					shiShiMol.setFilePath(strUrl);
				}else if (".doc".equals(sub.toLowerCase())||".docx".equals(sub.toLowerCase())) {
					shiShiMol.setFilePath(strUrl);
				}else if (TextUtils.equals(".xlsx", sub)) {
					shiShiMol.setFilePath(strUrl);
				}else if (TextUtils.equals(".zip", sub)) {
					shiShiMol.setFilePath(strUrl);
				}else if (TextUtils.equals(".doc", sub)) {
					shiShiMol.setFilePath(strUrl);
				}else if (TextUtils.equals(".temp", sub)) {
					shiShiMol.setFilePath(strUrl);
				}else if (TextUtils.equals(".mp4", sub)) {
					// A video entry holds two parts joined by ';'. The first, which already
					// carries the prefix, is the thumbnail URL. The second gets the prefix again
					// when tapped and is the playback path. For example mPreUrl+"t.jpg;v.mp4"
					// shows mPreUrl+"t.jpg" and plays mPreUrl+"v.mp4".
					final String[] paths = strUrl.split(";");
					if(paths!=null&& paths.length==2){
						vh.rl_video.setVisibility(View.VISIBLE);
						ImageLoaderHelper.displayImage(vh.iv_video, paths[0]);
						vh.rl_video.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, VideoPlayActivity.class);
								intent.putExtra("filePath", mPreUrl + paths[1]);
								ActivityUtils.switchTo(activity, intent);
							}
						});
					}else {
						vh.rl_video.setVisibility(View.GONE);
					}
				}
			}
		}
		//图片
		if(imgLists!=null &&imgLists.size()>0){
			vh.ll.setVisibility(View.VISIBLE);
			setNewImageView(vh,imgLists,position);
		}else {
			vh.ll.setVisibility(View.GONE);
		}

		//音频
		if (!StringUtils.isStrongEmpty(shiShiMol.getVoice())) {
			vh.rl_voice.setVisibility(View.VISIBLE);
			vh.iv_voice.setImageResource(R.drawable.sound_ok);
			setVoice(vh,shiShiMol);
			final  String storePath = FileUtils.getPathFromUrl(activity, shiShiMol.getVoice(),2);
			FileDownloadRequst.downloadAttachmentFile(shiShiMol.getVoice(), new HttpListener<String>() {
				@Override
				public void handMessage(String newsCommonData) {
					vh.tv_voice_name.setText(FileDownloadRequst.getDuration(storePath,activity)+"\u79d2");
				}
			}, storePath);
		}else {
			vh.rl_voice.setVisibility(View.GONE);
		}
		// filePath may have been set by the parse above or by an earlier bind of the same item,
		// because the model keeps it.
		String filePath = shiShiMol.getFilePath();
		//附件
		if (!StringUtils.isStrongEmpty(filePath)) {
			vh.rl_attachment.setVisibility(View.VISIBLE);
			setFileToView(filePath, vh,shiShiMol);
		}else {
			vh.rl_attachment.setVisibility(View.GONE);
		}
		// The creation date first goes through the inherited setMinuteBefore and is then turned
		// into relative text by StringUtils.friendly_time.
		String sDate = setMinuteBefore(shiShiMol.getCreateDate());
		vh.tv_time.setText(StringUtils.friendly_time(sDate));
		vh.rl_work_manifest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, the saved work-table JSON and the item always open the
				// read-only view, whatever the table type. With a network, isNormalWt picks the
				// screen: "1" opens WriteWorkManifestTypeTwoAcivity, "2" opens
				// DisposeReadyWarnActivity, "3" opens MorePersonJoinActivity, and any other value
				// opens ShowWriteWorkManifestAcivity.
				boolean netStatus = NetworkUtils.isNetStatus(activity);
				//网络判断  如果无网络
				if (!netStatus) {
					Logs.e("\u6211\u70b9\u51fb\u4e86\u5de5\u4f5c\u8868----------------");
					Bundle bundle=new Bundle();
					bundle.putString("workTabJson", list.get(position).getWorkTableValJsonStr());
					bundle.putSerializable("ShiShiMol", list.get(position));
					ActivityUtils.switchTo((BaseActivity) mContext, ShowWriteWorkManifestAcivity.class,bundle);
					return ;
				}else {
					Logs.e("\u6211\u70b9\u51fb\u4e86\u5de5\u4f5c\u8868----------------");
					// The item is read again from the list at click time instead of using the one
					// captured at bind time.
					if (list.get(position).getIsNormalWt().equals("1")) {
						Logs.e("\u6211\u70b9\u51fb\u4e86 \u8d28\u68c0 \u7ed3\u679c\u8868,\u663e\u793a \u7ed3\u679c***\u5de5\u4f5c\u8868----------------");
						Bundle bundle=new Bundle();
						bundle.putSerializable("ShiShiMol", list.get(position));
						ActivityUtils.switchTo((BaseActivity) mContext, WriteWorkManifestTypeTwoAcivity.class,bundle);
					}else if( list.get(position).getIsNormalWt().equals("2")) {
						//预警表
						Logs.e("\u9884\u8b66\u8868");
						Intent intent=new Intent();
						intent.putExtra("ShiShiMol", list.get(position));
						ActivityUtils.switchTo((BaseActivity) mContext, DisposeReadyWarnActivity.class,intent);
					}else if( list.get(position).getIsNormalWt().equals("3")) {
						Intent intent=new Intent();
						intent.putExtra("ShiShiMol", list.get(position));
						ActivityUtils.switchTo((BaseActivity) mContext, MorePersonJoinActivity.class,intent);
					}else {
						Logs.e("\u6211\u70b9\u51fb\u4e86\u5de5\u4f5c\u8868----------------");
						Bundle bundle=new Bundle();
						bundle.putSerializable("ShiShiMol", list.get(position));
						ActivityUtils.switchTo((BaseActivity) mContext, ShowWriteWorkManifestAcivity.class,bundle);
					}
				}
			}
		});
	}
	/**
	 * 点击文档
	 * @param url
	 * @param vh
	 */
	private void setFileToView(final String url, ViewHolder vh, final ShiShiMol shishi) {
		// Picks an icon and a numeric type by suffix and passes the type to
		// FileUtils.getPathFromUrl. The suffix test uses endsWith without a dot, so "…xls" matches
		// the spreadsheet branch. A suffix that matches no branch keeps type 0 and whatever icon
		// the recycled row showed before.
		final File file=new File(url);
		byte FileType = 0;
		if (url.endsWith("txt")) {
			FileType = 5;
			vh.img_word.setImageResource(R.drawable.file_txt);
		} else if (url.endsWith("doc")||url.endsWith("docx")) {
			FileType = 4;
			vh.img_word.setImageResource(R.drawable.file_word);
		} else if (url.endsWith("pdf")) {
			FileType = 6;
			vh.img_word.setImageResource(R.drawable.file_pdf);
		} else if (url.endsWith("xlsx")||url.endsWith("xls")) {
			FileType = 7;
			vh.img_word.setImageResource(R.drawable.file_exls);
		} else if (url.endsWith("zip")||url.endsWith("rar")) {
			FileType = 3;
			vh.img_word.setImageResource(R.drawable.file_rar);
		} 
		//获取文件存储路径
		localPath= FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), url,FileType);
		// The existence check is on a File built from url itself. When that check fails, the
		// download runs asynchronously into localPath, and its callback writes the returned string
		// back into the shared field.
		if(!file.exists()){
			FileDownloadRequst.downloadAttachmentFile(url, new HttpListener<String>() {
				@Override
				public void handMessage(String newsCommonData) {
					Logs.e("obj="+newsCommonData);
					localPath=newsCommonData;
				}
			}, localPath);	
		}
		// localFile is built at once from the current localPath, so the size shown reflects what
		// is on disk at bind time. A later change to localPath by the callback does not change
		// this captured file.
		final File localFile=new File(localPath);
		String fileSize = FileUtils.getFileSize(localFile);//文件大小
		vh.tv_wordsize.setText(fileSize);
		// The real-name field may hold several comma-separated names. The loop sets each one in
		// turn, so only the last stays visible: "a.pdf,b.doc" shows "b.doc".
		String[] tempString = shishi.getFileRealName().split(",");
		for (String string : tempString) {
			vh.tv_wordname.setText(string);
		}
		vh.rl_attachment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file is opened only if it exists when tapped; otherwise the tap does
				// nothing. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
				// the application context. If no app handles the MIME type, the resulting
				// ActivityNotFoundException becomes a toast.
				if(localFile.exists()){
					Uri path = Uri.fromFile(localFile);  
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(localFile.getName()));  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					try {
						ShiShiApplication.getApplication().startActivity(intent);  
					} catch (ActivityNotFoundException e) {
						ToastHelper.shortShow(ShiShiApplication.getApplication(), "\u65e0\u6cd5\u6253\u5f00\u7684\u6587\u4ef6");
					}
				}
			}
		});
	}
	/**
	 * 语音
	 * @param vh
	 * @param shishi
	 */
	private void setVoice(final ViewHolder vh, final ShiShiMol shishi) {
		// Each tap downloads the voice file to its store path and plays it from the download
		// callback, so playback always follows the download call.
		vh.rl_voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final  String storePath = FileUtils.getPathFromUrl(activity, shishi.getVoice(), 2);
				FileDownloadRequst.downloadAttachmentFile(shishi.getVoice(), new HttpListener<String>() {
					@Override
					public void handMessage(String newsCommonData) {
						RecorderManager.getRecorderManager().play(storePath);
					}
				}, storePath);
			}
		});
	}
	/**
	 * Runs once per inflated row and caches every child view in the holder, so scrolling reuses
	 * them without further lookups.
	 */
	private void findviewbyid(View convertView, ViewHolder vh,int position) {
		vh.rl_video =(RelativeLayout) convertView.findViewById(R.id.rl_video);
		vh.iv_video =(ImageView) convertView.findViewById(R.id.iv_video);
		
		vh.tv_work_name =(TextView) convertView.findViewById(R.id.tv_work_name);
		vh.rl_work_manifest = (RelativeLayout) convertView.findViewById(R.id.rl_work_manifest);
		vh.ll = (LinearLayout) convertView.findViewById(R.id.ll);
		vh.ll_1= (LinearLayout) convertView.findViewById(R.id.ll_1);
		vh.iv_1_1 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_1_1);
		vh.iv_1_2 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_1_2);
		vh.iv_1_3 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_1_3);
		vh.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
		vh.iv_2_1 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_2_1);
		vh.iv_2_2 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_2_2);
		vh.iv_2_3 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_2_3);
		vh.ll_3 = (LinearLayout) convertView.findViewById(R.id.ll_3);
		vh.iv_3_1 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_3_1);
		vh.iv_3_2 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_3_2);
		vh.iv_3_3 = (com.free.shishi.view.RatioImageView) convertView.findViewById(R.id.iv_3_3);
		vh.iv_header =(ImageView) convertView.findViewById(R.id.iv_header);
		vh.tv_from =(TextView) convertView.findViewById(R.id.tv_from);
		vh.iv_more =(ImageView) convertView.findViewById(R.id.iv_more);
		vh.iv_comment =(ImageView) convertView.findViewById(R.id.iv_comment);
		vh.tv_aixin =(TextView) convertView.findViewById(R.id.tv_zan_aixin);
		vh.im_zan_aixin =(ImageView) convertView.findViewById(R.id.im_zan_aixin);
		vh.tv_chat_number =(TextView) convertView.findViewById(R.id.tv_xiaoxi);
		vh.tv_read =(TextView) convertView.findViewById(R.id.tv_read);
		vh.tv_nickname =(TextView) convertView.findViewById(R.id.tv_nickname);
		vh.rl_attachment =(RelativeLayout) convertView.findViewById(R.id.rl_attachment);
		vh.tv_map =(TextView) convertView.findViewById(R.id.tv_map);
		vh.tv_time =(TextView) convertView.findViewById(R.id.tv_time);
		vh.tv_content_text =(TextView) convertView.findViewById(R.id.tv_content_text);
		vh.img_word=(ImageView) convertView.findViewById(R.id.img_word);
		vh.tv_wordname=(TextView) convertView.findViewById(R.id.tv_wordname);
		vh.tv_wordsize=(TextView) convertView.findViewById(R.id.tv_wordsize);
		vh.rl_voice=(RelativeLayout) convertView.findViewById(R.id.rl_voice);
		vh.iv_voice=(ImageView) convertView.findViewById(R.id.iv_voice);
		vh.tv_voice_name=(TextView) convertView.findViewById(R.id.tv_voice_name);
	}
	/**
	 * 点击图片处理方法
	 * @param v
	 */
	public void imageClick(View v,ArrayList<String> imgsList){
		Intent intent = new Intent(mContext, PreviewPictureActivity.class);
		intent.putStringArrayListExtra("imgsList", imgsList);
		// Added because mContext may be a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.iv_1_1:
			Logs.e("\u6211\u70b9\u4e86\u7b2c\u4e00\u4e2a\u56fe\u7247");
			intent.putExtra("CurrentImg", imgsList.get(0));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_1_2:
			Logs.e("\u6211\u70b9\u4e86\u7b2c2\u4e2a\u56fe\u7247");
			intent.putExtra("CurrentImg", imgsList.get(1));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_1_3:
			Logs.e("\u6211\u70b9\u4e86\u7b2c3\u4e2a\u56fe\u7247");
			intent.putExtra("CurrentImg", imgsList.get(2));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_1:
			Logs.e("\u6211\u70b9\u4e86\u7b2c4\u4e2a\u56fe\u7247");
			intent.putExtra("CurrentImg", imgsList.get(3));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_2:
			Logs.e("\u6211\u70b9\u4e86\u7b2civ_2_2\u4e2a\u56fe\u7247");
			if (imgsList.size()==4) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			}else {
				intent.putExtra("CurrentImg", imgsList.get(4));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_3:
			Logs.e("\u6211\u70b9\u4e86\u7b2civ_2_3\u4e2a\u56fe\u7247");
			if (imgsList.size()==5) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			}else {
				intent.putExtra("CurrentImg", imgsList.get(5));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_1:
			Logs.e("\u6211\u70b9\u4e86\u7b2civ_3_1\u4e2a\u56fe\u7247");
			intent.putExtra("CurrentImg", imgsList.get(6));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_2:
			Logs.e("\u6211\u70b9\u4e86\u7b2civ_3_2\u4e2a\u56fe\u7247");
			if (imgsList.size()==7) {
				intent.putExtra("CurrentImg", imgsList.get(1));
			}else {
				intent.putExtra("CurrentImg", imgsList.get(7));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_3:
			Logs.e("\u6211\u70b9\u4e86\u7b2civ_3_2\u4e2a\u56fe\u7247");
			if (imgsList.size()==7||imgsList.size()==8) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			}else {
				intent.putExtra("CurrentImg", imgsList.get(8));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Lays out up to nine thumbnails in three rows of three. Each block runs in order and may
	 * change the visibility of a cell set by an earlier block, so reordering the blocks changes
	 * the result. Trace for 4 images: rows 1 and 2 show; iv_1_1 and iv_1_2 show items 0 and 1;
	 * iv_1_3 is set up, then hidden by the >3 block; iv_2_2 shows item 2 and iv_2_1 shows item 3;
	 * iv_2_3 and all of row 3 are hidden.
	 */
	protected void setNewImageView(final ViewHolder vh, final ArrayList<String> imgsList, int position) {
		// Rows are only ever made visible here, never hidden, so the outer ll visibility set in
		// setData decides whether any of them appear.
		if(imgsList.size()>0){
			vh.ll_1.setVisibility(View.VISIBLE);
		}
		if(imgsList.size()>3){
			vh.ll_2.setVisibility(View.VISIBLE);
		}
		if(imgsList.size()>6){
			vh.ll_3.setVisibility(View.VISIBLE);
		}
		if(imgsList.size()>0){
			// A single image uses ratio 2.0 in the first cell; any larger count resets that cell
			// to 1.0.
			if(imgsList.size()==1){
				vh.iv_1_1.setRatio(2.0f);
			}else{
				vh.iv_1_1.setRatio(1.0f);
			}
			vh.iv_1_1.setVisibility(View.VISIBLE);
			vh.iv_1_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					imageClick(vh.iv_1_1,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_1, imgsList.get(0));
		}else {
			vh.iv_1_1.setVisibility(View.GONE);
		}
		if(imgsList.size()>1){
			if(imgsList.size()==2){
				vh.iv_1_1.setRatio(1.0f);
				vh.iv_1_2.setRatio(1.0f);
			}
			vh.iv_1_2.setVisibility(View.VISIBLE);
			vh.iv_1_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					imageClick(vh.iv_1_2,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_2, imgsList.get(1));
		}else {
			vh.iv_1_2.setVisibility(View.GONE);
		}
		if(imgsList.size()>2){
			if(imgsList.size()==3){
				vh.iv_1_1.setRatio(1.0f);
				vh.iv_1_2.setRatio(1.0f);
				vh.iv_1_3.setRatio(1.0f);
			}
			vh.iv_1_3.setVisibility(View.VISIBLE);
			vh.iv_1_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_1_3,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_1_3, imgsList.get(2));
		}else {
			vh.iv_1_3.setVisibility(View.GONE);
		}

		// From 4 images on, iv_1_3 stays visible only when there are exactly 6 images. iv_2_2
		// first gets item 2 and iv_2_1 gets item 3.
		if(imgsList.size()>3){

			if(imgsList.size()==6){
				vh.iv_1_3.setVisibility(View.VISIBLE);
			}else{
				vh.iv_1_3.setVisibility(View.GONE);
			}
			vh.iv_2_2.setVisibility(View.VISIBLE);
			vh.iv_2_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_2,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_2,imgsList.get(2));

			vh.iv_2_1.setVisibility(View.VISIBLE);
			vh.iv_2_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_1,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_1, imgsList.get(3));
		}else {
			vh.iv_2_1.setVisibility(View.GONE);

		}
		// From 5 images on, iv_2_2 is given item 4 instead, and iv_2_3 is given item 2; the >5
		// block below replaces that with item 5.
		if(imgsList.size()>4){
			if(imgsList.size()==6){
				vh.iv_1_3.setVisibility(View.VISIBLE);
			}else{
				vh.iv_1_3.setVisibility(View.GONE);
			}
			vh.iv_2_3.setVisibility(View.VISIBLE);
			vh.iv_2_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_3,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_3,imgsList.get(2));
			vh.iv_2_2.setVisibility(View.VISIBLE);
			vh.iv_2_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_2,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_2,imgsList.get(4));
		}else {
			// With exactly 4 images, iv_2_2 keeps the visible state set by the >3 block.
			if (imgsList.size()<=3) {
				vh.iv_2_2.setVisibility(View.GONE);
			}else {
				vh.iv_2_2.setVisibility(View.VISIBLE);
			}
		}
		if(imgsList.size()>5){
			vh.iv_2_3.setVisibility(View.VISIBLE);
			vh.iv_2_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_2_3,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_2_3,imgsList.get(5));
		}else {
			if (imgsList.size()<=4) {
				vh.iv_2_3.setVisibility(View.GONE);
			}else {
				vh.iv_2_3.setVisibility(View.VISIBLE);
			}
		}
		// From 7 images on, row 3 is filled: iv_3_1 gets item 6, and iv_3_2 and iv_3_3 get items 1
		// and 2 until the next blocks replace them. With exactly 7, iv_1_2 is hidden and iv_1_1
		// goes back to ratio 2.0.
		if(imgsList.size()>6){
			if(imgsList.size()==7){
				vh.iv_1_2.setVisibility(View.GONE);
				vh.iv_1_1.setRatio(2.0f);
			}else{
				vh.iv_1_1.setRatio(1.0f);
			}
			vh.iv_3_3.setVisibility(View.VISIBLE);
			vh.iv_3_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_3,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_3,imgsList.get(2));
			vh.iv_3_2.setVisibility(View.VISIBLE);
			vh.iv_3_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_2,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_2,imgsList.get(1));
			vh.iv_3_1.setVisibility(View.VISIBLE);
			vh.iv_3_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_1,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_1,imgsList.get(6));
		}else {
			vh.iv_3_1.setVisibility(View.GONE);
		}
		// From 8 images on, iv_3_2 shows item 7; with exactly 7 it stays visible with the item set
		// above.
		if(imgsList.size()>7){
			vh.iv_3_2.setVisibility(View.VISIBLE);
			vh.iv_3_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_2,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_2,imgsList.get(7));
		}else {
			if (imgsList.size()<=6) {
				vh.iv_3_2.setVisibility(View.GONE);
			}else {
				vh.iv_3_2.setVisibility(View.VISIBLE);
			}
		}
		// With 9 images, iv_3_3 shows item 8 and iv_1_3 is made visible again. With 7 or 8 images,
		// iv_3_3 keeps item 2.
		if(imgsList.size()>8){
			if(imgsList.size()==9){
				vh.iv_1_3.setVisibility(View.VISIBLE);
			}
			vh.iv_3_3.setVisibility(View.VISIBLE);
			vh.iv_3_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageClick(vh.iv_3_3,imgsList);
				}
			});
			ImageLoaderHelper.displayImage(vh.iv_3_3,imgsList.get(8));
		}else {
			if (imgsList.size()<=6) {
				vh.iv_3_3.setVisibility(View.GONE);
			}else {
				vh.iv_3_3.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Caches one row's child views, stored as the row's tag by getView. The nine image cells are
	 * named by row and column, from iv_1_1 to iv_3_3.
	 */
	class ViewHolder {
		public RatioImageView iv_1_1;
		public RatioImageView iv_1_2;
		public RatioImageView iv_1_3;
		public RatioImageView iv_2_1;
		public RatioImageView iv_2_2;
		public RatioImageView iv_2_3;
		public RatioImageView iv_3_1;
		public RatioImageView iv_3_2;
		public RatioImageView iv_3_3;
		public ImageView iv_header;
		public LinearLayout ll;
		public LinearLayout ll_1;
		public LinearLayout ll_2;
		public LinearLayout ll_3;
		public TextView tv_from;
		public ImageView iv_more;
		public ImageView iv_comment;
		public TextView tv_aixin;
		public ImageView im_zan_aixin;
		public TextView tv_chat_number;
		public TextView tv_read;
		public TextView tv_nickname;
		public RelativeLayout rl_attachment;
		public TextView tv_map;
		public TextView tv_time;
		public TextView tv_content_text;
		public ImageView img_word;
		public TextView tv_wordname;
		public TextView tv_wordsize;
		public RelativeLayout rl_voice;
		public ImageView iv_voice;
		public TextView tv_voice_name;
		public RelativeLayout rl_work_manifest;
		public TextView tv_work_name;
		public RelativeLayout rl_video;
		public ImageView iv_video;
	}
}
