/*
 * Shows one dynamic post in detail, with a list of two-level comments beneath it. initView
 * inflates a header holding the post's author, text, counts, a 3x3 image grid and attachment rows,
 * and adds it to the comment ListView so the post sits at position 0. initData builds the
 * getDynamicDetail request. executeLoadDataSuccess parses the reply, fills the header through
 * setContentData and builds the comment adapter; onActivityResult repeats the same parse after the
 * comment screen returns. mDatasOne and mDatasTwo are parallel lists keyed by comment index, and
 * preUrl is the host prefix joined to relative paths.
 */
package com.free.shishi.controller.find;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ActivitItemDetailAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.CommentDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.HttpHelper.HttpListener;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiComment;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.google.gson.Gson;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the like, comment, more and image-grid views all route into one
 * onClick switch by view id.
 */
public class ActivitPersonDynamicItemDetail extends BaseCompanyActivity implements OnClickListener {

	private ShiShiMol shiShiData;
	private ListView list_view_comment;
	private TextView tv_user_name;
	private TextView tv_time;
	private TChatMessage mChatMessage;
	private TextView tv_title;
	private ImageView iv_icon;
	private TextView tv_text_content;
	private RelativeLayout rl_voice;
	private ImageView iv_voice;
	private TextView tv_voice_name;
	private RelativeLayout rl_video;
	private ImageView iv_video;
	private ActivitItemDetailAdapter mAdapter;
	/**
	 * Like count text as read from the loaded post; set in setContentData.
	 */
	private String mLaudCount;
	/**
	 * Prefix from the server reply ("preUrl") that is joined to relative icon, attachment and
	 * video paths; null until the first detail reply arrives.
	 */
	private String preUrl;

	private ImageView iv_one_self;
	private TextView tv_one_self;
	private LinearLayout ll_one_self;
	private RelativeLayout rl_work_manifest;
	private ImageView iv_more;
	private LinearLayout ll;
	private ImageView iv_comment;
	private TextView tv_comment;
	private TextView tv_from;
	private TextView tv_laudcount;
	private ImageView iv_laud;
	private TextView tv_read;
	private TextView tv_work_name;
	/**
	 * Request parameters built in initData for the first load; onActivityResult builds its own
	 * local set instead.
	 */
	private RequestParams params;
	private ImageView img_word;
	private TextView tv_wordsize;
	private TextView tv_wordname;
	private RelativeLayout rl_attachment;

