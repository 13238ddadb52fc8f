/*
 * Builds the "mine" tab: a header with the user's avatar, name and id, plus rows that open
 * personal data, dynamics, attention state, collections and settings, or show a share popup.
 * onCreateView inflates the layout and binds every view and click listener once. onResume calls
 * initData each time, so profile changes made on other screens show on return. A single onClick
 * handles every row by view id.
 */
package com.free.shishi.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.controller.mine.setting.SettingActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. initView looks up every child through it, so it must be
     * set first.
     */
    private View view;
    private LinearLayout ll_change_business = null;
    private LinearLayout ll_personal_dynamic = null;
    private LinearLayout ll_setting = null;
    private TextView tv_username = null;
    private TextView tv_userid = null;
    private ImageView img_mine=null;
    private LinearLayout ll_invitation;
    private LinearLayout ll_personal_attention;
    private LinearLayout ll_user_collection;
    private RelativeLayout rl_userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The value returned by super.onCreateView is ignored; this fragment's own inflated view
        // is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
    /**
     * Only the rows that navigate get this fragment as their click listener; the name, id and
     * image views are display-only.
     */
    private void initView() {
    	rl_userInfo = (RelativeLayout) view.findViewById(R.id.rl_userInfo);
        rl_userInfo.setOnClickListener(this);
    	ll_personal_dynamic = (LinearLayout) view.findViewById(R.id.ll_personal_dynamic);
        ll_personal_dynamic.setOnClickListener(this);
    	ll_user_collection = (LinearLayout) view.findViewById(R.id.ll_user_collection);
        ll_user_collection.setOnClickListener(this);
        ll_personal_attention = (LinearLayout) view.findViewById(R.id.ll_personal_attention);
        ll_personal_attention.setOnClickListener(this);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        tv_userid = (TextView) view.findViewById(R.id.tv_userid);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        img_mine = (ImageView) view.findViewById(R.id.img_mine);
        ll_invitation = (LinearLayout) view.findViewById(R.id.ll_invitation);
        ll_invitation.setOnClickListener(this);
    }

   

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_userInfo:
        	ActivityUtils.switchTo(activity, PersonalDataActivity.class);
			break;
        case R.id.ll_invitation:
        	// The hosting activity must be a BaseActivity, since the share methods live there; any
        	// other host type makes this cast throw.
        	final BaseActivity b=(BaseActivity) getActivity();
        	// Each of the four listeners calls a different share method on the host activity,
        	// passing the company qrcode URL built from URL.BASEURL.
        	DialogHelper.showMindSharePopupWindow(null, activity, new DialogListener() {
				
				@Override
				public void handleMessage() {
					b.wxShare(URL.BASEURL + "/company/qrcode", URL.BASEURL + "/company/qrcode");
				}
			}, new DialogListener() {
				
				@Override
				public void handleMessage() {
					b.wxCircleShare(URL.BASEURL + "/company/qrcode", URL.BASEURL + "/company/qrcode");
				}
			}, new DialogListener() {
				
				@Override
				public void handleMessage() {
					b.qqShare(URL.BASEURL + "/company/qrcode", URL.BASEURL + "/company/qrcode","事事分享", "链接地址");
				}
			}, new DialogListener() {
				
				@Override
				public void handleMessage() {
					b.wbShare(URL.BASEURL + "/company/qrcode");
				}
			});
			break;
        case R.id.ll_setting:
        	Logs.e("----------------");
        	ActivityUtils.switchTo(activity, SettingActivity.class);
        	break;
        case R.id.ll_personal_dynamic:
        	ActivityUtils.switchTo(activity, PersonalDynamicActivity.class);
        	break;
        case R.id.ll_personal_attention:
        	ActivityUtils.switchTo(activity, AttentionStateActivity.class);
        	break;
        case R.id.ll_user_collection:
        	Intent intent=new Intent(getActivity(),CollectionActitvity.class);
        	// Type "2" opens CollectionActitvity in its own-collection mode, where a long press
        	// offers forward and delete instead of tap-to-forward.
        	intent.putExtra("type", "2");
        	ActivityUtils.switchTo(activity, intent);
        	break;
        default:
            break;
        }
    }
    /**
     * Reads the stored user on every call. The avatar is loaded only when the icon value is
     * non-empty; otherwise the image view keeps what it already shows. The name line falls back to
     * the mobile number when no nickname is set, and the id line does the same when thingNo is
     * empty. For example, a user with a mobile number but no nickname and no thingNo sees the
     * mobile number on both lines.
     */
    public void initData() {
    	TUser u=ShishiConfig.getUser();
    	if (!StringUtils.isEmpty(u.getIcon())) {
    		ImageLoaderHelper.displayImage(img_mine, u.getIcon());
		}
    	if(StringUtils.isEmpty(u.getNickName())){
    		tv_username.setText(u.getMobile());
    	}else{
    		tv_username.setText(u.getNickName());
    	}
    	if(StringUtils.isEmpty(u.getThingNo())){
    		tv_userid.setText(u.getMobile());
    	}else{
    		tv_userid.setText(u.getThingNo());
    	}
    }
}
