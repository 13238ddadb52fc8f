/*
 * Edits the user's email, reusing the nickname layout and its et_ac field. Save checks the raw
 * text with StringUtils.isEmail. If it passes, the trimmed value is posted with the uuid to the
 * update-email endpoint and sendEmial is called. Invalid text only shows an error toast. On a "0"
 * code the returned user is written to the local table. In that callback a binding message is
 * shown, the user cached as current and the screen closed.
 */
package com.free.shishi.controller.mine.personaldata;

import android.os.Bundle;
import android.view.View;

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
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

public class PersonalEmailActivity extends BaseActivity {
    /**
     * Assigned after the click listener is registered but still within onCreate, so it is set
     * before any tap.
     */
    private ClearEditText et_ac = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        // The title is set here and again by showNavRightTv with the same string.
        showNav(true, R.string.email);
        showNavRightTv(true, true, R.string.email, R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs on the untrimmed text, while the request sends the trimmed text.
                if (StringUtils.isEmail(et_ac.getText().toString())) {
                    updateEmailRequest();
                    // Called right after the request is started, not after it succeeds, so it runs
                    // whatever the server answers.
                    sendEmial(et_ac.getText().toString());
                } else {
                    ToastHelper.shortShow(activity, R.string._email_error);
                }
            }
        });
        et_ac = (ClearEditText) findViewById(R.id.et_ac);
        // Pre-fills the field from the "email" extra, or shows a hint when the extra is missing or
        // empty.
        String email = getIntent().getStringExtra("email");
        if (!StringUtils.isEmpty(email)) {
            et_ac.setText(email);
        } else {
            et_ac.setHint(R.string.input_email);
        }
    }

    public void updateEmailRequest() {
        RequestParams params = new RequestParams();
        params.put("uuid", ShishiConfig.getUser().getUuid());
        params.put("email", et_ac.getText().toString().trim());
        String url = URL.BASEURL + "/user/updateEmail";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        final TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
                        // The local row is keyed by the returned user name. Everything after it
                        // waits for this write's callback.
                        TUserDao.updateByLoginNameAndPassword(user.getUserName(), new DBCallBack<TUser>() {
                            @Override
                            public void onResult(TUser object) {
                                // A fixed success message is shown here instead of the server's
                                // msg.
                                ToastHelper.shortShow(activity, "邮箱绑定成功");
                                ShishiConfig.setUser(user);
                                activity.finish();
                            }
                        }, user);
                    } else {
                        // On failure the screen stays open with the typed email, so the user can
                        // correct it and save again.
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    private void sendEmial(String emial) {
    }


}
