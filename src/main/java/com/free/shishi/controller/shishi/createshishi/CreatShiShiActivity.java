/*
 * Collects the basic fields for a new item on a first form screen and passes them to the settings
 * screen. onCreate blanks the location keys in shared preferences, and initData, run on every
 * onStart, reads them back, so a place picked on the position screen appears after returning.
 * Tapping the image opens a camera-or-gallery chooser; the chosen file goes through a crop step
 * (request 1) and is uploaded, and the returned url is kept in icon. The next button validates the
 * name, packs the form into a ShiShiMol and starts the settings screen for a result, which refills
 * the image and name.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * 创建事事
 */
public class CreatShiShiActivity extends BaseCompanyActivity implements View.OnClickListener {
    /**
     * Request code for the settings screen; its RESULT_OK intent carries the ShiShiMol back under
     * the key "ShiShiMol".
     */
    private static final int BACK_DATA = 30;
    private static final int DEPARTMENT_INFO = 10; // 职能和部门
    private static final int UPDATE_ICON = 20;
    private ImageView iv_shishi_icon;
    private ClearEditText et_shishi_describe;
    private TextView tv_shishi_city;
    private static String describe;
    private String companyUuid, companyName;
    private ClearEditText shishi_et_name, shishi_brief, shishi_category;
    private String shishiName, shishiCity;
    private String departmentName, departmentUuid;
    private RelativeLayout rl_duty;
    private TextView tv_department;
    /**
     * Server url of the uploaded image, set only when the upload reply has code "0"; until then
     * the model built on the next tap gets whatever value this holds.
     */
    private String icon;
    private SharedPreferences sharedPreferences;
    /**
     * Copied from preferences in initData; both stay empty strings when no place has been chosen
     * since onCreate cleared them.
     */
    String latitude, longitude;
    private ShiShiMol shiShiMol;

    /**
     * Camera output location, set just before the camera is launched so the 101 result can find
     * the file from this field rather than from the result intent.
     */
    protected static Uri mPhotoUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Department picker result: stores the department and company ids; companyUuid
                // later decides which privacy screen the settings screen opens.
                case DEPARTMENT_INFO:
                    departmentName = data.getStringExtra("departmentName");
                    departmentUuid = data.getStringExtra("departmentUuid");
                    companyUuid = data.getStringExtra("companyUuid");
                    companyName = data.getStringExtra("companyName");
                    tv_department.setText(departmentName);
                    break;
                case BACK_DATA:
                    // The settings screen returns the model when the user backs out of it; the
                    // image and name are restored from it, and a null model changes nothing.
                    shiShiMol = (ShiShiMol) data.getSerializableExtra("ShiShiMol");
                    if (shiShiMol != null) {
                        ImageLoaderHelper.displayImage(iv_shishi_icon, shiShiMol.getAvatarPictureUrl());
                        shishi_et_name.setText(shiShiMol.getName());
                    }
                    break;

                // Gallery result: the picked uri is resolved to a file path and handed to the crop
                // step, whose output comes back as request 1.
                case 100: // 处理相册选图
                    if (data != null) {
                        Uri uri = FileUtils.getPickPhotoUri(activity, data);

                        String fileDir = uri.getPath();
                        switchToClip(fileDir);
                    }
                    break;
                case 101: // 处理拍摄相片
                    // Camera result: the path is taken from mPhotoUri, saved before launch, and
                    // skipped when that field is null.
                    if (mPhotoUri != null) {
                        String fileDir = mPhotoUri.getPath();
                        switchToClip(fileDir);
                    }
                    break;
                // Crop result: the cropped file is shown at once, then uploaded, so the preview
                // does not wait on the network.
                case 1: // 处理图片剪裁
                    String filePath = data.getStringExtra("filePath");// 图片存放路径
                    ImageLoaderHelper.displayImage(iv_shishi_icon, filePath);
                    // 上传头像
                    RequestParams createshishiparams = new RequestParams();
                    // If the file is missing the put throws, the exception is only printed, no
                    // upload happens and icon keeps its earlier value.
                    try {
                        createshishiparams.put("image", new File(filePath));
                        //事事上传图片
                        upLoadCreateShiIcon(createshishiparams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 清空之前的位置信息
        SharedPrefUtil.putString(CreatShiShiActivity.this, "latitude", "");
        SharedPrefUtil.putString(CreatShiShiActivity.this, "longitude", "");
        SharedPrefUtil.putString(CreatShiShiActivity.this, "shishiCity", "");
        SharedPrefUtil.putString(CreatShiShiActivity.this, "shishiProvince", "");
        SharedPrefUtil.putString(CreatShiShiActivity.this, "describe", "");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData runs on every onStart, so returning from the position screen, which is started
        // without a result, picks up the values it wrote to preferences.
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_creatshishi;
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string.shishi_create);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_shishi_next).setOnClickListener(this);
        findViewById(R.id.rl_shishi_position).setOnClickListener(this);

