/*
 * Shows the signed-in user's profile, read from ShishiConfig.getUser(), and opens a separate edit
 * screen for each tapped row. initView binds the views and reads the "from" extra. initData then
 * fills the views, and it runs again in onResume so that values changed on an edit screen appear
 * on return. When the screen was opened with from "Register", the nav back button and the hardware
 * back key both refuse to leave until the nickname text is non-empty and not "暂无". After that they
 * go to MainActivity.
 */
package com.free.shishi.controller.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.mine.personaldata.CompanyAndSectionActivity;
import com.free.shishi.controller.mine.personaldata.HeadIconActivity;
import com.free.shishi.controller.mine.personaldata.NickNameActivity;
import com.free.shishi.controller.mine.personaldata.PersonalErWeiMaActivity;
import com.free.shishi.controller.mine.personaldata.PersonalNameActivity;
import com.free.shishi.controller.mine.personaldata.PersonalSexActivity;
import com.free.shishi.controller.mine.personaldata.PersonalSignatureActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

/**
 * 个人资料
 * 
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_company, tv_name, tv_personal_sex, tv_nickName, tv_my_email;
	/**
	 * Key for the boolean extra (always true here) that this screen passes to
	 * PersonalErWeiMaActivity.
	 */
	public static String PERSONERWEIMA = "personerweima";
	private TextView tv_shishiId, tv_city, tv_signature, tv_phonenum;
	private RelativeLayout rl_personal_erweima, rl_personal_signature, rl_personal_nickname, rl_persondata, rl_personal_name, rl_area, rl_personal_sex, rl_companyname, rl_personal_email;
	private ImageView iv_persondata = null;
	/**
	 * Value of the "from" extra, or null when the extra is absent; only the exact value "Register"
	 * changes back behaviour.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_person_data);
		showNav(true, R.string.personal_info);
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the stored user on every return, so an edit made on a child screen is shown
		// without a result callback.
		initData();
	}

	/**
	 * Each text field follows one rule: a non-empty value is shown, otherwise R.string.have_null
	 * is shown. If getUser() returns null, no view is touched and the layout's own text stays; an
	 * empty icon likewise leaves the current image in place.
	 */
	private void initData() {
		TUser tuer = ShishiConfig.getUser();
		if (tuer != null) {
			if (!StringUtils.isEmpty(tuer.getIcon())) {
				ImageLoaderHelper.displayImage(iv_persondata, tuer.getIcon());
			}
			if (!StringUtils.isEmpty(tuer.getCompanyInfo())) {
				tv_company.setText(tuer.getCompanyInfo());
			} else {
				tv_company.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getMobile())) {
				tv_phonenum.setText(tuer.getMobile());
			} else {
				tv_phonenum.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getCityId())) {
				tv_city.setText(tuer.getCityId());
			} else {
				tv_city.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getName())) { // 名字  
				tv_name.setText(tuer.getName());
			} else {
				tv_name.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getNickName())) { // 昵称
				tv_nickName.setText(tuer.getNickName());
			} else {
				tv_nickName.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getSex())) { // 性别
				tv_personal_sex.setText(tuer.getSex());
			} else {
				tv_personal_sex.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getSignature())) {
				tv_signature.setText(tuer.getSignature());
			} else {
				tv_signature.setText(R.string.have_null);
			}
			if (!StringUtils.isEmpty(tuer.getThingNo())) {
				tv_shishiId.setText(tuer.getThingNo());
			} else {
				tv_shishiId.setText(R.string.have_null);
			}
			// This second write to tv_company replaces the company info set above, so the
			// department name decides the text. For example, companyInfo "A" with an empty
			// department name ends as have_null.
			if(!StringUtils.isEmpty(tuer.getCompanyDepartName())){
				tv_company.setText(tuer.getCompanyDepartName());
			}else{
				tv_company.setText(R.string.have_null);
			}

			if(!StringUtils.isEmpty(tuer.getEmail())){
				tv_my_email.setText(tuer.getEmail());
			}else{
				tv_my_email.setText(R.string.have_null);
			}
		}
	}

	private void initView() {
		rl_personal_erweima = (RelativeLayout) findViewById(R.id.rl_personal_erweima);// 二维码
		rl_personal_signature = (RelativeLayout) findViewById(R.id.rl_personal_signature); // 个性签名
		rl_personal_nickname = (RelativeLayout) findViewById(R.id.rl_personal_nickname);// 昵称
		iv_persondata = (ImageView) findViewById(R.id.iv_persondata);// 头像
		rl_persondata = (RelativeLayout) findViewById(R.id.rl_persondata);// 头像布局
		rl_personal_name = (RelativeLayout) findViewById(R.id.rl_personal_name);// 名字
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);// 所在地区
		rl_personal_sex = (RelativeLayout) findViewById(R.id.rl_personal_sex);// 性别
		tv_company = (TextView) findViewById(R.id.tv_company);// 公司
		tv_name = (TextView) findViewById(R.id.tv_name);// 名字
		tv_personal_sex = (TextView) findViewById(R.id.tv_personal_sex);// 性别
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);// 昵称
		tv_shishiId = (TextView) findViewById(R.id.tv_shishiId);// 实时码
		tv_city = (TextView) findViewById(R.id.tv_city);// 城市
		tv_signature = (TextView) findViewById(R.id.tv_signature);// 个性签名
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);// 手机号
		rl_companyname = (RelativeLayout) findViewById(R.id.rl_companyname);// 公司
		rl_persondata.setOnClickListener(this);
		rl_personal_nickname.setOnClickListener(this);
		rl_personal_name.setOnClickListener(this);
		rl_personal_sex.setOnClickListener(this);
		rl_personal_signature.setOnClickListener(this);
		rl_personal_erweima.setOnClickListener(this);
		rl_area.setOnClickListener(this);
		rl_companyname.setOnClickListener(this);

		rl_personal_email = (RelativeLayout) findViewById(R.id.rl_personal_email);
		rl_personal_email.setOnClickListener(this);

		// With no "from" extra, getStringExtra yields null, which backAction and onKeyDown both
		// test for before comparing.
		if (getIntent() != null) {
			from = getIntent().getStringExtra("from");
		} else {
			from = "";
		}
		// tv_my_email is bound last, but still before initData first runs from onCreate.
		tv_my_email = (TextView) findViewById(R.id.tv_my_email);
	}

	@Override
	public void onClick(View v) {
		// Most rows pass the currently displayed text to the edit screen as its starting value, so
		// an empty field hands over the have_null placeholder text rather than an empty string.
		switch (v.getId()) {
		case R.id.rl_personal_sex:  
			Intent intent2 = new Intent(activity,PersonalSexActivity.class);
			intent2.putExtra("sex", tv_personal_sex.getText().toString());
			ActivityUtils.switchTo(activity, intent2);
			
			break;
		case R.id.rl_area:
			Bundle bunder = new Bundle();
			bunder.putInt("type", 0);// 所在地区
			// Opens the PROVINCE page in the shared simple-back container with type 0 to choose
			// the area.
			ActivityUtils.showSimpleBack(activity, SimpleBackpage.PROVINCE, bunder);
			break;
		case R.id.rl_personal_signature:
			Intent signature_intent = new Intent(this, PersonalSignatureActivity.class);
			signature_intent.putExtra("signature", tv_signature.getText().toString());
			// Started for a result with request code 2; the new signature still shows up here
			// through onResume calling initData.
			startActivityForResult(signature_intent, 2);
			break;
		case R.id.rl_persondata:
			Intent intent = new Intent(this, HeadIconActivity.class);
			intent.putExtra("icon_type", 0);
			ActivityUtils.switchTo(activity, intent);
			break;
		case R.id.rl_personal_nickname:
			Intent ii = new Intent(activity, NickNameActivity.class);
			ii.putExtra("nickName", tv_nickName.getText().toString());
			ActivityUtils.switchTo(activity, ii);
			break;
		case R.id.rl_personal_erweima:
			Intent intent4 = new Intent(activity, PersonalErWeiMaActivity.class);
			intent4.putExtra(PERSONERWEIMA, true);
			ActivityUtils.switchTo(activity, intent4);
			break;
		case R.id.rl_personal_name:
			Intent intent1 = new Intent(activity, PersonalNameActivity.class);
			intent1.putExtra("name", tv_name.getText().toString());
			ActivityUtils.switchTo(activity, intent1);
			break;
		case R.id.rl_companyname:
			Intent companyName = new Intent(activity, CompanyAndSectionActivity.class);
			// Trimmed, so surrounding spaces in the shown company text are not passed on.
			companyName.putExtra("companyName", tv_company.getText().toString().trim());
			ActivityUtils.switchTo(activity, companyName);
			break;
		default:
			break;
		}
	}

	@Override
	protected void backAction(View sender) {

		// In Register mode, leaving is blocked with a toast until a nickname is set; once it is
		// set, MainActivity is opened before the base back action runs.
		if (from != null && from.equals("Register")) {
			if (StringUtils.isEmpty(tv_nickName.getText().toString()) || TextUtils.equals("暂无", tv_nickName.getText().toString())) {
				ToastHelper.shortShow(activity, "请设置昵称");
			} else {
				ActivityUtils.switchTo(activity, MainActivity.class);
				super.backAction(sender);
			}
		} else {
			super.backAction(sender);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside Register mode the back key simply finishes this activity; in Register mode it
		// never calls finish(), it only shows the toast or opens MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (from != null && from.equals("Register")) {
				if (StringUtils.isEmpty(tv_nickName.getText().toString()) || TextUtils.equals("暂无", tv_nickName.getText().toString())) {
					ToastHelper.shortShow(activity, "请设置昵称");
				} else {
					ActivityUtils.switchTo(activity, MainActivity.class);
				}
			} else {
				activity.finish();
			}
		}

		return false;
	}
}
