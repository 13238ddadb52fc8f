/*
 * Screen for composing and publishing a dynamic post: text plus optional remind-list, location,
 * synced items, WeChat share choice, and uploaded attachments (photos, voice, video, files). Each
 * attachment is uploaded as soon as it is picked, in downloadPath, whose results fill gridList
 * (shown in the grid) and list (the enclosure maps later sent as enclosureJson). Picker screens
 * are launched from onClick and their results arrive in onActivityResult, which routes them into
 * shiShiMol or into uploads. Publishing in btn_publish is refused while tempCount is nonzero, and
 * executeLoadDataSuccess runs the optional WeChat share and closes the screen.
 */
package com.free.shishi.controller.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.GridDynamicAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.message.ListLocalFilesActivity;
import com.free.shishi.controller.shishi.createshishi.RequestFriendActivity;
import com.free.shishi.controller.shishi.createshishi.ShiShiSectionCityActivity;
import com.free.shishi.controller.shishi.detail.RecordActivity;
import com.free.shishi.controller.shishi.detail.SyncOtherActivity;
import com.free.shishi.controller.shishi.video.VideoRecorderActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TempUrl;
import com.free.shishi.third.gridview.DynamicGridView;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新新动态发布
 *
 */
public class SendDynamicActivity extends BaseCompanyActivity implements
View.OnClickListener {
/**
 * Request codes for the picker screens; onActivityResult switches on them, together with the
 * literal codes 1, 100, 101 and 3330.
 */
private static final int REMIND_WHO_SEE = 10;
private static final int LOCATION_REQUEST = 20;
private static final int SRC_VOICE = 30;
private static final int VIDEO = 60;
private static final int SELECT_WORK_MANIFEST = 40;
private static final int REQUEST_SELECT_FILE = 50;
private static final int SYN_OTHER_DYNAMIC = 66;

private DynamicGridView mGridView;
private TUser user;
private LinearLayout ll_remind_who, // 提醒谁看
ll_choose_loc, // 选择位置
ll_sync_to_other, // 同步到其他事儿
ll_one_self;
private EditText et_dynamic_content;
private ImageView img_take_pic, img_take_sound,img_take_file,img_form,
		img_take_video;
// 分享到微信平台和朋友圈
private ImageView img_share_to_wechat, img_share_to_friends;

private TextView tv_already_select, tv_already_position;
/**
 * Every successfully uploaded attachment of any type, in upload order; the grid adapter is rebuilt
 * from it after each upload, and it is also what the nine-item limit counts.
 */
private List<ShiShiMol> gridList = new ArrayList<ShiShiMol>();
// 发布动态参数
private String usersUuids;
/**
 * Holds the choices made so far (remind list, location, file, voice, joined enclosure URLs) until
 * btn_publish reads them.
 */
private ShiShiMol shiShiMol;
/**
 * One map per uploaded enclosure with keys enclosureType, enclosure (relative URL) and realName;
 * serialised to JSON only when publishing and the list is not empty.
 */
List<Map<String, String>> list = new ArrayList<Map<String, String>>();
/**
 * Selected item UUIDs returned by SyncOtherActivity; published as "0;" followed by this string.
 */
String selectShiShiUuids = "";
private String voicePath, voiceTime,json,videoPath;
/**
 * The enclosure map and grid entry of the current video, kept so a newly uploaded video replaces
 * the previous one in list and gridList.
 */
private Map<String, String> tempVideoMap = null;//临时视频
private ShiShiMol tempVideoShiMol = null;//临时视频shimol对象
/**
 * Toggled by the two share icons; 0 means no share, 1 and 2 pick the WeChat target used after a
 * successful publish.
 */
private int shareState = 0; // 0默认，1微信，2微信朋友圈
/**
 * Camera output location, set before the capture intent and read back when request 101 returns.
 */
private Uri mPhotoUri;

		
@Override
protected int getLayoutResId() {// 设置布局文件
	return R.layout.activity_add_friends_circle;
}

@Override
protected void settingTitle() {
	showNavRightTv(true, true, R.string.publish_dynamic,
			R.string.publish, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// tempCount stays above zero while an upload chain is running, so publishing
					// waits until every attachment has answered.
					if(tempCount!=0){
						ToastHelper.showToast(activity, "附件没有上传完,请稍后!");
					}else{
						// Text is trimmed, so content made only of spaces counts as empty and is
						// rejected.
						String dynamicTextContent = et_dynamic_content.getText().toString().trim();
						if (StringUtils.isEmpty(dynamicTextContent)) {
							ToastHelper.shortShow(activity, "请输入动态内容");
						} else {
							String userUuid = user.getUuid();
							btn_publish(dynamicTextContent, userUuid);
						}
					}
					
				}
			});
}

