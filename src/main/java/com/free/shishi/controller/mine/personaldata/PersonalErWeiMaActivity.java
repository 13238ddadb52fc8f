/*
 * Shows a QR code for one of three subjects (a company, a "shishi" item, or the logged-in user)
 * and offers saving a screenshot, opening the scanner or sharing a web link to the code. onCreate
 * wires the top-right menu, reads the "company" extra, then initView binds the views and initData
 * picks the subject from other intent extras. Each subject's loader fills qrpath, and for
 * non-company subjects also name and icon, either from the stored user or from a server POST
 * reply. buildShareUrl turns these fields into url just before any share popup opens, so a share
 * made before the reply arrives uses whatever qrpath holds at that moment.
 */
package com.free.shishi.controller.mine.personaldata;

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
import com.free.shishi.controller.contact.manage.setting.BusinessInvitationActivity;
import com.free.shishi.controller.message.QRcodeActvity;
import com.free.shishi.db.model.MangerEmployee;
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
 * 个人二维码界面
 */
public class PersonalErWeiMaActivity extends BaseActivity {
	/**
	 * Set only in requestNet; the reply handler writes the new QR address into this object and
	 * stores it back through ShishiConfig.
	 */
	private TUser user;
	private ImageView iv_mine_erweima;
	private ImageView iv_mine_erweima_icon;
	private TextView tv_mine_userName;
	/**
	 * Null until one of the loaders sets it; buildShareUrl appends it into the link whatever it
	 * holds.
	 */
	private String qrpath;
	/**
	 * name and icon feed only the personal share link; the company path never sets them because
	 * buildShareUrl then reads mangerEmployee instead.
	 */
	private String name;
	private String icon;
	private String companyQrpath;
	private MangerEmployee mangerEmployee;
	/**
	 * Taken from the intent in initData; when true, initData loads the company code and
	 * buildShareUrl builds the company share link.
	 */
	private boolean isCompanyQrCode;
	private String shishiIcon;
	private String thingUuid;
	private String shishiName;
	/**
	 * Filled when the top-right menu or the share button is tapped. The share handlers set up in initView read
	 * whatever it holds at that moment, and it stays empty until then.
	 */
	String url = "";

