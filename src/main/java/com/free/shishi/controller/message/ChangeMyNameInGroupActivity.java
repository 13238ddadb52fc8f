/*
 * Lets the user change their own nickname inside one group. The screen is prefilled from the
 * caller's "nickName" extra, and saving is refused while the field is blank. A valid name is
 * posted to the server; on success it is written to the local group table, then handed back to the
 * caller as the activity result.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

public class ChangeMyNameInGroupActivity extends BaseActivity {
    /**
     * Read from the "groupUuid" extra; it identifies the group in both the server request and the
     * local table update.
     */
    private String groupUuid;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        et = (EditText) findViewById(R.id.et_ac);
        showNavRightTv(true, true, R.string.change_my_name, R.string.mine_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a whitespace-only name counts as empty. changeRequest sends the
                // same trimmed text.
                if (StringUtils.isEmpty(et.getText().toString().trim())) {
                    ToastHelper.shortShow(activity, R.string.cant_empty);
                } else {
                    changeRequest();
                }
            }
        });
        String nickName = getIntent().getStringExtra("nickName");
        groupUuid = getIntent().getStringExtra("groupUuid");
        // A missing or empty extra leaves the field blank with a hint instead.
        if (!StringUtils.isEmpty(nickName)) {
            et.setText(nickName);
        } else {
            et.setHint(R.string.input_nick_name);
        }

    }


    public void changeRequest() {
        RequestParams params = new RequestParams();
        params.put("groupUuid", groupUuid);
        params.put("nickName", et.getText().toString().trim());
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        String url = URL.BASEURL + "/group/modifyMyGroupNickName";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    // Only code "0" counts as success. Other codes show the server's message, and
                    // a null response does nothing, so the screen stays open.
                    if ("0".equals(obj.getCode())) {
                        // The result is set and the activity finished only inside this callback,
                        // after the local store has been updated.
                        TGroupDao.updateNickName(groupUuid, et.getText().toString().trim(), new DBCallBack<Object>() {
                            @Override
                            public void onResult(Object object) {
                                Intent i = new Intent();
                                // The caller must read the result under lowercase "nickname", not
                                // the "nickName" key used on input.
                                i.putExtra("nickname", et.getText().toString().trim());
                                setResult(RESULT_OK, i);
                                activity.finish();

                            }
                        });
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }


}