	private ImageView iv_1_1;
	private ImageView iv_1_2;
	private ImageView iv_1_3;
	private ImageView iv_2_1;
	private ImageView iv_2_2;
	private ImageView iv_2_3;
	private ImageView iv_3_1;
	private ImageView iv_3_2;
	private ImageView iv_3_3;
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	private LinearLayout ll_attachment;
	/**
	 * Request code passed to switchToForResult when a comment is opened, and the only code
	 * onActivityResult reacts to.
	 */
	public static final int COMMENT_OK = 0;
	/**
	 * The image URLs behind the grid, set by setNewImageView; onClick indexes it by cell position,
	 * and a cell only gets a listener when its index exists here.
	 */
	private ArrayList<String> imgsList;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlaying();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the comment screen triggers a reload; a cancel or another request
		// code leaves the list as it is.
		if (resultCode == Activity.RESULT_OK && requestCode == COMMENT_OK) {
			// 评论返回后重新加载详情
			RequestParams params = new RequestParams();
			// Prefers the dynamic id of the post passed in the launch bundle; when the screen was
			// opened from a collection there is none, so the uuid of the loaded post is used.
			params.put("dynamicUuid", backshiShiMol != null ? backshiShiMol.getDyUuid() : shiShiData.getUuid());
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			HttpClient.post(URL.BASEURL + "/dynamic/getDynamicDetail", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
				@Override
				public void handMessage(ResponseResult obj) {
					if (obj != null) {
						String code = obj.getCode();
						if ("0".equals(code)) {
							try {
								// Both lists are cleared before refilling so comments are not
								// doubled, and together so they stay index-aligned.
								mDatasOne.clear();
								mDatasTwo.clear();
								JSONObject result = obj.getResult();
								Logs.e("result:" + result);
								preUrl = result.getString("preUrl");

								JSONArray jsonArray = result.getJSONArray("mapListOfTD");
								List<ShiShiMol> setContentData = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
								// Refills the header too, so the comment and like counts reflect
								// the new comment.
								setContentData(setContentData, preUrl);
								JSONArray commentList = result.getJSONArray("commentList");
								List<Map<String, Object>> parseJSON2List = JSONUtils.parseJSON2List(commentList);
								for (int i = 0; i < parseJSON2List.size(); i++) {
									Class<ShiShiComment> c1 = ShiShiComment.class;
									Map<String, Object> map = parseJSON2List.get(i);
									// Each entry of commentList is a map holding one "firstLevel"
									// object and a "secondLevel" array of replies to it.
									JSONObject jsonObject = (JSONObject) map.get("firstLevel");
									ShiShiComment oneComment = JSONUtils.jsonObjectToBean(c1, jsonObject);
									oneComment.setThingsUuid(shiShiData.getThingsUuid());
									oneComment.setDyUuid(shiShiData.getUuid());
									mDatasOne.add(oneComment);
									Class<ShiShiComment> c2 = ShiShiComment.class;
									JSONArray jsonarray = (JSONArray) map.get("secondLevel");
									List<ShiShiComment> twoComment = JSONUtils.jsonArrayToListBean(c2, jsonarray);
									if (twoComment != null && twoComment.size() > 0) {
										// Exactly one list is appended per first-level comment,
										// empty when there are no replies, which keeps
										// mDatasTwo.get(i) matching mDatasOne.get(i).
										mDatasTwo.add(twoComment);
									} else {
										mDatasTwo.add(new ArrayList<ShiShiComment>());
									}
								}
								// This local adapter shadows the field, so mAdapter, used by the
								// more menu in onClick, stays the instance built in
								// executeLoadDataSuccess.
								ActivitItemDetailAdapter mAdapter = new ActivitItemDetailAdapter(activity, mDatasOne, preUrl, mDatasTwo);
								list_view_comment.setAdapter(mAdapter);
								// Position 0 is the header, so with n comments the rows run 0..n
								// and selecting n scrolls to the last comment; for 3 comments that
								// is position 3.
								list_view_comment.setSelection(mDatasOne.size());
							} catch (Exception e) {
								// Any parse failure, including an empty mapListOfTD, is only
								// printed; no message is shown.
								e.printStackTrace();
							}
						} else {
							// A code other than "0" shows the server message; a null response does
							// nothing.
							ToastHelper.shortShow(activity, obj.getMsg());
						}
					}
				}
			});
		}
	}

	/**
	 * Fills the header from the first post in the list; an empty list throws from get(0), which
	 * both callers catch. The post's display state is derived through UIHelper.setFullState and
	 * then settingState before any view is filled.
	 */
	private void setContentData(List<ShiShiMol> setContentData, String preUrl) {

		ShiShiMol shim = setContentData.get(0);
		// The post cached in SharedPrefUtil only receives the dynamic operation when it has none
		// yet, and is then re-derived and stored back; a cached post that already has one is left
		// untouched.
		ShiShiMol shishi = SharedPrefUtil.getShishi();
		if (shishi != null) {
			if (shishi.getDynamicOperation() == null) {
				shishi.setDynamicOperation(shim.getDynamicOperation());
				shishi = UIHelper.setFullState(shishi);
				shishi = UIHelper.settingState(shishi);
				SharedPrefUtil.setShishi(shishi);
			}
		}
		shiShiData = UIHelper.setFullState(shim);
		shiShiData = UIHelper.settingState(shiShiData);

		// A non-empty forwarded-post uuid shows the block with the forwarded author's name, text
		// and avatar; otherwise the block is hidden.
		if (!StringUtils.isStrongEmpty(shiShiData.getBeizhuanfadongtaiUuid())) {
			ll_one_self.setVisibility(View.VISIBLE);
			if (StringUtils.isStrongEmpty(shiShiData.getBeizhuanfadongtairenming())) {
				tv_user_name.setText(shiShiData.getBeizhuanfadongtairenming());
			} else {
				tv_user_name.setText(shiShiData.getBeizhuanfadongtairenming());
			}

			if (StringUtils.isStrongEmpty(shiShiData.getBeizhuanfadongtaizhi())) {
				tv_one_self.setText(shiShiData.getBeizhuanfadongtaizhi());
			} else {
				tv_one_self.setText(shiShiData.getBeizhuanfadongtaizhi());
			}

			// Tapping the forwarded text opens the forwarded post: the archive flag is stored, its
			// uuid is copied into dyUuid, and the cached post is cleared before switching screens.
			UIHelper.setShishiWelcomeWatch(shiShiData, tv_one_self, activity, new ShishiDetailsPopListener() {
				@Override
				public void handleMessage(Object object, String operation) {
					SharedPrefUtil.putString(activity, "isArchive", shiShiData.getIsArchive());
					shiShiData.setDyUuid(shiShiData.getBeizhuanfadongtaiUuid());
					SharedPrefUtil.setShishi(null);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", shiShiData);
					ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);

				}
			});
			// Unlike the main avatar below, this image path is shown as given, without the preUrl
			// prefix.
			if (StringUtils.isStrongEmpty(shiShiData.getBeizhuanfadongtairentouxiang())) {
				iv_one_self.setImageResource(R.drawable.default_header);
			} else {
				ImageLoaderHelper.displayImage(iv_one_self, shiShiData.getBeizhuanfadongtairentouxiang());
			}
		} else {
			ll_one_self.setVisibility(View.GONE);
		}

		// 点赞
		if (shiShiData.getPraise() != null) {
			// Praise "1" means the current user has liked the post; null or any other value shows
			// the plain icon.
			if (shiShiData.getPraise().equals("1")) {
				Logs.e("设置颜色");
				iv_laud.setImageResource(R.drawable.praise_press);
			} else {
				Logs.e("取消颜色");
				iv_laud.setImageResource(R.drawable.praise);
			}
		} else {
			Logs.e("取消颜色");
			iv_laud.setImageResource(R.drawable.praise);
		}
		// 头像
		if (!StringUtils.isStrongEmpty(shiShiData.getIcon())) {
			// The icon path is relative, so preUrl is prepended; an empty one falls back to the
			// default header.
			ImageLoaderHelper.displayImage(iv_icon, preUrl + shiShiData.getIcon());
		} else {
			iv_icon.setImageResource(R.drawable.default_header);
		}

		// 文字内容
		if (!(StringUtils.isStrongEmpty(shiShiData.getDyTextContent()))) {
			// dyTextContent is shown first, the else-if falls back to dynamicTextContent, and the
			// view is hidden only when both are empty.
			tv_text_content.setVisibility(View.VISIBLE);
			tv_text_content.setText(shiShiData.getDyTextContent());
		} else if (!StringUtils.isStrongEmpty(shiShiData.getDynamicTextContent())) {
			tv_text_content.setVisibility(View.VISIBLE);
			tv_text_content.setText(shiShiData.getDynamicTextContent());
		} else {
			tv_text_content.setVisibility(View.GONE);
		}

		// 用户名
		tv_title.setText(StringUtils.isEmpty(shiShiData.getUserName()) ? shiShiData.getNickName() : shiShiData.getUserName());

		// 时间
		setMinuteBefore(tv_time, shiShiData);

		// 评论
		tv_comment.setText(shiShiData.getCommentCount());

		// 点赞
		mLaudCount = shiShiData.getLaudCount();
		// mLaudCount keeps the count as loaded; a later like updates the text from the callback's
		// post, not from this field.
		tv_laudcount.setText(mLaudCount);

		// 阅读数
		if (!StringUtils.isStrongEmpty(shiShiData.getReadCount())) {
			tv_read.setVisibility(View.VISIBLE);
			tv_read.setText(shiShiData.getReadCount() + "人阅读");
		} else {
			// INVISIBLE keeps the read-count slot's space so the row layout does not shift.
			tv_read.setVisibility(View.INVISIBLE);
		}

		// 附件网络地址

		ArrayList<String> data = new ArrayList<>();
		// Attachments arrive as one comma-separated string of relative paths. Each is prefixed
		// with preUrl and sorted by its extension from the last dot: those StringUtils.isImgUrl
		// accepts go to the grid, the rest to attachment rows. For example "a/p.jpg,b/r.pdf" gives
		// the grid preUrl + "a/p.jpg" and the rows preUrl + "b/r.pdf", provided isImgUrl accepts
		// ".jpg".
		ArrayList<String> imgList = new ArrayList<>();
		ArrayList<String> attchmentList = new ArrayList<>();
		String enclosureUrl = shiShiData.getEnclosureUrl();
		if (!StringUtils.isStrongEmpty(enclosureUrl)) {
			String[] enclosureUrls = enclosureUrl.split(",");
			String[] localUrl = new String[enclosureUrls.length];
			data.clear();
			for (int i = 0; i < enclosureUrls.length; i++) {
				localUrl[i] = enclosureUrls[i];
				data.add(preUrl + localUrl[i]);
			}
			imgList.clear();
			attchmentList.clear();
			for (int i = 0; i < data.size(); i++) {
				String strUrl = data.get(i);
				// A path with no dot makes lastIndexOf return -1, and substring(-1) throws; the
				// exception reaches the callers' catch blocks.
				String rearStr = strUrl.substring(strUrl.lastIndexOf("."), strUrl.length());
				if (StringUtils.isImgUrl(rearStr)) {
					imgList.add(strUrl);
				} else {
					attchmentList.add(strUrl);
				}
			}

			// The media block is shown whenever there is any attachment string, even if one of the
			// two lists ends up empty.
			ll.setVisibility(View.VISIBLE);
			setNewImageView(imgList);
			setMethod(attchmentList);
		} else {
			ll.setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds one attachment row per non-image URL; rows are removed first so a reload does not
	 * stack duplicates. Each row's views are looked up into the shared fields tv_wordsize,
	 * img_word and tv_wordname, so setVoice and setFileToView, called next, work on that row.
	 * Extension checks are case-sensitive except for .doc/.docx, which are lowercased. An
	 * unmatched extension still leaves an inflated row with its layout defaults.
	 */
	public void setMethod(ArrayList<String> attchmentList) {
		ll_attachment.removeAllViews();
		if (attchmentList == null || attchmentList.size() == 0) {
			return;
		}
		for (int j = 0; j < attchmentList.size(); j++) {

			final String surl = attchmentList.get(j);
			String rearStr = surl.substring(surl.lastIndexOf("."), surl.length());

			View attchment = View.inflate(activity, R.layout.include_attchment, null);
			ll_attachment.addView(attchment);
			tv_wordsize = (TextView) attchment.findViewById(R.id.tv_wordsize);
			img_word = (ImageView) attchment.findViewById(R.id.img_word);
			tv_wordname = (TextView) attchment.findViewById(R.id.tv_wordname);
			if (TextUtils.equals(".amr", rearStr)) {
				img_word.setImageResource(R.drawable.sound_ok);
				// Voice clips use store type 2; when the download callback fires, the clip length
				// is read from the stored file and shown in seconds.
				final String storePath = FileUtils.getPathFromUrl(activity, surl, 2);
				FileDownloadRequst.downloadAttachmentFile(surl, new HttpListener<String>() {
					@Override
					public void handMessage(String obj) {
						tv_wordsize.setText(FileDownloadRequst.getDuration(storePath, activity) + "秒");
					}
				}, storePath);
				setVoice(surl);
			} else if (TextUtils.equals(".txt", rearStr)) {
				setFileToView(surl, attchment, j);
				img_word.setImageResource(R.drawable.file_txt);
			} else if (".doc".equals(rearStr.toLowerCase()) || ".docx".equals(rearStr.toLowerCase())) {
				setFileToView(surl, attchment, j);
				img_word.setImageResource(R.drawable.file_word);
			} else if (TextUtils.equals(".pdf", rearStr)) {
				setFileToView(surl, attchment, j);
				img_word.setImageResource(R.drawable.file_pdf);
			} else if (TextUtils.equals(".xlsx", rearStr)) {
				setFileToView(surl, attchment, j);
				img_word.setImageResource(R.drawable.file_exls);
			} else if (TextUtils.equals(".mp4", rearStr)) {
				// A video entry is expected to split into "thumbnail;video"; the thumbnail is
				// shown as it stands and preUrl is prepended to the video path when playing. Any
				// other number of parts hides the video area.
				final String[] paths = surl.split(";");
				if (paths != null && paths.length == 2) {
					rl_video.setVisibility(View.VISIBLE);
					ImageLoaderHelper.displayImage(iv_video, paths[0]);
					rl_video.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, VideoPlayActivity.class);
							intent.putExtra("filePath", preUrl + paths[1]);
							ActivityUtils.switchTo(activity, intent);
						}
					});
				} else {
					rl_video.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Local path of the most recent document attachment; shared across rows and replaced by the
	 * download callback with the path it reports.
	 */
	String localPath = "";
	/**
	 * Fills one document row: picks a store type from the URL suffix, starts a download when no
	 * file exists at the URL path, shows the size of the file at localPath and this row's display
	 * name, and makes the row open the stored file.
	 */
	private void setFileToView(String surl, View attchment, final int index) {
		final File file = new File(surl);
		// 按扩展名决定本地存储的文件类型
		int fileType = 0;
		// Suffix checks here are case-sensitive and also cover xls, zip and rar; any other suffix
		// keeps type 0. The number is only handed on to FileUtils.getPathFromUrl.
		if (surl.endsWith("txt")) {
			fileType = 5;
		} else if (surl.endsWith("doc") || surl.endsWith("docx") ) {
			fileType = 4;
		} else if (surl.endsWith("pdf")) {
			fileType = 6;
		} else if (surl.endsWith("xlsx")||surl.endsWith("xls")) {
			fileType = 7;
		} else if (surl.endsWith("zip") || surl.endsWith("rar")) {
			fileType = 3;
		}
		localPath = FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), surl, fileType);
		if (!file.exists()) {
			FileDownloadRequst.downloadAttachmentFile(surl, new HttpListener<String>() {
				@Override
				public void handMessage(String obj) {
					Logs.e("obj="+obj);
					localPath = obj;
				}

			}, localPath);
		}

		// file1 is built from localPath as it stands right after the download starts, so the shown
		// size and the tap target both use that path.
		final File file1 = new File(localPath);
		String fileSize = FileUtils.getFileSize(file1);
		tv_wordsize.setText(fileSize);

		// 文件的真实名称
		String fileRealName = shiShiData.getFileRealName();
		// fileRealName is a comma-separated list of display names; wrapping it in "$" and turning
		// those marks into spaces pads the first and last names. For "a.pdf,b.doc" the split gives
		// " a.pdf" and "b.doc ", and index 1 shows "b.doc ". An empty piece causes "暂无" to be
		// written at this row's index.
		String[] filename1 = ("$" + fileRealName + "$").split(",");
		for (int i = 0; i < filename1.length; i++) {
			if (i == 0 || i == filename1.length - 1) {
				filename1[i] = filename1[i].replace("$", " ");
			}
			if (StringUtils.isEmpty(filename1[i])) {
				filename1[index] = "暂无";
			}
			if (index == i) {
				tv_wordname.setText(filename1[i]);
			}
		}

		attchment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only when the stored file exists at tap time; otherwise the tap does
				// nothing.
				if (file1.exists()) {
					Uri path = Uri.fromFile(file1);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file1.getName()));
					// NEW_TASK is needed because the view intent is started from the application
					// context rather than this activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						ShiShiApplication.getApplication().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToastHelper.shortShow(ShiShiApplication.getApplication(), "无法打开的文件");
					}
				}
			}
		});
	}

	/**
	 * Binds a tap on the row's voice icon that downloads the clip to the type-2 store path and
	 * plays it from there once the callback fires.
	 */
	private void setVoice(final String url) {
		img_word.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String storePath = FileUtils.getPathFromUrl(activity, url, 2);
				FileDownloadRequst.downloadAttachmentFile(url, new HttpListener<String>() {
					@Override
					public void handMessage(String obj) {
						RecorderManager.getRecorderManager().play(storePath);
					}
				}, storePath);


			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shshi_detail;
	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string.shishi_attention_detail);
	}

	@Override
	protected void initView() {
		// The header holds the post content and is added to the ListView, so it takes position 0
		// and comments start at 1; onItemClick and onActivityResult both rely on that offset.
		View header = View.inflate(activity, R.layout.include_header_dynamic_details, null);

		ll_attachment = (LinearLayout) header.findViewById(R.id.ll_attachment);
		list_view_comment = (ListView) this.findViewById(R.id.list_view_comment);
		list_view_comment.addHeaderView(header);
		tv_user_name = (TextView) header.findViewById(R.id.tv_user_name);

		iv_one_self = (ImageView) header.findViewById(R.id.iv_one_self);
		tv_one_self = (TextView) header.findViewById(R.id.tv_one_self);
		ll_one_self = (LinearLayout) header.findViewById(R.id.ll_one_self);
		// These two views come from the activity layout itself, not from the header.
		rl_work_manifest = (RelativeLayout) this.findViewById(R.id.rl_work_manifest);
		tv_work_name = (TextView) this.findViewById(R.id.tv_work_name);
		iv_more = (ImageView) header.findViewById(R.id.iv_more);
		ll = (LinearLayout) header.findViewById(R.id.ll);
		tv_time = (TextView) header.findViewById(R.id.tv_time);
		tv_from = (TextView) header.findViewById(R.id.tv_from);
		tv_text_content = (TextView) header.findViewById(R.id.tv_text_content);
		iv_icon = (ImageView) header.findViewById(R.id.iv_icon);
		iv_comment = (ImageView) header.findViewById(R.id.iv_comment);
		tv_comment = (TextView) header.findViewById(R.id.tv_comment);
		tv_laudcount = (TextView) header.findViewById(R.id.tv_laudcount);

		tv_title = (TextView) header.findViewById(R.id.tv_title);
		tv_read = (TextView) header.findViewById(R.id.tv_read);

		iv_laud = (ImageView) header.findViewById(R.id.iv_laud);
		rl_voice = (RelativeLayout) header.findViewById(R.id.rl_voice);
		iv_voice = (ImageView) header.findViewById(R.id.iv_voice);
		tv_voice_name = (TextView) header.findViewById(R.id.tv_voice_name);
		// These three start as the header's own views and are replaced by each inflated attachment
		// row in setMethod.
		tv_wordsize = (TextView) header.findViewById(R.id.tv_wordsize);
		img_word = (ImageView) header.findViewById(R.id.img_word);
		tv_wordname = (TextView) header.findViewById(R.id.tv_wordname);
		rl_attachment = (RelativeLayout) header.findViewById(R.id.rl_attachment);
		rl_video = (RelativeLayout) header.findViewById(R.id.rl_video);
		iv_video = (ImageView) header.findViewById(R.id.iv_video);

		ll = (LinearLayout) header.findViewById(R.id.ll);

		ll_1 = (LinearLayout) header.findViewById(R.id.ll_1);
		iv_1_1 = (ImageView) header.findViewById(R.id.iv_1_1);
		iv_1_2 = (ImageView) header.findViewById(R.id.iv_1_2);
		iv_1_3 = (ImageView) header.findViewById(R.id.iv_1_3);

		ll_2 = (LinearLayout) header.findViewById(R.id.ll_2);
		iv_2_1 = (ImageView) header.findViewById(R.id.iv_2_1);
		iv_2_2 = (ImageView) header.findViewById(R.id.iv_2_2);
		iv_2_3 = (ImageView) header.findViewById(R.id.iv_2_3);

		ll_3 = (LinearLayout) header.findViewById(R.id.ll_3);
		iv_3_1 = (ImageView) header.findViewById(R.id.iv_3_1);
		iv_3_2 = (ImageView) header.findViewById(R.id.iv_3_2);
		iv_3_3 = (ImageView) header.findViewById(R.id.iv_3_3);

	}

	@Override
	protected void initListener() {
		// The image cells are not registered here; setNewImageView adds their listeners only for
		// indexes that exist.
		iv_laud.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		iv_more.setOnClickListener(this);

		list_view_comment.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("position=" + position);
				// Position 0 is the header and is ignored; position p maps to comment p-1, and its
				// replies are sent as JSON when a matching entry exists in mDatasTwo.
				if (position != 0) {
					ShiShiComment oneShiComment = mDatasOne.get(position - 1);
					Bundle bundle = new Bundle();
					if (mDatasTwo != null && mDatasTwo.size() > 0 && mDatasTwo.size() > position - 1) {
						List<ShiShiComment> twoShiComment = mDatasTwo.get(position - 1);
						bundle.putString("twoJson", new Gson().toJson(twoShiComment));
						Logs.e("json 数据 =" + new Gson().toJson(twoShiComment));
					}
					bundle.putSerializable("oneShiComment", oneShiComment);
					// The chat message is forwarded only when the screen was opened with one.
					if (mChatMessage != null) {
						bundle.putSerializable("TChatMessage", mChatMessage);
					}
					ActivityUtils.switchToForResult(activity, CommentDetailActivity.class, bundle, COMMENT_OK);
				}
			}
		});

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// Two launch paths: from a collection with only an id, or with a bundle carrying the post
		// and an optional chat message.
		boolean fromeCollection = intent.getBooleanExtra("fromeCollection", false);
		if (fromeCollection) {
			String collectionUuid = intent.getStringExtra("collectionUuid");
			params = new RequestParams();
			params.put("dynamicUuid", collectionUuid);
			params.put("userUuid", ShishiConfig.getUser().getUuid());
		} else {
			Bundle bundle = intent.getExtras();
			// Kept for later: onActivityResult prefers its dyUuid and the comment button passes it
			// on. Without "fromeCollection" the extras bundle must be present.
			backshiShiMol = (ShiShiMol) bundle.getSerializable("ShiShiMol");

			// The "my_comment" action jumps straight to the comment screen, started from a
			// background thread while the detail request goes out.
			if (TextUtils.equals(intent.getAction(), "my_comment")) {
				new Thread() {
					@Override
					public void run() {
						ActivityUtils.skipCommentActivity(activity, backshiShiMol);
					}
				}.start();
			}

			params = new RequestParams();

			mChatMessage = (TChatMessage) bundle.getSerializable("TChatMessage");
			// The id comes from the chat message's circusee uuid first, then from the passed
			// post's dyUuid; when both are empty no dynamicUuid is sent.
			if (mChatMessage != null && !(StringUtils.isStrongEmpty(mChatMessage.getCircuseeUuid()))) {
				params.put("dynamicUuid", mChatMessage.getCircuseeUuid());
			} else if (backshiShiMol != null && !(StringUtils.isStrongEmpty(backshiShiMol.getDyUuid()))) {
				params.put("dynamicUuid", backshiShiMol.getDyUuid());
			}
			params.put("userUuid", ShishiConfig.getUser().getUuid());

		}
		BaseNetApi(URL.BASEURL + "/dynamic/getDynamicDetail", params);

	}

	@Override
	public void onClick(View v) {
		// The preview intent is built on every click but launched only by the image cases; it
		// carries the full image list and the tapped image.
		Intent intent = new Intent(activity, PreviewPictureActivity.class);
		intent.putStringArrayListExtra("imgsList", imgsList);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		// Cell iv_r_c maps to imgsList index (r-1)*3+(c-1); for example iv_2_3 is 3+2 = 5.
		case R.id.iv_1_1:
			intent.putExtra("CurrentImg", imgsList.get(0));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_1_2:
			intent.putExtra("CurrentImg", imgsList.get(1));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_1_3:
			intent.putExtra("CurrentImg", imgsList.get(2));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_more:// 更多
			boolean isShowDelete = false;
			// The delete option is offered only when the current user wrote the post.
			if (ShishiConfig.getUser().getUuid().equals(shiShiData.getUserUuid())) {
				isShowDelete = true;
			}
			// Before the menu opens the post gets delete type "3" and its dyUuid set to its own
			// uuid. mAdapter is assigned in executeLoadDataSuccess, so this needs the first load
			// to have succeeded.
			shiShiData.setDeteleType("3");
			shiShiData.setDyUuid(shiShiData.getUuid());
			mAdapter.setfrinendDialogMore(null, preUrl, new ArrayList<>(), shiShiData, isShowDelete, true);

			break;
		// 评论
		case R.id.iv_comment:
			Logs.e("点击评论");
			ActivityUtils.skipCommentActivity(activity, backshiShiMol);
			break;

		case R.id.iv_laud:
			// 点赞
			UIHelper.LaudApi(activity, shiShiData.getUuid(), shiShiData, new UIHelper.UIListener() {
				@Override
				public void callBack(ShiShiMol SS) {
					Logs.e("我点击的爱心赞:" + SS.getLaudCount());
					if (SS.getPraise() != null) {
						// The callback flips the stored praise: "1" becomes "0" with the plain
						// icon, anything else becomes "1" with the pressed icon, and null counts
						// as not liked. The count shown is the one on the post returned through
						// UIHelper.LaudApi.
						if (SS.getPraise().equals("1")) {
							SS.setPraise("0");
							iv_laud.setImageResource(R.drawable.praise);
						} else {
							SS.setPraise("1");
							iv_laud.setImageResource(R.drawable.praise_press);
						}
					} else {
						SS.setPraise("1");
						iv_laud.setImageResource(R.drawable.praise_press);
					}
					tv_laudcount.setText(SS.getLaudCount());
				}
			});
			break;

		case R.id.iv_2_1:
			intent.putExtra("CurrentImg", imgsList.get(3));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_2:
			intent.putExtra("CurrentImg", imgsList.get(4));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_2_3:
			intent.putExtra("CurrentImg", imgsList.get(5));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_1:
			intent.putExtra("CurrentImg", imgsList.get(6));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_2:
			intent.putExtra("CurrentImg", imgsList.get(7));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_3:
			intent.putExtra("CurrentImg", imgsList.get(8));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Replies for each first-level comment; entry i belongs to mDatasOne entry i and is an empty
	 * list when there are none.
	 */
	ArrayList<List<ShiShiComment>> mDatasTwo = new ArrayList<>();
	/**
	 * First-level comments in list order, each stamped with the post's thingsUuid and uuid; shared
	 * with the adapter and read by onItemClick.
	 */
	ArrayList<ShiShiComment> mDatasOne = new ArrayList<>();

	/**
	 * Post passed in the launch bundle; null when the screen was opened from a collection.
	 */
	private ShiShiMol backshiShiMol;

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		JSONObject result = obj.getResult();
		Logs.e("result:" + result);
		try {
			preUrl = result.getString("preUrl");

			JSONArray jsonArray = result.getJSONArray("mapListOfTD");

			List<ShiShiMol> setContentData = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
			setContentData(setContentData, preUrl);
			JSONArray commentList = result.getJSONArray("commentList");
			List<Map<String, Object>> parseJSON2List = JSONUtils.parseJSON2List(commentList);
			for (int i = 0; i < parseJSON2List.size(); i++) {
				Class<ShiShiComment> c1 = ShiShiComment.class;
				Map<String, Object> map = parseJSON2List.get(i);
				JSONObject jsonObject = (JSONObject) map.get("firstLevel");
				ShiShiComment oneComment = JSONUtils.jsonObjectToBean(c1, jsonObject);
				oneComment.setThingsUuid(shiShiData.getThingsUuid());
				oneComment.setDyUuid(shiShiData.getUuid());
				mDatasOne.add(oneComment);
				Class<ShiShiComment> c2 = ShiShiComment.class;
				JSONArray jsonarray = (JSONArray) map.get("secondLevel");
				List<ShiShiComment> twoComment = JSONUtils.jsonArrayToListBean(c2, jsonarray);
				// The empty-list branch keeps one reply list per comment so the indexes of both
				// lists stay aligned.
				if (twoComment != null && twoComment.size() > 0) {
					for (ShiShiComment item : twoComment) {
						item.setThingsUuid(shiShiData.getThingsUuid());
						item.setDyUuid(shiShiData.getUuid());
					}
					mDatasTwo.add(twoComment);
				} else {
					mDatasTwo.add(new ArrayList<ShiShiComment>());
				}
			}
			mAdapter = new ActivitItemDetailAdapter(activity, mDatasOne, preUrl, mDatasTwo);
			list_view_comment.setAdapter(mAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lays out up to nine image URLs in a 3x3 grid and keeps the list for preview. Rows become
	 * visible at more than 0, 3 and 6 images; each cell is shown and gets a click listener only
	 * when its index exists. With 5 images rows 1 and 2 show, cells up to iv_2_2 are filled and
	 * iv_2_3 onward are gone. Images past the ninth have no cell.
	 */
	protected void setNewImageView(ArrayList<String> imgList) {
		imgsList = imgList;
		// 图片
		if (imgList.size() > 0) {
			ll_1.setVisibility(View.VISIBLE);
		}
		if (imgList.size() > 3) {
			ll_2.setVisibility(View.VISIBLE);
		}
		if (imgList.size() > 6) {
			ll_3.setVisibility(View.VISIBLE);
		}

		if (imgList.size() > 0) {
			iv_1_1.setVisibility(View.VISIBLE);
			iv_1_1.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_1_1, imgList.get(0));
		} else {
			iv_1_1.setVisibility(View.GONE);
		}
		if (imgList.size() > 1) {
			iv_1_2.setOnClickListener(this);
			iv_1_2.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_1_2, imgList.get(1));
		} else {
			iv_1_2.setVisibility(View.GONE);
		}
		if (imgList.size() > 2) {
			iv_1_3.setOnClickListener(this);
			iv_1_3.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_1_3, imgList.get(2));
		} else {
			iv_1_3.setVisibility(View.GONE);
		}
		if (imgList.size() > 3) {
			iv_2_1.setVisibility(View.VISIBLE);
			iv_2_1.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_1, imgList.get(3));
		} else {
			iv_2_1.setVisibility(View.GONE);
		}
		if (imgList.size() > 4) {
			iv_2_2.setVisibility(View.VISIBLE);
			iv_2_2.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_2, imgList.get(4));
		} else {
			iv_2_2.setVisibility(View.GONE);
		}
		if (imgList.size() > 5) {
			iv_2_3.setVisibility(View.VISIBLE);
			iv_2_3.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_3, imgList.get(5));
		} else {
			iv_2_3.setVisibility(View.GONE);
		}
		if (imgList.size() > 6) {
			iv_3_1.setVisibility(View.VISIBLE);
			iv_3_1.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_1, imgList.get(6));
		} else {
			iv_3_1.setVisibility(View.GONE);
		}
		if (imgList.size() > 7) {
			iv_3_2.setVisibility(View.VISIBLE);
			iv_3_2.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_2, imgList.get(7));
		} else {
			iv_3_2.setVisibility(View.GONE);
		}
		if (imgList.size() > 8) {
			iv_3_3.setVisibility(View.VISIBLE);
			iv_3_3.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_3, imgList.get(8));
		} else {
			iv_3_3.setVisibility(View.GONE);
		}
	}

}
