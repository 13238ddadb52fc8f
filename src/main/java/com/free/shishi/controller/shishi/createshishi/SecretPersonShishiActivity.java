/*
 * Lets the user choose who can find the creator's shishi number, and returns that choice as a code
 * in the privacySettings extra. The incoming code is read into value before the views are built,
 * and it ticks the matching checkbox. Row taps in onClick keep one selection in both the
 * checkboxes and the Temp flags. The title's confirm button turns those flags back into a code and
 * finishes, using the launching intent as the result. Tapping the third row instead opens
 * SecretSelectFriendsActivity, and the member list it returns is passed straight back as this
 * screen's result.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.io.Serializable;

/**
 * 个人隐私事事
 */
public class SecretPersonShishiActivity extends BaseCompanyActivity implements View.OnClickListener {
	private RelativeLayout rl_1;
	private RelativeLayout rl_2;
	private RelativeLayout rl_3;
	private RelativeLayout rl_4;
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;
	private TextView tv_title1;
	private TextView tv_title2;
	private TextView tv_title3;
	private TextView tv_title4;
	private TextView tv_title_content1;
	private TextView tv_title_content2;
	private TextView tv_title_content3;
	private TextView tv_title_content4;
	/**
	 * Created on the first row tap; while it stays null, confirm returns the incoming code
	 * unchanged.
	 */
	private Temp temp;
	/**
	 * Privacy code: "1" everyone, "5" friends only, "6" no one; "3" is only read from the incoming
	 * extra, to tick the third row.
	 */
	String value = "";
	private static final int REQUEST_FRIENDS = 10;
	private String usersUuid;

	@Override
	protected int getLayoutResId() {
		// Read here rather than in initView, because initView uses it to tick a box, so this must
		// run first.
		value = getIntent().getStringExtra("privacySettings");
		return R.layout.activity_person_secret;
	}

	@Override
	protected void initView() {
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		// A missing or empty code defaults to the public row; an unknown code such as "2" leaves
		// every box unticked.
		if (StringUtils.isEmpty(value)) {
			cb1.setChecked(true);
		} else {
			if ("1".equals(value)) { // 所有人均可搜到
				cb1.setChecked(true);
			} else if ("5".equals(value)) { // 仅我好友
				cb2.setChecked(true);
			} else if ("3".equals(value)) {
				cb3.setChecked(true);
			} else if ("6".equals(value)) { // 所有人不可搜到
				cb4.setChecked(true);
			}
		}

		tv_title_content1 = (TextView) findViewById(R.id.tv_title_content1);
		tv_title_content2 = (TextView) findViewById(R.id.tv_title_content2);
		tv_title_content3 = (TextView) findViewById(R.id.tv_title_content3);
		tv_title_content4 = (TextView) findViewById(R.id.tv_title_content4);
		tv_title_content1.setText("所有人均可搜到事事号");
		tv_title_content2.setText("仅我的好友可搜到事事号");
		tv_title_content3.setText("选中的成员可搜到事事号");
		tv_title_content4.setText("所有人不可搜到事事号");

		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);
		tv_title4 = (TextView) findViewById(R.id.tv_title4);
		tv_title1.setText("公开");
		tv_title2.setText("好友可见");
		tv_title3.setText("部分可见");
		tv_title4.setText("私密");
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.shishi_private, R.string._ok, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logs.e("点击确认 " + temp);
				// without any selection the incoming value is kept
				if (temp != null) {
					// onClick leaves at most one flag at "1". If the user tapped row three and
					// came back without a result, all flags are "0" and value stays as received.
					if (temp.getCheck_1().equals("1")) {
						value = "1"; // 所有人
					} else if (temp.getCheck_2().equals("1")) {
						value = "5"; // 仅我好友
					} else if (temp.getCheck_4().equals("1")) {
						value = "6"; // 所有人不可见
					}
				}
				// Reusing the launching intent returns its other extras along with the updated
				// code.
				Intent data = getIntent();
				Logs.e("value" + value);
				data.putExtra("privacySettings", value);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Records in memory which row is selected, with each flag "1" or "0"; this screen never sets
	 * Check_3 to "1".
	 */
	class Temp implements Serializable {

		private static final long serialVersionUID = -3873203451983965908L;
		private String Check_1 = "0";
		private String Check_2 = "0";
		private String Check_3 = "0";
		private String Check_4 = "0";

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

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every tap first clears all boxes and flags, so exactly one row ends up chosen; since the
		// flags were just reset, the checks below always find "0" and a tap always selects its own
		// row.
		if (temp == null) {
			temp = new Temp();
		}
		temp.setCheck_1("0");
		temp.setCheck_2("0");
		temp.setCheck_3("0");
		temp.setCheck_4("0");
		cb1.setChecked(false);
		cb2.setChecked(false);
		cb3.setChecked(false);
		cb4.setChecked(false);
		switch (v.getId()) {
		case R.id.rl_1:
			if (temp.getCheck_1().equals("1")) { //所有人均可搜到
				cb1.setChecked(false);
				temp.setCheck_1("0");
			} else {
				cb1.setChecked(true);
				temp.setCheck_1("1");
			}

			break;
		case R.id.rl_2:
			if (temp.getCheck_2().equals("1")) { //仅我的好友可搜到
				cb2.setChecked(false);
				temp.setCheck_2("0");
			} else {
				cb2.setChecked(true);
				temp.setCheck_2("1");
			}

			break;
		case R.id.rl_3:
			// Row three leaves everything cleared and asks the friend picker for members instead
			// of setting a flag.
			ActivityUtils.switchToForResult(activity, SecretSelectFriendsActivity.class,
					REQUEST_FRIENDS);
			break;
		case R.id.rl_4:
			if (temp.getCheck_4().equals("1")) {//所有人均不可搜到
				cb4.setChecked(false);
				temp.setCheck_4("0");
			} else {
				cb4.setChecked(true);
				temp.setCheck_4("1");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case REQUEST_FRIENDS:
				// The friend picker's intent becomes this screen's result, so on this path the
				// caller gets privacyMembers and no privacySettings code.
				usersUuid = data.getStringExtra("privacyMembers");
				data.putExtra("privacyMembers", usersUuid);
				setResult(resultCode, data);
				finish();
				
				break;
			default:
				break;
			}
		}
	}

}