@Override
protected void initView() {
	tv_already_select = (TextView) findViewById(R.id.tv_already_select);
	tv_already_position = (TextView) findViewById(R.id.tv_already_position);
	img_take_video=(ImageView) findViewById(R.id.img_take_video);
	img_form=(ImageView) findViewById(R.id.img_form);
	img_take_sound=(ImageView) findViewById(R.id.img_take_sound);
	ll_remind_who = (LinearLayout) findViewById(R.id.ll_remind_who);
	ll_sync_to_other = (LinearLayout) findViewById(R.id.ll_sync_to_other);
	et_dynamic_content = (EditText) findViewById(R.id.et_dynamic_content);
	ll_choose_loc = (LinearLayout) findViewById(R.id.ll_choose_local);
	img_take_pic = (ImageView) findViewById(R.id.img_take_pic);
	img_take_file = (ImageView) findViewById(R.id.img_take_file);
	mGridView = (DynamicGridView) findViewById(R.id.grid_view);
	ll_one_self = (LinearLayout) findViewById(R.id.ll_one_self);

	img_share_to_wechat = (ImageView) findViewById(R.id.img_share_to_wechat);
	img_share_to_friends = (ImageView) findViewById(R.id.img_share_to_friends);

	img_share_to_wechat.setOnClickListener(this);
	img_share_to_friends.setOnClickListener(this);
}

@Override
protected void initData() {
	// The current user is needed later for the userUuid publish parameter.
	user = ShishiConfig.getUser();
	
	// Form and self-only controls stay hidden on this screen even though their listeners are still
	// attached in initListener.
	img_form.setVisibility(View.GONE);
	ll_one_self.setVisibility(View.GONE);

	shiShiMol=new ShiShiMol();
}

@Override
protected void initListener() {
	img_take_video.setOnClickListener(this);
	ll_remind_who.setOnClickListener(this);
	ll_choose_loc.setOnClickListener(this);
	img_take_pic.setOnClickListener(this);
	img_take_sound.setOnClickListener(this);
	img_form.setOnClickListener(this);
	img_take_file.setOnClickListener(this);
	ll_sync_to_other.setOnClickListener(this);
	
	// The adapter is built over the same gridList instance that uploads append to; downloadPath
	// also swaps in a fresh adapter after each upload.
	GridDynamicAdapter adapter =new GridDynamicAdapter(this, gridList);
	mGridView.setAdapter(adapter);
}
		
