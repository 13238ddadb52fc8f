/*
 * Collects free-text feedback and posts it with the user's uuid. The base class asks for the
 * layout id and for view, data, listener and title hooks; only the view lookup and the title's
 * submit button do work here. Submitting is refused with a toast while the field is empty.
 */
package com.free.shishi.controller.mine.setting;

import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/**
 * page 意见反馈
 * 
 * @ClassName FeedbackActivity
 */
public class FeedbackActivity extends BaseCompanyActivity {
	private EditText et_feedback;// 意见

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView() {
		et_feedback = (EditText) findViewById(R.id.et_feedback);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.feedback, R.string.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check reads the raw text, while submitSuggest sends the trimmed text.
				if (StringUtils.isEmpty(et_feedback.getText().toString())) {
					ToastHelper.showToast(activity, "请输入您的意见");
					return;
				}
				submitSuggest();

			}
		});
	}

	protected void submitSuggest() {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("content", et_feedback.getText().toString().trim());
		String url = URL.BASEURL + "/user/feedback";
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// On code "0" the field is cleared and the page closes. Otherwise the server's
					// message is shown, and a null response does nothing.
					if ("0".equals(obj.getCode())) {
						ToastHelper.shortShow(activity, "意见提交成功");
						et_feedback.setText("");
						activity.finish();
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
}