        et_shishi_describe = (ClearEditText) findViewById(R.id.et_shishi_describe);
        shishi_et_name = (ClearEditText) findViewById(R.id.shishi_et_name);
        tv_shishi_city = (TextView) findViewById(R.id.tv_shishi_city);
        tv_department = (TextView) findViewById(R.id.tv_department);
        shishi_brief = (ClearEditText) findViewById(R.id.shishi_brief);
        shishi_category = (ClearEditText) findViewById(R.id.shishi_category);
        iv_shishi_icon = (ImageView) findViewById(R.id.iv_shishi_icon);
        iv_shishi_icon.setOnClickListener(this);

        rl_duty = (RelativeLayout) findViewById(R.id.rl_duty);
        rl_duty.setOnClickListener(this);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Shows "province-city" only when a province is stored; for province A and city B the
        // label reads "A-B", otherwise the label is left untouched.
        if (!StringUtils.isEmpty(SharedPrefUtil.getString(activity, "shishiProvince", "")))
            tv_shishi_city.setText(SharedPrefUtil.getString(activity, "shishiProvince", "") + "-" + SharedPrefUtil.getString(activity, "shishiCity", ""));
        latitude = SharedPrefUtil.getString(activity, "latitude", "");
        longitude = SharedPrefUtil.getString(activity, "longitude", "");
        // the place chosen on ShiShiSectionCityActivity fills the position detail
        if (!StringUtils.isEmpty(SharedPrefUtil.getString(activity, "describe", "")))
            et_shishi_describe.setText(SharedPrefUtil.getString(activity, "describe", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shishi_icon:
                //上传头像
                DialogHelper.showTakePicturePopupWindow(activity, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // The target file is created first and its uri stored in mPhotoUri, which
                        // the 101 branch later reads.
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
            case R.id.rl_shishi_position:
                // Started without a result; the chosen place returns only through the preference
                // keys that initData reads.
                Intent position_intent = new Intent(this, ShiShiPositionActivity.class);
                position_intent.putExtra("position_type", 0);
                ActivityUtils.switchTo(activity, position_intent);
                break;
            case R.id.rl_duty:

                ActivityUtils.switchToForResult(activity, DeptActivity.class, DEPARTMENT_INFO);

                break;
            case R.id.btn_shishi_next:
                // A fresh model on each tap, so its fields come only from the current screen state
                // and the fields set by earlier results.
                shiShiMol = new ShiShiMol();
                shishiName = shishi_et_name.getText().toString().trim();
                shishiCity = tv_shishi_city.getText().toString().trim();

                // Name checks run in order (empty, over 20 characters, under 2 characters); the
                // first failure shows a toast and stops before the model is sent.
                if (StringUtils.isEmpty(shishiName)) {
                    ToastHelper.shortShow(activity, "请填写事事名称");
                    return;
                }
                if (!StringUtils.maxLength(shishiName, 20)) {
                    ToastHelper.shortShow(activity, "事事名称最多不超过20个字符");
                    return;
                }
                if (!StringUtils.minLength(shishiName, 2)) {
                    ToastHelper.shortShow(activity, "事事名称不能小于2个字符");
                    return;
                }

                describe = et_shishi_describe.getText().toString().trim();
                // Optional fields are set only when non-empty, so a blank input leaves that model
                // field at its default.
                if (!StringUtils.isEmpty(describe)) {
                    shiShiMol.setPositionDetail(describe);
                }
                String brief = shishi_brief.getText().toString().trim();
                if (!StringUtils.isEmpty(brief)) {
                    shiShiMol.setThingInfo(brief);
                }
                String leibie = shishi_category.getText().toString().trim();
                if (!StringUtils.isEmpty(leibie)) {
                    shiShiMol.setLeiBie(leibie);
                }
                shiShiMol.setName(shishiName);
                // cityId receives the text shown in the city label, for example "A-B".
                shiShiMol.setCityId(shishiCity);
                shiShiMol.setDepartmentUuid(departmentUuid);
                shiShiMol.setAvatarPictureUrl(icon);
                shiShiMol.setCompanyUuid(companyUuid);
                shiShiMol.setLatitude(latitude);
                shiShiMol.setLongitude(longitude);
                shiShiMol.setCompanyName(companyName);
                Intent intent = new Intent(this, CreatShiShiSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ShiShiMol", shiShiMol);
                intent.putExtras(bundle);
                // Started for a result with BACK_DATA so backing out of the settings screen
                // returns the model here.
                startActivityForResult(intent, BACK_DATA);
                break;
            default:
                break;
        }
    }

    private void upLoadCreateShiIcon(RequestParams params) {
        // Uploads the image to /thing/updateIcon; code "0" stores the url from the result, any
        // other code shows the server message, and a null reply is ignored.
        HttpClient.postUpload(URL.BASEURL + "/thing/updateIcon", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        try {
                            icon = obj.getResult().getString("url");
                        } catch (Exception e) {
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