@Override
public void onClick(View v) {
	// Every click first restores both share icons to their normal images; the two share cases then
	// re-apply the pressed image matching the new shareState.
	img_share_to_wechat.setImageResource(R.drawable.share_wechat);
	img_share_to_friends.setImageResource(R.drawable.share_friends);

	// Shared extras handed to the remind-who, location and video screens; the location case adds
	// its own flag to this same bundle.
	Bundle bundle = new Bundle();
	bundle.putInt("friend_type",1);
	bundle.putString("adddynamic","1");
	switch (v.getId()) {
	// 提醒谁看
	case R.id.ll_remind_who:
		ActivityUtils.switchToForResult(activity,RequestFriendActivity.class, bundle,REMIND_WHO_SEE);
		break;
	// 选择位置
	case R.id.ll_choose_local:
		Intent intent = new Intent(activity,ShiShiSectionCityActivity.class);
		bundle.putBoolean("friend_select_position", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, LOCATION_REQUEST,bundle);
		break;
	// 拍照
	case R.id.img_take_pic:
		// gridList holds all uploaded attachments, so voice, video and file entries count toward
		// this limit of nine along with photos.
		if (gridList.size() == 9) {
			ToastHelper.showToast(activity, "最多上传九张图片");
		} else {
			DialogHelper.showTakePicturePopupWindow(activity,new DialogListener() {
				public void handleMessage() {
					// The capture target file is created first and its Uri kept in mPhotoUri,
					// because the request 101 result reads the path from there.
					String path = FileUtils.createFile(activity, 1);
					File file = new File(path);
					mPhotoUri = Uri.fromFile(file);
					ActivityUtils.switchToCapturePhoto(activity,mPhotoUri, 101);
				}
			}, new DialogListener() {
				public void handleMessage() {
					// Preferences carry the selection mode and how many items are already attached
					// to SelectSDPhotoActivity; its result comes back as request 3330.
					SharedPrefUtil.putString(activity,"publish_select_photo","4");
					SharedPrefUtil.putString(activity,"select_photo_count",""+gridList.size());
					ActivityUtils.switchToForResult(activity,SelectSDPhotoActivity.class, 3330);
				}
			});
		}
		break;
	// 录音
	case R.id.img_take_sound:
		// Only one voice attachment is allowed; any existing voice entry in gridList blocks a new
		// recording.
		for (ShiShiMol ssm : gridList) {
			if (Constants.ContentType.voice.equals(ssm.getContentType())) {
				ToastHelper.showToast(activity, "只能上传一个录音!");
				return;
			}
		}
		ActivityUtils.switchToForResult(activity, RecordActivity.class, SRC_VOICE);
		break;
	// 摄像
	case R.id.img_take_video:
		// Same single-item rule as voice, applied to video entries.
		for (ShiShiMol ssm : gridList) {
			if (Constants.ContentType.video.equals(ssm.getContentType())) {
				ToastHelper.showToast(activity, "只能上传一个视频!");
				return;
			}
		}
		ActivityUtils.switchToForResult(activity, VideoRecorderActivity.class, bundle,VIDEO);
		break;
	// 文件
	case R.id.img_take_file:
		ActivityUtils.switchToForResult(activity, ListLocalFilesActivity.class,REQUEST_SELECT_FILE);
		break;
	// 同步到其它事儿
	case R.id.ll_sync_to_other:
		Intent intent1 = new Intent(activity,SyncOtherActivity.class);
		// Passing the current selection back lets the sync screen start from what was already
		// chosen.
		intent1.putExtra("selectShiShiUuids", selectShiShiUuids);
		intent1.putExtra("isFind", true);
		intent1.putExtra("friend_select_position", true);
		ActivityUtils.switchToForResult(activity, intent1, SYN_OTHER_DYNAMIC);
		break;
	// 微信朋友圈
	case R.id.img_share_to_friends:
		// Pressing the active share target clears it (2 → 0); pressing it otherwise selects it and
		// shows the other target as unselected, so at most one target is active.
		if (shareState == 2) {
			shareState = 0;
			img_share_to_friends.setImageResource(R.drawable.share_friends);
		} else {
			shareState = 2;
			img_share_to_friends.setImageResource(R.drawable.friends_press);
			img_share_to_wechat.setImageResource(R.drawable.share_wechat);
		}
		break;
	// 微信
	case R.id.img_share_to_wechat:
		if (shareState == 1) {
			shareState = 0;
			img_share_to_wechat.setImageResource(R.drawable.share_wechat);
		} else {
			shareState = 1;
			img_share_to_wechat.setImageResource(R.drawable.wechat_press);
			img_share_to_friends.setImageResource(R.drawable.share_friends);
		}
		break;

	}
}

