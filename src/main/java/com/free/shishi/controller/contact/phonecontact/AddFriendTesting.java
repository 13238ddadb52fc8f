/*
 * Sends a friend request for a mobile number passed in the intent, with a verification message
 * that can be edited. The message is prefilled with a string resource followed by the current
 * user's nickname. Tapping send rejects an empty message, then posts userUuid, mobile, type and
 * the message to addFriends. A trailing "@" on the mobile marks an enterprise request and is
 * removed before sending. The activity finishes after every non-null or null response, and sets
 * RESULT_OK only on success.
 */
package com.free.shishi.controller.contact.phonecontact;

import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

public class AddFriendTesting extends BaseActivity {
    private String friendName;
    private String mobile;
    private String type;
    private ClearEditText et_testingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_addfriendtesting);
        initView();
        
        // Read after initView but before any request; it must be non-null, because
        // addPhoneContactFriendRequest calls endsWith on it.
        mobile =getIntent().getStringExtra("mobile");
        
        showNavRightTv(true, true, R.string.addfriendtesting, R.string.contacts_send,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(et_testingName.getText().toString())) {
                            ToastHelper.shortShow(activity, "验证内容不能为空");
                            return;
                        }
                        addPhoneContactFriendRequest();
                    }
                });


    }

    private void initView() {
        et_testingName = (ClearEditText) findViewById(R.id.et_testingName);
        String testingName = getResources().getString(R.string.contacts_testingName);
        et_testingName.setText(testingName + ShishiConfig.getUser().getNickName());
    }
    
    public void addPhoneContactFriendRequest() {
        RequestParams params = new RequestParams();
        params.add("userUuid", ShishiConfig.getUser().getUuid());
        // For example, "12345@" is sent as mobile "12345" with the enterprise type, while "12345"
        // is sent unchanged with the person type.
        if (mobile.endsWith("@")) {
            params.add("mobile", mobile.substring(0, mobile.length() - 1));
            params.add("type", Constants.FriendType.enterprise);
        }else {
            params.add("type", Constants.FriendType.person);
            params.add("mobile", mobile);
        }
        params.add("requestContent", et_testingName.getText().toString());

        HttpClient.post(
                URL.BASEURL + "/friends/addFriends",
                params, activity, new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult result) {

                        if (result != null) {

                            if ("0".equals(result.getCode())) {
                                ToastHelper.shortShow(activity, result.getMsg());

                                // After a successful request the friends list is fetched again
                                // with null arguments, so the contact data reflects the change.
                                ContactHttpRequest.getAllFriendsRequest(null,null);
                                setResult(RESULT_OK);
                            } else {
                                ToastHelper.shortShow(activity, result.getMsg());
                            }
                        }
                        // Runs whatever the outcome, even for a null result, so a failed request
                        // still closes the screen after its toast.
                        finish();
                    }

                });
    }

   
}
