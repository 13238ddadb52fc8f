/*
 * Shows the profile of a person opened from the nearby-people list, starting from a
 * FriendsDynamicMol passed as an Intent extra. initData starts two requests: one fetches up to
 * four dynamic thumbnails, and one fetches member info that executeLoadDataSuccess writes into the
 * views. After the server data is shown, a local friends-table lookup replaces the name, icon,
 * focus state and location with the stored record if one exists. The title menu and click handlers
 * use the shared fields focus, isAdopt, friends and backfriendsmol. They toggle special focus,
 * open chat or add-contact, edit tags or delete the friend.
 */
package com.free.shishi.controller.find;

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
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.SetDynamicLimitsActivity;
import com.free.shishi.controller.message.SetTagsInfoActivity;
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
import com.free.shishi.model.FriendsDynamicMol;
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
 * 附近的人资料
 */
public class NearlyPersonDataActivity extends BaseShishiAutoLayoutActivity
		implements View.OnClickListener {
	private LinearLayout ll_dynamic;
	private LinearLayout ll_set_tags = null;
	private LinearLayout ll_has_note = null;
	private ImageView img_friends = null;
	private TextView tv_friends_name = null;
	private TextView tv_friends_shishiid = null;
	private TextView tv_friends_nickname = null;
	private TextView tv_location = null;
	private TextView tv_signature = null;
	private Button btn_send_msg;

	private String mesType;
	private String msgUuid;
	private String conversationType;
	/**
	 * Holds "1" when there is no special focus, "0" once focus is set, and "2" for anyone the
	 * server reports as a non-friend. It is null until member info arrives, and it decides both
	 * the title-menu action and whether img_isFocus is shown.
	 */
	private String focus;
	/**
	 * Set to "0" only when the server reports the person as a friend, and to "1" in every other
	 * case; the send-message click checks it to choose between opening chat and showing a toast.
	 */
	private String isAdopt;
	/**
	 * First filled from the server response, then overwritten by showData when a local friend
	 * record exists; mobil is the number handed to the add-contact screen.
	 */
	private String toUserName, toUserUuid, toUserIcon,mobil;
	private ImageView img_pic1, img_pic2, img_pic3, img_pic4,iv_friends_sex,img_isFocus;
	/**
	 * Stays null until the local query finds a matching row, so code that reads it must check for
	 * null first.
	 */
	private TFriends friends;
	private LinearLayout ll_dynamic_imgs;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_friends_info_detail;
	}

	/**
	 * Request code that onActivityResult matches to recognise a result coming back from the
	 * tags/remark screen.
	 */
	private static final int REQUEST_REMARK = 0;
	/**
	 * Read from the Intent in initData; nearly every handler below dereferences it, so the
	 * "FriendsDynamicMol" extra must be present.
	 */
	private FriendsDynamicMol backfriendsmol;
	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing NearlyPersonActivity back to the top and
		// removes the activities above it; finish then closes this one.
		Intent i = new Intent(activity, NearlyPersonActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

	};
	@Override
	protected void backAction(View view) {
		// The title back button takes the same route as the hardware back key, so both return to
		// the nearby list the same way.
		Intent i = new Intent(activity, NearlyPersonActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

	}

	@Override
	protected void settingTitle() {
		// The menu dialog receives five listeners in a fixed order: toggle focus, dynamic
		// permissions, recommend to a contact, an empty action, and delete.
		showNavRightImg(true, true, R.string.detail_info, R.drawable.list,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						DialogHelper.showFriendsDialog(activity, focus,
								new DialogListener() {
									@Override
									public void handleMessage() {
										// focus is still null if the menu is used before member
										// info has loaded; in that case the focus action does
										// nothing.
										if (focus == null) {
											return;
										}
										// Only "1" adds focus; every other value, including "2"
										// for non-friends, sends the cancel request.
										if (focus.equals("1")) {
											// 添加特别关注
											setFriendFocusRequest();
										} else {
											// 删除特别关注
											cancelFriendFocusRequest();
										}
									}
								}, new DialogListener() {
									@Override
									public void handleMessage() {
										Intent intent = new Intent(activity,
												SetDynamicLimitsActivity.class);
										intent.putExtra("toUserUuid", toUserUuid);
										ActivityUtils
												.switchTo(activity, intent);
									}
								}, new DialogListener() {
									@Override
									public void handleMessage() {
										Intent intent = new Intent(activity,
												SelectContactActivity.class);
										intent.putExtra("toUserUuid", backfriendsmol.getUserUuid());
										intent.putExtra("selectContactType", "5");
										intent.putExtra("conversationType", conversationType);
										ActivityUtils.switchTo(activity, intent);
									}
								}, new DialogListener() {
									@Override
									public void handleMessage() {

									}
								}, new DialogListener() {
									@Override
									public void handleMessage() {
										// Deletion needs a second confirmation; the message text
										// is built from the person's name, and only the OK action
										// sends the delete request.
										DialogHelper
												.showContentDialog(
														activity,
														getString(R.string.del_contant)
																+ backfriendsmol
																		.getUserName()
																+ getString(R.string.del_chat_),
														getString(R.string._ok),
														new DialogListener() {
															@Override
															public void handleMessage() {
																deleteFriendsRequest(backfriendsmol
																		.getUserUuid());
															}
														});
									}
								});
					}
				});
	}

	/**
	 * Fills the four thumbnail slots in order and hides the unused ones. For example, a two-item
	 * list shows pic1 and pic2 and sets pic3 and pic4 to GONE; items beyond the fourth are
	 * ignored.
	 */
	private void setImgPic(ArrayList<String> imgsList) {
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

	@Override
	protected void initView() {
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		img_pic1 = (ImageView) findViewById(R.id.img_pic1);
		img_pic2 = (ImageView) findViewById(R.id.img_pic2);
		img_pic3 = (ImageView) findViewById(R.id.img_pic3);
		img_pic4 = (ImageView) findViewById(R.id.img_pic4);
		img_isFocus= (ImageView) findViewById(R.id.img_isFocus);
		// The focus marker stays hidden until showData or a focus request decides whether it
		// should be visible.
		img_isFocus.setVisibility(View.GONE);
		iv_friends_sex= (ImageView) findViewById(R.id.iv_friends_sex);
		ll_dynamic_imgs= (LinearLayout) findViewById(R.id.ll_dynamic_imgs);

		ll_set_tags = (LinearLayout) findViewById(R.id.ll_set_tags);
		ll_has_note = (LinearLayout) findViewById(R.id.ll_has_note);
		img_friends = (ImageView) findViewById(R.id.img_friends);
		tv_friends_name = (TextView) findViewById(R.id.tv_friends_name);
		tv_friends_shishiid = (TextView) findViewById(R.id.tv_friends_shishiid);
		tv_friends_nickname = (TextView) findViewById(R.id.tv_friends_nickname);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_location = (TextView) findViewById(R.id.tv_location);

		btn_send_msg = (Button) findViewById(R.id.btn_send_msg);

	}

	@Override
	protected void initData() {
		// Two independent requests start here, and either may finish first. The icon request ends
		// in setDymicIcon; the member-info response reaches executeLoadDataSuccess through
		// BaseNetApi.
		backfriendsmol = (FriendsDynamicMol) getIntent().getSerializableExtra("FriendsDynamicMol");
		UIHelper.requestDymicIcon(backfriendsmol.getUserName(), backfriendsmol.getUserUuid(), activity, new UIHelper.UIObjectListener() {
			
			@Override
			public void callBack(Object obj) {
				setDymicIcon((JSONObject)obj);
			}
		});
		RequestParams params = new RequestParams();	
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("menberUuid",backfriendsmol.getUserUuid());
		params.put("companyUuid", "");
		//与服务器交互显示陌生人详细信息
		BaseNetApi(URL.BASEURL + "/friends/getMenberInfoByMenberId", params);
	}

	/**
	 * A null result is ignored. A missing key makes getString throw JSONException, which is only
	 * logged, so the thumbnails keep their layout state.
	 */
	protected void setDymicIcon(JSONObject result) {
		Logs.e("结果="+result);
		if(result != null){
			try {
				String preUrl = result.getString("preUrl");
				String personalDynamicList = result.getString("personalDynamicList");
				// INVISIBLE hides the thumbnail row but keeps its space in the layout.
				if( (result.get("personalDynamicList") ==null) || StringUtils.isStrongEmpty(personalDynamicList)){
					ll_dynamic_imgs.setVisibility(View.INVISIBLE);
				}else{
					// UIHelper builds the full image URLs from preUrl and the response.
					ArrayList<String> imgs = UIHelper.setDynamicNetData(result, preUrl);
					setImgPic(imgs);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("obj="+obj.getResult());
		// The server result is mapped onto TUser, which then fills the nickname, location,
		// signature and number views.
		TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
		ImageLoaderHelper.displayImage(img_friends, user.getIcon());
		tv_friends_nickname.setText(getResources().getString(R.string.mine_nickname)+":"+user.getNickName());
		tv_location.setText(user.getCityId());
		tv_signature.setText(user.getSignature());
		tv_friends_shishiid.setText(getResources().getString(
				R.string._shishi_number)+":"+ user.getThingNo());
		toUserName = user.getNickName();
		toUserIcon = user.getIcon();
		mobil = user.getMobile();
		// Any sex value other than "女" shows the male icon.
		if(user.getSex().equals("女")){
			iv_friends_sex.setBackgroundResource(R.drawable.woman);
		}else{
			iv_friends_sex.setBackgroundResource(R.drawable.man);
		}
		//User对象中传过来的0:陌生人,1:好友,2:还不是好友
		if(user.getIsFriends().equals("1")){
			// Only a friend gets the tag row, focus "1" (no special focus yet) and isAdopt "0",
			// which allows chat.
			focus = "1";
			btn_send_msg.setText(R.string.send_msg);
			ll_set_tags.setVisibility(View.VISIBLE);
			isAdopt="0";
		}else if(user.getIsFriends().equals("2")){
			focus = "2";
			isAdopt="1";
			btn_send_msg.setText(R.string.send_msg);
			ll_set_tags.setVisibility(View.GONE);
		}else {
			focus = "2";//陌生人按住图标是没加关注的了
			btn_send_msg.setText(R.string.add_to_contact);
			ll_set_tags.setVisibility(View.GONE);
			isAdopt="1";
		}
		img_isFocus.setVisibility(View.GONE);
		// The local lookup runs after the server values are applied, so a stored friend record
		// takes priority over them.
		QueryFriendInfo();
	}

	// 查询本地好友信息
	private void QueryFriendInfo() {
		// Only the first matching row is used. A null or empty result leaves the server data on
		// screen and friends null.
		TFriendsDao.queryFriendsByUuid(backfriendsmol.getUserUuid(), new DBCallBack<List<TFriends>>() {
			@Override
			public void onResult(List<TFriends> object) {
				if(object != null && object.size() > 0){
					friends = object.get(0);
					if (friends.getSex().equals("女")){
						iv_friends_sex.setBackgroundResource( R.drawable.woman);
					}else {
						iv_friends_sex.setBackgroundResource( R.drawable.man);
					}
					showData(friends);
				}
			}
		});

	}

	public void showData(TFriends friends) {
		ImageLoaderHelper.displayImage(img_friends, friends.getToUserIcon());
		tv_friends_nickname.setText(getResources().getString(R.string.mine_nickname)+":"+friends.getToUserName());
		// A remark, when present, is shown as an extra name line and also becomes toUserName.
		if (StringUtils.isEmpty(friends.getRemark())) {
			toUserName = friends.getToUserName();
			tv_friends_name.setVisibility(View.GONE);
		} else {
			tv_friends_name.setVisibility(View.VISIBLE);
			tv_friends_name.setText(friends.getRemark());
			toUserName = friends.getRemark();
		}

		if (StringUtils.isEmpty(friends.getShishiid())) {
			tv_friends_shishiid.setVisibility(View.GONE);
		} else {
			tv_friends_shishiid.setVisibility(View.VISIBLE);
			tv_friends_shishiid.setText(getResources().getString(
					R.string._shishi_number)+":"+friends.getShishiid());
		}

		toUserIcon = friends.getToUserIcon();
		mobil = friends.getMobile();

		// An empty stored focus counts as "1" (not focused). For example, a stored "0" shows the
		// focus marker.
		if (friends.getFriendFocus().equals("")) {
			focus = "1";
		} else {
			focus = friends.getFriendFocus();
		}
		if(focus.equals("1")){
			img_isFocus.setVisibility(View.GONE);
		}else{
			img_isFocus.setVisibility(View.VISIBLE);
		}
		tv_friends_nickname.setText(getResources().getString(R.string.mine_nickname)+":"+friends.getToUserName());
		tv_location.setText(friends.getDistrict());
		tv_signature.setText(friends.getSignature());
	}

	@Override
	protected void initListener() {
		ll_dynamic.setOnClickListener(this);
		ll_set_tags.setOnClickListener(this);
		btn_send_msg.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the visible name is updated; toUserName and the friends record keep their earlier
		// values.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_REMARK) {
			tv_friends_name.setText(data.getStringExtra("remark"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_dynamic :// 动态
				Bundle bundle = new Bundle();
				// The dynamic page gets its identity from the Intent extra, not from the server or
				// local data.
				bundle.putString("uuid", backfriendsmol.getUserUuid());
				bundle.putString("toUserName", backfriendsmol.getUserName());
				bundle.putString("toUserIcon", backfriendsmol.getUserIcon());
				Logs.e("自己uuid:=" + ShishiConfig.getUser().getUuid());
				Logs.e("传递的名字个人" + toUserName);
				ActivityUtils.switchTo(activity, PersonalDynamicActivity.class, bundle);
				break;
			case R.id.ll_set_tags ://跳设置标签界面
				Intent intent = new Intent(activity,SetTagsInfoActivity.class);
				intent.putExtra("toUserUuid", backfriendsmol.getUserUuid());
				// The local remark is passed when there is one; otherwise the name from the Intent
				// extra is used.
				if (friends != null && !"".equals(friends.getRemark())) {
					intent.putExtra("Remark",friends.getRemark());
				} else {
					intent.putExtra("Remark",backfriendsmol.getUserName());
				}
				intent.setAction("nearly_person");
				// The edited remark returns through onActivityResult with REQUEST_REMARK.
				ActivityUtils.switchToForResult(activity, intent, REQUEST_REMARK);
				break;
			case R.id.btn_send_msg :// 发送消息
				// The button's mode is decided from the text set in executeLoadDataSuccess; if
				// that text changes, the branch changes with it.
				if (btn_send_msg.getText().equals(
						getResources().getString(R.string.send_msg))) {

					if (isAdopt.equals("0")){//是好友
						// Chat opens as conversationType "1" with empty message and company ids;
						// finish removes this screen from the back stack.
						Intent intent2 = new Intent(activity, ChatMessageActivity.class);
						intent2.putExtra("toUserUuid", backfriendsmol.getUserUuid());
						intent2.putExtra("toUserName", backfriendsmol.getUserName());
						intent2.putExtra("toUserIcon", backfriendsmol.getUserIcon());
						intent2.putExtra("msgUuid", "");
						intent2.putExtra("mesType", "");
						intent2.putExtra("companyUuid", "");
						intent2.putExtra("conversationType", "1");
						ActivityUtils.switchTo(activity, intent2);
						finish();
					}else if(isAdopt.equals("1")){
						ToastHelper.shortShow(activity, R.string.isnt_friends);
					}
				} else {
					// The add-contact screen receives mobil from the server response or the local
					// friend record.
					Intent intenti = new Intent(activity, AddFriendTesting.class);
					intenti.putExtra("mobile", mobil);
					startActivity(intenti);
				}
				break;
		}
	}

	/**
	 * 添加特别关注
	 */
	public void setFriendFocusRequest() {
		// Server code "0" means success: the local focus is set to "0" and the marker is shown.
		// The server message is shown as a toast whatever the code, and a null response does
		// nothing.
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", backfriendsmol.getUserUuid());
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/friendFocus",
				params, activity, new HttpHelper.HttpListener<ResponseResult>() {
				@Override
				public void handMessage(ResponseResult obj) {
					if (obj != null) {
						if ("0".equals(obj.getCode())) {
							TFriendsDao.updateFriendOfFocus(backfriendsmol.getUserUuid(), "0", null);
							focus = "0";
							img_isFocus.setVisibility(View.VISIBLE);
						}
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			});
	}

	/**
	 * 删除特别关注
	 */
	public void cancelFriendFocusRequest() {
		// Mirror of the add request: on code "0" the local focus is set to "1" and the marker is
		// hidden.
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", backfriendsmol.getUserUuid());
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/cancleFriendFocus",
				params, activity, new HttpHelper.HttpListener<ResponseResult>() {
				@Override
				public void handMessage(ResponseResult obj) {
					if (obj != null) {
						if ("0".equals(obj.getCode())) {
							TFriendsDao.updateFriendOfFocus(backfriendsmol.getUserUuid(), "1", null);
							focus = "1";
							img_isFocus.setVisibility(View.GONE);
						}
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		);
	}

	/**
	 * 删除朋友
	 */
	public void deleteFriendsRequest(final String toUserUuid) {
		// The request identifies the friend by backfriendsmol's uuid.
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("toUserUuid", backfriendsmol.getUserUuid());
		HttpClient.post(URL.BASEURL + "/friends/deleteFriends",
				params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
			if (obj != null) {
				if ("0".equals(obj.getCode())) {
					// On success the returned friend record is saved locally, and the toast and
					// finish run only after that update completes. The deletion of conversation
					// and chat messages starts alongside it with no callback.
					TFriends friend = JSONUtils.jsonObjectToBean(TFriends.class, obj.getResult());
					TFriendsDao.update(friend, new DBCallBack<Object>() {
						@Override
						public void onResult(Object object) {
							ToastHelper.shortShow(NearlyPersonDataActivity.this.activity, obj.getMsg());
							NearlyPersonDataActivity.this.activity.finish();
						}
					});
					TMessageDao.deleteTheMsg(backfriendsmol.getUserUuid(), null);
					TChatMessageDao.delAllMsgFor(backfriendsmol.getUserUuid(), null);
				} else {
					// On failure only the server message is shown and the screen stays open.
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
			}
		});
	}
}
