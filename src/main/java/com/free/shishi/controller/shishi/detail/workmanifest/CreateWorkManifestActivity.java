/*
 * Hosts a web page that creates a work table for the thing passed in as the "ShiShiMol" extra,
 * using the logged-in user's uuid. HtmlWorkManifest is exposed to the page's JavaScript. When the
 * page calls workTableCallAndroid2, the screen shows the message and returns the same ShiShiMol
 * with RESULT_OK.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.WebViewActivity;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;

public class CreateWorkManifestActivity extends WebViewActivity {
	private WebView webview;
	private HtmlWorkManifest workManifest;
	private ShiShiMol backshiShiMol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createworkmanifest);
		ll_nav.setVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.webview);
		showNav(true, R.string.create_work_biao);
	}

	@Override
	public String getURl() {
		Intent intent = getIntent();
		// The launching intent must carry a "ShiShiMol" extra, and this call must run before
		// workTableCallAndroid2, which returns the object stored here.
		backshiShiMol = (ShiShiMol) intent.getExtras().getSerializable("ShiShiMol");
		Logs.e("backshiShiMol:" + backshiShiMol);
		String url = URL.BASEURL + "/wt/toCreateWtPg?userUuid=" + ShishiConfig.getUser().getUuid() + "&thingUuid=" + backshiShiMol.gettUuid();
		return url;
	}

	@Override
	public Object getJSInterface() {
		workManifest = new HtmlWorkManifest();
		return workManifest;
	}

	class HtmlWorkManifest {
		@JavascriptInterface
		public void JavacallHtml() {
			// Methods called from JavaScript run off the UI thread, so the WebView call is posted
			// to it.
			runOnUiThread(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript: showFromHtml()");
				}
			});

		}

		@JavascriptInterface
		public void JavacallHtml2() {
			runOnUiThread(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript: showFromHtml2('aaa11111111++')");
				}
			});
		}

		@JavascriptInterface
		public void workTableCallAndroid2(String success) {
			ToastHelper.showToast(activity, success);
			Intent intent = getIntent();
			// The message is shown and the stored ShiShiMol is put back on the launching intent so
			// the caller gets the thing it started with.
			if (intent != null) {
				intent.putExtra("ShiShiMol", backshiShiMol);
				setResult(RESULT_OK, intent);
				activity.finish();
			}
		}
	}

}
