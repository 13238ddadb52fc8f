/*
 * Picks the shishi's privacy setting from five rows and returns it as the privacySettings code.
 * The codes are "1" public, "2" company, "3" department, and "4" department plus higher
 * department; an incoming "5" pre-checks the selected-members row. Each row tap resets the Temp
 * flags and checkboxes, then marks the tapped row, and confirm turns the flags into a code. The
 * selected-members row instead opens SecretSelectCompanyActivity and passes its privacyMembers
 * result straight back.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.io.Serializable;

public class SecretCompanyShishiActivity extends BaseCompanyActivity implements View.OnClickListener{

	private TextView tv_title_content1,tv_title_content2,tv_title_content3,tv_title_content4,tv_title_content5;
	private TextView tv_title1,tv_title2,tv_title3,tv_title4,tv_title5;
	private RelativeLayout rl_1,rl_2,rl_3,rl_4,rl_5;
	private CheckBox cb1,cb2,cb3,cb4,cb5;
	/**
	 * Request code for SecretSelectCompanyActivity.
	 */
	private static final int SELECT_COMPANY = 10;
	private ShiShiMol shiShiMol;
	private String usersUuid;
	/**
	 * Incoming privacySettings code. It is kept as the result when confirm is pressed with no row
	 * tapped, or when no flag combination in temp matches.
	 */
	String value="";
	private LinearLayout ll_5;
	/**
	 * Null until the first row tap; afterwards it holds which row is marked.
	 */
	private Temp temp;


	@Override
	protected int getLayoutResId() {
		// The code is read here; initView pre-checks the boxes from it, and confirm falls back to
		// it.
		value = getIntent().getStringExtra("privacySettings");
		return R.layout.activity_secret;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.shishi_private, R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.e("点击确认 "+String.valueOf(temp));
				// 未点击任何选项时保留传入的设置
				if (temp != null) {
					// The 3-and-5 case is tested first because rl_5 sets both flags; tested later,
					// it would be reported as "3". After tapping rl_4, every flag is "0", so value
					// stays as received.
					if(temp.getCheck_3().equals("1") && temp.getCheck_5().equals("1")){
						value ="4";
					}else if(temp.getCheck_1().equals("1")){
						value = "1";
					}else if(temp.getCheck_2().equals("1")){
						value = "2";
					}else if(temp.getCheck_3().equals("1")){
						value = "3";
					}
				}
				
				Intent data = getIntent();
				Logs.e("value"+value);
				data.putExtra("privacySettings", value);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	
	
	@Override
	protected void initView() {
		rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout)findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout)findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout)findViewById(R.id.rl_4);
		rl_5 = (RelativeLayout)findViewById(R.id.rl_5);

		cb1 = (CheckBox)findViewById(R.id.cb1);
		cb2 = (CheckBox)findViewById(R.id.cb2);
		cb3 = (CheckBox)findViewById(R.id.cb3);
		cb4 = (CheckBox)findViewById(R.id.cb4);
		cb5 = (CheckBox)findViewById(R.id.cb5);

		// A missing or empty code defaults to public (cb1). Code "4" checks both the department
		// and higher-department boxes, mirroring what rl_5 does.
		if(StringUtils.isEmpty(value)){
			cb1.setChecked(true);
		}else{
			if("1".equals(value)){
				cb1.setChecked(true);
			}else if("2".equals(value)){
				cb2.setChecked(true);
			}else if("3".equals(value)){
				cb3.setChecked(true);
			}else if("4".equals(value)){
				cb3.setChecked(true);
				cb5.setChecked(true);
			}else if("5".equals(value)){
				cb4.setChecked(true);
			}
		}

		tv_title_content1 = (TextView)findViewById(R.id.tv_title_content1);
		tv_title_content2 = (TextView)findViewById(R.id.tv_title_content2);
		tv_title_content3 = (TextView)findViewById(R.id.tv_title_content3);
		tv_title_content4 = (TextView)findViewById(R.id.tv_title_content4);
		tv_title_content5 = (TextView)findViewById(R.id.tv_title_content5);

		tv_title_content1.setText("所有人均可搜到事事号");
		tv_title_content2.setText("仅公司成员可搜到事事号");
		tv_title_content3.setText("仅部门成员可搜到事事号");
		tv_title_content4.setText("选中的成员可搜到事事号");
		tv_title_content5.setText("上级部门成员可搜到事事号");

		tv_title1 = (TextView)findViewById(R.id.tv_title1);
		tv_title2 = (TextView)findViewById(R.id.tv_title2);
		tv_title3 = (TextView)findViewById(R.id.tv_title3);
		tv_title4 = (TextView)findViewById(R.id.tv_title4);
		tv_title5 = (TextView)findViewById(R.id.tv_title5);

		tv_title1.setText("公开");
		tv_title2.setText("本公司可见");
		tv_title3.setText("本部门可见");
		tv_title4.setText("部分可见");
		tv_title5.setText("上级部门可见");

		ll_5 = (LinearLayout)findViewById(R.id.ll_5);
		// 本部门或上级部门可见时, 上级部门一行同点击 rl_3/rl_5 后一样显示
		if("3".equals(value) || "4".equals(value)){
			ll_5.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		shiShiMol = (ShiShiMol) getIntent().getExtras().getSerializable("ShiShiMol");
	}

	@Override
	protected void initListener() {
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		rl_5.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Every tap clears all five flags, unchecks cb1 to cb4 and hides ll_5, so only the last
		// tapped row counts. For example, tapping rl_5 after rl_2 leaves flags 3 and 5 set, and
		// confirm yields "4".
		if(temp==null){
			temp = new Temp();
		}
		//默认都是没有选中状态
		temp.setCheck_1("0");
		temp.setCheck_2("0");
		temp.setCheck_3("0");
		temp.setCheck_4("0");
		temp.setCheck_5("0");

		//每次点击进来都是都设置为不选中状态,然后再去选中用户点击的CheckBox
		cb1.setChecked(false);
		cb2.setChecked(false);
		cb3.setChecked(false);
		cb4.setChecked(false);

		// ll_5 is shown again below for rl_3 or rl_5.
		ll_5.setVisibility(View.GONE);



		switch (v.getId()) {
		case R.id.rl_1:
			
			Logs.e("cb1.isChecked()"+cb1.isChecked());
				cb1.setChecked(true);
				temp.setCheck_1("1");
			
			break;

		case R.id.rl_2:
			cb2.setChecked(true);
			temp.setCheck_2("1");
			break;

		case R.id.rl_3:
			cb3.setChecked(true);
			ll_5.setVisibility(View.VISIBLE);
			temp.setCheck_3("1");
			break;
			
		case R.id.rl_5:
			cb3.setChecked(true);
			cb5.setChecked(true);
			temp.setCheck_3("1");
			temp.setCheck_5("1");
			ll_5.setVisibility(View.VISIBLE);
			break;

		// Check_4 stays "0"; the selection comes from SecretSelectCompanyActivity instead.
		case R.id.rl_4:
			cb4.setChecked(true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ShiShiMol", shiShiMol);
			ActivityUtils.switchToForResult(activity, SecretSelectCompanyActivity.class, bundle, SELECT_COMPANY);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The member picker's result intent, carrying privacyMembers, becomes this screen's result
		// and the screen closes, so the caller gets it without confirm being pressed.
		if (resultCode == RESULT_OK && requestCode == SELECT_COMPANY) {
			usersUuid = data.getStringExtra("privacyMembers");
			data.putExtra("privacyMembers", usersUuid);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Holds one "0"/"1" flag per row, all "0" by default; settingTitle's confirm handler reads
	 * them.
	 */
	class Temp implements Serializable{
		private static final long serialVersionUID = -3873203451983965908L;
		private String Check_1 = "0";
		private String Check_2 = "0";
		private String Check_3 = "0";
		private String Check_4 = "0";
		private String Check_5 = "0";
		public String getCheck_5() {
			return Check_5;
		}
		public void setCheck_5(String check_5) {
			Check_5 = check_5;
		}
		public String getCheck_1() {
			return Check_1;
		}
		public void setCheck_1(String check_1) {
			Check_1 = check_1;
		}
		public String getCheck_2() {
			return Check_2;
		}
		public void setCheck_2(String check_2) {
			Check_2 = check_2;
		}
		public String getCheck_3() {
			return Check_3;
		}
		public void setCheck_3(String check_3) {
			Check_3 = check_3;
		}
		public String getCheck_4() {
			return Check_4;
		}
		public void setCheck_4(String check_4) {
			Check_4 = check_4;
		}
	}
}
