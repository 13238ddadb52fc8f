/*
 * Builds a WebView in code inside ll_container, enables JavaScript, exposes the subclass's object
 * under the name android and loads the subclass's URL, all during onCreate.
 */
package com.free.shishi.controller.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.utils.Logs;

/**
 * 加载网页的基类：子类给出地址 getURl() 和供 HTML 调用的对象 getJSInterface()，
 * 页面里的 js 通过 window.android 调用该对象的 @JavascriptInterface 方法；
 * 子类用 mWebView.loadUrl("javascript:...") 调用页面的 js。
 */
public abstract class WebViewActivity extends BaseActivity {
	protected WebView mWebView;

	public abstract String getURl();

	public abstract Object getJSInterface();

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		// ll_container must already be in the content view when super.onCreate returns, because
		// this class never calls setContentView itself.
		LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
		container.addView(mWebView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// 页面内的跳转留在本 WebView 中
		mWebView.setWebViewClient(new WebViewClient());
		// getJSInterface and getURl are called here, inside onCreate, so subclasses must be able
		// to answer them before any of their own onCreate code that follows the super call.
		mWebView.addJavascriptInterface(getJSInterface(), "android");
		String url = getURl();
		Logs.e("WebView url=" + url);
		mWebView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