@SuppressWarnings("unchecked")
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Cancelled or failed results are ignored entirely, leaving all earlier selections unchanged.
	if (resultCode == RESULT_OK) {  // result is ok
		switch (requestCode) {
		case 1: {
			String filePath = data.getStringExtra("filePath");
			if (filePath != null && filePath.length() > 0) {
				// Every single-file case sets tempCount to 1 before starting an upload, so the
				// callback's check 1 > 1 fails and the chain stops after one file.
				tempCount = 1;
				downloadPath(filePath, Constants.ContentType.image,null, 0);
			}
			break;
		}
		case REMIND_WHO_SEE:
			// 获取提醒谁看的 USERUUID集合
			usersUuids = data.getStringExtra("usersUuids");
			// The count is the number of ";"-separated parts, e.g. "a;b;c" shows 已选择(3).
			tv_already_select.setText("已选择(" + usersUuids.split(";").length + ")");
			tv_already_select.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(usersUuids)) {
				shiShiMol.setUsersUuids(usersUuids);
			}
			break;
		case LOCATION_REQUEST:
			// 选中的位置信息
			String address = data.getStringExtra("address");
			String mLongitude = data.getStringExtra("mLongitude");
			String mLatitude = data.getStringExtra("mLatitude");

			shiShiMol.setPosition(address);
			shiShiMol.setLongitude(mLongitude);
			shiShiMol.setLatitude(mLatitude);

			tv_already_position.setText(address);
			tv_already_position.setVisibility(View.VISIBLE);
			break;
		// 选择本地文件
		case REQUEST_SELECT_FILE:
			String fType = data.getStringExtra("fileType");
			final String fPath = data.getStringExtra("filePath");
			String fSize = data.getStringExtra("fileSize");
			
			// File details are stored on shiShiMol and the file is also uploaded; the icon
			// switches to its pressed image to show a file is attached.
			shiShiMol.setFilePath(fPath);
			shiShiMol.setFileSize(fSize);
			shiShiMol.setContentType(fType);
			
			img_take_file.setImageResource(R.drawable.file_press);
			tempCount = 1;
			downloadPath(fPath,fType,null, 0);
			break;
		// 录音
		case SRC_VOICE:
				img_take_sound.setImageResource(R.drawable.sound_ok);
				voicePath = data.getStringExtra("voice");
				voiceTime = data.getStringExtra("voiceTime");
				
				// Work-table entries are dropped from the grid list before the recording is
				// attached.
				for (ShiShiMol shishiSound : gridList) {
					if (Constants.ContentType.dynamicWork.equals(shishiSound.getContentType())) {
						gridList.remove(shishiSound);
					}
				}
				shiShiMol.setVoice(voicePath);
				shiShiMol.setVoiceTime(voiceTime);
				tempCount = 1;
				downloadPath(voicePath, Constants.ContentType.voice,null, 0);
			break;
		// 图库
		case 100:
			if (data != null) {
				// The gallery result is turned into a Uri by FileUtils and only its path is
				// uploaded.
				Uri uri = FileUtils.getPickPhotoUri(activity, data);
				String path = uri.getPath();
				if (path != null && path.length() > 0) {
					tempCount = 1;
					downloadPath(path, Constants.ContentType.image,null, 0);
				}
			}
			break;
		// 拍照
		case 101:
			if (mPhotoUri != null) {
				String path = mPhotoUri.getPath();
				if (path != null && path.length() > 0) {
					tempCount=1;
					downloadPath(path, Constants.ContentType.image,null, 0);
				}
			}
			break;
		case VIDEO:
				img_take_video.setImageResource(R.drawable.vide);
				videoPath=data.getStringExtra("filePath");
				// A first-frame image is extracted from the recorded video and uploaded alongside
				// it as enclosureImage.
				String videoImage =FileUtils.getVideoImageOfFirstFrame(videoPath,activity);
				img_take_video.setImageResource(R.drawable.vide_press);
				tempCount = 1;
				downloadPath(videoPath, Constants.ContentType.video,videoImage, 0);
			break;
		case SYN_OTHER_DYNAMIC:
			selectShiShiUuids = data.getStringExtra("selectShiShiUuids");
			break;
		case 3330:
			// The gallery picker returns a JSON array of paths; tempCount becomes its length and
			// only the first path is uploaded here, the rest follow from downloadPath's callback.
			String json = data.getStringExtra("json");
			jsonToList = (List<String>) parseJsonToList(json,
					new TypeToken<List<String>>() {
					}.getType());
			tempCount = jsonToList.size();
			downloadPath(jsonToList.get(0), Constants.ContentType.image,null, 0);
			break;
		}
	}
}
/**
 * Paths of the current gallery batch; downloadPath indexes into it to continue the chain.
 */
