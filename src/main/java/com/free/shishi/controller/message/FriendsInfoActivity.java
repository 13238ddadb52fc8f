/*
 * Shows a contact's profile screen and the actions on it: chat, tag setting, personal posts,
 * follow toggling, post privacy and deletion. onCreate reads conversationType and toUserUuid from
 * the intent. Type "1" fills the views from the local friends table through initData; other types
 * try the local table first and fall back to a server lookup in InitView. Both paths set the
 * shared fields toUserName, toUserIcon, mobil, focus and isAdopt, which the click handlers and the
 * top-right menu read later, so those handlers depend on a load having finished. onResume repeats
 * the same load, and a separate request fills up to four thumbnails of the contact's posts.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.MyFriendsActivty;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友个人详情
 */
public class FriendsInfoActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_set_tags =null;
	private LinearLayout ll_has_note =null;
	private ImageView img_friends = null;
	private TextView tv_friends_name = null;
	private TextView tv_friends_shishiid = null;
	private TextView tv_friends_nickname = null;
	private TextView tv_location = null;
	private TextView tv_signature = null;
	private Button btn_send_msg;
	/**
	 * Uuid of the contact shown; taken from the intent and sent with every request, database query
	 * and screen launch below.
	 */
	private String toUserUuid;
	private TFriends friends;
	private String toUserName;
	private String toUserIcon;
	/**
	 * "0" lets the send button open a chat, and "1" makes it show a not-friends toast instead; it
	 * stays null until showData or InitView runs.
	 */
	private String isAdopt;
	/**
	 * Follow state as a string. "1" makes the menu send a follow request and anything else a
	 * cancel request; a successful follow stores "0" and shows img_isFocus, and a successful
	 * cancel stores "1" and hides it.
	 */
	private String focus;
	private ImageView img_isFocus;
	private ImageView iv_friends_sex;
	private LinearLayout ll_dynamic;
	private String conversationType;
	private String mesType;
	/**
	 * Holds the most recently created instance so other screens can reach it; assigned in onCreate
	 * and never cleared here.
	 */
	public static  FriendsInfoActivity friendsAty; 
	private ImageView img_pic1,img_pic2,img_pic3,img_pic4;
	private String msgUuid;
	/**
	 * Mobile number passed to AddFriendTesting when the button offers to add the contact.
	 */
	private String mobil;
	private LinearLayout ll_dynamic_imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_info_detail);
		friendsAty=this;
		//右上角
		showNavRightImg(true,true, R.string.detail_info,R.drawable.list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu dialog takes five listeners in its own order: follow toggle, post
				// privacy, pick contact, an entry with no action, and delete.
				DialogHelper.showFriendsDialog(activity,focus,new DialogListener() {
					@Override
					public void handleMessage() {
						//关注/取消关注
						if(focus == null){
							// focus stays null until a profile load sets it, so tapping follow
							// before then does nothing.
							return;
						}
						if(focus.equals("1")){
							setFriendFocusRequest();
						}else{
							cancelFriendFocusRequest();
						}
					}},new DialogListener() {
						@Override
						public void handleMessage() {
							//隐私设置（动态）
							Intent intent=new Intent(activity,SetDynamicLimitsActivity.class);
							intent.putExtra("toUserUuid", toUserUuid);
							ActivityUtils.switchTo(activity, intent);
						}},new DialogListener() {
							@Override
							public void handleMessage() {
								//选择联系人
								Intent intent = new Intent(activity,SelectContactActivity.class);
								intent.putExtra("toUserUuid", toUserUuid);
								intent.putExtra("selectContactType","5");
								intent.putExtra("conversationType", conversationType);
								ActivityUtils.switchTo(activity, intent);
							}},new DialogListener() {
								@Override
								public void handleMessage() {
								}},new DialogListener() {
									@Override
									public void handleMessage() {
										//删除联系人
										DialogHelper.showContentDialog(activity, getString(R.string.del_contant)+toUserName+getString(R.string.del_chat_), getString(R.string._ok), new DialogListener() {
											@Override
											public void handleMessage() {
												// Runs only when the confirmation is accepted; the
												// message shown above embeds toUserName, so it
												// reflects whatever the last load stored there.
												deleteFriendsRequest(toUserUuid);
											}
										});
									}});
			}
		});
		initView();
		//获取朋友对话类型、userUuid
		Intent intent = getIntent();
		conversationType = intent.getStringExtra("conversationType");
		toUserUuid = intent.getStringExtra("toUserUuid");		
		// Thumbnail loading runs alongside the profile load, and its result arrives through this
		// callback into setDymicIcon.
		UIHelper.requestDymicIcon(toUserName, toUserUuid, activity, new UIHelper.UIObjectListener() {
			
			@Override
			public void callBack(Object obj) {
				setDymicIcon((JSONObject)obj);
			}
		});
		
		mesType = intent.getStringExtra("mesType");
		msgUuid = getIntent().getStringExtra("msgUuid");
		// conversationType must be present in the intent, since equals is called on it directly.
		if (conversationType.equals("1")) {
			//个人查找个人，执行数据库操作
			initData();
		} else {
			//先查本地好友，查不到再请求服务器
				TFriendsDao.queryTheFriend(toUserUuid, new DBCallBack<List<TFriends>>() {
					@Override
					public void onResult(List<TFriends> object) {
						if (object != null && 0 < object.size()) {
							TFriends friends = object.get(0);
							showData(friends);
							tv_location.setText(friends.getDistrict());
							tv_signature.setText(friends.getSignature());
							btn_send_msg.setText(R.string.send_msg);
						} else {
							InitView();
						}
					}
				});
		}
	}
	/*
	 * 设置动态图片
	 */
	protected void setDymicIcon(JSONObject result) {
		// A null result leaves the thumbnails as laid out. getString throws JSONException when
		// preUrl or personalDynamicList is missing, and the catch only prints it, leaving the
		// thumbnails untouched.
		if(result!=null){
			try {
				String preUrl =result.getString("preUrl");
				String string = result.getString("personalDynamicList");
				// An empty list hides the strip with INVISIBLE, which keeps its space in the
				// layout, unlike GONE.
				if(result.get("personalDynamicList")==null||StringUtils.isStrongEmpty(string)){
					ll_dynamic_imgs.setVisibility(View.INVISIBLE);
					
				}else{
					// UIHelper builds the image urls from the result and preUrl.
					ArrayList<String> imgs=UIHelper.setDynamicNetData(result,preUrl);
					setImgPic(imgs);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * 最多显示四张动态图片
	 * @param imgsList
	 */
	private void setImgPic(ArrayList<String> imgsList){		
		// Each slot is shown only when the list reaches its index, so at most four appear. For
		// example, two urls show img_pic1 and img_pic2 and collapse img_pic3 and img_pic4 with
		// GONE.
		if(imgsList.size()>0){
			img_pic1.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic1, imgsList.get(0));
		}else{
			img_pic1.setVisibility(View.GONE);
		}
		if(imgsList.size()>1){
			img_pic2.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic2, imgsList.get(1));
		}else{
			img_pic2.setVisibility(View.GONE);
		}
		if(imgsList.size()>2){
			img_pic3.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic3, imgsList.get(2));
		}else{
			img_pic3.setVisibility(View.GONE);
		}
		if(imgsList.size()>3){
			img_pic4.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic4, imgsList.get(3));
		}else{
			img_pic4.setVisibility(View.GONE);
		}
	}
	/**
	 * Must run before any load, because every callback below writes to these views; onCreate calls
	 * it before reading the intent.
	 */
	private void initView() {
		//四张图片
		img_pic1 = (ImageView) findViewById(R.id.img_pic1);
		img_pic2 = (ImageView) findViewById(R.id.img_pic2);
		img_pic3 = (ImageView) findViewById(R.id.img_pic3);
		img_pic4 = (ImageView) findViewById(R.id.img_pic4);
		//关注图标
		img_isFocus = (ImageView) findViewById(R.id.img_isFocus);
		// Hidden until the follow state is known; showData and the follow requests toggle it
		// later.
		img_isFocus.setVisibility(View.GONE);
		//用户性别
		iv_friends_sex = (ImageView) findViewById(R.id.iv_friends_sex);
		//动态
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		ll_dynamic_imgs = (LinearLayout) findViewById(R.id.ll_dynamic_imgs);
		//设置标签
		ll_set_tags = (LinearLayout) findViewById(R.id.ll_set_tags);
		ll_dynamic.setOnClickListener(this);
		ll_set_tags.setOnClickListener(this);
		//备注
		ll_has_note = (LinearLayout) findViewById(R.id.ll_has_note);
		//头像
		img_friends = (ImageView) findViewById(R.id.img_friends);
		tv_friends_name = (TextView) findViewById(R.id.tv_friends_name);
		tv_friends_shishiid = (TextView) findViewById(R.id.tv_friends_shishiid);
		tv_friends_nickname = (TextView) findViewById(R.id.tv_friends_nickname);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_location = (TextView) findViewById(R.id.tv_location);
		btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
		btn_send_msg.setOnClickListener(this);
	}
	
		@Override
	protected void onResume() {
		// onResume always follows onCreate, so the profile load runs twice on first launch and
		// again whenever the user returns, for example from SetTagsInfoActivity, which picks up a
		// changed remark or follow state from the local table.
		super.onResume();
		if (conversationType.equals("1")) {
			//个人查找个人，执行数据库操作
			initData();
		} else {
			//先查本地好友，查不到再请求服务器
				TFriendsDao.queryTheFriend(toUserUuid, new DBCallBack<List<TFriends>>() {
					@Override
					public void onResult(List<TFriends> object) {
						if (object != null && 0 < object.size()) {
							TFriends friends = object.get(0);
							showData(friends);
							tv_location.setText(friends.getDistrict());
							tv_signature.setText(friends.getSignature());
							btn_send_msg.setText(R.string.send_msg);
						} else {
							InitView();
						}
					}
				});
		}
	}
		
		/**
		 * Reads the contact from the local table and keeps it in the friends field for the tag
		 * screen. It also sets the sex icon, which the other path's local lookup does not. An
		 * empty or null result returns without touching the views.
		 */
		private void initData() {
			TFriendsDao.queryTheFriend(toUserUuid, new DBCallBack<List<TFriends>>() {
				@Override
				public void onResult(List<TFriends> object) {
					if (object == null || object.size() == 0) return ;
						friends = object.get(0);
						showData(friends);
						//区域
						tv_location.setText(friends.getDistrict());
						//个性签名
						tv_signature.setText(friends.getSignature());
						// The sex icon below is female only for "女"; any other value shows the
						// male icon.
						btn_send_msg.setText(R.string.send_msg);
						//男女图标
						if(friends.getSex().equals("女")){
							iv_friends_sex.setBackgroundResource(R.drawable.woman);
						}else{
							iv_friends_sex.setBackgroundResource(R.drawable.man);
						}
						
				}
			});
		}
		
		
		
		/**
		 * Server fallback for contacts not found locally. It posts the current user, the contact
		 * and an empty company uuid, and fills the same views from the returned user.
		 */
		public void InitView(){
			RequestParams params = new RequestParams();
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			params.put("menberUuid", toUserUuid);
			params.put("companyUuid","");
			HttpClient.post(URL.BASEURL + "/friends/getMenberInfoByMenberId", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
				@Override
				public void handMessage(ResponseResult obj) {
					if (obj != null) {
						// Code "0" marks success; any other code only shows the server message and
						// leaves the shared fields unset.
						if ("0".equals(obj.getCode())) {
								TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
								ImageLoaderHelper.displayImage(img_friends, user.getIcon());
								tv_friends_nickname.setText(getResources().getString(R.string.mine_nickname)+":"+user.getNickName());
								tv_location.setText(user.getCityId());
								tv_signature.setText(user.getSignature());
								tv_friends_shishiid.setText(getResources().getString(R.string._shishi_number)+":"+user.getThingNo());
								toUserName=user.getNickName();
								toUserIcon =user.getIcon();
								mobil = user.getMobile();
								//男女图标
								if(user.getSex().equals("女")){
									iv_friends_sex.setBackgroundResource(R.drawable.woman);
								}else{
									iv_friends_sex.setBackgroundResource(R.drawable.man);
								}
								// isFriends maps to the shared state. "1" gives focus "1", isAdopt
								// "0" and visible tags. "2" gives the send-message label but
								// isAdopt "1", so the button toasts instead of opening a chat. Any
								// other value gives isAdopt "1" and the add-contact label, so the
								// button opens AddFriendTesting.
								if(user.getIsFriends().equals("1")){
									//已经是朋友了
									focus="1";
									btn_send_msg.setText(R.string.send_msg);
									//设置标签可见
									ll_set_tags.setVisibility(View.VISIBLE);
									isAdopt="0";
								}else if(user.getIsFriends().equals("2")){
									//没有同意加用户为好友
									focus="0";
									isAdopt="1";
									btn_send_msg.setText(R.string.send_msg);
									ll_set_tags.setVisibility(View.GONE);
								}else{
									focus="0";
									btn_send_msg.setText(R.string.add_to_contact);
									ll_set_tags.setVisibility(View.GONE);
									isAdopt="1";
								}
						}else{
							ToastHelper.shortShow(activity, obj.getMsg());
						}
					}
				}
			});
		}
		/**
		 * Fills the header from a locally stored friend. toUserName becomes the remark when one
		 * exists and the plain name otherwise, and that name is what the delete prompt, the post
		 * screen and the chat screen receive. getFriendFocus must not be null, since equals is
		 * called on it.
		 */
		public void showData(TFriends friends){
			//头像
			ImageLoaderHelper.displayImage(img_friends, friends.getToUserIcon());
			tv_friends_nickname.setText(getResources().getString(R.string.mine_nickname)+":"+friends.getToUserName());
			if (StringUtils.isEmpty(friends.getRemark())) {
				toUserName = friends.getToUserName();
				tv_friends_name.setVisibility(View.GONE);
			} else {
				tv_friends_name.setVisibility(View.VISIBLE);
				tv_friends_name.setText(friends.getRemark());
				toUserName=friends.getRemark();
			}
			if (StringUtils.isEmpty(friends.getShishiid())){
				tv_friends_shishiid.setVisibility(View.GONE);
			}else{
				tv_friends_shishiid.setVisibility(View.VISIBLE);
				tv_friends_shishiid.setText(getResources().getString(R.string._shishi_number)+":"+friends.getShishiid());
			}
			toUserIcon=friends.getToUserIcon();
			mobil =friends.getMobile();
			//关注状态，为空时按"1"处理
			if(friends.getFriendFocus().equals("")){
				focus="1";
			}else{
				focus = friends.getFriendFocus();
			}
			
			if(focus.equals("1")){
				img_isFocus.setVisibility(View.GONE);
			}else{
				img_isFocus.setVisibility(View.VISIBLE);
			}
			//已经有好友了
			isAdopt="0";
			tv_friends_nickname.setText(getResources().getString(R.string.mine_nickname)+":"+friends.getToUserName());
			//区域
			tv_location.setText(friends.getDistrict());
			//个性签名
			tv_signature.setText(friends.getSignature());
		}

	@Override
	public void onClick(View v) {
		// The send button's branch depends on its current label, which the loaders set: the
		// send-message label opens a chat, and any other label opens AddFriendTesting with the
		// stored mobile.
		switch (v.getId()) {
		case R.id.ll_dynamic:
			//个人动态
			Bundle bundle = new Bundle();
			bundle.putString("uuid", toUserUuid);
			bundle.putString("toUserName", toUserName);
			bundle.putString("toUserIcon", toUserIcon);
			Logs.e("自己uuid:="+ShishiConfig.getUser().getUuid());
			Logs.e("传递的名字个人"+toUserName);
			ActivityUtils.switchTo(activity, PersonalDynamicActivity.class, bundle);
			break;
			
		case R.id.ll_set_tags:
			//设置标签
			Intent intent = new Intent(activity,SetTagsInfoActivity.class);
			intent.putExtra("toUserUuid", toUserUuid);
			// The friends field is assigned only in initData, so after the non-"1" path it is null
			// and toUserName is sent as the remark.
			if(friends!=null && !"".equals(friends.getRemark())){
				intent.putExtra("Remark", friends.getRemark());
			}else{
				intent.putExtra("Remark", toUserName);
			}
			ActivityUtils.switchTo(activity, intent);
			break;
		//发送信息
		case R.id.btn_send_msg:
			//状态为发送消息已经是朋友的状态
			if (btn_send_msg.getText().equals(getResources().getString(R.string.send_msg))) {
				// isAdopt must already be set by a load here, since equals is called on it.
				if(isAdopt.equals("0")){
						Intent intent2 =new Intent(activity,ChatMessageActivity.class);
						intent2.putExtra("toUserUuid", toUserUuid);
						intent2.putExtra("toUserName", toUserName);
						intent2.putExtra("toUserIcon", toUserIcon);
						intent2.putExtra("msgUuid", msgUuid);
						intent2.putExtra("mesType", mesType);
						intent2.putExtra("companyUuid", "");
						intent2.putExtra("conversationType","1");
						
						// mesType "4" closes the notice screen. Otherwise any open chat, group
						// chat or personal message screen is closed so chat screens do not pile
						// up.
						if(!StringUtils.isEmpty(mesType)&&mesType.equals("4")){
							NoticeActivity.noticeActivity.finish();
						}else{
							if(ChatMessageActivity.chatMsgActivity!=null){
								//如果，上一级有聊天界面,只关闭上一级
								//为了不使聊天界面堆集
								ChatMessageActivity.chatMsgActivity.finish();
							}
							if(MessageGroupActivity.messageGroupActivity!=null){
								//如果，上一级有群聊天界面,只关闭上一级
								//为了不使群聊天界面堆集
								MessageGroupActivity.messageGroupActivity.finish();
							}
							if(MessagePersonalActivity.msgAct!=null){
								//如果，上一级有个人聊天界面,只关闭上一级
								//为了不使个人聊天界面堆集
								MessagePersonalActivity.msgAct.finish();
							}
						}
						//关闭好友列表界面
						if(MyFriendsActivty.friendsAty != null){
							MyFriendsActivty.friendsAty.finish();
						}
						// The chat always opens with conversationType "1" and an empty company
						// uuid, whatever this screen's own type was, and then this screen closes
						// too.
						ActivityUtils.switchTo(activity, intent2);
						finish();
				}else{
					// isAdopt "1" shows the not-friends toast; any other value does nothing.
					if(isAdopt.equals("1")){
						ToastHelper.shortShow(activity, R.string.isnt_friends);
					}
				}
			} else {
				//信息不是我的朋友
				Intent intenti = new Intent(activity,AddFriendTesting.class);
				intenti.putExtra("mobile", mobil);
				startActivity(intenti);
			}
			break;
		}
	}
	
	/**
	 * On code "0" the local row gets focus "0" and the icon shows. The server message is toasted
	 * on success and failure alike.
	 */
	public void setFriendFocusRequest(){
		//发送关注的请求
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", toUserUuid);
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/friendFocus", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null){
					if("0".equals(obj.getCode())){
						TFriendsDao.updateFriendOfFocus(toUserUuid, "0", null);
						focus="0";
						img_isFocus.setVisibility(View.VISIBLE);
					}
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}
	/**
	 * Mirror of setFriendFocusRequest: on success the local row and focus go back to "1" and the
	 * icon hides.
	 */
	public void cancelFriendFocusRequest(){
		//发送取消关注的请求
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", toUserUuid);
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/cancleFriendFocus", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null){
					if("0".equals(obj.getCode())){
						TFriendsDao.updateFriendOfFocus(toUserUuid, "1", null);
						focus="1";
						img_isFocus.setVisibility(View.GONE);
					}
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}
	/**
	 * The parameter shadows the field of the same name; when called from the menu, both hold the
	 * same uuid.
	 */
	public void deleteFriendsRequest(final String toUserUuid){
		//朋友删除好友
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("toUserUuid", toUserUuid);
		
		HttpClient.post(URL.BASEURL + "/friends/deleteFriends", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						// On success the returned friend record is written locally. Only after
						// that write finishes does the callback toast, close this screen and close
						// any open chat screens.
						final TFriends friend = JSONUtils.jsonObjectToBean(TFriends.class, obj.getResult());
						TFriendsDao.update(friend,new DBCallBack<Object>() {
							@Override
							public void onResult(Object object) {
						ToastHelper.shortShow(activity, obj.getMsg());
						activity.finish();
						if(ChatMessageActivity.chatMsgActivity!=null){
							//如果，上一级有聊天界面,只关闭上一级
							//为了不使聊天界面堆集
							ChatMessageActivity.chatMsgActivity.finish();
						}
						if(MessageGroupActivity.messageGroupActivity!=null){
							//如果，上一级有群聊天界面,只关闭上一级
							//为了不使群聊天界面堆集
							MessageGroupActivity.messageGroupActivity.finish();
						}
						if(MessagePersonalActivity.msgAct!=null){
							//如果，上一级有个人聊天界面,只关闭上一级
							//为了不使个人聊天界面堆集
							MessagePersonalActivity.msgAct.finish();
						}
							}});
						//删除与该好友的会话和聊天记录
						TMessageDao.deleteTheMsg(toUserUuid, null);
						// This deletion and the message deletion above start right after update is
						// called, without waiting for its callback, and both pass null callbacks.
						TChatMessageDao.delAllMsgFor(toUserUuid, null);
					}else{
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
}
