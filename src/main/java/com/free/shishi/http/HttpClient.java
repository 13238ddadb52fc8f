/*
 * Static entry points for plain posts, uploads, and uploads with progress reporting. Each forwards
 * its arguments unchanged to the shared httpClient inherited from HttpHelper, so callers such as
 * ContactHttpRequest need no instance.
 */
package com.free.shishi.http;

import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.dialog.ProgressLister;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.loopj.android.http.RequestParams;

public class HttpClient extends HttpHelper {

	/**
	 * The activity and the listener that receives the ResponseResult are passed straight through
	 * to the underlying client.
	 */
	public static void post(String url, RequestParams params, BaseActivity baseActivity, HttpListener<ResponseResult> httpListener){
		httpClient.post(url, params,baseActivity, httpListener);
		
	}
	
	public static void postUpload(String url, RequestParams params, BaseActivity baseActivity, HttpListener<ResponseResult> httpListener){
		httpClient.postUpload(url, params,baseActivity, httpListener);
	}
	
	public static void postUploadAndProgress(String url, RequestParams params, BaseActivity baseActivity, HttpListener<ResponseResult> httpListener, ProgressLister<ResponseResult> progress){
		httpClient.postUploadAndProgress(url, params,baseActivity, httpListener, progress);
	}
	
}
