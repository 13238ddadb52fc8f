/*
 * Shows and replaces one of three icons, chosen by the "icon_type" extra: 0 is the user's own
 * avatar, while 1 and 2 are a thing's icon and share the same title. Tapping the nav image opens a
 * popup that offers camera capture (request 101, into a file whose Uri is kept in mPhotoUri) or
 * gallery pick (request 100). Either path is sent to PhotoClipperActivity (request 1), whose
 * "filePath" result is displayed and uploaded. Avatar uploads update the cached user and send a
 * command message with the new url. Thing icon uploads put the returned url into the launching
 * intent as "icon" and set it as this screen's result.
 */
package com.free.shishi.controller.mine.personaldata;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;

/**
 * 头像
 */
public class HeadIconActivity extends BaseActivity {
    private ImageView iv_head_photo;
    /**
     * Kept across the trip to the camera so that the request 101 result can find the captured
     * file; the camera's own result data is not used.
     */
    protected static Uri mPhotoUri;
    TUser user;
    /**
     * Defaults to 0, the personal avatar, when the extra is absent.
     */
    private int icon_type;//区分是从何处进入的
    /**
     * String resource id used as the nav title. It stays 0 if icon_type is outside 0–2.
     */
    private int icon;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_icon);
        icon_type=getIntent().getIntExtra("icon_type",0);
        // Must run before showNavRightImg, which takes icon as its title.
        switch (icon_type){
            case 0:
                icon=R.string.mine_personal_icon;
                break;
            case 1:
                icon=R.string.mine_shishi_icon;
                break;
            case 2:
                icon=R.string.mine_shishi_icon;
                break;
        }
        showNavRightImg(true, true, icon,R.drawable.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showTakePicturePopupWindow(activity, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // A new file path from FileUtils becomes the capture target, and its Uri
                        // is remembered for onActivityResult.
                        mPhotoUri = Uri.fromFile(new File(FileUtils.createFile(activity,1)));
                        ActivityUtils.switchToCapturePhoto(activity,mPhotoUri, 101);

                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        ActivityUtils.switchToPickPhoto(activity, 100);
                    }
                });
            }
        });
        // Read after the nav setup but before initView, which needs it for type 0.
        user= ShishiConfig.getUser();
        initView();
    }

    private void initView() {
        iv_head_photo=(ImageView)findViewById(R.id.iv_head_photo);
        Intent intent=getIntent();
        switch (icon_type){
            case 0:
                // Type 0 shows the cached user's icon. Types 1 and 2 show the url passed in the
                // "icon" extra instead.
                if (user != null && !StringUtils.isEmpty(user.getIcon())) {
                    ImageLoaderHelper.displayImage(iv_head_photo, user.getIcon());
                }
                break;

            case 1:
                if(intent!=null) {
                    String icon=intent.getStringExtra("icon");
                    if(!TextUtils.isEmpty(icon))
                    ImageLoaderHelper.displayImage(iv_head_photo,icon );
                }
                break;
            case 2:
                if(intent!=null) {
                    String icon=intent.getStringExtra("icon");
                    if(!TextUtils.isEmpty(icon)) {
                        ImageLoaderHelper.displayImage(iv_head_photo,icon);
                    }else{
                        SharedPrefUtil.putString(activity,"header_icon"+ShishiConfig.getUser().getUuid(),icon);
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if(data!=null){
                        // The gallery result is resolved to a Uri by FileUtils, and its path is
                        // handed to the clipper.
                        Uri uri = FileUtils.getPickPhotoUri(activity, data);
                        String fileDir = uri.getPath();
                        switchToClip(fileDir);
                    }
                    break;
                case 101:
                    if(mPhotoUri != null){
                        // The photo is read from the Uri given to the camera, not from the
                        // returned intent.
                        String fileDir = mPhotoUri.getPath();
                        switchToClip(fileDir);
                    }
                    break;
                case 1:
                    // Request 1 is the clipper's result. A missing or empty path skips both
                    // display and upload.
                    String filePath = data.getStringExtra("filePath");
                    if(filePath!=null && filePath.length()>0){
                        switch (icon_type){
                            case 0:
                                //个人头像
                                ImageLoaderHelper.displayImage(iv_head_photo, filePath);
                                // The clipped image is shown locally before the upload. The form
                                // carries the user's uuid and the image file.
                                RequestParams params = new RequestParams();
                                try {
                                    params.put("uuid", user.getUuid());
                                    params.put("image", new File(filePath));
                                    uploadAvatarRequest(params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                //发布时的头像
                                ImageLoaderHelper.displayImage(iv_head_photo, filePath);//shishi icon
                                RequestParams createshishiparams = new RequestParams();
                                try {
                                    // Type 1 sends only the image, with no thing uuid.
                                    createshishiparams.put("image", new File(filePath));

                                    upLoadCreateShiIcon(createshishiparams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            break;
                            case 2:
                                //时事头像
                                ImageLoaderHelper.displayImage(iv_head_photo, filePath);//shishi icon
                                RequestParams shishiparams = new RequestParams();
                                try {
                                    shishiparams.put("image", new File(filePath));
                                    // Type 2 goes through the overload that adds a thingsUuid read
                                    // from shared preferences.
                                    upLoadCreateShiIcon(shishiparams,"shishi");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传发布时头像
     * @param params
     */
    private void upLoadCreateShiIcon(RequestParams params){
        HttpClient.postUpload(URL.BASEURL + "/thing/updateIcon", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if(obj!=null) {
                    if ("0".equals(obj.getCode())) {
                        try{
                            // On success the "url" field of the result is put into this activity's
                            // own intent as "icon" and set with RESULT_OK. The screen is not
                            // finished here, so the caller receives the url whenever the user
                            // leaves.
                            String icon=obj.getResult().getString("url");
                            Intent data=getIntent();
                            data.putExtra("icon",icon);
                            setResult(RESULT_OK,data);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }


    /**
     * 上传时事icon
     * @param params
     */
    private void upLoadCreateShiIcon(RequestParams params,String type){
        // Falls back to an empty string when no thingsUuid has been saved, and it is sent either
        // way.
        String thingsUuid= SharedPrefUtil.getString(activity, "thingsUuid","");
        params.put("thingsUuid",thingsUuid);
        HttpClient.postUpload(URL.BASEURL + "/thing/updateIcon", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if(obj!=null) {
                    if ("0".equals(obj.getCode())) {
                        try{
                            Logs.e("数据透析="+obj.getResult());
                            // Same handoff as the single-argument version: the url returns through
                            // the result intent, and a bad JSON is only printed.
                            String icon=obj.getResult().getString("url");
                            Intent data=getIntent();
                            data.putExtra("icon",icon);
                            setResult(RESULT_OK,data);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Starts the clipper with request code 1, which onActivityResult routes to the upload branch
     * matching icon_type.
     */
    public void switchToClip(String filePath){
        Intent intent = new Intent(activity, PhotoClipperActivity.class);
        intent.putExtra("filePath", filePath);
        ActivityUtils.switchToForResult(activity, intent, 1);
    }

    public void uploadAvatarRequest(RequestParams params) {
        HttpClient.postUpload(URL.BASEURL + "/user/updateAvatar", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                // A missing "url" field throws JSONException, which is only printed. In that case
                // the cached user is left unchanged.
                if(obj!=null) {
                    if ("0".equals(obj.getCode())) {
                        try {
                            // The cached user is updated in place with the new url and stored back
                            // through ShishiConfig. The same url is then sent as a command with
                            // the "com.free.shishi.header.icon" action.
                            user.setIcon(obj.getResult().getString("url"));
                            ShishiConfig.setUser(user);
                            //发送环信消息
                            HuanXinHttpRequest.sendCmd("com.free.shishi.header.icon", obj.getResult().getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

}