List<String> jsonToList;
/**
 * Index of the next file in a batch; reset to 0 when a chain ends or fails.
 */
int count=0;
/**
 * Comma-joined relative URLs of all uploads so far, e.g. "a.jpg" then "a.jpg,b.jpg", copied into
 * shiShiMol's enclosure URL after each upload.
 */
String path = "";
// 上传附件，多张图片时依次上传
private void downloadPath(final String filePath,final String type,String videoImagePath,final int cont) {
	// A missing file is only logged; the request is still sent without that part.
	RequestParams params = new RequestParams();
	try {
		params.put("enclosure", new File(filePath));
		if(videoImagePath!=null){
			params.put("enclosureImage", new File(videoImagePath));
		}
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	HttpClient.postUpload(URL.BASEURL + "/dynamic/dynamicEnclosureUpload", params, activity,new HttpHelper.HttpListener<ResponseResult>() {
		@Override
		public void handMessage(ResponseResult obj) {
			// A null response, a non-"0" code and an exception all end the chain by zeroing count
			// and tempCount, which unblocks publishing.
			if(obj!=null){
				if("0".equals(obj.getCode())){
					try {
						// cont is zero-based, so the toast reports cont+1 uploaded items.
						ToastHelper.showToast(activity, "已上传完附件 "+(cont+1)+" 个");
						Logs.e("附件数据=="+obj.getResult());
						
						// The server result is parsed into a ShiShiMol; its relative URL is what
						// publishing later references.
						ShiShiMol netShiMol = JSONUtils.jsonObjectToBean(ShiShiMol.class, obj.getResult());
						netShiMol.setFileName(FileUtils.getFileName(filePath));
						
						if(TextUtils.isEmpty(path)){
							path = netShiMol.getRelativeUrl();
						}else{
							path = path + "," +netShiMol.getRelativeUrl();
						}
						shiShiMol.setEnclosureUrl(path);
						
						// Each recognised type adds one enclosure map to list; only attachments
						// carry a realName, the others send an empty one.
						if(TextUtils.equals(type, Constants.ContentType.image)){
							netShiMol.setAvatarPictureUrl(netShiMol.getEnclosureUrl());
							netShiMol.setContentType(Constants.ContentType.image);
							ImageLoaderHelper.storeImageToCache(netShiMol.getEnclosureUrl(),netShiMol.getEnclosureUrl());
							Map<String,String> map = new HashMap<String, String>();
							map.put("enclosureType", Constants.ContentType.image);
							map.put("enclosure", netShiMol.getRelativeUrl());
							map.put("realName", "");
							list.add(map);
						}else if(TextUtils.equals(type, Constants.ContentType.voice)){
							netShiMol.setAvatarPictureUrl(netShiMol.getEnclosureUrl());
							netShiMol.setContentType(Constants.ContentType.voice);
							Map<String,String> map = new HashMap<String, String>();
							map.put("enclosureType", Constants.ContentType.voice);
							map.put("enclosure", netShiMol.getRelativeUrl());
							map.put("realName", "");
							list.add(map);
						}else if(TextUtils.equals(type, Constants.ContentType.video)){
							netShiMol.setAvatarPictureUrl(netShiMol.getEnclosureUrl());
							netShiMol.setContentType(Constants.ContentType.video);
							Map<String,String> map = new HashMap<String, String>();
							map.put("enclosureType", Constants.ContentType.video);
							map.put("enclosure", netShiMol.getRelativeUrl());
							map.put("realName", "");
							// A newer video replaces the old map and grid entry before the new
							// ones are added, keeping one video in both collections.
							if(tempVideoMap!=null){
								//上一次的删掉
								list.remove(tempVideoMap);
							}
							tempVideoMap = map;
							list.add(map);
							if(tempVideoShiMol!=null){
								gridList.remove(tempVideoShiMol);
							}
							tempVideoShiMol = netShiMol;
						}else if(TextUtils.equals(type, Constants.ContentType.attachment)){
							netShiMol.setFilePath(netShiMol.getEnclosureUrl());
							netShiMol.setContentType(Constants.ContentType.attachment);
							Map<String,String> map = new HashMap<String, String>();
							map.put("enclosureType", Constants.ContentType.attachment);
							map.put("enclosure", netShiMol.getRelativeUrl());
							map.put("realName", netShiMol.getRealName());
							list.add(map);
						}
						netShiMol.setRelativeUrl(netShiMol.getRelativeUrl());
						// The entry is added to the grid list for every type, and a new adapter is
						// set so the grid shows it.
						gridList.add(netShiMol);
						GridDynamicAdapter adapter = new GridDynamicAdapter(activity, gridList);
						mGridView.setAdapter(adapter);
						
						// Worked example for a batch of 3: after index 0, count=1 and 3>1 uploads
						// index 1; then count=2 uploads index 2; then count=3 ends the chain and
						// resets both counters. Uploads run one after another, never in parallel.
						count = cont+1;
						if(tempCount>count){
							downloadPath(jsonToList.get(count), type,null, count);
						}else{
							//归零
							count=0;
							tempCount = 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
						count=0;
						tempCount = 0;
					}
				}else{
					ToastHelper.shortShow(activity, obj.getMsg());
					count=0;
					tempCount = 0;
				}
			}else{
				count=0;
				tempCount = 0;
			}
			
		}
	});
}
/**
 * Counts uploads still in flight, and publishing is refused while it is nonzero. A single pick
 * sets it to 1. A gallery batch sets it to the number of chosen paths. It goes back to 0 when
 * the last upload in a chain succeeds or when any upload fails.
 */
int tempCount=0;

/**
 * Asks the server to remove an enclosure, disabling the delete control until the request succeeds.
 */
public void switchPhoto(final String enclosureUrl,final ImageView  iv_delete) {
	iv_delete.setClickable(false);
	iv_delete.setEnabled(false);
	RequestParams params = new RequestParams();
	try {
		params.put("enclosureUrl", enclosureUrl);
	} catch (Exception e) {
		e.printStackTrace();
	}
	HttpClient.postUpload(URL.BASEURL + "/dynamic/dynamicEnclosureRemove", params, activity,new HttpHelper.HttpListener<ResponseResult>() {
		@Override
		public void handMessage(ResponseResult obj) {
			if(obj!=null){
				// On success the control is re-enabled and any map in list having a value equal to
				// enclosureUrl is removed, so it is no longer published; gridList is not changed
				// here. On a failure code the control stays disabled.
				if("0".equals(obj.getCode())){
					try {
						iv_delete.setClickable(true);
						iv_delete.setEnabled(true);
						
						for (int i = 0; i < list.size(); i++) {
							Map<String, String> map = list.get(i);
							Set<String> keySet=map.keySet();
							Iterator<String> it = keySet.iterator();
							while (it.hasNext()) {
								String key = it.next();
								String value = map.get(key);
								if(value.equals(enclosureUrl)){
									map.remove(key);
									list.remove(map);
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		}
	});
}

/**
 * Restores the default icons of attachment buttons based on which content types remain in gvList.
 */
public void setHomeViewShow(List<ShiShiMol> gvList) {
	if (gvList != null && gvList.size() != 0) {
		
		// TempUrl only records which types are present: the type string itself for image, voice,
		// file and video, and the work-table JSON for work entries.
		TempUrl tempUrl = new TempUrl();
		for (ShiShiMol shiShiMol : gvList) {
			String type = shiShiMol.getContentType();
			if(TextUtils.equals(type,Constants.ContentType.image)){
				tempUrl.setImgUrl(type);
			}else if(TextUtils.equals(type,Constants.ContentType.voice)){
				tempUrl.setSoundUrl(type);
			}else if(TextUtils.equals(type,Constants.ContentType.attachment)){
				tempUrl.setFileUrl(type);
			}else if(TextUtils.equals(type,Constants.ContentType.dynamicWork)){
				tempUrl.setWorkUrl(shiShiMol.getWorkTableValJsonStr());
			}else if(TextUtils.equals(type,Constants.ContentType.video)){
				tempUrl.setVadioUrl(type);
			}
		}
		
		// Because this is an else-if chain, at most one icon is reset per call: the first category
		// in the order image, voice, file, work, video that isStrongEmpty reports as empty.
		if (StringUtils.isStrongEmpty(tempUrl.getImgUrl())) {
			img_take_pic.setImageResource(R.drawable.camera);
		} else if (StringUtils.isStrongEmpty(tempUrl.getSoundUrl())) {
			img_take_sound.setImageResource(R.drawable.sound);
		} else if (StringUtils.isStrongEmpty(tempUrl.getFileUrl())) {
			img_take_file.setImageResource(R.drawable.file);
		} else if (StringUtils.isStrongEmpty(tempUrl.getWorkUrl())) {
			img_form.setImageResource(R.drawable.form);
		}else if(StringUtils.isStrongEmpty(tempUrl.getVadioUrl())){
			img_form.setImageResource(R.drawable.vide);
		}
	}else{
		// With a null or empty list every icon is reset; img_form is set twice, so it ends showing
		// the video image.
		img_take_pic.setImageResource(R.drawable.camera);
		img_take_sound.setImageResource(R.drawable.sound);
		img_take_file.setImageResource(R.drawable.file);
		img_form.setImageResource(R.drawable.form);
		img_form.setImageResource(R.drawable.vide);
	}
}
		
/**
 * Link passed as both share arguments after publishing.
 */
String url_friends = URL.BASEURL + "/company/qrcode";
/**
 * 发布按钮
 * 
 * @param dynamicTextContent
 * @param userUuid
 */
protected void btn_publish(String dynamicTextContent, String userUuid) {
	RequestParams params = new RequestParams();
	params.put("userUuid", userUuid);
	params.put("dynamicTextContent", dynamicTextContent);
	// The selected item UUIDs are always prefixed with "0;", so with none selected the value is
	// just "0;".
	params.put("thingsUuid", "0;" + selectShiShiUuids);
	params.put("position",shiShiMol.getPosition());
	params.put("longitude",shiShiMol.getLongitude());
	params.put("latitude",shiShiMol.getLatitude());
	params.put("remindRead", shiShiMol.getUsersUuids());
	params.put("thingsSynchronization","");
	
	Gson gson = new Gson();
	// enclosureJson is omitted entirely when no attachments were uploaded.
	if(!list.isEmpty()){
		json = gson.toJson(list);
		params.put("enclosureJson", json);
	}
	params.put("isZhiJian", "0");
	params.put("workTableValJsonStr", "");
	Logs.e("params:"+params);
			
	// Sends the publish request through the base class; executeLoadDataSuccess is the override
	// that reacts to a successful response.
	BaseNetApi(URL.BASEURL + "/dynamic/createThingsDynamic", params);
}

@Override
protected void executeLoadDataSuccess(ResponseResult obj) {
	try {
		// -1 is RESULT_OK, letting the calling screen know a post was created.
		setResult(-1, getIntent());
		
		// Sharing uses the post text and the state chosen by the share icons; with shareState 0
		// nothing is shared and the screen just closes.
		if(shareState == 1){
			wxShare(url_friends, url_friends, et_dynamic_content.getText().toString());
		}else if(shareState == 2){
			wxCircleShare(url_friends, url_friends, et_dynamic_content.getText().toString());
		}
		finish();
	} catch (Exception e) {
		e.printStackTrace();
	}
}
}
