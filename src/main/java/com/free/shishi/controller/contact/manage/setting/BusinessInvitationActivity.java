/*
 * Offers two ways to invite people to a company: opening the company QR code screen, or sharing a
 * fixed link through one of four targets in a popup. The employee record is read from the intent
 * in onCreate and passed on unchanged to the QR code screen.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.mine.personaldata.PersonalErWeiMaActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.utils.ActivityUtils;

/**
 * 企业邀请
 *
 */
public class BusinessInvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys used when launching the QR code screen. COMPANYQRCODE flags it as a company code, and
     * MANAGEREMPLOYEE carries the record.
     */
    public static String MANAGEREMPLOYEE = "mangerEmployee";
    public static String COMPANYQRCODE = "companyQRCode";

    private MangerEmployee mangerEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_business);
        showNav(true, R.string.business_invite);
        initView();
        intData();
    }

    private void intData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The record is read under "MangerEmployee" but forwarded under MANAGEREMPLOYEE, which
        // holds a different string, so the caller and the QR screen use separate keys.
        mangerEmployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
    }

    private void initView() {
        findViewById(R.id.ll_share_business_code).setOnClickListener(this);
        findViewById(R.id.ll_share_business_link).setOnClickListener(new View.OnClickListener() {
            // Built once when the listener is created. The same address is passed as the first two
            // arguments to every share call.
            String url = URL.BASEURL + "/user/qrcode";

            @Override
            public void onClick(View v) {
                // Each of the four listeners calls one share helper with the same link; only the
                // qqShare call also gets a second text.
                DialogHelper.showMindSharePopupWindow(null, activity,
                        new DialogListener() {
                            @Override
                            public void handleMessage() {
                                wxShare(url, url, "事事");
                            }
                        }, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                wxCircleShare(url, url);
                            }
                        }, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                qqShare(url, url, "事事",
                                        "企业邀请");
                            }
                        }, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                wbShare(url);
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_business_code:
                // 进入企业二维码
                Intent intent = new Intent(this, PersonalErWeiMaActivity.class);
                // Alongside the COMPANYQRCODE flag, the bundle carries "company" set to "0" for
                // the QR code screen to read.
                intent.putExtra(COMPANYQRCODE, true);
                Bundle bundle = new Bundle();
                bundle.putSerializable(MANAGEREMPLOYEE, mangerEmployee);
                bundle.putString("company", "0");
                intent.putExtras(bundle);
                ActivityUtils.switchTo(activity, intent);
                break;
            default:
                break;
        }
    }
}
