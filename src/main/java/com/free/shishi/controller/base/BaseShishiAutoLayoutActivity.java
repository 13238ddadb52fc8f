package com.free.shishi.controller.base;

import android.os.Bundle;

import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 事事模块页面的基类：onCreate 里依次 setContentView(getLayoutResId())、initView、initData、
 * settingTitle、initListener；网络请求统一走 BaseNetApi，成功回调 executeLoadDataSuccess。
 */
public abstract class BaseShishiAutoLayoutActivity extends BaseAutoLayoutActivity {

	protected abstract int getLayoutResId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		initView();
		initData();
		settingTitle();
		initListener();
	}

	protected void settingTitle() {
	}

	/**
	 * 功能：网络统一调用，code 为 "0" 时交给 executeLoadDataSuccess，为空时交给 executeLoadDataError
	 */
	protected void BaseNetApi(String url, RequestParams params) {
		Logs.e("地址是-->" + url + "参数--->" + params);
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							executeLoadDataSuccess(obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				} else {
					executeLoadDataError(obj);
				}
			}
		});
	}

	protected void executeLoadDataSuccess(ResponseResult obj) {
	}

	protected void executeLoadDataError(ResponseResult obj) {
	}

	public static List<?> parseJsonToList(String jsonStr, Type type) {
		return new Gson().fromJson(jsonStr, type);
	}

	/** 用 ";" 连接 uuid 列表 */
	public String splitArrayList(List<String> selectList) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectList.size(); i++) {
			if (i > 0) {
				sb.append(";");
			}
			sb.append(selectList.get(i));
		}
		return sb.toString();
	}
}
