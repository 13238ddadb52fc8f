/*
 * Shows one post in full and the comments on it. The post's author, text, image grid, attachments
 * and counters sit in a header view at the top of a ListView, and the first-level comments fill
 * the rows below it. initData works out which post to load from the intent extras and sends a
 * request through BaseNetApi. executeLoadDataSuccess renders the post with setContentData and then
 * fills two parallel lists: the comments and each comment's replies. Comment, like and "more"
 * clicks are first checked against the archive flag and the permission flags stored in
 * SharedPrefUtil. echoData asks the server again after a comment is written.
 */
package com.free.shishi.controller.shishi.detail.comment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.controller.message.readywarn.MorePersonJoinActivity;
import com.free.shishi.controller.shishi.CommentDetailActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.ShowWriteWorkManifestAcivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestTypeTwoAcivity;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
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
import com.free.shishi.view.RatioImageView;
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

/** 动态详情界面 */
public class WodeshiItemDetailActivity extends BaseCompanyActivity implements
		View.OnClickListener {
	/**
	 * Request code for the comment screens. The list item click also starts CommentDetailActivity
	 * with 0, so onActivityResult refreshes the comments when either one returns RESULT_OK.
	 */
	public static final int COMMENT_OK = 0;
	private TextView tv_title;
	private TextView tv_from;
	private TextView tv_time;
	private ImageView iv_icon;
	private ImageView iv_work;
	private TextView tv_work;
	private TextView tv_text_content;
	private LinearLayout ll;
	private LinearLayout ll_1, ll_2, ll_3;
	private RatioImageView iv_1_1, iv_1_2, iv_1_3;
	private RatioImageView iv_2_1, iv_2_2, iv_2_3;
	private RatioImageView iv_3_1, iv_3_2, iv_3_3;
	private ImageView iv_laud;

	private TextView tv_laudcount;
	private TextView tv_read;

	private ImageView iv_comment;

	private TextView tv_comment;

	private TextView tv_wordsize;

	private ImageView img_word;

	private TextView tv_wordname;

	private ListView list_view_comment;

	private ImageView iv_more;

	private TextView tv_user_name, tv_one_self;
	private ImageView iv_one_self;
	/**
	 * The post as shown, after UIHelper.settingState. It is set by setContentData, and both
	 * comment parsers read its thingsUuid and uuid, so it must be assigned before any comment is
	 * parsed.
	 */
	private ShiShiMol shiShiData;
	/**
	 * Prefix from the server response. It is joined to relative icon, attachment and video paths
	 * before they are loaded.
	 */
	private String preUrl;
	/**
	 * Reply lists that run parallel to mDatasOne: entry i holds the second-level replies of
	 * comment i. An empty list stands in when a comment has no replies, so the indices always
	 * match.
	 */
	ArrayList<List<ShiShiComment>> mDatasTwo = new ArrayList<List<ShiShiComment>>();
	/**
	 * First-level comments in list order. List row n shows element n-1, because row 0 is the
	 * header.
	 */
	ArrayList<ShiShiComment> mDatasOne = new ArrayList<ShiShiComment>();
	private LinearLayout ll_attachment;
	private RelativeLayout rl_work_manifest;
	/**
	 * Adapter built by executeLoadDataSuccess. The "more" button calls setDialogMore on it, so
	 * that button needs the first load to have succeeded.
	 */
	private ActivitItemDetailAdapter mAdapter;

	private String mLaudCount;

	public ImageView iv_video;
	public RelativeLayout rl_video;
	private LinearLayout ll_one_self;

	/**
	 * Post passed in under the "ShiShiMol" extra. It may be null when the screen is opened from a
	 * collection or a chat message.
	 */
	private ShiShiMol backshiShiMol;

	/**
	 * Chat message passed in under "TChatMessage". When it has a circusee uuid, that uuid names
	 * the post, and only the current user's own comments are listed.
	 */
	private TChatMessage mChatMessage;

	/**
	 * Post uuid chosen in initData. echoData reuses it so that a refresh asks for the same post.
	 */
	private String mDynamicUuid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled child screen leaves this screen as it is.
		if (resultCode == RESULT_OK) {
			// A child opened with code 1 finished its job, so this screen passes RESULT_OK and its
			// own intent back up and closes.
			if (requestCode == 1) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
			// Code 0 comes back from the comment screens, and echoData reloads the comment list so
			// a new comment shows up.
			if (requestCode == 0) {
				echoData();// 评论之后刷新数据
			}
			if(requestCode == COMMENT_OK){
				echoData();//评论之后刷新数据	
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back press and the nav back button both go through setback, so the caller always gets
		// the list position back.
		setback();
	}

	/** 返回上一界面,并带回当前位置 */
	private void setback() {
		Intent data = getIntent();
		// Hands back the position the caller passed in, or -1 if it passed none, so the caller can
		// update that row.
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void backAction(View sender) {
		setback();
	}

	/**
	 * Image URLs currently in the grid, stored by setNewImageView. onClick indexes into this list
	 * to pick which image the preview opens on.
	 */
	private ArrayList<String> imgsList;

	/**
	 * Row position received from the caller. initData reads it, and setback returns it.
	 */
	private int position;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopPlaying();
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
		// Everything about the post itself is inflated into a separate view and added as a list
		// header, so it scrolls together with the comments.
		View view = View.inflate(activity, R.layout.include_header_dynamic_details, null);

		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

		iv_one_self = (ImageView) view.findViewById(R.id.iv_one_self);
		tv_one_self = (TextView) view.findViewById(R.id.tv_one_self);
		ll_one_self = (LinearLayout) view.findViewById(R.id.ll_one_self);

		list_view_comment = (ListView) findViewById(R.id.list_view_comment);
		// The header takes list position 0, which is why the item click listener ignores position
		// 0 and subtracts 1 for comments.
		list_view_comment.addHeaderView(view);

		ll_attachment = (LinearLayout) view.findViewById(R.id.ll_attachment);// 附件
		// The work-sheet row and its icon, size and name views are found through the activity, not
		// the header view. setAttchment later points the size and name fields at freshly inflated
		// rows.
		rl_work_manifest = (RelativeLayout) findViewById(R.id.include_attchment);// 工作表
		iv_work = (ImageView) findViewById(R.id.img_word);
		tv_wordsize = (TextView) findViewById(R.id.tv_wordsize);
		tv_work = (TextView) findViewById(R.id.tv_wordname);

		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		ll = (LinearLayout) view.findViewById(R.id.ll);// 附件(图片)
		tv_time = (TextView) view.findViewById(R.id.tv_time);// 时间
		tv_from = (TextView) view.findViewById(R.id.tv_from);// 昵称
		tv_text_content = (TextView) view.findViewById(R.id.tv_text_content);// 内容
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);// icon
		iv_comment = (ImageView) view.findViewById(R.id.iv_comment);// 评论
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);// 评论
		tv_laudcount = (TextView) view.findViewById(R.id.tv_laudcount);// 点赞总数
		tv_title = (TextView) view.findViewById(R.id.tv_title);// 主题
		tv_read = (TextView) view.findViewById(R.id.tv_read);// 阅读
		iv_laud = (ImageView) view.findViewById(R.id.iv_laud);// 点赞图标

		rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
		iv_video = (ImageView) view.findViewById(R.id.iv_video);
		ll = (LinearLayout) view.findViewById(R.id.ll);// 装图片的容器
		ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
		iv_1_1 = (RatioImageView) view.findViewById(R.id.iv_1_1);
		iv_1_2 = (RatioImageView) view.findViewById(R.id.iv_1_2);
		iv_1_3 = (RatioImageView) view.findViewById(R.id.iv_1_3);

		ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
		iv_2_1 = (RatioImageView) view.findViewById(R.id.iv_2_1);
		iv_2_2 = (RatioImageView) view.findViewById(R.id.iv_2_2);
		iv_2_3 = (RatioImageView) view.findViewById(R.id.iv_2_3);

		ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
		iv_3_1 = (RatioImageView) view.findViewById(R.id.iv_3_1);
		iv_3_2 = (RatioImageView) view.findViewById(R.id.iv_3_2);
		iv_3_3 = (RatioImageView) view.findViewById(R.id.iv_3_3);
	}

	@Override
	protected void initData() {
		// Chooses the post uuid and then requests /dynamic/getDynamicDetail. The response comes
		// back in executeLoadDataSuccess.
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		backshiShiMol = (ShiShiMol) bundle
				.getSerializable("ShiShiMol");
		// A passed-in post that has a forwarded-post uuid gets priority, and that uuid is the one
		// loaded. This is how the "watch" action in setContentData opens the forwarded post.
		if (backshiShiMol != null
				&& !StringUtils.isStrongEmpty(backshiShiMol
						.getBeizhuanfadongtaiUuid())) {
			mDynamicUuid = backshiShiMol.getBeizhuanfadongtaiUuid();
			params.put("dynamicUuid", mDynamicUuid);
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			position = getIntent().getExtras().getInt("position", -1);
			Logs.e("params=评论=" + params);
			BaseNetApi(URL.BASEURL + "/dynamic/getDynamicDetail", params);
		} else {
		// Opened from the collection screen: the collectionUuid extra is used as the post uuid.
		if(intent.getBooleanExtra("fromeCollection", false)){
			//来自收藏Activity
			String collectionUuid = intent.getStringExtra("collectionUuid");
			params = new RequestParams();
			mDynamicUuid = collectionUuid;
			params.put("dynamicUuid", collectionUuid);
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			
		}else{
			// The "my_comment" action opens the comment editor straight away, while the detail
			// request below still runs.
			if (TextUtils.equals(intent.getAction(), "my_comment")) {
				//我要评论界面过来
				new Thread(){
					@Override
					public void run() {
						ActivityUtils.skipCommentActivity(activity,backshiShiMol);				
					}
				}.start();
			}
			mChatMessage = (TChatMessage) bundle
					.getSerializable("TChatMessage");
			// A chat message's circusee uuid wins over the passed-in post's dyUuid. If neither is
			// set, no dynamicUuid is sent and mDynamicUuid stays null.
			if (mChatMessage != null
					&& !StringUtils.isStrongEmpty(mChatMessage.getCircuseeUuid())) {
				mDynamicUuid = mChatMessage.getCircuseeUuid();
				params.put("dynamicUuid", mDynamicUuid);
			} else if (backshiShiMol != null
					&& !StringUtils.isStrongEmpty(backshiShiMol.getDyUuid())) {
				mDynamicUuid = backshiShiMol.getDyUuid();
				params.put("dynamicUuid", mDynamicUuid);
			}
			params.put("userUuid", ShishiConfig.getUser().getUuid());
		}
		// The position is read again here because this branch is separate from the first one.
		position = getIntent().getExtras().getInt("position", -1);
		Logs.e("params=评论=" + params);
		BaseNetApi(URL.BASEURL + "/dynamic/getDynamicDetail", params);
		}
		
	}

	@Override
	protected void initListener() {
		iv_laud.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		// Tapping a comment row opens its reply screen, with the same archive and permission
		// checks as the comment button.
		list_view_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logs.e("position="+position);
				// Position 0 is the header. Comment rows start at 1, so position 3 maps to
				// mDatasOne.get(2).
				if (position!=0) {
					ShiShiComment oneShiComment = mDatasOne.get(position-1);
					
					String isArchive = SharedPrefUtil.getString(activity,
							"isArchive", "");
					// The archive flag is a string in shared preferences. Only the exact value "1"
					// blocks the action.
					if (!StringUtils.isStrongEmpty(isArchive)
							&& TextUtils.equals(isArchive, "1")) {
						ToastHelper.showToast(activity, "已经归档");
					} else {
						// 更新注意力判断
						ShiShiMol shiShiMol = SharedPrefUtil.getShishi();
						if (shiShiMol != null) {
							// With a non-empty attention value other than "0", isWriteComment
							// decides. Otherwise isCheckWriteComment decides. An empty value or
							// "0" refuses with a toast. If no ShiShiMol is stored, the click does
							// nothing.
							if (!StringUtils.isStrongEmpty(shiShiMol
									.getAttention())
									&& !shiShiMol.getAttention().equals("0")) {
								if(StringUtils.isStrongEmpty(shiShiMol.getIsWriteComment())||shiShiMol.getIsWriteComment().equals("0")){
									ToastHelper.showToast(activity, "您还没有评论权限");
									return;
								}
							} else {
								if (StringUtils.isStrongEmpty(shiShiMol
										.getIsCheckWriteComment())
										|| shiShiMol.getIsCheckWriteComment()
												.equals("0")) {
									ToastHelper.showToast(activity, "您还没有评论权限");
									return;
								}
							}
							// 跳到动态评论页面
							Bundle bundle = new Bundle();
							// The size check guards the parallel reply list. The matching replies
							// travel as Gson JSON under "twoJson", next to the comment itself.
							if(mDatasTwo!=null&&mDatasTwo.size()>0){
								if(mDatasTwo.size()>position-1){
									List<ShiShiComment> shiComment = mDatasTwo.get(position-1);
									bundle.putString("twoJson", new Gson().toJson(shiComment));
								}
							}
							bundle.putSerializable("oneShiComment", oneShiComment);
							if(mChatMessage!=null){
								bundle.putSerializable("TChatMessage", mChatMessage);
							}
							
							// 跳转到动态评论列表
							ActivityUtils.switchToForResult(activity,
									CommentDetailActivity.class, bundle, 0);
						}
					}
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The preview intent is built before the switch, even for non-image clicks. It carries the
		// whole image list, and only the image branches launch it, with a shared-element
		// transition from the tapped view.
		Intent intent = new Intent(activity, PreviewPictureActivity.class);
		intent.putStringArrayListExtra("imgsList", imgsList);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {

		// Each image slot opens the preview at the URL that setNewImageView put into it. That is
		// why some slots pick a different index depending on how many images there are.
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
		case R.id.iv_2_1:
			intent.putExtra("CurrentImg", imgsList.get(3));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		// With four images, setNewImageView puts index 2 into iv_2_2. With five or more, it puts
		// index 4 there, so the tap opens the image actually shown.
		case R.id.iv_2_2:
			Logs.e("我点了第iv_2_2个图片");
			if (imgsList.size() == 4) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(4));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		// With five images, iv_2_3 shows index 2 (iv_1_3 is hidden). With six or more, it shows
		// index 5.
		case R.id.iv_2_3:
			Logs.e("我点了第iv_2_3个图片");
			if (imgsList.size() == 5) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(5));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		case R.id.iv_3_1:
			Logs.e("我点了第iv_3_1个图片");
			intent.putExtra("CurrentImg", imgsList.get(6));
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;
		// With seven images, setNewImageView puts index 1 into iv_3_2 and hides iv_1_2. With eight
		// or more, it shows index 7.
		case R.id.iv_3_2:
			Logs.e("我点了第iv_3_2个图片");
			if (imgsList.size() == 7) {
				intent.putExtra("CurrentImg", imgsList.get(1));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(7));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;

		// With seven or eight images, iv_3_3 shows index 2. With nine or more, it shows index 8.
		case R.id.iv_3_3:
			Logs.e("我点了第iv_3_2个图片");
			if (imgsList.size() == 7 || imgsList.size() == 8) {
				intent.putExtra("CurrentImg", imgsList.get(2));
			} else {
				intent.putExtra("CurrentImg", imgsList.get(8));
			}
			ActivityTransitionLauncher.with(activity).from(v).launch(intent);
			break;

		// Writing a new comment needs the post not to be archived and the stored ShiShiMol to
		// allow it. Nothing happens when no ShiShiMol is stored.
		case R.id.iv_comment:
			String isArchive1 = SharedPrefUtil.getString(activity,
					"isArchive", "");
			if (!StringUtils.isStrongEmpty(isArchive1)
					&& TextUtils.equals(SharedPrefUtil.getString(activity,
							"isArchive", ""), "1")) {
				ToastHelper.showToast(activity, "已经归档");
			} else {
				Logs.e("点击评论");
				// 更新注意力判断
				ShiShiMol shiShi = SharedPrefUtil.getShishi();
				if (shiShi != null) {
					// With a non-empty attention value other than "0", both isWriteComment and
					// isCheckWriteComment must be set and not "0". Without attention, only
					// isCheckWriteComment is checked.
					if (!StringUtils.isStrongEmpty(shiShi.getAttention())
							&& !shiShi.getAttention().equals("0")) {
						if (StringUtils.isStrongEmpty(shiShi.getIsWriteComment())
								|| shiShi.getIsWriteComment().equals("0")
								|| StringUtils.isStrongEmpty(shiShi
										.getIsCheckWriteComment())
								|| shiShi.getIsCheckWriteComment().equals("0")) {
							ToastHelper.showToast(activity, "您还没有评论权限");
							return;
						}
					} else {
						if (StringUtils.isStrongEmpty(shiShi
								.getIsCheckWriteComment())
								|| shiShi.getIsCheckWriteComment().equals("0")) {
							ToastHelper.showToast(activity, "您还没有评论权限");
							return;
						}
					}

					// 回复动态需要保存，动态UUID和动态情况
					ActivityUtils.skipCommentActivity(activity,backshiShiMol);
				}
			}
			break;

		// Opens the adapter's "more" dialog for the post, with the delete entry shown only when
		// the current user wrote the post.
		case R.id.iv_more:
			String isArchive = SharedPrefUtil.getString(activity,
					"isArchive", "");
			if (!StringUtils.isStrongEmpty(isArchive)
					&& TextUtils.equals(isArchive, "1")) {
				ToastHelper.showToast(activity, "已经归档");
			} else {
				boolean isShowDelete = false;
				ShiShiMol shiMol = SharedPrefUtil.getShishi();
				if (shiMol != null) {
					// Delete type "3" is set on the ShiShiMol that goes into the dialog.
					shiMol.setDeteleType("3");
					if (ShishiConfig.getUser().getUuid()
							.equals(shiMol.getUserUuid()))
						isShowDelete = true;
					mAdapter.setDialogMore(null, preUrl, null, shiMol,
							isShowDelete, true);
				}
			}
			break;

		// Toggles the like for this post through UIHelper.LaudApi and updates the icon and the
		// count from the result.
		case R.id.iv_laud:
			String isArchive2 = SharedPrefUtil.getString(activity,
					"isArchive", "");
			if (!StringUtils.isStrongEmpty(isArchive2)
					&& TextUtils.equals(SharedPrefUtil.getString(activity,
							"isArchive", ""), "1")) {
				ToastHelper.showToast(activity, "已经归档");
			} else {
				// 当前用户如果只有浏览权限，点赞一词非法;
				ShiShiMol shiShiMol = SharedPrefUtil.getShishi();
				if (shiShiMol != null) {
					// A user with isfocuser "1" may like only when focusAuthor contains the
					// character "9". For example, focusAuthor "1,2" is refused.
					if ("1".equals(shiShiMol.getIsfocuser())
							&& shiShiMol.getFocusAuthor().indexOf("9") == -1) {
						ToastHelper.showToast(activity, "您没有点赞的权限");
						return;
					}
					// 注意力权限判断
					if (StringUtils.isStrongEmpty(shiShiMol.getAttention())
							|| !shiShiMol.getAttention().equals("1")
							|| shiShiMol.getIsPraise() != null
							&& !shiShiMol.getIsPraise().equals("0")) {
						String dyUuid = null; 
						// The like targets the same uuid that initData prefers: the chat message's
						// circusee uuid first, then the passed-in post's dyUuid. If both are
						// empty, the click has no effect.
						if (mChatMessage != null
								&& !StringUtils.isStrongEmpty(mChatMessage.getCircuseeUuid())) {
							dyUuid = mChatMessage.getCircuseeUuid();
						} else if (backshiShiMol != null
								&& !StringUtils.isStrongEmpty(backshiShiMol.getDyUuid())) {
							dyUuid = backshiShiMol.getDyUuid();
						}
						if (!StringUtils.isStrongEmpty(dyUuid)) {
							UIHelper.LaudApi(activity, dyUuid, shiShiData,
									new UIHelper.UIListener() {
										@Override
										public void callBack(ShiShiMol shiShiMol) {
											// 修改数量
											Logs.e("我点击的爱心赞:" + shiShiMol.getLaudCount());
											// 设置点赞显示状态
											if (shiShiMol.getPraise() != null
													&& shiShiMol.getPraise()
															.equals("1")) {
												shiShiMol
														.setPraise("0");
												iv_laud.setImageResource(R.drawable.praise);
											} else {
												shiShiMol
														.setPraise("1");
												iv_laud.setImageResource(R.drawable.praise_press);
											}
											tv_laudcount.setText(shiShiMol
													.getLaudCount());
										}
									});
						}
					} else {
						ToastHelper.showToast(activity, "没有点击权限");
					}
				}
			}
			break;
		}

	}

	/**
	 * Reloads the post and its comments after a comment was written. In the header, only the
	 * comment count is refreshed. The comment lists are cleared and rebuilt, and the same
	 * visibility filters run again.
	 */
	private void echoData() {
		RequestParams params = new RequestParams();
		params.put("dynamicUuid", mDynamicUuid);
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		HttpClient.post(URL.BASEURL + "/dynamic/getDynamicDetail", params,
				activity, new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								try {
									JSONObject result = obj.getResult();
									Logs.e("result:" + result);
									preUrl = result.getString("preUrl");// 前缀
									mDatasOne.clear();
									mDatasTwo.clear();
									
									Class<ShiShiMol> molClass = ShiShiMol.class;
									JSONArray jsonArray = result
											.getJSONArray("mapListOfTD");
									List<ShiShiMol> jsonArrayToListBean = JSONUtils
											.jsonArrayToListBean(molClass, jsonArray);
									// Only the first element of mapListOfTD is read, and only for
									// its comment count.
									ShiShiMol shim = jsonArrayToListBean
											.get(0);// 只有一个元素
									tv_comment.setText(shim.getCommentCount());
									
									JSONArray jsonArray1 = result
											.getJSONArray("commentList");
									List<Map<String, Object>> parseJSON2List = JSONUtils
											.parseJSON2List(jsonArray1);
									// Each commentList entry holds a "firstLevel" comment object
									// and a "secondLevel" array of replies. Both lists grow by one
									// per entry, so their indices stay in step.
									for (int i = 0; i < parseJSON2List.size(); i++) {
										Class<ShiShiComment> commentClass = ShiShiComment.class;
										Map<String, Object> map = parseJSON2List
												.get(i);
										JSONObject jsonObject = (JSONObject) map.get("firstLevel");
										ShiShiComment shiShiComment = JSONUtils.jsonObjectToBean(commentClass, jsonObject);
										shiShiComment.setThingsUuid(shiShiData.getThingsUuid());
										shiShiComment.setDyUuid(shiShiData.getUuid());
										mDatasOne.add(shiShiComment);

										Class<ShiShiComment> replyClass = ShiShiComment.class;
										JSONArray jsonarray = (JSONArray) map.get("secondLevel");
										List<ShiShiComment> jsonArrayToListBean1 = JSONUtils
												.jsonArrayToListBean(replyClass,jsonarray);
										if(jsonArrayToListBean1==null){
											jsonArrayToListBean1 = new ArrayList<ShiShiComment>();
										}
										mDatasTwo.add(jsonArrayToListBean1);
									}
									
									// 获取是否只能查看自己的评论
									ShiShiMol shiShiMol = SharedPrefUtil
											.getShishi();
									// If isCheckSeeComment is empty or "0", only comments whose
									// userUuid equals the current user stay. keepRepliesOf must
									// run before mDatasOne is replaced, because it looks up the
									// old indices.
									if (shiShiMol != null) {
										if (StringUtils.isStrongEmpty(shiShiMol
												.getIsCheckSeeComment())
												|| shiShiMol
														.getIsCheckSeeComment()
														.equals("0")) {
											ArrayList<ShiShiComment> tempList = new ArrayList<ShiShiComment>();
											for (ShiShiComment shiComment : mDatasOne) {
												if (ShishiConfig.getUser()
														.getUuid()
														.equals(shiComment
																.getUserUuid())) {
													tempList.add(shiComment);
												}
											}
											keepRepliesOf(tempList);
											mDatasOne.clear();
											mDatasOne.addAll(tempList);
										}
									}
									// A post opened from a chat message also shows only the
									// current user's comments.
									if (mChatMessage != null
											&& !StringUtils.isStrongEmpty(mChatMessage.getCircuseeUuid())) {
										ArrayList<ShiShiComment> tempList = new ArrayList<ShiShiComment>();
										for (ShiShiComment shiComment : mDatasOne) {
											if (ShishiConfig.getUser()
													.getUuid()
													.equals(shiComment
															.getUserUuid())) {
												tempList.add(shiComment);
											}
										}
										keepRepliesOf(tempList);
										mDatasOne.clear();
										mDatasOne.addAll(tempList);
									}
									// A new adapter is set on every refresh, and the list is
									// scrolled back to the header.
									ActivitItemDetailAdapter adapter = new ActivitItemDetailAdapter(
											activity, mDatasOne, preUrl,
											mDatasTwo);

									list_view_comment.setAdapter(adapter);
									list_view_comment.setSelection(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});

	}

	@Override
	protected void executeLoadDataSuccess(final ResponseResult obj) {
		JSONObject result = obj.getResult();
		Logs.e("result:" + result);
		try {
			preUrl = result.getString("preUrl");// 前缀
			// preUrl is also saved in shared preferences for other screens.
			SharedPrefUtil.putString(activity, "preUrl", preUrl);
			Class<ShiShiMol> molClass = ShiShiMol.class;
			JSONArray jsonArray = result.getJSONArray("mapListOfTD");
			List<ShiShiMol> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(molClass, jsonArray);
			// The header must be rendered first, because setContentData assigns shiShiData, which
			// the comment loop below reads for thingsUuid and uuid.
			setContentData(jsonArrayToListBean, preUrl);

			JSONArray jsonArray1 = result.getJSONArray("commentList");
			List<Map<String, Object>> parseJSON2List = JSONUtils
					.parseJSON2List(jsonArray1);
			// Same structure as in echoData. Here the replies get the thingsUuid and dyUuid of the
			// post as well, and a null reply array becomes an empty list, so mDatasTwo keeps one
			// entry per comment.
			for (int i = 0; i < parseJSON2List.size(); i++) {
				Class<ShiShiComment> commentClass = ShiShiComment.class;
				Map<String, Object> map = parseJSON2List.get(i);
				JSONObject jsonObject = (JSONObject) map.get("firstLevel");
				ShiShiComment shiShiComment = JSONUtils.jsonObjectToBean(commentClass,
						jsonObject);
				shiShiComment.setThingsUuid(shiShiData.getThingsUuid());
				shiShiComment.setDyUuid(shiShiData.getUuid());
				mDatasOne.add(shiShiComment);

				Class<ShiShiComment> replyClass = ShiShiComment.class;
				JSONArray jsonarray = (JSONArray) map.get("secondLevel");
				List<ShiShiComment> jsonArrayToListBean1 = JSONUtils.jsonArrayToListBean(replyClass, jsonarray);
				if (jsonArrayToListBean1 != null && jsonArrayToListBean1.size() > 0) {
					for (ShiShiComment shiShiComment2 : jsonArrayToListBean1) {
						shiShiComment2.setThingsUuid(shiShiData.getThingsUuid());
						shiShiComment2.setDyUuid(shiShiData.getUuid());
					}
				}
				mDatasTwo.add(jsonArrayToListBean1 != null ? jsonArrayToListBean1 : new ArrayList<ShiShiComment>());
			}

			// 获取是否只能查看自己的评论
			ShiShiMol shiShiMol = SharedPrefUtil.getShishi();
			if (shiShiMol != null) {
				if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckSeeComment())
						|| shiShiMol.getIsCheckSeeComment().equals("0")) {
					ArrayList<ShiShiComment> tempList = new ArrayList<ShiShiComment>();
					for (ShiShiComment shiComment : mDatasOne) {
						if (ShishiConfig.getUser().getUuid()
								.equals(shiComment.getUserUuid())) {
							tempList.add(shiComment);
						}
					}
					keepRepliesOf(tempList);
					mDatasOne.clear();
					mDatasOne.addAll(tempList);
				}
			}
			// Opened from a chat message: only the current user's own comments stay, together with
			// their replies.
			if (mChatMessage != null
					&& !StringUtils.isStrongEmpty(mChatMessage.getCircuseeUuid())) {
				ArrayList<ShiShiComment> tempList = new ArrayList<ShiShiComment>();
				for (ShiShiComment shiComment : mDatasOne) {
					if (ShishiConfig.getUser().getUuid()
							.equals(shiComment.getUserUuid())) {
						tempList.add(shiComment);
					}
				}
				keepRepliesOf(tempList);
				mDatasOne.clear();
				mDatasOne.addAll(tempList);
			}

			// This adapter is kept in mAdapter, which the "more" button uses.
			mAdapter = new ActivitItemDetailAdapter(activity, mDatasOne,
					preUrl, mDatasTwo);
			list_view_comment.setAdapter(mAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保留与筛选后评论对应的回复列表 */
	private void keepRepliesOf(List<ShiShiComment> kept) {
		// Rebuilds mDatasTwo so that it lines up with a filtered comment list. It uses each kept
		// comment's index in the still-unfiltered mDatasOne. For example, comments [A,B,C] with
		// replies [R0,R1,R2] and kept [A,C] give replies [R0,R2]. The lookup uses indexOf, so it
		// finds the first matching position.
		ArrayList<List<ShiShiComment>> tempTwo = new ArrayList<List<ShiShiComment>>();
		for (ShiShiComment comment : kept) {
			tempTwo.add(mDatasTwo.get(mDatasOne.indexOf(comment)));
		}
		mDatasTwo.clear();
		mDatasTwo.addAll(tempTwo);
	}

	// 设置内容数据
	private void setContentData(List<ShiShiMol> data, String preUrl) {

		// The response carries the post as the first element of mapListOfTD.
		ShiShiMol shim = data.get(0);// 只有一个元素
		ShiShiMol shishi = SharedPrefUtil.getShishi();
		// The stored ShiShiMol takes the post's dynamicOperation only if it has none yet. It then
		// goes through settingState and is saved again.
		if (shishi != null) {
			if (shishi.getDynamicOperation() == null) {
				shishi.setDynamicOperation(shim.getDynamicOperation());
				ShiShiMol settingState = UIHelper.settingState(shishi);
				SharedPrefUtil.setShishi(settingState);
			}
		}
		// All header fields below come from the post after UIHelper.settingState.
		shiShiData = UIHelper.settingState(shim);

		// A forwarded-post uuid means this post is a forward. The block with the forwarder's name,
		// text and avatar is shown, and it is hidden otherwise.
		if (!StringUtils.isStrongEmpty(shiShiData.getBeizhuanfadongtaiUuid())) {
			ll_one_self.setVisibility(View.VISIBLE);
			if (StringUtils
					.isStrongEmpty(shiShiData.getBeizhuanfadongtairenming())) {
				tv_user_name.setText(shiShiData.getBeizhuanfadongtairenming());
			} else {
				tv_user_name.setText(shiShiData.getBeizhuanfadongtairenming());
			}

			if (StringUtils
					.isStrongEmpty(shiShiData.getBeizhuanfadongtaizhi())) {
				tv_one_self.setText(shiShiData.getBeizhuanfadongtaizhi());
			} else {
				tv_one_self.setText(shiShiData.getBeizhuanfadongtaizhi());
			}
			/**「注意」、「不注意」 */
			UIHelper.setShishiWelcomeWatch(shiShiData, tv_one_self, activity,
					new ShishiDetailsPopListener() {

						// The "watch" action stores the post's archive flag, points dyUuid at the
						// forwarded post, saves the post as the current ShiShiMol and opens a new
						// detail screen for it. That screen's initData loads the forwarded uuid.
						@Override
						public void handleMessage(Object obj,
								String DynamicOperation) {
							SharedPrefUtil
									.putString(
											activity,
											"isArchive",
											shiShiData.getIsArchive());
							shiShiData
							.setDyUuid(shiShiData.getBeizhuanfadongtaiUuid());
					SharedPrefUtil.setShishi(shiShiData);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ShiShiMol", shiShiData);
							ActivityUtils.switchTo(activity,
									WodeshiItemDetailActivity.class, bundle);
						}
					});

			if (StringUtils
					.isStrongEmpty(shiShiData.getBeizhuanfadongtairentouxiang())) {
				iv_one_self.setImageResource(R.drawable.default_header);
			} else {
				ImageLoaderHelper.displayImage(iv_one_self,
						shiShiData.getBeizhuanfadongtairentouxiang());
			}
		} else {
			ll_one_self.setVisibility(View.GONE);
		}

		// The like icon shows the pressed state only when praise is exactly "1".
		if (shiShiData.getPraise() != null
				&& shiShiData.getPraise().equals("1")) {
			Logs.e("设置颜色");
			iv_laud.setImageResource(R.drawable.praise_press);
		} else {
			Logs.e("取消颜色");
			iv_laud.setImageResource(R.drawable.praise);
		}

		// The author icon is a relative path joined to preUrl. With no icon, the default header
		// image is used.
		if (!StringUtils.isStrongEmpty(shiShiData.getIcon())) {
			ImageLoaderHelper.displayImage(iv_icon, preUrl
					+ shiShiData.getIcon());// ICON
		} else {
			iv_icon.setImageResource(R.drawable.default_header);
		}

		// A post with a work-sheet uuid shows the work-sheet row. Its click target depends on
		// isNormalWt.
		if (!StringUtils.isStrongEmpty(shiShiData.getWtUuid())) {
			rl_work_manifest.setVisibility(View.VISIBLE);
			iv_work.setImageResource(R.drawable.form_press);
			tv_work.setText(shiShiData.getWtName());
			rl_work_manifest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logs.e("我点击了工作表----------------");
					// "1" opens the inspection result sheet, "2" the warning screen, "3" the
					// multi-person screen, and any other value the plain sheet view. Except for
					// "2", dyUuid is set before the post is passed on.
					if (shiShiData.getIsNormalWt().equals("1")) {
						Logs.e("我点击了 质检 结果表,显示 结果***工作表----------------");
						Bundle bundle = new Bundle();
						bundle.putSerializable("ShiShiMol", shiShiData);
						shiShiData.setDyUuid(shiShiData.getUuid());
						ActivityUtils.switchTo(activity,
								WriteWorkManifestTypeTwoAcivity.class, bundle);

					} else if (shiShiData.getIsNormalWt().equals("2")) {//预警
						Logs.e("预警表");
						Intent intent = new Intent();
						intent.putExtra("ShiShiMol", shiShiData);
						ActivityUtils.switchTo(activity,
								DisposeReadyWarnActivity.class, intent);
					} else if (shiShiData.getIsNormalWt().equals("3")) {
						// For "3", dyUuid comes from the passed-in post when there is one, and
						// otherwise from this post's own uuid.
						Intent intent = new Intent();
						if(backshiShiMol != null){
							shiShiData.setDyUuid(backshiShiMol.getDyUuid());
						}else{
							shiShiData.setDyUuid(shiShiData.getUuid());
						}
						intent.putExtra("ShiShiMol", shiShiData);
						ActivityUtils.switchTo(activity,
								MorePersonJoinActivity.class, intent);
					} else {
						Logs.e("我点击了工作表----------------");
						Bundle bundle = new Bundle();
						shiShiData.setDyUuid(shiShiData.getUuid());
						bundle.putSerializable("ShiShiMol", shiShiData);
						ActivityUtils.switchTo(activity,
								ShowWriteWorkManifestAcivity.class, bundle);
					}
				}
			});
		} else {
			rl_work_manifest.setVisibility(View.GONE);
		}

		// The text comes from dyTextContent first, then from dynamicTextContent, and the view is
		// hidden when both are empty.
		if (!StringUtils.isStrongEmpty(shiShiData.getDyTextContent())) {
			tv_text_content.setVisibility(View.VISIBLE);
			tv_text_content.setText(shiShiData.getDyTextContent());
		} else if (!StringUtils.isStrongEmpty(shiShiData.getDynamicTextContent())) {
			tv_text_content.setVisibility(View.VISIBLE);
			tv_text_content.setText(shiShiData.getDynamicTextContent());
		} else {
			tv_text_content.setVisibility(View.GONE);
		}
		// The user name is preferred over the nickname.
		tv_from.setText(StringUtils.isEmpty(shiShiData.getUserName()) ? shiShiData
				.getNickName() : shiShiData.getUserName());
		setMinuteBefore(tv_time, shiShiData);
		tv_title.setText(shiShiData.getThingTitle());
		
		tv_comment.setText(shiShiData.getCommentCount());
		mLaudCount = shiShiData.getLaudCount();
		tv_laudcount.setText(mLaudCount);
		// The read line uses INVISIBLE, not GONE, so it keeps its space in the layout when there
		// is no count.
		if (!StringUtils.isStrongEmpty(shiShiData.getReadCount())) {
			tv_read.setVisibility(View.VISIBLE);
			tv_read.setText(shiShiData.getReadCount() + "人阅读");
		} else {
			tv_read.setVisibility(View.INVISIBLE);
		}

		ArrayList<String> dataStrings = new ArrayList<String>();// 网络地址
		ArrayList<String> imgLists = new ArrayList<String>();// 网络地址
		ArrayList<String> attchmentLists = new ArrayList<String>();// 附件地址

		// 附件
		String enclosureUrl = shiShiData.getEnclosureUrl();
		// enclosureUrl is a comma-separated list of relative paths. Images go to the grid, and
		// everything else becomes an attachment row.
		if (!StringUtils.isStrongEmpty(enclosureUrl)) {
			// Each path is prefixed with preUrl. For example, "a.jpg,b.amr" becomes preUrl+"a.jpg"
			// and preUrl+"b.amr".
			String[] split = enclosureUrl.split(",");
			dataStrings.clear();
			for (int i = 0; i < split.length; i++) {
				dataStrings.add(preUrl + split[i]);
			}

			// 附件包括:图片,语音
			imgLists.clear();
			attchmentLists.clear();

			for (int i = 0; i < dataStrings.size(); i++) {
				String strUrl = dataStrings.get(i);
				// The extension is taken from the last dot to the end of the URL, for example
				// ".jpg" from "p/abc.jpg". StringUtils.isImgUrl decides whether it is an image.
				String substring = strUrl.substring(strUrl.lastIndexOf("."),
						strUrl.length());
				if (StringUtils.isImgUrl(substring)) {// 判断是否图片
					imgLists.add(strUrl);
				} else {
					attchmentLists.add(strUrl);
				}
			}

			/** 图片 */
			ll.setVisibility(View.VISIBLE);// 图片
			// Both the grid and the attachments are built even when one of the lists is empty.
			// setNewImageView returns early for no images.
			setNewImageView(imgLists);
			/** 附件 */
			setAttchment(attchmentLists);
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one inflated row to ll_attachment for each non-image URL. The tv_wordsize, img_word and
	 * tv_wordname fields are pointed at the newest row, so setVoice and setFileToView, which read
	 * those fields, must run inside the same loop pass.
	 */
	public void setAttchment(ArrayList<String> attchmentLists) {
		if (attchmentLists != null && attchmentLists.size() != 0) {
			for (int i = 0; i < attchmentLists.size(); i++) {
				String url = attchmentLists.get(i);
				String substring = url.substring(url.lastIndexOf("."), url.length());
				// A row is added before the extension is checked, so an extension not matched
				// below still adds a row with nothing filled in.
				View view = View.inflate(activity, R.layout.include_attchment,null);
				ll_attachment.addView(view);
				tv_wordsize = (TextView) view.findViewById(R.id.tv_wordsize);
				img_word = (ImageView) view.findViewById(R.id.img_word);
				tv_wordname = (TextView) view.findViewById(R.id.tv_wordname);
				
				// For ".amr" voice files, the file is downloaded to a type-2 local path, and the
				// row shows its duration in seconds once the download callback runs. The voice
				// icon plays the file when tapped.
				if (TextUtils.equals(".amr", substring)) {
					img_word.setImageResource(R.drawable.sound_ok);
					final String storePath = FileUtils.getPathFromUrl(activity, url, 2);
					FileDownloadRequst.downloadAttachmentFile(url, new HttpHelper.HttpListener<String>() {
						@Override
						public void handMessage(String obj) {
							//获取语音文件的播放时长
							tv_wordsize.setText(FileDownloadRequst.getDuration(storePath, activity) + "秒");
						}
					}, storePath);
					setVoice(url);
					//设置文件
				} else if(TextUtils.equals(".txt", substring)){
					setFileToView(url,view,i);
					img_word.setImageResource(R.drawable.file_txt);
				} else if (".doc".equals(substring.toLowerCase()) || ".docx".equals(substring.toLowerCase())) {
					setFileToView(url,view,i);
					img_word.setImageResource(R.drawable.file_word);
				} else if(TextUtils.equals(".pdf", substring)){
					setFileToView(url,view,i);
					img_word.setImageResource(R.drawable.file_pdf);
				} else if(TextUtils.equals(".xlsx", substring)){
					setFileToView(url,view,i);
					img_word.setImageResource(R.drawable.file_exls);
				} else if(TextUtils.equals(".mp4", substring)){
					// A video URL is expected as "thumbnail;video". paths[0] is loaded as the
					// thumbnail, and paths[1] is joined to preUrl for playback. Any other shape
					// hides the video area.
					final String[] paths = url.split(";");
					if(paths != null && paths.length == 2){
						rl_video.setVisibility(View.VISIBLE);
						ImageLoaderHelper.displayImage(iv_video, paths[0]);
						rl_video.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, VideoPlayActivity.class);
								intent.putExtra("filePath", preUrl + paths[1]);
								ActivityUtils.switchTo(activity, intent);
							}
						});
					}else{
						rl_video.setVisibility(View.GONE);
					}
					
				}
			}
		}
	}

	/**
	 * Fills one document row: it works out the local path, starts a download when needed, shows
	 * the size and the display name, and opens the local file on tap. i is the row's index among
	 * the non-image attachments.
	 */
	private void setFileToView(String url, View view, final int i) {
		File file = new File(url);
		byte FileType = 0;
		
		// The suffix picks the numeric file type passed to FileUtils.getPathFromUrl. An unmatched
		// suffix keeps 0.
		if(url.endsWith("txt")){
			FileType = 5;
		}else if(url.endsWith("doc") || url.endsWith("docx")){
			FileType = 4;
		}else if(url.endsWith("pdf")){
			FileType = 6;
		}else if(url.endsWith("xlsx") || url.endsWith("xls")){
			FileType = 7;
		}else if(url.endsWith("zip") || url.endsWith("rar")){
			FileType = 3;
		}
		// The local path goes into the shared localPath field. The download callback overwrites
		// that field with the path it reports.
		localPath = FileUtils.getPathFromUrl(ShiShiApplication.getApplication(), url,FileType);
		if(!file.exists()){
			FileDownloadRequst.downloadAttachmentFile(url, new HttpHelper.HttpListener<String>() {
				@Override
				public void handMessage(String obj) {
					Logs.e("obj="+obj);
					localPath = obj;
				}
			}, localPath);
		}
		
		// file1 and the size shown are taken right after the download starts, from the path worked
		// out above.
		final File file1 = new File(localPath);
		String fileSize = FileUtils.getFileSize(file1);
		tv_wordsize.setText(fileSize);
		
		// fileRealName is a comma-separated list of display names. Wrapping it in "$" marks the
		// first and last pieces, whose marker becomes a space. For example, "a.pdf,b.doc" gives "
		// a.pdf" and "b.doc ", and a single name "a" gives " a ".
		String fileRealName = shiShiData.getFileRealName();
		String fileRealNames = "$"+fileRealName+"$";
		String[] split2 = fileRealNames.split(",");
		for(int j=0; j<split2.length; j++){
			if(j==0 || j==split2.length-1){
				split2[j] = split2[j].replace("$", " ");
			}
			// An empty piece shows "暂无" in its place.
			if (StringUtils.isEmpty(split2[j])) {
				split2[j] = "暂无";
			}
			
			// The i-th attachment row takes the i-th display name. If there are fewer names than
			// rows, the row keeps its layout default.
			if(i == j){
				tv_wordname.setText(split2[j]);
			}
		}
		
		//监听事件
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file opens only if it is already on disk. The intent is sent through the
				// application context, which needs FLAG_ACTIVITY_NEW_TASK, and a missing viewer
				// app gives a toast.
				if(file1.exists()){
					  Uri path = Uri.fromFile(file1);
			            Intent intent = new Intent(Intent.ACTION_VIEW);
			            intent.setDataAndTypeAndNormalize(path, FileUtils.getMimeType(file1.getName()));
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
	 * Local path shared by all document rows. Each call to setFileToView and each download
	 * callback replaces it.
	 */
	String localPath = "";

	/**
	 * Puts a click listener on the current voice icon. Each tap downloads the file to its type-2
	 * path again and plays it through RecorderManager once the callback runs.
	 */
	private void setVoice(final String url) {
		img_word.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String storePath = FileUtils.getPathFromUrl(activity, url, 2);
				FileDownloadRequst.downloadAttachmentFile(url, new HttpHelper.HttpListener<String>() {
					@Override
					public void handMessage(String obj) {
						RecorderManager.getRecorderManager().play(storePath);
					}
				}, storePath);
			}
		});
	}

	/**
	 * Lays out up to nine images in three rows of three. Later blocks overwrite slots set by
	 * earlier ones, so the final layout depends on the count. For example: 4 → row 1 [0,1], row 2
	 * [3,2]; 5 → [0,1] [3,4,2]; 6 → [0,1,2] [3,4,5]; 7 → [0] [3,4,5] [6,1,2]; 8 → [0,1] [3,4,5]
	 * [6,7,2]; 9 → in order. onClick mirrors these choices.
	 */
	protected void setNewImageView(ArrayList<String> imgsList) {
		this.imgsList = imgsList;
		// The list is stored before the empty check, so onClick always sees the latest list, even
		// an empty one.
		if (imgsList.size() == 0) {
			return;
		}
		// 一行图片显示的个数，不超过3张显示一行,不超过6张显示两行,超过6张显示三行
		if (imgsList.size() > 0) {
			// 第一行,显示三张
			ll_1.setVisibility(View.VISIBLE);
		}

		if (imgsList.size() > 3) {
			// 第二行,显示三张
			ll_2.setVisibility(View.VISIBLE);
		}

		if (imgsList.size() > 6) {
			// 第三行,显示三张
			ll_3.setVisibility(View.VISIBLE);
		}

		// A single image uses ratio 2 in the first slot, and with two or three images every slot
		// uses ratio 1.
		if (imgsList.size() > 0) {
			if (imgsList.size() == 1) {
				iv_1_1.setRatio(2f);
			} else {
				iv_1_1.setRatio(1f);
			}
			iv_1_1.setVisibility(View.VISIBLE);
			iv_1_1.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_1_1, imgsList.get(0));
		} else {
			iv_1_1.setVisibility(View.GONE);
		}

		if (imgsList.size() > 1) {
			if (imgsList.size() == 2) {
				iv_1_1.setRatio(1f);
				iv_1_2.setRatio(1f);
			}
			iv_1_2.setOnClickListener(this);
			iv_1_2.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_1_2, imgsList.get(1));
		} else {
			iv_1_2.setVisibility(View.GONE);
		}

		if (imgsList.size() > 2) {
			if (imgsList.size() == 3) {
				iv_1_1.setRatio(1f);
				iv_1_2.setRatio(1f);
				iv_1_3.setRatio(1f);
			}
			iv_1_3.setOnClickListener(this);
			iv_1_3.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_1_3, imgsList.get(2));
		} else {
			iv_1_3.setVisibility(View.GONE);
		}

		// From four images on, iv_1_3 is hidden unless there are exactly six. Index 2 moves into
		// iv_2_2, and iv_2_1 takes index 3.
		if (imgsList.size() > 3) {
			if (imgsList.size() != 6) {
				iv_1_3.setVisibility(View.GONE);
			} else {
				iv_1_3.setVisibility(View.VISIBLE);
			}
			iv_2_2.setVisibility(View.VISIBLE);
			iv_2_2.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_2, imgsList.get(2));

			iv_2_1.setVisibility(View.VISIBLE);
			iv_2_1.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_1, imgsList.get(3));
		} else {
			iv_2_1.setVisibility(View.GONE);
		}

		// From five images on, index 2 moves again, into iv_2_3, and iv_2_2 takes index 4. With
		// six or more, iv_2_3 is later overwritten with index 5.
		if (imgsList.size() > 4) {
			if (imgsList.size() != 6) {
				iv_1_3.setVisibility(View.GONE);
			} else {
				iv_1_3.setVisibility(View.VISIBLE);
			}
			iv_2_3.setVisibility(View.VISIBLE);
			iv_2_3.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_3, imgsList.get(2));

			iv_2_2.setVisibility(View.VISIBLE);
			iv_2_2.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_2, imgsList.get(4));
		} else {
			if (imgsList.size() <= 3) {
				iv_2_2.setVisibility(View.GONE);
			} else {
				iv_2_2.setVisibility(View.VISIBLE);
			}
		}

		if (imgsList.size() > 5) {
			iv_2_3.setVisibility(View.VISIBLE);
			iv_2_3.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_2_3, imgsList.get(5));
		} else {
			if (imgsList.size() <= 4) {
				iv_2_3.setVisibility(View.GONE);
			} else {
				iv_2_3.setVisibility(View.VISIBLE);
			}
		}

		// From seven images on, the third row shows index 6, 1 and 2. With exactly seven, iv_1_2
		// is hidden and the first image gets ratio 2, so index 1 appears only in row 3.
		if (imgsList.size() > 6) {
			if (imgsList.size() == 7) {
				iv_1_2.setVisibility(View.GONE);
				iv_1_1.setRatio(2f);
			} else {
				iv_1_1.setRatio(1f);
			}
			iv_3_3.setVisibility(View.VISIBLE);
			iv_3_3.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_3, imgsList.get(2));

			iv_3_2.setVisibility(View.VISIBLE);
			iv_3_2.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_2, imgsList.get(1));

			iv_3_1.setVisibility(View.VISIBLE);
			iv_3_1.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_1, imgsList.get(6));
		} else {
			iv_3_1.setVisibility(View.GONE);
		}

		if (imgsList.size() > 7) {
			iv_3_2.setVisibility(View.VISIBLE);
			iv_3_2.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_2, imgsList.get(7));
		} else {
			if (imgsList.size() <= 6) {
				iv_3_2.setVisibility(View.GONE);
			} else {
				iv_3_2.setVisibility(View.VISIBLE);
			}
		}

		// Nine or more images put index 8 in iv_3_3. With exactly nine, iv_1_3 is shown again, so
		// all nine appear in order.
		if (imgsList.size() > 8) {
			if (imgsList.size() == 9) {
				iv_1_3.setVisibility(View.VISIBLE);
			}
			iv_3_3.setVisibility(View.VISIBLE);
			iv_3_3.setOnClickListener(this);
			ImageLoaderHelper.displayImage(iv_3_3, imgsList.get(8));
		} else {
			if (imgsList.size() <= 6) {
				iv_3_3.setVisibility(View.GONE);
			} else {
				iv_3_3.setVisibility(View.VISIBLE);
			}
		}
	}

}
