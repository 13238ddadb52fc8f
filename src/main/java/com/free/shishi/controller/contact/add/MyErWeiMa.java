/*
 * Shows the signed-in user's QR code card and offers sharing, saving and scanning around it.
 * onCreate wires a navigation menu and then calls initView, which finds the views and runs
 * requestNet. requestNet loads the cached user into the user field and draws the name, avatar and
 * QR image. If no QR path is cached yet, it asks the server to create one and saves the returned
 * path back into the stored user. Both click handlers read the user field, so they depend on
 * requestNet having run first.
 */
package com.free.shishi.controller.contact.add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseAutoLayoutActivity;
import com.free.shishi.controller.message.QRcodeActvity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ScreenShotUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 
 * (我的二维码)  
 *
 */
public class MyErWeiMa extends BaseAutoLayoutActivity implements
		View.OnClickListener {
	private Button bt_myerweima_share;
	private ImageView iv_mine_erweima,iv_mine_erweima_icon;
	private TextView tv_mine_userName;
	private TUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myerweima);
		// The right nav icon opens a two-item menu. The first item saves a screenshot of this
		// screen; the second opens the QR scanner.
		showNavRightImg(true, true, R.string.contacts_myerweima,R.drawable.list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values here are read from the user field that requestNet set during
				// onCreate. The assembled link is only logged.
				String qrpath = user.getQrpath();
				String nickName = user.getNickName();
				String baseUrl = URL.BASEURL + "/common/gerenQrCodeShare";
				String url = baseUrl + "?name=" + nickName + "&qrUrl=" + qrpath
						+ "&touxiangurl=" + user.getIcon();
				Logs.e("URL" + url);
				DialogHelper.mineEerWeiMaMenu(activity, null, new DialogListener() {
					@Override
					public void handleMessage() {//截屏保存
						// shotBitmap reports success as a boolean, and only that decides which
						// toast is shown.
						boolean result = ScreenShotUtils.shotBitmap(MyErWeiMa.this);
						if(result){
							 Toast.makeText(MyErWeiMa.this, "截图成功.", Toast.LENGTH_SHORT).show();
						}else{
							 Toast.makeText(MyErWeiMa.this, "截图失败.", Toast.LENGTH_SHORT).show();
						}
						// Asks the media scanner to rescan the external storage root, so a newly
						// saved screenshot can show up in gallery apps. The request goes out
						// whether or not the capture succeeded.
						sendBroadcast(new Intent(
						 Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						 Uri.parse("file://" +Environment.getExternalStorageDirectory())));
					}		
				}, new DialogListener() {
					@Override
					public void handleMessage() {
						// Request code 1000 tags the scanner's result when it returns to this
						// activity.
						ActivityUtils.switchToForResult(activity, QRcodeActvity.class, 1000);
					}
				});
			}
		});
		initView();
	}

	private void initView() {
		bt_myerweima_share = (Button) findViewById(R.id.bt_myerweima_share);
		bt_myerweima_share.setOnClickListener(this);
		tv_mine_userName = (TextView) findViewById(R.id.tv_mine_userName);
		iv_mine_erweima_icon = (ImageView) findViewById(R.id.iv_mine_erweima_icon);
		iv_mine_erweima = (ImageView) findViewById(R.id.iv_mine_erweima);
		requestNet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_myerweima_share:
			 // The share link carries the nickname, QR path and avatar URL as raw query values on
			 // the gerenQrCodeShare page. For example, nickName "Li" gives
			 // BASEURL/common/gerenQrCodeShare?name=Li&qrUrl=...&touxiangurl=....
			 String qrpath = user.getQrpath();
			 String nickName = user.getNickName();
			 String baseUrl = URL.BASEURL + "/common/gerenQrCodeShare";
			 String url = baseUrl + "?name=" + nickName + "&qrUrl=" + qrpath
					 + "&touxiangurl=" + user.getIcon();
			 // shareDialog takes its listeners in this order: WeChat friend, WeChat moments, QQ,
			 // then Weibo. The WeChat and QQ calls pass the same link as both of their first two
			 // arguments.
			 DialogHelper.shareDialog(activity, new DialogListener() {
				@Override
				public void handleMessage() {
					//打开微信好友分享
					wxShare(url,url);
					
				}
			},new DialogListener() {
				@Override
				public void handleMessage() {
					//分享到朋友圈    
					wxCircleShare(url,url);
				}
			}, new DialogListener() {
				@Override
				public void handleMessage() {
					//分享到QQ
					qqShare(url,url,"事事", "一种全新的信息流通方式");
					   
				}
			}, new DialogListener() {
				
				@Override
				public void handleMessage() {
					//分享到新浪微博 
					wbShare(url);
				}
			});			 			 
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header from the locally stored user. The QR image comes from the cached path, or
	 * else from a create request to the server.
	 */
	public void requestNet() {
		user = ShishiConfig.getUser();
		// An empty nickname shows a fixed placeholder text instead of a blank label.
		if (!StringUtils.isEmpty(user.getNickName())) {
			tv_mine_userName.setText(user.getNickName());
		} else {
			tv_mine_userName.setText("暂无");
		}
		if (!StringUtils.isEmpty(user.getIcon())) {
			ImageLoaderHelper.displayImage(iv_mine_erweima_icon,
					user.getIcon());
		}
		// A non-empty cached qrpath skips the network entirely, so the server call only happens
		// until a path has been saved once.
		if (!StringUtils.isEmpty(user.getQrpath())) {
			ImageLoaderHelper.displayImage(iv_mine_erweima, user.getQrpath());
		} else {
			RequestParams params = new RequestParams();
			Logs.e(ShishiConfig.getUser().getUuid());
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			String url = URL.BASEURL + "/user/createCode";
			HttpClient.post(url, params,
					activity, new HttpHelper.HttpListener<ResponseResult>() {

						@Override
						public void handMessage(ResponseResult result) {
							if (result != null) {
								// Only code "0" counts as success. Any other code shows the
								// server's message, and a null result is ignored without feedback.
								if ("0".equals(result.getCode())) {
									try {
										// The new path is written into the user object first, so
										// the image load and the save that follow both use it.
										user.setQrpath(result.getResult()
												.getString("qrpath"));
										ImageLoaderHelper.displayImage(
												iv_mine_erweima,
												user.getQrpath());
										// Saving the updated user means the next requestNet finds
										// a qrpath and skips the network.
										ShishiConfig.setUser(user);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									ToastHelper.shortShow(activity,
											result.getMsg());
								}
							}
						}
					});
		}

	}
}
