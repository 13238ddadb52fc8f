/*
 * Creates a company for the current user from a name and an optional icon, which
 * createCompanyRequest validates and uploads to the company/create endpoint. The icon passes
 * through a chain of activity results. The photo row's popup either captures to a temp file
 * (request 101) or picks from the gallery (request 100). Either path is then sent to
 * PhotoClipperActivity (request 1), and the clipped file's path is stored in iconPath and shown.
 * On success the returned company is passed as a MangerEmployee to ManageCompanyActivity with the
 * action "CreateCompany", and this screen finishes.
 */
package com.free.shishi.controller.contact.manage.managedepartment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 创建公司
 * */
public class CreateCompanyActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_contacts_uploading_photo;
	public static final String COMPANY_NAME = "company_name";
	public static final String COMPANY_UUID = "company_uuid";
	private ClearEditText et_createcompany_name;
	private ImageView iv_icon;
	/**
	 * Path of the clipped icon; while it is empty the request is sent without an icon.
	 */
	String iconPath;
	/**
	 * Holds the camera's target file between launching capture and handling result 101.
	 */
	protected static Uri mPhotoUri;
	private TUser user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actitvity_create_company);
		showNav(true, R.string.create_company);
		// The user is read once here; initData and createCompanyRequest both call methods on it.
		user = ShishiConfig.getUser();
		initView();
		initData();
	}
	
	private void initData() {
		// Shows the existing company icon only as a preview; iconPath stays empty, so this image
		// is uploaded only if a new one is clipped.
		if (user.getCompanyIcon() != null && !StringUtils.isEmpty(user.getCompanyIcon())) {
			ImageLoaderHelper.displayImage(iv_icon, user.getCompanyIcon());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_contacts_uploading_photo:
				// Hides the keyboard before the popup, and only when a view has focus, because
				// getCurrentFocus() can return null.
				if (getCurrentFocus() != null) {
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mInputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				}
				DialogHelper.showTakePicturePopupWindow(
						activity, new DialogListener(){
							@Override
							public void handleMessage() {
								//创建temp文件
								mPhotoUri = Uri.fromFile(new File(
										FileUtils.createFile(activity, 1)));
								// The camera writes into the temp file at mPhotoUri, and request
								// code 101 sends the result to onActivityResult.
								ActivityUtils.switchToCapturePhoto(activity,
										mPhotoUri, 101);
							}
						},new DialogListener() {
							@Override
							public void handleMessage() {
								// A gallery pick comes back with request code 100.
								ActivityUtils.switchToPickPhoto(activity,
										100);
							}
						});
				break;
			default:
				break;
		}
	}
	
	/**创建公司*/
	public void createCompanyRequest(View v) {
		String companyName = et_createcompany_name.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("userUuid", user.getUuid());
		// The checks run in order: empty, then under 2 characters, then over 20. Only the first
		// failure is shown and no request is sent; for example a one-character name stops at the
		// minimum check.
		if (StringUtils.isEmpty(companyName)) {
			ToastHelper.shortShow(activity, "请输入企业名称");
		} else if (!StringUtils.minLength(companyName, 2)) {//公司名称不能少于两个字
			ToastHelper.shortShow(activity, R.string.company_name_least);
		} else if (!StringUtils.maxLength(companyName, 20)) {
			ToastHelper.shortShow(activity, R.string.company_name_more);
		} else {
			try {
				// The name is URL-encoded as UTF-8 before it is added; if encoding throws, the
				// trace is printed and companyName is left out of the params.
				params.put("companyName", URLEncoder.encode(companyName,"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if (!StringUtils.isEmpty(iconPath)) {
				try {
					// If the file is not found, the error is printed and the upload goes ahead
					// without an icon.
					params.put("icon", new File(iconPath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			HttpClient.postUpload(URL.BASEURL + "/company/create", params,activity,
						new HttpHelper.HttpListener<ResponseResult>() {
							@Override
							public void handMessage(ResponseResult obj) {
								if (obj != null) {
									// On code "0" the result is parsed into a MangerEmployee for
									// the next screen; other codes show the server message, and a
									// null response does nothing.
									if ("0".equals(obj.getCode())) {
										MangerEmployee tCompany = JSONUtils.jsonObjectToBean(MangerEmployee.class,obj.getResult());
										ShishiConfig.setUser(user);
										Intent intent = new Intent(activity, ManageCompanyActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("MangerEmployee", tCompany);
										intent.putExtras(bundle);
										// The action is set so that ManageCompanyActivity receives
										// "CreateCompany" through getAction().
										intent.setAction("CreateCompany");
										startActivity(intent);
										finish();
										
									} else {
										ToastHelper.shortShow(activity, obj.getMsg());
									}
								}
							}
					 });
		}
					
	}
	
	private void initView() {
		ll_contacts_uploading_photo = (LinearLayout) findViewById(R.id.ll_contacts_uploading_photo);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		ll_contacts_uploading_photo.setOnClickListener(this);
		
		et_createcompany_name = (ClearEditText) findViewById(R.id.et_createcompany_name);
		findViewById(R.id.btn_create_company).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createCompanyRequest(v);
			}
		});
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, so a cancelled camera, gallery or clip leaves
		// iconPath unchanged.
		if (resultCode == RESULT_OK) {//Activity.RESULT_OK
			switch (requestCode) {
			// Request 1 is the clip result from switchToClip, which carries the clipped file under
			// "filePath".
			case 1:
				iconPath = data.getStringExtra("filePath");
				if (iconPath != null && iconPath.length() > 0) {
					ImageLoaderHelper.displayImage(iv_icon, iconPath);
				}
				break;
			case 100:
				if (data != null) {
					// The gallery result is turned into a file path before clipping.
					Uri uri = FileUtils.getPickPhotoUri(activity, data);
					String fileDir = uri.getPath();
					switchToClip(fileDir);
				}
				break;
			case 101:
				// The path comes from mPhotoUri, set before capture, rather than from data.
				if (mPhotoUri != null) {
					String fileDir = mPhotoUri.getPath();
					switchToClip(fileDir);
				}
				break;
			}
		}
	}
	
	/**
	 * Opens the clipper with the source path; its result returns as request 1 in onActivityResult.
	 */
	public void switchToClip(String filePath) {
		Intent intent = new Intent(activity, PhotoClipperActivity.class);
		intent.putExtra("filePath", filePath);
		ActivityUtils.switchToForResult(activity, intent, 1);
	}
}
