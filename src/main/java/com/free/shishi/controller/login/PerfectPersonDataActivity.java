/*
 * Shows the signed-in user's stored profile (icon, nickname, city, sex, signature) and sends a tap
 * on each row to its own editing screen. The join button leaves for the main screen only when a
 * nickname is shown. initData reads ShishiConfig.getUser() and runs again from onResume, so values
 * saved by the editing screens show up on return without this activity handling their results.
 * Click listeners are all attached in initView, which is why initListener is empty and why onClick
 * relies on initView having run.
 */
package com.free.shishi.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.mine.personaldata.HeadIconActivity;
import com.free.shishi.controller.mine.personaldata.NickNameActivity;
import com.free.shishi.controller.mine.personaldata.PersonalSexActivity;
import com.free.shishi.controller.mine.personaldata.PersonalSignatureActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

public class PerfectPersonDataActivity extends BaseCompanyActivity implements OnClickListener {

    private ImageView iv_icon;
    private RelativeLayout rl_nickname, rl_area, rl_personal_signature, rl_personal_sex;
	private TextView tv_nickName, tv_city, tv_personal_sex, tv_signature;
	/**
	 * 加载布局文件
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_perfectpersondata;
	}

	/**
	 * 设置标题
	 */
	@Override
	protected void settingTitle() {
		showBackToManActivity(true, R.string.perfectdata);
	}

	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		rl_nickname.setOnClickListener(this);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);

        findViewById(R.id.btn_join_shishi).setOnClickListener(this);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        rl_area.setOnClickListener(this);

        rl_personal_signature = (RelativeLayout) findViewById(R.id.rl_personal_signature);
        rl_personal_signature.setOnClickListener(this);

		tv_city = (TextView) findViewById(R.id.tv_city);

		rl_personal_sex = (RelativeLayout) findViewById(R.id.rl_personal_sex);
		rl_personal_sex.setOnClickListener(this);
		tv_personal_sex = (TextView) findViewById(R.id.tv_personal_sex);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		TUser user = ShishiConfig.getUser();
		if (user != null) {
			// Each row is written only when its stored value is non-empty, so an empty value
			// leaves what the view already shows (layout default or an earlier value) rather than
			// clearing it.
			if (!StringUtils.isEmpty(user.getIcon())) {
				ImageLoaderHelper.displayImage(iv_icon, user.getIcon());
			}
			if (!StringUtils.isEmpty(user.getCityId())) {
				// The city row shows the stored city id exactly as it is; no lookup from id to
				// name happens here.
				tv_city.setText(user.getCityId());
		}
			if (!StringUtils.isEmpty(user.getNickName())) {
				tv_nickName.setText(user.getNickName());
			}
			if (!StringUtils.isEmpty(user.getSex())) {
				tv_personal_sex.setText(user.getSex());
			}
			if (!StringUtils.isEmpty(user.getSignature())) {
				tv_signature.setText(user.getSignature());
			}
		}
	}

	/**
	 * 初始化监听函数
	 */
	@Override
	protected void initListener() {

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                Intent intent = new Intent(activity, HeadIconActivity.class);
                // The extra icon_type is sent as the int 0; how it is used is decided by
                // HeadIconActivity.
                intent.putExtra("icon_type", 0);
                ActivityUtils.switchTo(activity, intent);
                break;
            case R.id.rl_nickname:
				Intent ii = new Intent(activity, NickNameActivity.class);
				// The text currently shown is handed over so the editor can prefill it;
				// getText().toString() gives an empty string for an unset view, never null.
				ii.putExtra("nickName", tv_nickName.getText().toString());
				ActivityUtils.switchTo(activity, ii);
				break;
			case R.id.rl_personal_sex:
				Intent intent2 = new Intent(activity, PersonalSexActivity.class);
				intent2.putExtra("sex", tv_personal_sex.getText().toString());
				ActivityUtils.switchTo(activity, intent2);
				break;
			case R.id.rl_area:
				// Unlike the other rows, the area row opens a SimpleBack province page rather than
				// an Activity, with type 0 in the bundle.
				Bundle bunder = new Bundle();
				bunder.putInt("type", 0);
				ActivityUtils.showSimpleBack(activity, SimpleBackpage.PROVINCE, bunder);
				break;
            case R.id.rl_personal_signature:
                Intent signature_intent = new Intent(activity, PersonalSignatureActivity.class);
                signature_intent.putExtra("signature", tv_signature.getText().toString());
                // This editor is started for a result with request code 2; the new signature
                // reaches this screen through onResume rereading the stored user.
                startActivityForResult(signature_intent, 2);
                break;
            case R.id.btn_join_shishi:
                // The nickname is trimmed first, so a name made only of spaces counts as empty and
                // blocks leaving.
                String nickname = tv_nickName.getText().toString().trim();
                if (StringUtils.isEmpty(nickname)) {
                    ToastHelper.shortShow(activity, "昵称不能为空");
                } else {
					ActivityUtils.switchTo(activity, MainActivity.class);
					// Finishing here removes this screen from the stack, so back from MainActivity
					// does not return to it.
					finish();
				}
                break;
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume is what refreshes the rows after an editing screen closes;
        // initData skips everything when no user is stored.
        initData();
    }

    @Override
    protected void backAction(View sender) {
        Intent intent = new Intent(this, MainActivity.class);
        // currentIndex is sent as the String "4", not an int, so it has to be read back as a
        // string extra.
        intent.putExtra("currentIndex", "4");
        ActivityUtils.switchTo(activity, intent);
        // The inherited back handling runs only after MainActivity has been started.
        super.backAction(sender);
	}
}
