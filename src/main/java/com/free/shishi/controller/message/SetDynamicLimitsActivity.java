/*
 * Shows and changes, for the friend given by the intent's toUserUuid, two switches about viewing
 * posts in each direction, stored on the server as one authorType code. onCreate fetches the
 * current code and applies it to both switches. Each switch's change listener reads the other
 * switch's nowStatus and posts the combined code. As initData maps them, "1" means my switch on
 * and his off, "2" his on and mine off, "3" both on, and "4" both off.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MySwitch;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 设置动态访问权限
 */
public class SetDynamicLimitsActivity extends BaseActivity {

    private MySwitch sw_see_his_dynamic, sw_see_my_dynamic;
    private String toUserUuid;
    /**
     * Filled from the server response; setPersonalDynamicAuthor takes its code as a parameter and
     * does not update this field.
     */
    private String authorType; // 授权权限
    private boolean sw_see_my_dynamic_value;
    private boolean sw_see_his_dynamic_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_limits);
        showNav(true, R.string.set_dynamic_limits);
        sw_see_his_dynamic = (MySwitch) findViewById(R.id.sw_see_his_dynamic);
        sw_see_my_dynamic = (MySwitch) findViewById(R.id.sw_see_my_dynamic);
        toUserUuid = getIntent().getStringExtra("toUserUuid");
        // The listeners are attached after the request starts; the response arrives later, and
        // initData then sets the switches.
        getPersonalDynamicAuthor(); // 获取访问权限

        // Combines this switch's new state with the other switch's nowStatus; e.g. turning this on
        // while the other is on posts "3", and turning it off while the other is off posts "4".
        sw_see_my_dynamic.setOnChangedListener(new MySwitch.OnChangedListener() {
            @Override
            public void OnChanged(MySwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    if (sw_see_his_dynamic.nowStatus) {
                        setPersonalDynamicAuthor("3");
                    } else {
                        setPersonalDynamicAuthor("1");
                    }
                } else { // 无
                    if (sw_see_his_dynamic.nowStatus) {
                        setPersonalDynamicAuthor("2");
                    } else {
                        setPersonalDynamicAuthor("4");
                    }
                }
            }
        });

        // Mirrors the listener above with the roles swapped, so each pair of states maps to the
        // same code as in initData: his on with mine off posts "2", and mine on with his off posts
        // "1".
        sw_see_his_dynamic.setOnChangedListener(new MySwitch.OnChangedListener() {
            @Override
            public void OnChanged(MySwitch wiperSwitch, boolean checkState) {
                if (checkState) { // 开
                    if (sw_see_my_dynamic.nowStatus) {
                        setPersonalDynamicAuthor("3");
                    } else {
                        setPersonalDynamicAuthor("2");
                    }
                } else { // 无
                    if (sw_see_my_dynamic.nowStatus) {
                        setPersonalDynamicAuthor("1");
                    } else {
                        setPersonalDynamicAuthor("4");
                    }
                }

            }
        });

    }

    /**
     * @Description: 初始化设置
     */
    public void initData(String authorType) {
        // Each branch sets nowStatus as well as the checked and selected state, because the change
        // listeners read the other switch's nowStatus, not its checked state. An unknown code
        // leaves both switches unchanged.
        if ("1".equals(authorType)) {
            sw_see_my_dynamic.nowStatus = true;
            sw_see_my_dynamic.setChecked(true);
            sw_see_my_dynamic.setSelected(true);
            sw_see_his_dynamic.nowStatus = false;
            sw_see_his_dynamic.setChecked(false);
            sw_see_his_dynamic.setSelected(false);
        } else if ("2".equals(authorType)) {
            sw_see_my_dynamic.nowStatus = false;
            sw_see_my_dynamic.setChecked(false);
            sw_see_my_dynamic.setSelected(false);
            sw_see_his_dynamic.nowStatus = true;
            sw_see_his_dynamic.setChecked(true);
            sw_see_his_dynamic.setSelected(true);
        } else if ("3".equals(authorType)) {
            sw_see_my_dynamic.nowStatus = true;
            sw_see_my_dynamic.setChecked(true);
            sw_see_my_dynamic.setSelected(true);

            sw_see_his_dynamic.nowStatus = true;
            sw_see_his_dynamic.setChecked(true);
            sw_see_his_dynamic.setSelected(true);
        } else if ("4".equals(authorType)) {
            sw_see_my_dynamic.nowStatus = false;
            sw_see_my_dynamic.setChecked(false);
            sw_see_my_dynamic.setSelected(false);

            sw_see_his_dynamic.nowStatus = false;
            sw_see_his_dynamic.setChecked(false);
            sw_see_his_dynamic.setSelected(false);
        }
    }

    /**
     * @Description: 获取动态访问权限默认值
     */
    public void getPersonalDynamicAuthor() {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("friendsUuid", toUserUuid);
        HttpClient.post(URL.BASEURL + "/friends/getPersonalDynamicAuthor", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (null != obj) {
                    // Only a success code whose result holds authorType updates the switches.
                    // Other codes, a null response or a missing key (caught as JSONException)
                    // leave the layout defaults.
                    if ("0".equals(obj.getCode())) {
                        try {
                            authorType = obj.getResult().getString("authorType");
                            initData(authorType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * @Description: 设置动态访问权限
     */
    public void setPersonalDynamicAuthor(String authorType) {
        // Sends the full combined code each time, not just the state of the switch that changed.
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("friendsUuid", toUserUuid);
        params.put("authorType", authorType);

        HttpClient.post(URL.BASEURL + "/friends/setPersonalDynamicAuthor", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                // The server's message is shown whether or not the code is "0". A null response
                // shows nothing, and the switches keep the state the user set.
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

}
