/*
 * Keeps the EMClient chat session alive and sends chat traffic through it. loginRequest always
 * logs out first and logs back in only from the logout success callback, using the stored user's
 * mobile as the account. checkDeviceIsLoginRequest asks the app server whether this device still
 * holds the session. Code "0" re-logs in; any other code shows a dialog that sends the user to
 * LoginActivity and exits the app. sendMsg sends text messages, and its first send error per call
 * posts to mHandler, which re-runs loginRequest. sendCmd pushes a command message to every friend
 * returned by TFriendsDao.
 */
package com.free.shishi.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;

import java.util.List;

/** 
 * @Description 环信相关接口
 */
public class HuanXinHttpRequest extends HttpHelper {

	/** 环信登录*/
	public static void loginRequest(){
		// Login is nested in the logout success callback, so if logout fails no login is tried and
		// only a log line is written.
		EMClient.getInstance().logout(false, new EMCallBack(){
		@Override
		public void onSuccess() {
			final TUser user = ShishiConfig.getUser();
			Log.d("main", "退出服务器成功！"+user.getMobile());
			// The mobile number is the chat account name, and an empty stored password is replaced
			// by a fixed literal.
			EMClient.getInstance().login(user.getMobile(),StringUtils.isEmpty(user.getPassword())?"DEFAULT_PASSWORD":user.getPassword(),new EMCallBack() {
				@Override
				public void onSuccess() {
					Log.d("main", "登陆聊天服务器成功！"+user.getMobile());
				}
				@Override
				public void onProgress(int progress, String status) {
				}
				@Override
				public void onError(int code, String message) {
					Log.d("main", "登陆聊天服务器失败！");
				}
			});
		}
		@Override
		public void onProgress(int progress, String status) {
		}
		@Override
		public void onError(int code, String message) {
			Log.d("main", "退出服务器失败！");
		}
	  });
	}
	
	/***
	 * 是否在其他设备登录
	 * 
	 * @param activity
	 */
	public static void checkDeviceIsLoginRequest(final BaseActivity activity) {
		RequestParams params = new RequestParams();
		params.put("userUuid",
				ShishiConfig.getUser().getUuid());
		params.put("deviceId",
				ShishiConfig.getAndroidId(ShiShiApplication.getApplication()));

		HttpClient.post(URL.BASEURL + "/user/checkDeviceIsLogin", params, null,
				new HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						// A null response ends the check silently, with no re-login and no dialog.
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								loginRequest();
							} else {
								DialogHelper
										.showConfirmDialog(activity,
												"您的账号在其他设备上登录，请重新登录",
												"确定", new DialogListener() {

													@Override
													public void handleMessage() {
														// The login screen is opened before the application
														// exit is requested, so the dialog's confirm leaves
														// the user only at login.
														ActivityUtils.switchTo(
																activity,
																LoginActivity.class);
														ShiShiApplication
																.getApplication()
																.exit();
													}
												});
							}
						}
					}
				});
		
	}
	
	/**
	 * A one-shot guard shared by sendMsg's error callbacks. Each sendMsg call sets it true, and
	 * the first error clears it, so several failing recipients trigger a single re-login.
	 */
	static boolean isHuanXinLogin=true;
	/**
	 * Every message posted here, whatever its what value, runs loginRequest, so the re-login runs
	 * on this handler's thread instead of inside the send-error callback.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			loginRequest();
		}
	};
	
	/***
	 * 发送消息
	 * 
	 * @param activity
	 * @param content
	 * @param companyUUid
	 * @param toUserMobile
	 */
	public static void sendMsg(final BaseActivity activity, String content,String conversionUuid ,String toUserMobile,String comversionType ,String companyUUid) {
		isHuanXinLogin = true;
		EMClient.getInstance().getCurrentUser();
		if(toUserMobile!=null){
			// Recipients are comma-separated mobiles. For example, "a,b" with own mobile "a" sends
			// one message, to "b" only; a null list sends nothing.
			String user[] = toUserMobile.split(",");
			for (String userMoble : user) {
				if(!ShishiConfig.getUser().getMobile().equals(userMoble)){
					EMMessage message = EMMessage.createTxtSendMessage(content,userMoble);
					message.setChatType(EMMessage.ChatType.Chat);
					String userUuid = ShishiConfig.getUser().getUuid();
					// For conversation types "3" and "4", the userUuid attribute carries the
					// conversation uuid instead of the sender's own uuid.
					if("3".equals(comversionType) || "4".equals(comversionType)){
						userUuid = conversionUuid;
					}
					message.setAttribute("userUuid",userUuid );
					message.setAttribute("companyUuid",companyUUid);
					message.setAttribute("comversionType",comversionType);
					EMClient.getInstance().chatManager().sendMessage(message);
					message.setMessageStatusCallback(new EMCallBack() {
						@Override
						public void onSuccess() {
							Log.e("message","message");
						}
						@Override
						public void onProgress(int progress, String status) {
							Log.e("message","message");
						}
						@Override
						public void onError(int code, String message) {
							// Only the first error since the last sendMsg call schedules a
							// re-login; later errors are ignored until sendMsg runs again.
							if(isHuanXinLogin){
								isHuanXinLogin = false;
								mHandler.sendEmptyMessage(0);
							}
						}
					});
				}
			}
		}
	}
	
	//发送command
	public static void sendCmd(final String action,final String content) {
		// Messages go out from the DAO's result callback, one command message per friend; an empty
		// list sends nothing.
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {
			@Override
			public void onResult(List<TFriends> object) {
				for (TFriends tFriends : object) {
					EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
					EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
					cmdMsg.setChatType(EMMessage.ChatType.Chat);
					// The friend's mobile is used as the receiving account, matching the account
					// naming in loginRequest.
					cmdMsg.setReceipt(tFriends.getMobile());
					cmdMsg.setAttribute("userUuid",ShishiConfig.getUser().getUuid());
					// The action is sent both as the command body's action and as the remoteTag
					// attribute, and content travels as the params attribute.
					cmdMsg.setAttribute("remoteTag",action);
					cmdMsg.setAttribute("params",content);
					cmdMsg.addBody(cmdBody);
					EMClient.getInstance().chatManager().sendMessage(cmdMsg);
					cmdMsg.setMessageStatusCallback(new EMCallBack() {
						@Override
						public void onSuccess() {
							Log.e("message","message");
						}
						@Override
						public void onProgress(int progress, String status) {
							Log.e("message","message");
						}
						@Override
						public void onError(int code, String message) {
							// Send errors here are only logged; unlike sendMsg, no re-login is
							// scheduled.
							Log.e("message","message");
						}
					});
				}
			}
		});
	}
	
}
