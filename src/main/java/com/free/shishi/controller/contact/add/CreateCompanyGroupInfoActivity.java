/*
 * Collects a company group's name and an optional icon before moving on to SelectCompanyActivity.
 * The icon comes from the camera (request 101, written to a file from FileUtils.createFile) or the
 * gallery (request 100); both paths go through PhotoClipperActivity (request 1), whose "filePath"
 * result becomes iconPath and is shown. The nav-bar Next button checks the name and passes the
 * name, iconPath and fromCompany=true forward. It then adds this screen to the application's
 * temporary-activity list.
 */
package com.free.shishi.controller.contact.add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;

import java.io.File;

/**
 * 创建企业群：填写群名称并上传群头像
 */
public class CreateCompanyGroupInfoActivity extends BaseActivity implements View.OnClickListener{
	private ClearEditText et_createcompany_name;
	private LinearLayout ll_contacts_uploading_photo;
	String iconPath;
	ImageView iv_group_icon;
	/** photo Uri */
	protected static Uri mPhotoUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_createcompany);
		showNavRightTv(true, true, R.string.contacts_photo, R.string.contacts_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty, too short (2), too long (20); only the first failure
				// is shown.
				if(StringUtils.isEmpty(et_createcompany_name.getText().toString())){
					ToastHelper.shortShow(activity, "请输入群名称");
				}else if(!StringUtils.minLength(et_createcompany_name.getText().toString(), 2)) {
					ToastHelper.shortShow(activity, R.string.groupname_least);
				}else if(!StringUtils.maxLength(et_createcompany_name.getText().toString(), 20)){
					ToastHelper.shortShow(activity, R.string.groupname_more);
				}else{
					Intent intent = new Intent(CreateCompanyGroupInfoActivity.this, SelectCompanyActivity.class);
					// The name is checked untrimmed but sent trimmed.
					String gropCompanyName = et_createcompany_name.getText().toString().trim();
					intent.putExtra("gropCompanyName", gropCompanyName);
					// Null when no photo has been clipped yet; the next screen receives no icon
					// path.
					intent.putExtra("gropCompanyIconPath", iconPath);
					intent.putExtra("fromCompany", true);
					startActivity(intent);
	                ShiShiApplication.getApplication().addTempActivity(activity);
				}
			}
		});
		initView();
	}

	private void initView(){
		et_createcompany_name = (ClearEditText) findViewById(R.id.et_createcompany_name);
		// Caps typed input at 20 characters, the same bound that Next checks.
		et_createcompany_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		ll_contacts_uploading_photo = (LinearLayout) findViewById(R.id.ll_contacts_uploading_photo);
		ll_contacts_uploading_photo.setOnClickListener(this);
		iv_group_icon = (ImageView) findViewById(R.id.iv_group_icon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_contacts_uploading_photo:
                DialogHelper.showTakePicturePopupWindow(activity, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // Kept in a static field so the camera target path is still available in
                        // onActivityResult.
                        mPhotoUri = Uri.fromFile(new File(FileUtils.createFile(activity, 1)));
                        ActivityUtils.switchToCapturePhoto(activity, mPhotoUri, 101);
                    }
                }, new DialogListener() {

                    @Override
                    public void handleMessage() {
                        ActivityUtils.switchToPickPhoto(activity, 100);
                    }
                });
				break;

			default:
				break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the current icon.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选取
                case 100:
                    if(data != null) {
                        Uri pickPhotoUri = FileUtils.getPickPhotoUri(activity, data);
                        // The picked Uri's path is handed to the clipper as a plain file path.
                        String photoUri = pickPhotoUri.getPath();
                        switchToClip(photoUri);
                    }
                    break;
                // 拍照
                case 101:
                    // Without a stored camera Uri the capture result is dropped.
                    if(mPhotoUri != null) {
                        String photoUri = mPhotoUri.getPath();
                        switchToClip(photoUri);
                    }
                    break;
                // 截图完成
                case 1:
                    // Assumes the clipper returned data carrying "filePath".
                    iconPath = data.getStringExtra("filePath");
                    // An empty or missing path leaves the previous icon and iconPath unchanged
                    // only for display; iconPath itself is overwritten.
                    if(iconPath != null && iconPath.length()>0){
                    	ImageLoaderHelper.displayImage(iv_group_icon,iconPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

	/**
     * 切换到截图界面
     *
     * @param photoUri
     */
	public void switchToClip(String photoUri) {
        Intent intent = new Intent(activity, PhotoClipperActivity.class);
        intent.putExtra("filePath", photoUri);
        // Request code 1 routes the clipper's result to the "截图完成" case.
        ActivityUtils.switchToForResult(activity, intent, 1);
    }
}