	/**
	 * The "company" extra, compared only with "0": "0" gives the separate share button and a menu
	 * without sharing, while any other value, null included, hides the button and puts sharing
	 * into the menu.
	 */
	private String isCompany;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_er_wei_ma);
		showNavRightImg(true, true, R.string.mine_personal_erweima,
				R.drawable.list, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rebuilt on every tap so the link carries the latest qrpath, name and
						// icon.
						buildShareUrl();

						// In this branch the first listener slot, which the else branch fills with
						// the share popup, is passed as null.
						if ("0".equals(isCompany)) {
							DialogHelper
									.mineEerWeiMaMenu(activity,
											null,
											new DialogListener() {

												@Override
												public void handleMessage() {
													// The returned boolean only chooses which toast is
													// shown.
													boolean result = ScreenShotUtils
															.shotBitmap(PersonalErWeiMaActivity.this);
													if (result) {
														Toast.makeText(PersonalErWeiMaActivity.this, "已保存至手机相册", Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(PersonalErWeiMaActivity.this, "保存图片失败.", Toast.LENGTH_SHORT).show();
													}
													// The media scan broadcast covers the whole external
													// storage root and is sent whether or not the save
													// succeeded.
													String cmdStr = Environment
															.getExternalStorageDirectory().toString();
													sendBroadcast(new Intent(
															Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
															.parse("file://" + cmdStr)));
												}
											}, new DialogListener() {

												@Override
												public void handleMessage() {
													// Opens the scanner screen for a result under
													// request code 1000.
													ActivityUtils.switchToForResult(
															activity, QRcodeActvity.class,
															1000);
												
												}
											});
						} else {
							DialogHelper.mineEerWeiMaMenu(activity, new DialogListener() {
								
								@Override
								public void handleMessage() {
									DialogHelper.showMindSharePopupWindow(null,
											activity, new DialogListener() {

												@Override
												public void handleMessage() {
													// The link is passed as both arguments; the QQ call
													// below adds a fixed title and summary.
													wxShare(url,
															url);
												}
											}, new DialogListener() {

												@Override
												public void handleMessage() {
													wxCircleShare(
															url,
															url);
												}
											}, new DialogListener() {

												@Override
												public void handleMessage() {
													qqShare(
															url,
															url, "事事",
															"一种全新的信息流通方式");

												}
											},new DialogListener() {
												
												@Override
												public void handleMessage() {
													wbShare(url);
													
												}
											});
								}
							}, new DialogListener() {
								
								@Override
								public void handleMessage() {
									boolean result = ScreenShotUtils
											.shotBitmap(PersonalErWeiMaActivity.this);
									if (result) {
										Toast.makeText(PersonalErWeiMaActivity.this, "已保存至手机相册", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(PersonalErWeiMaActivity.this, "保存图片失败.", Toast.LENGTH_SHORT).show();
									}
									String cmdStr = Environment
											.getExternalStorageDirectory().toString();
									sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.parse("file://" + cmdStr)));
								}
							}, new DialogListener() {
								
								@Override
								public void handleMessage() {
									ActivityUtils.switchToForResult(
											activity, QRcodeActvity.class,
											1000);
								}
							});
						}
					}
				});
		// Read before initView, because initView branches on isCompany to show or hide the share
		// button.
		Bundle bundle = getIntent().getExtras();
		isCompany = bundle.getString("company");

		// initView must run first: the loaders started by initData write into the views it binds.
		initView();
		initData();
	}
	/**
	 * The company flag takes precedence over "isShiShi"; with neither flag set, the logged-in
	 * user's code is shown.
	 */
	private void initData() {
		Intent intent = getIntent();
		isCompanyQrCode = intent.getBooleanExtra(BusinessInvitationActivity.COMPANYQRCODE,false);
		boolean shishiQRCode = intent.getBooleanExtra("isShiShi", false);
		if (isCompanyQrCode) {
			// When the company flag is set, the "mangerEmployee" extra must be present, since its
			// icon, name and uuid are read straight away.
			mangerEmployee = (MangerEmployee) intent.getExtras().getSerializable("mangerEmployee");
			ImageLoaderHelper.displayNetHeaderImage(iv_mine_erweima_icon, mangerEmployee.getCompanyIcon());
			getCompanyQRCdoe();
		}else if(shishiQRCode){
			shishiIcon = intent.getStringExtra("shishiIcon");
			thingUuid = intent.getStringExtra("thingUuid");
			shishiName = intent.getStringExtra("shishiName");
			// Copied so that the personal share link shows the item's name and icon rather than
			// the user's.
			name = shishiName;
			icon = shishiIcon;
			getShiShiQRCode();
		}else {
			requestNet();
		}
	}
	/**
	 * Shows the item's icon and name at once, then posts thingUuid; code "0" supplies qrpath, any
	 * other code toasts the server message, and a null reply changes nothing.
	 */
	private void getShiShiQRCode(){
		ImageLoaderHelper.displayImage(iv_mine_erweima_icon, shishiIcon);
		tv_mine_userName.setText(shishiName);
		RequestParams params = new RequestParams();
		params.put("thingUuid", thingUuid);
		String url = URL.BASEURL + "/thing/createQRCode";
		HttpClient.post(url,params,activity,  new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if(obj!=null){
					if("0".equals(obj.getCode())){
						try {
							// If the JSON read fails, qrpath keeps its previous value and only the
							// stack trace is printed.
							qrpath = obj.getResult().getString("qrpath");
							ImageLoaderHelper.displayImage(iv_mine_erweima, qrpath);
						} catch (JSONException e) {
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
	 * Works like getShiShiQRCode, but sends the company uuid to the company endpoint and shows the
	 * company name.
	 */
	private void getCompanyQRCdoe(){
		ImageLoaderHelper.displayImage(iv_mine_erweima_icon, mangerEmployee.getCompanyIcon());
		tv_mine_userName.setText(mangerEmployee.getCompanyName());
		RequestParams params = new RequestParams();
		params.put("companyUuid", mangerEmployee.getCompanyUuid());
		String url = URL.BASEURL + "/company/createQRCode";
		HttpClient.post(url,params,activity,  new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if(obj!=null){
					if("0".equals(obj.getCode())){
						try {
							qrpath = obj.getResult().getString("qrpath");
							ImageLoaderHelper.displayImage(iv_mine_erweima, qrpath);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
				
			}
		});
		
	}
	private void initView() {
		if ("0".equals(isCompany)) {
			// The button opens the same four share targets that the menu offers in the non-"0"
			// case.
			findViewById(R.id.btn).setVisibility(View.VISIBLE);
			findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buildShareUrl();
					DialogHelper.showMindSharePopupWindow(null,
							activity, new DialogListener() {

								@Override
								public void handleMessage() {
									wxShare(url,
											url);
								}
							}, new DialogListener() {

								@Override
								public void handleMessage() {
									wxCircleShare(
											url,
											url);
								}
							}, new DialogListener() {

								@Override
								public void handleMessage() {
									qqShare(
											url,
											url, "事事",
											"一种全新的信息流通方式");
								}
							},new DialogListener() {
								
								@Override
								public void handleMessage() {
									wbShare(url);
									
								}
							});
				}
			});
		}else {
			findViewById(R.id.btn).setVisibility(View.GONE);
		}
		iv_mine_erweima = (ImageView) findViewById(R.id.iv_mine_erweima);
		iv_mine_erweima_icon = (ImageView) findViewById(R.id.iv_mine_erweima_icon);
		tv_mine_userName = (TextView) findViewById(R.id.tv_mine_userName);
	}

	/**
	 * Example for the personal path: name "Li", qrpath "q.png" and icon "i.png" give BASEURL +
	 * "/common/gerenQrCodeShare?name=Li&qrUrl=q.png&touxiangurl=i.png"; the values are
	 * concatenated as they are.
	 */
	private void buildShareUrl() {
		if (isCompanyQrCode) {
			url = URL.BASEURL + "/common/qiyeQrCodeShare" + "?name=" + mangerEmployee.getCompanyName() + "&qrUrl=" + qrpath+"&touxiangurl="+mangerEmployee.getCompanyIcon();
		} else {
			url = URL.BASEURL + "/common/gerenQrCodeShare" + "?name=" + name + "&qrUrl=" + qrpath+"&touxiangurl="+icon;
		}
		Logs.e("URL" + url);
	}

	/**
	 * Fills the name and icon views from the stored user, then either uses the user's saved QR
	 * address or asks the server to create one.
	 */
	public void requestNet() {
		user = ShishiConfig.getUser();
		if (!StringUtils.isEmpty(user.getNickName())) {
			tv_mine_userName.setText(user.getNickName());
		} else {
			// Only the label shows the placeholder; name is still taken from the nickname as it
			// is.
			tv_mine_userName.setText("暂无");
		}
		if (!StringUtils.isEmpty(user.getIcon())) {
			ImageLoaderHelper.displayImage(iv_mine_erweima_icon,
					user.getIcon());
		}

		if (!StringUtils.isEmpty(user.getQrpath())) {
			// 已有二维码时同样记录分享所需的信息
			qrpath = user.getQrpath();
			name = user.getNickName();
			icon = user.getIcon();
			ImageLoaderHelper.displayImage(iv_mine_erweima, user.getQrpath());

		} else {
			RequestParams params = new RequestParams();
			Logs.e(ShishiConfig.getUser().getUuid());
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			String url = URL.BASEURL + "/user/createCode";
			HttpClient.post(url,params,	activity,	new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if(obj!=null){
							if("0".equals(obj.getCode())){
								
								try {
									qrpath = obj.getResult().getString("qrpath");
									name = user.getNickName();
									// Saving the address on the user and then storing the user
									// means the next visit takes the cached branch above and sends
									// no request.
									user.setQrpath(obj.getResult()
											.getString("qrpath"));
									icon = user.getIcon();
									ImageLoaderHelper
											.displayImage(
													iv_mine_erweima,
													user.getQrpath());
									ShishiConfig.setUser(user);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});

		}
	}
}
