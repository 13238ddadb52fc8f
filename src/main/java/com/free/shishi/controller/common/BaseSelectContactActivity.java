/*
 * Shared base for contact-picking screens: it copies the launch Intent's extras into protected
 * fields, then offers request helpers that subclasses call once a choice is made. Each helper
 * posts RequestParams to a server path, and a result code of "0" counts as success, which triggers
 * a toast, a static NotifyCenter flag, or the closing of related screens. sendMessageRequest fills
 * in sender and conversation keys itself and, on success, relays the content through
 * HuanXinHttpRequest.sendMsg using the "mobiles" value the server returns.
 */
package com.free.shishi.controller.common;

import android.content.Intent;
import android.os.Bundle;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.contact.add.ContanctsCreateGroupActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.notify.NotifyCenter;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses build the RequestParams. Each field below stays null when the caller did not put that
 * extra in the Intent.
 */
public abstract class BaseSelectContactActivity extends BaseCompanyActivity {

	protected String chatMsgUuid;// 消息的UUID
	protected String companyUuid;// 公司id
	protected String conversationType;// 会话类型
	protected String departmentUuid; // 部门
	protected String filePath;// 文件路径
	protected String groupMenberUuids;// 群组成员id
	protected String groupUuid;// 群组id
	protected String selectContactType;// 进入联系人列表的跳转类型
	protected String toUserUuid;// 接收消息人的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fields are filled before super.onCreate, so any code the parent's onCreate reaches
		// already sees them.
		chatMsgUuid = getIntent().getStringExtra("chatMsgUuid");
		filePath = getIntent().getStringExtra("filePath");
		selectContactType = getIntent().getStringExtra("selectContactType");
		groupMenberUuids = getIntent().getStringExtra("groupMenberUuids");
		groupUuid = getIntent().getStringExtra("groupUuid");
		toUserUuid = getIntent().getStringExtra("toUserUuid");
		conversationType = getIntent().getStringExtra("conversationType");
		companyUuid = getIntent().getStringExtra("companyUuid");
		departmentUuid = getIntent().getStringExtra("departmentUuid");
		super.onCreate(savedInstanceState);
	}

	/**
	 * 消息转发的请求
	 */
	public void msgTranspondRequest(RequestParams params, final String toUserUuid) {
		// On success, RESULT_OK goes to whoever started this screen for a result, and all temp
		// activities plus this one are closed, so the whole pick flow unwinds at once.
		HttpClient.post(URL.BASEURL + "/message/retransmission", params, this, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult result) {
				if (result != null && "0".equals(result.getCode())) {
					ToastHelper.longShow(activity, "转发成功");
					BaseSelectContactActivity.this.setResult(RESULT_OK);
					ShiShiApplication.getApplication().finishAllTempActivity();
					BaseSelectContactActivity.this.finish();
					
				} else {
					ToastHelper.longShow(activity, "转发失败，请稍后再试");
				}
			}
		});
	}

	/**
	 * 发送名片
	 */
	public void sendCardRequest(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/message/sendCardMessage", params, this, new HttpHelper.HttpListener<ResponseResult>() {
			public void handMessage(ResponseResult result) {
				if (result != null && "0".equals(result.getCode())) {
					ToastHelper.longShow(activity, "成功");
					ShiShiApplication.getApplication().finishAllTempActivity();
					BaseSelectContactActivity.this.finish();
					// finish() only schedules the close, so this static flag is still set
					// afterwards for other code to read.
					NotifyCenter.send_card_is_success = true;

				} else {
					ToastHelper.longShow(activity, "发送名片失败");
				}
			}
		});
	}

	/**
	 * 消息发送接口
	 */
	public void sendMessageRequest(RequestParams params, String type, final String content) {
		
		// These puts overwrite any same-named keys the caller set. conversationUuid comes from the
		// toUserUuid field read from the Intent, and a null getUser() would throw here.
		params.put("senderUuid", ShishiConfig.getUser().getUuid());
		params.put("conversationUuid", toUserUuid);
		params.put("conversationType", conversationType);
		params.put("companyUuid", companyUuid);

		// Only text content uses post. Every other type goes through postUpload to the same path
		// and gets identical success handling.
		if (Constants.ContentType.text.equals(type)) {
			
			HttpClient.post(URL.BASEURL + "/message/sendMessage", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
				public void handMessage(ResponseResult result) {
					if (result != null && "0".equals(result.getCode())) {

						JSONObject jsonObject;
						try {
							jsonObject = result.getResult();
							// getString throws if "mobiles" is absent. The message is then not
							// relayed and the user sees nothing, just as with a non-"0" code.
							String mobiles = jsonObject.getString("mobiles");
							// 发送环信消息
							HuanXinHttpRequest.sendMsg(activity, content, toUserUuid, mobiles, conversationType, companyUuid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			});
		} else {
			
			HttpClient.postUpload(URL.BASEURL + "/message/sendMessage", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
				public void handMessage(ResponseResult result) {
					if (result != null && "0".equals(result.getCode())) {
						JSONObject jsonObject;
						try {
							jsonObject = result.getResult();
							String mobiles = jsonObject.getString("mobiles");
							// 发送环信消息
							HuanXinHttpRequest.sendMsg(activity, content,  toUserUuid, mobiles, conversationType,
									companyUuid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 创建普通群聊的请求
	 */
	public void createNamalGroupRequest(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/group/creatGroup", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult result) {
				// A null result is ignored, and a non-"0" code shows the server's own message.
				if (result != null) {
					if ("0".equals(result.getCode())) {
						// The group list is refreshed with no callback, so the chat screen opens
						// without waiting for it.
						ContactHttpRequest.getMyGroupInfoRequest(activity, null);
						Intent intent = new Intent(activity, ChatMessageActivity.class);
						// If groupName is missing, toUserUuid is already set but the later extras
						// are not, and the chat still opens with that partial Intent.
						try {
							intent.putExtra("toUserUuid", result.getResult().getString("groupUuid"));
							intent.putExtra("toUserName", result.getResult().getString("groupName"));
							intent.putExtra("toUserIcon", "");
							intent.putExtra("msgUuid", "");
							intent.putExtra("conversationType","3");
							intent.putExtra("mesType", "3");
							intent.putExtra("companyUuid", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Static handle to the create-group screen. It is closed only if it is
						// still held.
						if (ContanctsCreateGroupActivity.contanctAty != null) {
							ContanctsCreateGroupActivity.contanctAty.finish();
						}
						// The chat screen is started before the pick screens close, so the user
						// lands in the new group chat.
						ActivityUtils.switchTo(activity, intent);
						ShiShiApplication.getApplication().finishAllTempActivity();
						BaseSelectContactActivity.this.finish();
					} else {
						ToastHelper.shortShow(activity, result.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 添加群成员的请求
	 */
	public void addMember(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/group/addGroupMembers", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			public void handMessage(ResponseResult result) {
				// A null result gives no feedback, and any non-"0" code shows a fixed failure
				// toast.
				if (result != null) {
					if ("0".equals(result.getCode())) {
						ToastHelper.shortShow(activity, "添加成功");

						if (SelectContactActivity.contactAty != null) {
							SelectContactActivity.contactAty.finish();
						}
						// Static flag set for other code to check once this screen is gone.
						NotifyCenter.add_member_is_success = true;
						activity.finish();
					} else {
						ToastHelper.shortShow(activity, "添加成员失败");
					}
				}
			}
		});
	}

	/**
	 * 把个人添加到公司
	 */
	public void addCompanyMember(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/company/addPersoon", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult result) {
						// Only a "0" code acts, showing the server's message. Any other outcome
						// leaves the screen open with no toast.
						if (result != null && "0".equals(result.getCode())) {
							ToastHelper.shortShow(activity, result.getMsg());
							if (SelectContactActivity.contactAty != null) {
								SelectContactActivity.contactAty.finish();
							}
							activity.finish();
						}
					}
				});
	}

	// 统计在某字符串中某字符出现的次数
	public int counter(String source, char element) {
		// Linear scan over every character. For example, counter("a,b,c", ',') returns 2, an empty
		// source returns 0, and a null source throws NullPointerException.
		int cont = 0;
		for (int i = 0; i < source.length(); i++) {
			if (source.charAt(i) == element) {
				cont++;
			}
		}
		return cont;
	}


}
