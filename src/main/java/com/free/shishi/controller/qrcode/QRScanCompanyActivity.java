/*
 * Lets the user ask to join a company whose uuid arrived as the "companyUuid" extra. When the
 * screen opens it posts that uuid to /company/getCompanyNameAndIcon and fills the title, name
 * label and icon from the reply. The apply button needs a non-empty trimmed verification text. It
 * then posts the user uuid, companyUuid and that text to /company/joinCompany, and it closes the
 * screen when the reply code is "0".
 */
package com.free.shishi.controller.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

public class QRScanCompanyActivity extends BaseActivity {
    private EditText join_company;
    private ImageView img_qr_company;
    private TextView tv_qr_company;
    private String companyUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyjoin_company);
        // This title is only a placeholder; getCompanyInfo replaces it with the company name when
        // the reply succeeds.
        showNav(true, R.string.company_name);

        initView();
        initData();
    }

    private void initView() {
        join_company = (EditText) findViewById(R.id.join_company);
        tv_qr_company = (TextView)findViewById(R.id.tv_qr_company);
        img_qr_company=(ImageView)findViewById(R.id.img_qr_company);
        findViewById(R.id.btn_apply_join).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only whitespace counts as empty because of trim, so a message of just spaces is
                // refused with a toast and no request is sent.
                if (StringUtils.isEmpty(join_company.getText().toString().trim())) {
                    ToastHelper.showToast(activity,"请告诉对方你是谁");
                }else{
                    joinCompanyRequest();
                }
            }
        });
    }

    private void initData() {
        companyUuid = getIntent().getStringExtra("companyUuid");
        // companyUuid must be set before this call, because getCompanyInfo sends it as the only
        // parameter.
        getCompanyInfo();
    }

    private void joinCompanyRequest(){
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("companyUuid",companyUuid);
        params.put("verifyInfo", join_company.getText().toString().trim());
        String url=URL.BASEURL + "/company/joinCompany";
        HttpClient.post(url,params,activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                // A null reply is ignored, so the screen stays open and nothing is shown.
                if (obj == null) return;
                if("0".equals(obj.getCode())){
                    // On success the screen finishes and the server's message is still shown as a
                    // toast. On failure the same message is shown and the user can edit the text
                    // and retry.
                    activity.finish();
                    ToastHelper.shortShow(activity,obj.getMsg());
                }else {
                    ToastHelper.shortShow(activity,obj.getMsg());
                }
            }
        });
    }
    //获取公司名字头像
    public void getCompanyInfo() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", companyUuid);
        HttpClient.post(URL.BASEURL + "/company/getCompanyNameAndIcon",params,activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj == null) return;
                if("0".equals(obj.getCode())){
                    // The same reply provides both the name, which is used for the label and the
                    // nav title, and the icon URL.
                    String companyName= JSONUtils.getJSONString(obj.getResult(),"companyName");
                    tv_qr_company.setText(companyName);
                    showNav(true, companyName);
                    String imgUrl=JSONUtils.getJSONString(obj.getResult(),"companyIcon");
                    ImageLoaderHelper.displayNetCompanyHeaderImage(img_qr_company, imgUrl);
                }else {
                    ToastHelper.shortShow(activity, obj.getMsg());
                }
            }
        });
    }


}
