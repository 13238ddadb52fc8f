/*
 * Lets a company manager view and replace the company avatar. On start it reads the employee
 * record from the intent, shows its cached icon and asks the server for the current one. The menu
 * button offers taking a photo (request 101), picking one (request 100) or saving a screenshot.
 * Both photo routes pass the file path to the clipper screen (request 1), whose result is shown at
 * once and uploaded. A response code of "0" counts as success; any other code shows the server
 * message.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ScreenShotUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;

/**
 * 企业头像
 *
 */
public class BusinessHeaderActivity extends BaseActivity {

    private ImageView img_business_header;
    private String filePath;
    private MangerEmployee mangeremployee;
    /**
     * Static, so it belongs to the class rather than this instance. It holds the camera target so
     * the 101 result can find the photo, because the returned intent is not read for that request.
     */
    protected static Uri mPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_header);
        showNavRightImg(true, true, R.string.business_header,
                R.drawable.list, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three listeners, respectively, capture a photo, pick one from the
                        // gallery, and save a screenshot of this screen.
                        DialogHelper.showTakePicturePopupWindowSave(activity,
                                new DialogListener() {
                                    @Override
                                    public void handleMessage() {
                                        // 拍照获取图片URL，转换为File
                                        mPhotoUri = Uri
                                                .fromFile(new File(FileUtils.createFile(activity, 1)));
                                        // The file is created and its Uri stored before the camera
                                        // starts, because the 101 branch of onActivityResult reads
                                        // the path from mPhotoUri.
                                        ActivityUtils.switchToCapturePhoto(activity, mPhotoUri, 101);
                                    }
                                }, new DialogListener() {
                                    @Override
                                    public void handleMessage() {
                                        ActivityUtils.switchToPickPhoto(activity, 100);
                                    }
                                }, new DialogListener() {
                                    @Override
                                    public void handleMessage() {
                                        boolean result = ScreenShotUtils.shotBitmap(BusinessHeaderActivity.this);
                                        if (result) {
                                            Toast.makeText(BusinessHeaderActivity.this, "已保存至手机相册", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(BusinessHeaderActivity.this, "保存手机相册失败", Toast.LENGTH_SHORT).show();
                                        }
                                        // A media scan broadcast for the external storage root is
                                        // sent whatever the save result was.
                                        sendBroadcast(new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                                .parse("file://"
                                                        + Environment
                                                        .getExternalStorageDirectory())));
                                    }
                                });
                    }
                });
        img_business_header = (ImageView) findViewById(R.id.img_business_header);
        // initData must run after the image view is found, since it draws into it, and before
        // getComIconRequest, which reads the company uuid from the record that initData loads.
        initData();
        getComIconRequest();
    }

    /**
     * On code "0" shows the companyIcon field of the result. A missing field only prints the
     * JSONException, and a null response is ignored.
     */
    private void getComIconRequest() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());

        String url = URL.BASEURL + "/company/getCompanyIcon";
        HttpClient.post(url, params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj.getCode())) {
                                //设置头像
                                try {
                                    String companyIcon = obj.getResult().getString("companyIcon");
                                    ImageLoaderHelper.displayNetCompanyHeaderImage(img_business_header, companyIcon);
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

    /**
     * Reads the record stored under the "mangeremployee" extra and shows its cached icon before
     * the server reply arrives. A null icon leaves the view as it is.
     */
    private void initData() {
        Intent intent = getIntent();
        mangeremployee = (MangerEmployee) intent.getSerializableExtra("mangeremployee");
        if (mangeremployee.getCompanyIcon() != null) {
            ImageLoaderHelper.displayImage(img_business_header, mangeremployee.getCompanyIcon());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Request 100 resolves the gallery pick to a path and
        // request 101 reuses the capture path; both go to the clipper. Request 1 is the clipper
        // returning the cropped file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        Uri uri = FileUtils.getPickPhotoUri(activity, data);
                        String fileDir = uri.getPath();
                        switchToClip(fileDir);
                    }
                    break;

                case 101:
                    if (mPhotoUri != null) {
                        String fileDir = mPhotoUri.getPath();
                        switchToClip(fileDir);
                    }
                    break;

                case 1:

                    // The clipper reports its output under "filePath". An empty or missing value
                    // skips both the preview and the upload.
                    filePath = data.getStringExtra("filePath");
                    if (filePath != null && filePath.length() > 0) {
                        ImageLoaderHelper.displayImage(img_business_header, filePath);
                        RequestParams params = new RequestParams();
                        try {
                            params.put("companyUuid", mangeremployee.getCompanyUuid());
                            // The cropped file is sent as the icon field. If the file cannot be
                            // read, the exception is caught below and no upload is made.
                            params.put("icon", new File(filePath));
                            Logs.e("companyUuid", mangeremployee.getCompanyUuid() + "修改企头像");
                            Logs.e("filePath", filePath);
                            createCompanyRequest(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Opens the clipper with the chosen path and waits for request code 1, which onActivityResult
     * treats as the cropped result.
     */
    public void switchToClip(String filePath) {
        Intent intent = new Intent(activity, PhotoClipperActivity.class);
        intent.putExtra("filePath", filePath);
        ActivityUtils.switchToForResult(activity, intent, 1);
    }

    /**
     * Uploads the params built in onActivityResult through the client's upload call. The local
     * preview has already changed whether or not the upload succeeds.
     */
    public void createCompanyRequest(RequestParams params) {
        String url = URL.BASEURL + "/company/modifyCompanyIcon";
        HttpClient.postUpload(url, params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj.getCode())) {
                                ToastHelper.shortShow(activity, "设置成功");
                            } else {
                                ToastHelper.shortShow(activity, obj.getMsg());
                            }
                        }
                    }
                });
    }

}
