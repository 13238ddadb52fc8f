/*
 * Edits the user's nickname. The current value arrives in the "nickName" extra; without it, a hint
 * is shown. The save button posts the trimmed text with the user's uuid unless it is blank. A "0"
 * response is parsed into a TUser and saved to the local user table, and in that callback it
 * becomes the current user before the screen closes. Other codes just toast the server message.
 */
package com.free.shishi.controller.mine.personaldata;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/**
 * 昵称
 */
public class NickNameActivity extends BaseActivity {

    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        et = (EditText) findViewById(R.id.et_ac);
        showNavRightTv(true, true, R.string.mine_nickname,R.string.mine_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is rejected with a toast, and no request is sent.
                if (StringUtils.isEmpty(et.getText().toString().trim())){
                    ToastHelper.shortShow(activity, "昵称不能为空");
                }else {
                    changeRequest();
                }
            }
        });
        String nickName =getIntent().getStringExtra("nickName");
        if (!StringUtils.isEmpty(nickName)){
            et.setText(nickName);
        }else {
            et.setHint(R.string.input_nick_name);
        }
    }

    public void changeRequest(){
        RequestParams params=new RequestParams();
        // The uuid comes from the cached current user, which must already be set.
        params.put("uuid", ShishiConfig.getUser().getUuid());
        params.put("nickName",et.getText().toString().trim());
        String url=URL.BASEURL + "/user/updateNickName";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if(obj!=null) {
                    if ("0".equals(obj.getCode())) {
                        final TUser user= JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
                        // The toast, cache update and finish all wait on the database write's
                        // callback. A failed write therefore leaves the screen open.
                        TUserDao.updateByLoginNameAndPassword(user.getUserName(), new DBCallBack<TUser>() {
                            @Override
                            public void onResult(TUser object) {
                                ToastHelper.shortShow(activity, obj.getMsg());
                                // The server's user object replaces the cached one, so every field
                                // comes from the response.
                                ShishiConfig.setUser(user);
                                activity.finish();
                            }
                        }, user);
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }
}
