/*
 * Lets the user pick one of two sexes and save the choice. Two booleans hold the selection and are
 * always set as opposites, and each row tap moves the check mark to that row. Saving posts the
 * chosen label text with the user's uuid. On code "0" the returned user is written to the local
 * database, then stored in ShishiConfig and the screen closes, both inside the database callback.
 * Any other code toasts the server message.
 */
package com.free.shishi.controller.mine.personaldata;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/**
 * 性别选择
 */
public class PersonalSexActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_personal_man;
	private RelativeLayout rl_personal_woman;
	private ImageView iv_personal_man;
	private ImageView iv_personal_woman;
	/**
	 * sexState_man and sexState_woman are always opposites: every branch that sets one sets the
	 * other to the inverse.
	 */
	private boolean sexState_man;
	private boolean sexState_woman;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_sex);
		showNavRightTv(true, true, R.string.mine_sex, R.string.mine_save,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeSexRequest();
					}
				});
		String sex = getIntent().getStringExtra("sex");
		// The "sex" extra must be non-null; any value other than the mine_man text, including an
		// unknown one, preselects woman.
		if(sex.equalsIgnoreCase(getResources().getString(R.string.mine_man))){
			sexState_man = true;
			sexState_woman = false;
		}else{
			sexState_man = false;
			sexState_woman = true;
		}
		// Runs after the two flags are set, because initView reads them to decide which check mark
		// is shown.
		initView();
	}

	private void initView() {
		rl_personal_man = (RelativeLayout) findViewById(R.id.rl_personal_man);
		rl_personal_man.setOnClickListener(this);
		rl_personal_woman = (RelativeLayout) findViewById(R.id.rl_personal_woman);
		rl_personal_woman.setOnClickListener(this);
		iv_personal_man = (ImageView) findViewById(R.id.iv_personal_man);
		iv_personal_woman = (ImageView) findViewById(R.id.iv_personal_woman);
		if(sexState_man){
			iv_personal_woman.setVisibility(View.GONE);
			iv_personal_man.setVisibility(View.VISIBLE);
		}else{
			iv_personal_woman.setVisibility(View.VISIBLE);
			iv_personal_man.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_man:
			// Tapping the row that is already selected changes nothing.
			if (!sexState_man) {
				iv_personal_man.setVisibility(View.VISIBLE);
				iv_personal_woman.setVisibility(View.GONE);
				sexState_man = true;
				sexState_woman = false;
			}
			break;
		case R.id.rl_personal_woman:
			if (!sexState_woman) {
				iv_personal_man.setVisibility(View.GONE);
				iv_personal_woman.setVisibility(View.VISIBLE);
				sexState_man = false;
				sexState_woman = true;
			}
			break;
		default:
			break;
		}
	}
	public void changeSexRequest() {
		RequestParams params = new RequestParams();
		params.put("uuid", ShishiConfig.getUser().getUuid());
		// The value sent is the displayed resource text itself, for example whatever
		// R.string.mine_man holds, not a code.
		if (sexState_man) {
			params.put("sex", getResources().getString(R.string.mine_man));
		} else {
			params.put("sex", getResources().getString(R.string.mine_woman));
		}
		HttpClient.post(URL.BASEURL + "/user/updateSex", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(final ResponseResult obj) {
						if(obj!=null){
							if("0".equals(obj.getCode())){
								// The returned user must carry a userName, since the database
								// update is keyed by it.
								final TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult()); 
								TUserDao.updateByLoginNameAndPassword(
										user.getUserName(),new DBCallBack<TUser>() {

											@Override
											public void onResult( TUser object) {
												ToastHelper.shortShow(activity, obj.getMsg());
												ShishiConfig
														.setUser(user);
												activity.finish();
											}

										}, user);
							}else{
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
						
					}

				});
	}
}
