/*
 * Shows the profile of the user whose uuid came as the "buildUserUuid" extra, reached by scanning
 * their QR code. onCreate binds the views and posts both user uuids to /user/judgeIsFriend. A code
 * "0" reply is mapped into a QRCodeScanMol, which fills the header, the colleague block and the
 * sex icon. After that, a local TFriends query chooses whether the bottom button adds a friend or
 * opens a chat. A second request loads up to four recent post images into the strip that links to
 * PersonalDynamicActivity. The top-right menu can pass this user to the contact picker.
 */
package com.free.shishi.controller.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.QRCodeScanMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过好友添加二维码扫描进行个人信息选择
 */
public class QRScanPersonalActivity extends BaseActivity {
    private TextView tv_friends_name, tv_friends_shishiid, tv_location, tv_signature;
    private ImageView iv_friends_sex;
    private TextView tv_companyname;
    private TextView tv_phone_number;
    private TextView tv_email;
    private TextView tv_setting_tab;
    private Button btn_send_msg;
    private String buildUserUuid;
    /**
     * Null until the judgeIsFriend reply arrives; the click handlers and fillDataToView all read
     * from it.
     */
    private QRCodeScanMol user;
    private LinearLayout ll_colleague, ll_dynamic_imgs, ll_set_tags;
    private ImageView img_pic1, img_pic2, img_pic3, img_pic4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_friendandworker);
        Intent intent = getIntent();
        // getExtras() is used without a check, so the activity must be started with extras that
        // contain "buildUserUuid".
        this.buildUserUuid = intent.getExtras().getString("buildUserUuid");
        Logs.e("拿到userUuid", buildUserUuid);
        Logs.e("uuid", ShishiConfig.getUser().getUuid());
        showNavRightImg(true, true, R.string.detail_info, R.drawable.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only listener given to the dialog opens SelectContactActivity with this user
                // as toUserUuid and with fixed type codes.
                DialogHelper.showFriendsDialog(activity, "2", null, null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        Intent intent = new Intent(activity, SelectContactActivity.class);
                        intent.putExtra("toUserUuid", buildUserUuid);
                        intent.putExtra("selectContactType", "5");
                        intent.putExtra("conversationType", "1");
                        ActivityUtils.switchTo(activity, intent);
                    }
                }, null, null);
            }
        });
        // initView must run before the listener on ll_dynamic_imgs is set and before any reply
        // fills the views, because all those references come from it.
        initView();
        requestNet();
        ll_dynamic_imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the profile has loaded are ignored, since the nickname and icon
                // passed along come from user.
                if (user == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("uuid", buildUserUuid);
                bundle.putString("toUserName", user.getNickName());
                bundle.putString("toUserIcon", user.getIcon());
                ActivityUtils.switchTo(activity, PersonalDynamicActivity.class, bundle);
            }
        });
    }

    private void initView() {
        btn_send_msg = (Button) findViewById(R.id.btn_send);
        tv_friends_name = (TextView) findViewById(R.id.tv_employee_name);//好友名字
        tv_friends_shishiid = (TextView) findViewById(R.id.tv_shishi_number_e);//shishiID
        tv_location = (TextView) findViewById(R.id.tv_location_e);//地址
        tv_signature = (TextView) findViewById(R.id.tv_sign_e);//个性签名
        iv_friends_sex = (ImageView) findViewById(R.id.iv_friends_sex);//性别
        ll_colleague = (LinearLayout) findViewById(R.id.ll_colleague);//包含几个同事添加的控件,做了显示隐藏处理
        tv_companyname = (TextView) findViewById(R.id.tv_company_name);//公司名字
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);//电话号码
        tv_setting_tab = (TextView) findViewById(R.id.tv_setting_tab);//设置姓名
        tv_email = (TextView) findViewById(R.id.tv_email);//邮箱
        img_pic1 = (ImageView) findViewById(R.id.img_pic1);
        img_pic2 = (ImageView) findViewById(R.id.img_pic2);
        img_pic3 = (ImageView) findViewById(R.id.img_pic3);
        img_pic4 = (ImageView) findViewById(R.id.img_pic4);
        ll_dynamic_imgs = (LinearLayout) findViewById(R.id.ll_dynamic_imgs);
    }

    /**
     * Each of the four slots is shown only if the list has that index. For example, two URLs show
     * img_pic1 and img_pic2 and hide the other two as GONE, and any URLs after the fourth are
     * ignored.
     */
    private void setImgPic(ArrayList<String> imgsList) {
        if (imgsList.size() > 0) {
            img_pic1.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(img_pic1, imgsList.get(0));
        } else {
            img_pic1.setVisibility(View.GONE);
        }
        if (imgsList.size() > 1) {
            img_pic2.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(img_pic2, imgsList.get(1));
        } else {
            img_pic2.setVisibility(View.GONE);
        }
        if (imgsList.size() > 2) {
            img_pic3.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(img_pic3, imgsList.get(2));
        } else {
            img_pic3.setVisibility(View.GONE);
        }
        if (imgsList.size() > 3) {
            img_pic4.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(img_pic4, imgsList.get(3));
        } else {
            img_pic4.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动态图片
     *
     * @param result
     */
    protected void setDymicIcon(JSONObject result) {
        // A null result leaves the strip as it is. If "preUrl" or "personalDynamicList" is
        // missing, getString throws; the exception is only printed and no view changes.
        if (result != null) {
            try {
                String preUrl = result.getString("preUrl");
                String personalDynamicList = result.getString("personalDynamicList");
                if (result.get("personalDynamicList") == null || StringUtils.isStrongEmpty(personalDynamicList)) {
                    // INVISIBLE hides the strip but keeps its space in the layout, unlike the GONE
                    // used for single image slots.
                    ll_dynamic_imgs.setVisibility(View.INVISIBLE);
                } else {
                    // UIHelper builds the image list from the whole result together with preUrl.
                    ArrayList<String> imgs = UIHelper.setDynamicNetData(result, preUrl);
                    setImgPic(imgs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestNet() {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        Logs.e("uuid", ShishiConfig.getUser().getUuid());
        params.put("buildUserUuid", buildUserUuid);
        String url = URL.BASEURL + "/user/judgeIsFriend";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                // Unlike the other requests in these screens, a null reply here shows a "request
                // failed" toast instead of being silently dropped.
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        Logs.e("isSucess", "=========成功11=========");
                        // fillDataToView is called only after user is set from a code "0" reply,
                        // so it can read user without a null check.
                        user = JSONUtils.jsonObjectToBean(QRCodeScanMol.class, obj.getResult());
                        fillDataToView();
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                } else {
                    ToastHelper.shortShow(activity, "请求失败");
                }
            }
        });
    }

    //填充数据
    private void fillDataToView() {
        // Only the exact string "0" hides the colleague block. Any other value, including null,
        // because TextUtils.equals(null, "0") is false, fills the email, name, phone and company
        // rows.
        if (TextUtils.equals(user.getIsColleague(), "0")) {
            ll_colleague.setVisibility(View.GONE);
        } else {
            fillDataToView_colleague();
        }
        ImageLoaderHelper.displayImage((ImageView) findViewById(R.id.img_employee),
                user.getIcon());
        // The nickname is preferred, and the real name is the fallback when the nickname is empty.
        if (StringUtils.isEmpty(user.getNickName())) {
            tv_friends_name.setText(user.getName());
        } else {
            tv_friends_name.setText(user.getNickName());
        }
        tv_friends_shishiid.setText(user.getThingNo());
        tv_location.setText(user.getCityId());
        tv_signature.setText(user.getSignature());
        // Only the exact value "男" picks nantouxiang; any other value, including null, shows the
        // woman icon.
        if ("男".equals(user.getSex())) {
            iv_friends_sex.setImageResource(R.drawable.nantouxiang);
        } else {
            iv_friends_sex.setImageResource(R.drawable.woman);
        }
        //判断是否是朋友
        TFriendsDao.queryTheFriend(buildUserUuid, new DBCallBack<List<TFriends>>() {
            @Override
            public void onResult(List<TFriends> friends) {
                // With no local match, the button opens AddFriendTesting with the scanned user's
                // mobile number and closes this screen.
                if (friends.size() == 0) {
                    btn_send_msg.setText(getResources().getString(R.string.add_address));
                    btn_send_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(QRScanPersonalActivity.this, AddFriendTesting.class);
                            intent.putExtra("mobile", user.getMobile());
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    btn_send_msg.setText(getResources().getString(R.string.send_msg));
                    btn_send_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ChatMessageActivity.class);
                            // The chat is opened with the uuid, real name and icon from the reply,
                            // not with the nickname shown in the header, and this screen then
                            // finishes.
                            intent.putExtra("toUserUuid", user.getUuid());
                            intent.putExtra("toUserName", user.getName());
                            intent.putExtra("toUserIcon", user.getIcon());
                            ActivityUtils.switchTo(activity, intent);
                            finish();
                        }
                    });
                }
            }
        });
        //设置动态图片
        UIHelper.requestDymicIcon(user.getNickName(), buildUserUuid, activity, new UIHelper.UIObjectListener() {
            @Override
            public void callBack(Object obj) {
                setDymicIcon((JSONObject) obj);
            }
        });
    }

    /**
     * Each of the four rows shows its value, or the has_no string when that value is empty.
     */
    private void fillDataToView_colleague() {
        //邮箱
        if (!StringUtils.isEmpty(user.getEmail())) {
            tv_email.setText(user.getEmail());
        } else {
            tv_email.setText(R.string.has_no);
        }
        //名字
        if (!StringUtils.isEmpty(user.getName())) {
            tv_setting_tab.setText(user.getName());
        } else {
            tv_setting_tab.setText(R.string.has_no);
        }
        //电话
        if (!StringUtils.isEmpty(user.getMobile())) {
            tv_phone_number.setText(user.getMobile());
        } else {
            tv_phone_number.setText(R.string.has_no);
        }
        //公司
        if (!StringUtils.isEmpty(user.getCompanyDepartName())) {
            tv_companyname.setText(user.getCompanyDepartName());
        } else {
            tv_companyname.setText(R.string.has_no);
        }
    }
}
