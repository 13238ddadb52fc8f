/*
 * Shows a coworker's profile reached from the nearby-people list and the actions that can be taken
 * on that person. initData reads a FriendsDynamicMol from the intent and starts two requests. One
 * is a dynamic-image request handled by setDymicIcon. The other is a member-info request whose
 * success arrives in executeLoadDataSuccess, which fills the views and writes the fetched nickname
 * and icon back into backfriendsmol. The title's right button checks the local friends table and
 * opens one of two "more" dialogs, which lead to focus, unfocus, forward, limits or delete
 * actions. backfriendsmol is shared by every handler, so it must be set before any click or
 * callback uses it.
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
 * 
 * 同公司通讯录-员工个人资料
 *
 */
public class NearlyPersonCompanyDataActivity extends
		BaseShishiAutoLayoutActivity implements View.OnClickListener {
	private ImageView img_employee;
	private ImageView iv_friends_sex;
	private TextView tv_employee_name;
	private TextView tv_companyname;
	private TextView tv_phone_number,tv_shishi_number_e;
	private TextView tv_location_e;
	private TextView tv_sign_e;
	private TextView tv_email;
	private TextView tv_setting_tab;
	private String toUserName;
	private Button btn_send;
	private ImageView img_pic1,img_pic2,img_pic3,img_pic4;
	private LinearLayout ll_dynamic_imgs;
	private LinearLayout ll_dynamic;
	/**
	 * Focus flag read from the local friend row each time the more dialog opens; "1" makes the
	 * dialog's first action send a focus request, any other value sends a cancel.
	 */
	private String attentionType;
	/**
	 * Passed unchanged to the more dialog; nothing shown here reassigns it.
	 */
	private String blackType ="1";
	/**
	 * The profile passed in by the caller; its user uuid keys every request and every DAO call in
	 * this screen.
	 */
	FriendsDynamicMol backfriendsmol;
	
	static String conversationType ;
	static String mesType ;
	/**
	 * Mobile number from the member-info response; it stays null until that response arrives and
	 * is used by the add-friend action.
	 */
	private String mobile;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_employee_details;
	}
	
	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing NearlyPersonActivity in the task and drops
		// the activities above it instead of stacking a new copy.
		Intent intent = new Intent(activity, NearlyPersonActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void backAction(View sender) {
		Intent intent = new Intent(activity, NearlyPersonActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void settingTitle() {
		// The left nav icon takes the same return path as the back key and backAction.
		nav_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, NearlyPersonActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		showNavRightTv(true, true, R.string.detail_info, R.string.contacts_more,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-empty result means this person is already a local friend, which
						// selects the full dialog; an empty list selects the reduced dialog with
						// only add-friend and forward.
						TFriendsDao.queryTheFriend(backfriendsmol.getUserUuid(),new DBCallBack<List<TFriends>>() {
							@Override
							public void onResult(List<TFriends> object) {
								if (object.size()!=0) {
									attentionType = object.get(0).getFriendFocus() ;
									// A blank flag is treated as "1", the not-focused state, since
									// a successful focus stores "0" and a cancel stores "1" below.
									if ("".equals(attentionType)) {
										attentionType = "1";
									}
									Logs.e("attentionType",attentionType);
									DialogHelper.employeeDetailsMoreDialog(activity, attentionType,blackType, new DialogListener() {
										
										@Override
										public void handleMessage() {
											// Example: after a successful focus the row holds "0",
											// so the next time the dialog opens this branch sends
											// the cancel request.
											if(attentionType.equals("1"))
											setFriendFocusRequest();
											else
											cancelFriendFocusRequest();
										}
									}, new DialogListener() {
										
										@Override
										public void handleMessage() {
										}
									}, new DialogListener() {

										@Override
										public void handleMessage() {
											// Opens contact selection in mode "5" carrying this
											// person's uuid and conversation type, so the chosen
											// contact receives this profile.
											Intent intent = new Intent(activity,SelectContactActivity.class);
											intent.putExtra("toUserUuid", backfriendsmol.getUserUuid()); // 当前聊天
											intent.putExtra("selectContactType", "5");
											intent.putExtra("conversationType", backfriendsmol.getConversationType());
											ActivityUtils.switchTo(activity, intent);
										}
									}, new DialogListener() {
										
										@Override
										public void handleMessage() {
											ActivityUtils.switchTo(activity, SetDynamicLimitsActivity.class);
											
										}
									}, null, new DialogListener() {
										
										@Override
										public void handleMessage() {
											// Asks for confirmation with the person's name placed
											// between two string resources; the delete request is
											// sent only if the user confirms.
											DialogHelper.showContentDialog(activity, getString(R.string.del_contant)+backfriendsmol.getUserName()+ getString(R.string.del_chat_), getString(R.string._ok), new DialogListener() {
												@Override
												public void handleMessage() {
													deleteFriendsRequest(backfriendsmol.getUserUuid());
												}
											});
										}
									});
								}else {
									DialogHelper.employeeDetailsMoreDialog(activity,  new DialogListener() {
										
										@Override
										public void handleMessage() {
										Intent intent =new  Intent(activity, AddFriendTesting.class);
										// The fetched mobile is passed to AddFriendTesting with
										// "@" appended.
										intent.putExtra("mobile", mobile+"@");
										 ActivityUtils.switchTo(activity, intent);
										}
									}, new DialogListener() {
										
										@Override
										public void handleMessage() {
											Intent intent = new Intent(activity,SelectContactActivity.class);
											intent.putExtra("toUserUuid", backfriendsmol.getUserUuid()); // 当前聊天
											intent.putExtra("selectContactType", "5");
											intent.putExtra("conversationType", backfriendsmol.getConversationType());
											ActivityUtils.switchTo(activity, intent);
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
		// The send button is registered only here, while the dynamic row is registered here and
		// again in initListener.
		btn_send.setOnClickListener(this);

		img_employee = (ImageView) findViewById(R.id.img_employee);
		tv_companyname = (TextView) findViewById(R.id.tv_company_name);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_location_e = (TextView) findViewById(R.id.tv_location_e);
		tv_sign_e = (TextView) findViewById(R.id.tv_sign_e);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_setting_tab = (TextView) findViewById(R.id.tv_setting_tab);
		tv_shishi_number_e = (TextView) findViewById(R.id.tv_shishi_number_e);

	}

	@Override
	protected void initListener() {
		ll_dynamic.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// If the extra is absent the cast yields null and the next call throws a
		// NullPointerException.
		backfriendsmol = (FriendsDynamicMol) getIntent().getSerializableExtra(
				"FriendsDynamicMol");
		
		UIHelper.requestDymicIcon(backfriendsmol.getUserName(), backfriendsmol.getUserUuid(), activity, new UIHelper.UIObjectListener() {
			
			@Override
			public void callBack(Object obj) {
				// The callback's object is cast to JSONObject, so the helper must deliver a
				// JSONObject or null.
				setDymicIcon((JSONObject)obj);
			}
		});
		// The request carries the viewer's uuid, this member's uuid and the company uuid;
		// BaseNetApi's success result is delivered to executeLoadDataSuccess.
		RequestParams params=new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("menberUuid", backfriendsmol.getUserUuid());
		params.put("companyUuid", backfriendsmol.getCompanyUuid());
		BaseNetApi(URL.BASEURL + "/friends/getMenberInfoByMenberId", params);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dynamic:
			Bundle bundle = new Bundle();
			// The dynamic page receives the uuid, name and icon, which reflect the server values
			// once executeLoadDataSuccess has written them back.
			bundle.putString("uuid", backfriendsmol.getUserUuid());
			bundle.putString("toUserName", backfriendsmol.getUserName());
			bundle.putString("toUserIcon", backfriendsmol.getUserIcon());
			Logs.e("自己uuid:=" + ShishiConfig.getUser().getUuid());
			Logs.e("传递的名字个人" + toUserName);
			ActivityUtils.switchTo(activity, PersonalDynamicActivity.class,
					bundle);
			break;
		case R.id.btn_send:
			Intent intent = new Intent(activity, ChatMessageActivity.class);
			intent.putExtra("toUserUuid", backfriendsmol.getUserUuid());
			intent.putExtra("toUserName", backfriendsmol.getUserName());
			intent.putExtra("toUserIcon", backfriendsmol.getUserIcon());
			// Single chat is type "2"; this screen is finished so leaving the chat does not return
			// to it.
			intent.putExtra("conversationType", "2"); // 单聊 2
			intent.putExtra("companyUuid", backfriendsmol.getCompanyUuid());
			ActivityUtils.switchTo(activity, intent);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置图片
	 * @param imgsList  
	 */
	private void setImgPic(ArrayList<String> imgsList) {
		// Slot n is shown only when the list has more than n entries. Example: two URLs show pic1
		// and pic2 and hide pic3 and pic4. Entries beyond the fourth are ignored, and an empty
		// list hides all four.
		if (imgsList.size() > 0) {
			img_pic1.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic1, imgsList.get(0));
		}else {
			img_pic1.setVisibility(View.GONE);
		}
		if (imgsList.size() > 1) {
			img_pic2.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic2, imgsList.get(1));
		}else {
			img_pic2.setVisibility(View.GONE);
		}
		if (imgsList.size() > 2) {
			img_pic3.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic3, imgsList.get(2));
		}else {
			img_pic3.setVisibility(View.GONE);
		}
		if (imgsList.size() > 3) {
			img_pic4.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(img_pic4, imgsList.get(3));
		}else {
			img_pic4.setVisibility(View.GONE);
		}
		
		
	}
	
	protected void setDymicIcon(JSONObject result) {
		Logs.e("结果=" + result);
		if (result != null) {
			try {
				// getString throws JSONException when either key is missing; the catch below then
				// leaves the image strip as it was.
				String preUrl = result.getString("preUrl");
				String string = result.getString("personalDynamicList");
				
				// A strongly empty list string hides the whole strip with INVISIBLE, which keeps
				// its layout space, instead of hiding the single slots.
				if (result.get("personalDynamicList")!=null&&!StringUtils.isStrongEmpty(string)) {
					
					// The helper builds the image URLs from the result and the preUrl prefix.
					ArrayList<String> imgs = UIHelper.setDynamicNetData(result, preUrl);
					setImgPic(imgs);
					//动态头像
				}else {
					ll_dynamic_imgs.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("obj=" + obj.getResult());
		// The response body is mapped onto TUser, and each field below fills one view.
		TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());

		ImageLoaderHelper.displayImage(img_employee, user.getIcon());
		tv_employee_name.setText(getResources().getString(R.string.mine_nickname)+":"+user.getNickName());
		tv_employee_name.setText(getResources().getString(R.string.mine_nickname)+":"
				+ user.getNickName());
		// Writing the server nickname and icon back means chat, the dynamic page and the delete
		// prompt use the fetched values instead of the caller's values.
		backfriendsmol.setUserName(user.getNickName());
		backfriendsmol.setUserIcon(user.getIcon());
		mobile = user.getMobile();
		tv_email.setText(user.getEmail());
		tv_setting_tab.setText(user.getName()); // 联系人昵称
		tv_location_e.setText(user.getCityId());//个人资料中xting 暂时用城市表示
		tv_sign_e.setText(user.getSignature());
		tv_shishi_number_e.setText(getResources().getString(R.string._shishi_number)+":"+user.getThingNo());//石时号
		tv_phone_number.setText(user.getMobile());
		
		// Only "女" selects the woman icon; any other value, including empty, selects the man icon,
		// and a null sex throws.
		if(user.getSex().equals("女")){
			iv_friends_sex.setBackgroundResource(R.drawable.woman);
		}else{
			iv_friends_sex.setBackgroundResource(R.drawable.man);
		}
		// Company label cases: with no department it shows only the company. With a department and
		// no position it shows "Company/Dept". With both it shows "Company/Dept/Position". A
		// position without a department falls into the first case.
		if (StringUtils.isEmpty(user.getDepartmentName())) {
			tv_companyname.setText(user.getCompanyName());
		} else if (StringUtils.isEmpty(user.getPosition()) && !StringUtils.isEmpty(user.getDepartmentName())) {
			tv_companyname.setText(user.getCompanyName() + "/"
					+ user.getDepartmentName());
		} else if (!StringUtils.isEmpty(user.getPosition()) && !StringUtils.isEmpty(user.getDepartmentName())) {
			tv_companyname.setText(user.getCompanyName() +"/"+
					user.getDepartmentName() + "/" + user.getPosition());
			}
		}
	
	//设置为关注好友
	public void setFriendFocusRequest() {
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", backfriendsmol.getUserUuid());
		params.add("friendType", Constants.FriendType.person_friends);
		// Only code "0" updates the local focus flag to "0"; the server message is toasted
		// whatever the code, and a null response does nothing.
		HttpClient.post(URL.BASEURL + "/friends/friendFocus", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								TFriendsDao.updateFriendOfFocus(backfriendsmol.getUserUuid(), "0", null);
							}
							ToastHelper.shortShow(activity, obj.getMsg());
						}
					}
				});
	}
	
	//取消设置为关注好友
	public void cancelFriendFocusRequest() {
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("friendsUuid", backfriendsmol.getUserUuid());
		params.add("friendType", Constants.FriendType.person_friends);
		HttpClient.post(URL.BASEURL + "/friends/cancleFriendFocus", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								// Storing "1" after a successful cancel makes the next more dialog
								// offer focus again.
								TFriendsDao.updateFriendOfFocus(backfriendsmol.getUserUuid(), "1", null);
							}
							ToastHelper.shortShow(activity, obj.getMsg());
						}
					}
				});
	}
	
	public void deleteFriendsRequest(final String toUserUuid) {
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		// The server request uses backfriendsmol's uuid.
		params.add("toUserUuid", backfriendsmol.getUserUuid());
		HttpClient.post(URL.BASEURL + "/friends/deleteFriends", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(final ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								// On success the server's friend record is written locally. The
								// toast and finish happen only inside the DB update callback, so
								// the screen closes after the local row changes.
								TFriends friend = JSONUtils.jsonObjectToBean(
										TFriends.class, obj.getResult());
								TFriendsDao.update(friend, new DBCallBack<Object>() {
									@Override
									public void onResult(Object object) {
										ToastHelper.shortShow(activity, obj.getMsg());
										activity.finish();
									}
								});
								// These two deletes are started right after the update is issued
								// and do not wait for its callback. They clear the conversation
								// entry and then the chat history for this uuid.
								TMessageDao.deleteTheMsg(backfriendsmol.getUserUuid(), null);// 删除聊天的主页面显示
								TChatMessageDao.delAllMsgFor(backfriendsmol.getUserUuid(), null);// 删除聊天信息
							} else {
								// On any non-"0" code only the server message is shown, and local
								// data is left untouched.
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}



}
