/*
 * Lets the signed-in user change their company/department name. The nav bar's right text button
 * calls changeCompanyName, which posts the trimmed text of the edit field together with the
 * current user's uuid. On a "0" response code, the returned user JSON becomes a TUser and is
 * written to the local user table. Only in that database callback is it installed as the current
 * user, the server message toasted and the screen closed. Any other code only shows the message,
 * and a null response does nothing.
 */
package com.free.shishi.controller.mine.personaldata;

import android.view.View;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

/**
 * 企业,部门名称
 */
public class CompanyAndSectionActivity extends BaseCompanyActivity{

    /**
     * The only input on this screen. It is read when the post button is tapped, so initView must
     * have assigned it before then.
     */
    private ClearEditText et_company_name;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_companyandsection;
    }

    @Override
    protected void settingTitle() {
        // The right-side text button is the only trigger for the update request.
        showNavRightTv(true,true, R.string.mine_post,R.string._ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCompanyName();
            }
        });
    }

    @Override
    protected void initView() {
        et_company_name= (ClearEditText) findViewById(R.id.et_company_name);
    }
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }
    /**
     * 更换企业,部门名称
     */
    private void  changeCompanyName(){
        RequestParams params=new RequestParams();
        // The uuid comes from the cached current user, so a user must be signed in before this
        // screen is used.
        params.put("uuid", ShishiConfig.getUser().getUuid());
        // The text is trimmed before sending, and no emptiness check is made here.
        params.put("companyDepartName",et_company_name.getText().toString().trim());
        Logs.e("uuid",ShishiConfig.getUser().getUuid());
        Logs.e("companyDepartName",et_company_name.getText().toString().trim());
        String url= URL.BASEURL + "/user/updateCompanyDepartName";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if(obj!=null) {
                    if ("0".equals(obj.getCode())) {
                        final TUser user= JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
                        // The returned record is keyed by its user name in the local table.
                        // Caching the user, the toast and finish all wait for this database
                        // write's callback.
                        TUserDao.updateByLoginNameAndPassword(user.getUserName(), new DBCallBack<TUser>() {
                            @Override
                            public void onResult(TUser object) {
                                // The user object the server returned is cached, not the
                                // callback's argument.
                                ShishiConfig.setUser(user);
                                Logs.e("companyDepartName",user.getDepartmentName());
                                ToastHelper.shortShow(activity, obj.getMsg());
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
