/*
 * Shows today's date, the time, the user's sign-in count and current position, and passes them on
 * to EditRigesterActivity. initData fills the clock texts, starts a single location fix through
 * LocationTask and requests /myThings/getSignUpTimes. The server reply fills the count, name and
 * avatar, and onLocationGet fills the position fields. Tapping the position row opens
 * SelectSignLocationActivity, whose result overwrites the address, coordinates and map image. The
 * register button packs the companies, index, company name and the most recently set position
 * values into a Bundle for the next screen.
 */
package com.free.shishi.controller.shishi.wodeshi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.wodeshi.location.LocationTask;
import com.free.shishi.controller.shishi.wodeshi.location.OnLocationGetListener;
import com.free.shishi.controller.shishi.wodeshi.location.PositionEntity;
import com.free.shishi.controller.shishi.wodeshi.location.SelectSignLocationActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MyRegisterActivity extends BaseCompanyActivity implements View.OnClickListener, OnLocationGetListener {
    private TextView tv_date, tv_time, tv_title, tv_sign_title, tv_position_name, tv_address, tv_name;
    private ImageView iv_position, iv_header;
    private Button btn_register;
    /**
     * String values passed on to the next screen. They are set by the location fix or the picker
     * result, whichever came last, and are null until either runs.
     */
    private String address, latitude, longitude,street;
    /**
     * Numeric coordinates, set only from the location fix.
     */
    private double mLatitude, mLongitude;
    /**
     * Obtained in getLocation and released in onDestroy.
     */
    private LocationTask mLocationTask;
    private ArrayList<MangerEmployee> companys;
    /**
     * Read from the chooseLoc extra and passed on under the key currPosition.
     */
    private int currPosition;
    private String currentCompanyName;
    private String mString;
    private RelativeLayout rl_position;

    @Override
    protected void settingTitle() {
        showNav(true, R.string.shishi_qiandao);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_register;
    }

    @Override
    protected void initView() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sign_title = (TextView) findViewById(R.id.tv_sign_title);
        iv_position = (ImageView) findViewById(R.id.iv_position);
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_position_name = (TextView) findViewById(R.id.tv_position_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_position = (RelativeLayout) findViewById(R.id.rl_position);
    }

    @Override
    protected void initData() {
        companys = (ArrayList<MangerEmployee>) getIntent().getExtras().getSerializable("companys");
        // getSerializable returns the boxed value, and the cast unboxes it, so chooseLoc must be
        // present.
        currPosition = (Integer) getIntent().getExtras().getSerializable("chooseLoc");
        currentCompanyName = getIntent().getExtras().getString("currentCompanyName");
        String stringToday = StringUtils.getStringToday();
        Logs.e("今天=" + stringToday);
        tv_date.setText(stringToday);
        // HH:mm gives a 24-hour clock, for example 14:05.
        String formatDate = DateUtils.getFormatCurrentTime("HH:mm");
        Logs.e("时间=" + formatDate);
        tv_time.setText("当前时间:" + formatDate);
        // The location fix and the count request run side by side. Their results can arrive in
        // either order and fill different views.
        getLocation();
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        BaseNetApi(URL.BASEURL + "/myThings/getSignUpTimes", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        super.executeLoadDataSuccess(obj);
        Logs.e("obj=" + obj.getResult());
        String userIcon = "";
        String userName = "";
        // These defaults stand if a getString throws. Because the reads run in order, a failure on
        // userName also leaves signUpTimes at 0.
        String signUpTimes = "0";
        try {
            userIcon = obj.getResult().getString("userIcon");
            userName = obj.getResult().getString("userName");
            signUpTimes = obj.getResult().getString("signUpTimes");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_sign_title.setText("今日您已经完成" + signUpTimes + "次签到");
        // An empty name from the server falls back to the stored user's name.
        if (StringUtils.isStrongEmpty(userName)) {
            tv_name.setText(ShishiConfig.getUser().getName());
        } else {
            tv_name.setText(userName);
        }
        try {
            if (StringUtils.isStrongEmpty(userIcon)) {
                ImageLoaderHelper.displayImage(iv_header, ShishiConfig.getUser().getIcon());
            } else {
                // The server icon is appended to the preUrl preference, with an empty prefix as
                // the default.
                ImageLoaderHelper.displayImage(iv_header, SharedPrefUtil.getString(activity, "preUrl", "") + userIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void skipLocation() {
        Intent intent = new Intent(ShiShiApplication.getApplication(), SelectSignLocationActivity.class);
        intent.setAction("qian_dao");
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the picker is cancelled, the position fields keep what the location fix set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        String filePath = data.getStringExtra("filePath");
                        address = data.getStringExtra("address");
                        ImageLoaderHelper.displayImage(iv_position, filePath);
                        // The picker's mLongitude and mLatitude strings replace the coordinates
                        // from the fix.
                        longitude = data.getStringExtra("mLongitude");
                        latitude = data.getStringExtra("mLatitude");
                        String title = data.getStringExtra("title");
                        Bitmap bitmap = ImageLoaderHelper.loadImageSync(filePath);
                        Logs.e("bitmap=" + bitmap);
                        iv_position.setImageBitmap(bitmap);
                        tv_address.setText(address);
                        tv_position_name.setText(title);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        btn_register.setOnClickListener(this);
        rl_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipLocation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The bundle is built at tap time, so it carries whichever position was set last.
                ActivityUtils.switchTo(activity, EditRigesterActivity.class, getBundle());
                break;
        }
    }

    protected Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companys", companys);
        bundle.putInt("currPosition", currPosition);
        bundle.putString("longitude", longitude);
        bundle.putString("currentCompanyName", currentCompanyName);
        bundle.putString("latitude", latitude);
        bundle.putString("address", address);
        // currentEmployee is copied straight from this screen's own extras.
        bundle.putSerializable("currentEmployee", getIntent().getExtras().getSerializable("currentEmployee"));
        return bundle;
    }

    @Override
    protected void getLocation() {
        // The listener is set before the single fix starts, so the result reaches onLocationGet.
        mLocationTask = LocationTask.getInstance(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);
        mLocationTask.startSingleLocate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location task started in getLocation.
        mLocationTask.onDestroy();
    }

    @Override
    public void onLocationGet(PositionEntity locationEntity) {
        // The coordinates, street and address are filled here. The string latitude and
        // longitude sent to the next screen also come from the picker result.
        mLatitude = locationEntity.latitue;
        mLongitude = locationEntity.longitude;
        // String.valueOf gives the decimal form, for example 39.9 becomes "39.9".
        latitude = String.valueOf(mLatitude);
        longitude = String.valueOf(mLongitude);
        street = locationEntity.street;
        address =locationEntity.address;
        tv_position_name.setText(street);
        // A bundled map drawable is shown until the picker returns an image.
        iv_position.setImageResource(R.drawable.map_);
        tv_address.setText(address);
    }
    @Override
    public void onRegecodeGet(PositionEntity regeocodeResult) {

    }



}
