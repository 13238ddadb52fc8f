/*
 * Shows a company member's profile, filled from a serialized MangerEmployee in the launching
 * intent or, when that is absent, fetched from the server by uuid in getEmployeeInfo. Both paths
 * then request the member's dynamic images, and setDymicIcon and setImgPic show up to four
 * thumbnails. The right nav button checks the local friends table at click time: a friend gets a
 * menu to follow or unfollow, share, set permissions and delete, and anyone else gets add-friend
 * and share. Fields such as toUserUuid, toUserName, toUserIcon, mobile and companyUuid are written
 * by initData or the server response and read later by the click handlers and requests.
 */
package com.free.shishi.controller.contact.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.MessageGroupActivity;
import com.free.shishi.controller.message.MessagePersonalActivity;
import com.free.shishi.controller.message.SetDynamicLimitsActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.MangerEmployee;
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
 * 点击管理后台人员时，相对应的人员详情
 */
public class EmployeeDetailsActivity extends BaseCompanyActivity implements View.OnClickListener {

	/**
	 * Set only when the intent extras carry a serialized MangerEmployee; a null value sends
	 * initData down the uuid path, where the details come from getEmployeeInfo.
	 */
	private MangerEmployee mangerEmployee;

	private ImageView img_employee, iv_friends_sex;
	private ImageView img_pic1, img_pic2, img_pic3, img_pic4;
	private LinearLayout ll_dynamic, ll_dynamic_imgs;
	private TextView tv_employee_name, tv_email, tv_companyname, tv_phone_number, tv_setting_tab, tv_location_e, tv_sign_e, tv_shishi_number_e;
	private Button btn_send;
	/**
	 * In the uuid path, toUserName, toUserIcon and mobile stay null until getEmployeeInfo's
	 * response arrives, so anything reading them before then sees null.
	 */
	private String toUserName, toUserIcon, toUserUuid, msgUuid, mobile, attentionType, companyUuid;
	/**
	 * Handed unchanged to the friend menu dialog; nothing in this class assigns it another value.
	 */
	private String blackType="1";
	/**
	 * Static, so these values are shared by every instance and outlive this screen; each new
	 * instance overwrites them in initView or initData.
	 */
	static String mesType, conversationType;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_employee_details;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.detail_info, R.string.contacts_more, new View.OnClickListener() {
			// 关注和取消关注
			@Override
			public void onClick(View v) {
				// The friend lookup runs on every click rather than once at start-up, so the menu
				// reflects follow or delete changes made since the screen opened.
				TFriendsDao.queryTheFriend(toUserUuid, new DBCallBack<List<TFriends>>() {
					@Override
					public void onResult(final List<TFriends> object) {
						// A non-empty result means the member is a local friend, and only the
						// first row's focus value is used.
						if (object.size() != 0) {
							attentionType=object.get(0).getFriendFocus();
							// An empty focus value counts as "1". Since a successful follow stores
							// "0" and a successful unfollow stores "1", "1" means not yet
							// followed.
							if("".equals(attentionType)){
								attentionType="1";
							}
							Logs.e("attentionType", attentionType);
							DialogHelper.employeeDetailsMoreDialog(activity,attentionType,blackType, new DialogListener() {
								
								@Override
								public void handleMessage() {
									// With "1" (not followed) the entry sends a follow request;
									// any other value, such as "0", sends an unfollow.
									if(attentionType.equals("1")){
										// 关注
										setFriendFocusRequest();				
									}else{
										// 取消关注
										cancelFriendFocusRequest();
									}							
								}
							},  new DialogListener() {

								@Override
								public void handleMessage() {
								}
							
								}, new DialogListener() {

									@Override
									public void handleMessage() {
										// 分享给朋友
										Intent intent = new Intent(activity, SelectContactActivity.class);
										intent.putExtra("toUserUuid",toUserUuid);
										// Same extras as the share entry in the stranger menu
										// below; keep the two in step.
										intent.putExtra("selectContactType", "5");
										intent.putExtra("conversationType", conversationType);
										ActivityUtils.switchTo(activity,intent);
									}
								}, new DialogListener() {
							
								@Override
								public void handleMessage() {
									ActivityUtils.switchTo(activity, SetDynamicLimitsActivity.class);					
								}
							}, null , new DialogListener() {
								// 删除好友
								@Override
								public void handleMessage() {
									// Deletion needs a second confirmation, whose message puts the
									// member's name between two string resources.
									DialogHelper.showContentDialog(activity, getString(R.string.del_contant)+toUserName+getString(R.string.del_chat_), getString(R.string._ok),
											new DialogListener() {

												@Override
												public void handleMessage() {
													deleteFriendsRequest(toUserUuid);
												}
											});
								}
							});
						}else{
							// Stranger menu, shown when the member has no local friend row: add
							// friend and share.
							DialogHelper.employeeDetailsMoreDialog(activity, new DialogListener() {

								@Override
								public void handleMessage() {
									//添加成为好友
									Intent intent = new Intent(activity, AddFriendTesting.class);
									// The mobile number goes out with "@" appended. In the uuid
									// path it holds the server value only once getEmployeeInfo has
									// answered.
									intent.putExtra("mobile",mobile+"@");
									ActivityUtils.switchTo(activity, intent);
								}
							}, new DialogListener() {

								@Override
								public void handleMessage() {
									//分享给朋友
									Intent intent = new Intent(activity, SelectContactActivity.class);
									intent.putExtra("toUserUuid",toUserUuid);
									intent.putExtra("selectContactType", "5");
									intent.putExtra("conversationType", conversationType);
									ActivityUtils.switchTo(activity,intent);
								}
							});
						}	
					}
				});
			
			}

		});
		
	}

	@Override
	protected void initView() {
		img_pic1 = (ImageView) findViewById(R.id.img_pic1);
		img_pic2 = (ImageView) findViewById(R.id.img_pic2);
		img_pic3 = (ImageView) findViewById(R.id.img_pic3);
		img_pic4 = (ImageView) findViewById(R.id.img_pic4);
		iv_friends_sex = (ImageView) findViewById(R.id.iv_friends_sex);
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		ll_dynamic.setOnClickListener(this);
		ll_dynamic_imgs = (LinearLayout) findViewById(R.id.ll_dynamic_imgs);
		tv_employee_name = (TextView) findViewById(R.id.tv_employee_name);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		img_employee = (ImageView) findViewById(R.id.img_employee);
		tv_companyname = (TextView) findViewById(R.id.tv_company_name);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_location_e = (TextView) findViewById(R.id.tv_location_e);
		tv_sign_e = (TextView) findViewById(R.id.tv_sign_e);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_setting_tab = (TextView) findViewById(R.id.tv_setting_tab);
		tv_shishi_number_e = (TextView) findViewById(R.id.tv_shishi_number_e);
		// Read here for both paths; the uuid path in initData reads it again from the same intent.
		conversationType = getIntent().getStringExtra("conversationType");

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mangerEmployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
			// Serialized path: every view is filled at once from the passed object, with no
			// network call for profile fields.
			if (mangerEmployee != null) {
				toUserName = mangerEmployee.getRealName();
				toUserIcon = mangerEmployee.getUserIcon();
				toUserUuid = mangerEmployee.getUserUuid();
				companyUuid = mangerEmployee.getCompanyUuid();
				// mesType is fixed to "2" here, while the uuid path takes it from the intent.
				mesType = "2";
				// The company label is "Company" with no department, else "Company/Department",
				// e.g. "Acme/Sales".
				if(StringUtils.isEmpty(mangerEmployee.getDepartmentName())){
					tv_companyname.setText(mangerEmployee.getCompanyName());
				}else{
					tv_companyname.setText(mangerEmployee.getCompanyName() + "/" + mangerEmployee.getDepartmentName());
				}
				tv_phone_number.setText(mangerEmployee.getCompanyMobile());
				mobile = mangerEmployee.getCompanyMobile();
				tv_employee_name.setText(toUserName);
				ImageLoaderHelper.displayImage(img_employee, toUserIcon);
				// Empty optional fields get a fallback text instead of a blank, either an inline
				// label or the has_no string.
				if(!StringUtils.isEmpty(mangerEmployee.getThingNo())){
					tv_shishi_number_e.setText("事事号:"+mangerEmployee.getThingNo());
				}else{
					tv_shishi_number_e.setText("事事号:未设置");
				}
				if (!StringUtils.isEmpty(mangerEmployee.getCityId())) {
					tv_location_e.setText(mangerEmployee.getCityId());
				} else {
					tv_location_e.setText(R.string.has_no);
				}
				if (!StringUtils.isEmpty(mangerEmployee.getSignature())) {
					tv_sign_e.setText(mangerEmployee.getSignature());
				} else {
					tv_sign_e.setText(R.string.has_no);
				}
				if (!StringUtils.isEmpty(mangerEmployee.getEmail())) {
					tv_email.setText(mangerEmployee.getEmail());
				} else {
					tv_email.setText(R.string.has_no);
				}
				// Only the exact value "女" selects the woman icon; every other value shows the man
				// icon.
				if (mangerEmployee.getSex().equals("女")) {
					iv_friends_sex.setBackgroundResource(R.drawable.woman);
				} else {
					iv_friends_sex.setBackgroundResource(R.drawable.man);
				}
				if (!StringUtils.isEmpty(mangerEmployee.getRealName())) {
					tv_setting_tab.setText(mangerEmployee.getRealName());
				} else {
					tv_setting_tab.setText(R.string.has_no);
				}

			} else {
				toUserUuid = intent.getStringExtra("toUserUuid");
				msgUuid = intent.getStringExtra("msgUuid");
				mesType = intent.getStringExtra("mesType");
				companyUuid = intent.getStringExtra("companyUuid");
				conversationType = intent.getStringExtra("conversationType");
				// Asynchronous: the views and the name, icon and mobile fields are filled only
				// when the response arrives.
				getEmployeeInfo(toUserUuid);
			}
			// Requested in both paths, and the JSON result goes to setDymicIcon. In the uuid path
			// toUserName is still null at this point.
			UIHelper.requestDymicIcon(toUserName, toUserUuid,activity,new UIHelper.UIObjectListener(){

				@Override
				public void callBack(Object obj) {
					setDymicIcon((JSONObject) obj);
				}
			});
		}
		// Runs even with no extras; the send button is hidden when the shown member is the
		// logged-in user, so no one can open a chat with themselves.
		if (TextUtils.equals(toUserUuid, ShishiConfig.getUser().getUuid())) {
			btn_send.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads preUrl and personalDynamicList. An empty list hides the image strip with INVISIBLE,
	 * which keeps its space in the layout. Otherwise UIHelper builds the image URLs using preUrl.
	 * A JSONException, such as a missing key, is only printed and leaves the views unchanged.
	 */
	protected void setDymicIcon(JSONObject result) {
		if(result!=null){
			try {
				String preUrl = result.getString("preUrl");
				String personalDynamicList = result.getString("personalDynamicList");
				if(result.get("personalDynamicList")==null ||StringUtils.isStrongEmpty(personalDynamicList)){
					ll_dynamic_imgs.setVisibility(View.INVISIBLE);
				}else{
					ArrayList<String> imgsList = UIHelper.setDynamicNetData(result,preUrl);
					setImgPic(imgsList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills four fixed slots in order and hides the unused ones. With two URLs, pic1 and pic2 show
	 * those images and pic3 and pic4 are GONE. URLs beyond the fourth are ignored.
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
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_dynamic:
			// 个人动态
			Bundle bundle2 = new Bundle();
			// Passes the member's uuid, name and icon under the keys PersonalDynamicActivity reads
			// from its bundle.
			bundle2.putString("uuid", toUserUuid);
			Logs.e("自己uuid:="+ShishiConfig.getUser().getUuid());
			bundle2.putString("toUserName", toUserName);
			bundle2.putString("toUserIcon", toUserIcon);
			Logs.e("传递的名字个人" + toUserName);
			bundle2.putString("toUserIcon", toUserIcon);
			ActivityUtils.switchTo(activity, PersonalDynamicActivity.class, bundle2);
			break;
		case R.id.btn_send:
			// 发送消息
			Intent intent = new Intent(activity, ChatMessageActivity.class);
			intent.putExtra("toUserUuid", toUserUuid);
			intent.putExtra("toUserName", toUserName);
			intent.putExtra("toUserIcon", toUserIcon);
			// The chat always opens with conversationType "2", whatever value the static field
			// holds.
			intent.putExtra("conversationType", "2");
			intent.putExtra("companyUuid", companyUuid);
			// Other message screens, held in static references, are finished before the chat
			// starts so they do not stay under it. This screen then finishes too, leaving the new
			// chat in their place.
			if(MessageGroupActivity.messageGroupActivity!=null){
				MessageGroupActivity.messageGroupActivity.finish();
			}
			if(ChatMessageActivity.chatMsgActivity!=null){
				ChatMessageActivity.chatMsgActivity.finish();
			}
			if(SingleTaskManageCompanyEmpAty.manageAty!=null){
				SingleTaskManageCompanyEmpAty.manageAty.finish();
			}
			if(MessagePersonalActivity.msgAct!=null){
				MessagePersonalActivity.msgAct.finish();
			}
			ActivityUtils.switchTo(activity, intent);
			finish();

			break;

		}
	}

	/**
	 * Sends the current user's uuid, the member's uuid and companyUuid. On code "0" the result is
	 * mapped to a TUser, which fills the views and stores the name, icon and mobile for the click
	 * handlers. Any other code shows the server message, and a null response is ignored.
	 */
	public void getEmployeeInfo(String toUser) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("menberUuid", toUser);
		params.put("companyUuid", companyUuid);
		HttpClient.post(URL.BASEURL + "/friends/getMenberInfoByMenberId", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
						ImageLoaderHelper.displayImage(img_employee, user.getIcon());
						// This path prefixes the nickname with a label, while the serialized path
						// shows the real name alone.
						tv_employee_name.setText(getResources().getString(R.string.mine_nickname) + ":" + user.getNickName());
						toUserName = user.getNickName();
						toUserIcon = user.getIcon();
						mobile = user.getMobile();
						tv_email.setText(user.getEmail());
						tv_setting_tab.setText(user.getName());
						tv_location_e.setText(user.getCityId());
						tv_sign_e.setText(user.getSignature());
						tv_shishi_number_e.setText(getResources().getString(R.string._shishi_number) + ":" + user.getThingNo());
						tv_phone_number.setText(user.getMobile());
						if (user.getSex().equals("女")) {
							iv_friends_sex.setBackgroundResource(R.drawable.woman);
						} else {
							iv_friends_sex.setBackgroundResource(R.drawable.man);
						}
						// Three cases: no department gives "Company"; department without position
						// gives "Company/Department"; both give "Company/Department/Position",
						// e.g. "Acme/Sales/Lead".
						if (StringUtils.isEmpty(user.getDepartmentName())) {
							tv_companyname.setText(user.getCompanyName());
							
						} else if(StringUtils.isEmpty(user.getPosition())&&!StringUtils.isEmpty(user.getDepartmentName())){
							tv_companyname.setText(user.getCompanyName() + "/" + user.getDepartmentName());
						}else if(!StringUtils.isEmpty(user.getPosition())&&!StringUtils.isEmpty(user.getDepartmentName())){
							tv_companyname.setText(user.getCompanyName() + "/" + user.getDepartmentName()+"/"+user.getPosition());
						}
						

					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 请求数据，设置关注好友
	 */

	public void setFriendFocusRequest() {
		// On success the local focus becomes "0", so the next menu opening offers unfollow. The
		// server message is shown whether the request succeeds or fails.
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", toUserUuid);
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/friendFocus", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						// 更新本地关注状态
						TFriendsDao.updateFriendOfFocus(toUserUuid, "0", null);
					}
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}

	/**
	 * 请求数据，取消关注好友
	 */
	public void cancelFriendFocusRequest() {
		// On success the local focus becomes "1", so the next menu opening offers follow again.
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", toUserUuid);
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/cancleFriendFocus", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						// 更新本地关注状态
						TFriendsDao.updateFriendOfFocus(toUserUuid, "1", null);
					}
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}

	/**
	 * 拉好友进黑名单的方法
	 */
	private void joinBlackRequest(){
		// Sends only the two uuids, without friendType. On success the local focus is set to "1",
		// and the server message is shown either way.
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", toUserUuid);
		
		HttpClient.post(URL.BASEURL + "/friends/addBlacklist", params, activity,new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						// 更新本地关注状态
						TFriendsDao.updateFriendOfFocus(toUserUuid, "1", null);
					}
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}
	
	/**
	 * 把好友是从黑名单移除的方法
	 */
	private void  removeblackRequest(){
		// Posts the two uuids to the same endpoint as cancelFriendFocusRequest but without
		// friendType. On success the local focus is set to "1".
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", toUserUuid);
		
		HttpClient.post(URL.BASEURL + "/friends/cancleFriendFocus", params, activity,new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						// 更新本地关注状态
						TFriendsDao.updateFriendOfFocus(toUserUuid, "1", null);
					}
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}
	
	

	/**
	 * The parameter hides the field of the same name. On success the returned friend row is
	 * written to the local table. The local conversation and chat message deletes start right
	 * after that update call, without waiting for its callback.
	 */
	public void deleteFriendsRequest(final String toUserUuid) {
		RequestParams params = new RequestParams();
		
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("toUserUuid", toUserUuid);
          
		HttpClient.post(URL.BASEURL + "/friends/deleteFriends", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						TFriends friend = JSONUtils.jsonObjectToBean(TFriends.class, obj.getResult());
						TFriendsDao.update(friend,new DBCallBack<Object>() {

							@Override
							public void onResult(Object object) {
								// The toast and the closing of this screen and the open message
								// screens wait until the local friend update reports back.
								ToastHelper.shortShow(activity, obj.getMsg());
								activity.finish();
								if (ChatMessageActivity.chatMsgActivity != null) {
									ChatMessageActivity.chatMsgActivity.finish();
								}
								if (MessageGroupActivity.messageGroupActivity != null) {
									MessageGroupActivity.messageGroupActivity.finish();
								}
							     if(MessagePersonalActivity.msgAct!=null){
							    	 MessagePersonalActivity.msgAct.finish();
							     }
							}
						});
						TMessageDao.deleteTheMsg(toUserUuid,null);
						TChatMessageDao.delAllMsgFor(toUserUuid,null);
					} else {

						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});

	}
}
