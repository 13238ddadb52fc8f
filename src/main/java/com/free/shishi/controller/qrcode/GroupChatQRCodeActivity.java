/*
 * Shows a group's QR code and a menu for sharing it, saving a screenshot of it or opening the
 * scanner. onCreate first copies the group's uuid, icon and name from the intent into fields and
 * shared preferences. It then binds the views and posts groupUuid to /group/createCode. A reply
 * with code "0" stores qrpath on the TGroup held in user and loads it into the image view. The
 * menu builds its share URL from that stored qrpath and the group name, so that order of calls
 * matters.
 */
package com.free.shishi.controller.qrcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.QRcodeActvity;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ScreenShotUtils;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 群聊二维码
 *
 */
public class GroupChatQRCodeActivity extends BaseActivity {

	private ImageView iv_mine_erweima;
	private TextView tv_mine_userName;
	private String groupUuid;
	private String groupIcon;
	private String toUserName;
    /**
     * Built fresh in requestNet from the intent extras; the menu listener later reads its qrpath.
     */
    private TGroup user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_er_wei_ma);

		showNavRightImg(true, true, R.string.mine_personal_erweima, R.drawable.list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String qrpath = user.getQrpath();
				String groupName = toUserName;
				String baseUrl = URL.BASEURL + "/common/qrCodeShare";
				// The group name and qrpath are joined into the query string as they are, and the
				// same URL is used for all four share targets.
				final String url = baseUrl + "?groupName=" + groupName + "&qrUrl=" + qrpath ;
				Logs.e("路径"+url);
				DialogHelper.mineEerWeiMaMenu(activity, new DialogListener() {
					@Override
					public void handleMessage() {
						DialogHelper.showMindSharePopupWindow(null, activity, new DialogListener() {
							//微信分享
							@Override
							public void handleMessage() {
								wxShare(url, url);
							}
						},new DialogListener() {
							//微信朋友圈分享
							@Override
							public void handleMessage() {
								wxCircleShare(url, url);
							}
						},new DialogListener() {
							//QQ分享
							@Override
							public void handleMessage() {
								qqShare(url, url, "群二维码", "邀请进入群");
							}
						},new DialogListener() {
							//分享新浪微博
							@Override
							public void handleMessage() {
								wbShare(url);
							}
						});
					}
				}, new DialogListener() {
					//保存到手机本地
					@Override
					public void handleMessage() {
						// shotBitmap returns whether the screenshot was written; only the toast
						// text depends on that result.
						boolean result = ScreenShotUtils.shotBitmap(activity);
						if (result) {
							Toast.makeText(activity, "已保存至手机相册", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "保存图片失败.", Toast.LENGTH_SHORT).show();
						}
						// A media-scan broadcast is sent for the external storage root whether or
						// not the save worked.
						String url = "file://" + Environment.getExternalStorageDirectory();
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse(url)));
					}
				}, new DialogListener() {
					//扫一扫
					@Override
					public void handleMessage() {
						ActivityUtils.switchToForResult(activity, QRcodeActvity.class, 1000);

					}
				});
			}
		});

		// getGroupDataAndSave must come first because requestNet reads groupUuid, groupIcon and
		// toUserName. initView must come before requestNet because requestNet writes to
		// tv_mine_userName.
		getGroupDataAndSave();
		initView();
		requestNet();
	}

	private void getGroupDataAndSave() {
		Intent intent = getIntent();
		groupUuid = intent.getStringExtra("groupUuid");
		groupIcon = intent.getStringExtra("groupIcon");
		toUserName = intent.getStringExtra("toUserName");
		// Keeps the three extras under the same keys, so they remain available after this activity
		// closes.
		SharedPrefUtil.putString(activity, "groupUuid", groupUuid);
		SharedPrefUtil.putString(activity, "toUserName", toUserName);
		SharedPrefUtil.putString(activity, "groupIcon", groupIcon);
	}

	private void initView() {
		iv_mine_erweima = (ImageView) findViewById(R.id.iv_mine_erweima);
		tv_mine_userName = (TextView) findViewById(R.id.tv_mine_userName);
	}

	// 请求网络
	public void requestNet() {
		user = new TGroup();
		user.setGroupIcon(groupIcon);
		user.setgName(toUserName);
		tv_mine_userName.setText(toUserName);
		RequestParams params = new RequestParams();
		Logs.e(ShishiConfig.getUser().getUuid());
		params.put("groupUuid", groupUuid);
		String url = URL.BASEURL + "/group/createCode";
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				// A null reply is dropped without any message.
				if (obj == null) return;
				if ("0".equals(obj.getCode())) {
					try {
						// If the result has no "qrpath" key, getString throws. The exception is
						// only printed, so the image stays empty and qrpath stays unset.
						user.setQrpath(obj.getResult().getString("qrpath"));
						ImageLoaderHelper.displayImage(iv_mine_erweima, user.getQrpath());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastHelper.shortShow(activity, obj.getMsg());
				}
			}
		});
	}
}
