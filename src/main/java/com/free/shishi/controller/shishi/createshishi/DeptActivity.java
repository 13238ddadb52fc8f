/*
 * Loads the department-picker web page for the current user and returns the department that the
 * page reports. getJSInterface hands the page an HtmlDepartment bridge object. When the page calls
 * HtmlcallJava2 with the chosen department and company, those values are put on the launching
 * intent, which is returned with RESULT_OK before the activity finishes. The JavacallHtml methods
 * go the other way and call script functions defined in the page.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.WebViewActivity;

@SuppressLint("JavascriptInterface")
public class DeptActivity extends WebViewActivity{
	private HtmlDepartment department;
	private String	departmentUuid;//部门Uuid
	private String companyUuid;//公司Uuid
	private String departmentName;//部门名称
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNav(true, R.string.select_functional_department);
    }
	
	@Override
	public String getURl() {
		// The user uuid comes from ShishiConfig.getUser(), so a logged-in user must exist before
		// this page opens.
		String url=URL.BASEURL + "/thing/selectDepart?userUuid="+ShishiConfig.getUser().getUuid();
		return url;
	}

	@Override
	public Object getJSInterface() {
		 // Each call builds a new bridge object and keeps it in department, replacing any earlier
		 // one.
		 department=new HtmlDepartment();
		return department;
	}
	
	class HtmlDepartment{
		
		private String tempcompanyUuid;
		private String tempdepartmentUuid;
		private String tempdepartmentName;
		
		
		public String getTempcompanyUuid() {
			return tempcompanyUuid;
		}

		public void setTempcompanyUuid(String tempcompanyUuid) {
			this.tempcompanyUuid = tempcompanyUuid;
		}

		public String getTempdepartmentUuid() {
			return tempdepartmentUuid;
		}

		public void setTempdepartmentUuid(String tempdepartmentUuid) {
			this.tempdepartmentUuid = tempdepartmentUuid;
		}

		public String getTempdepartmentName() {
			return tempdepartmentName;
		}

		public void setTempdepartmentName(String tempdepartmentName) {
			this.tempdepartmentName = tempdepartmentName;
		}

		/**
		 * Android调用HTML的js的方法
		 * WebViewActivity中的变量mWebView
		 */
		@JavascriptInterface
		public void JavacallHtml() {
			// WebView calls bridge methods on a background thread, so loadUrl is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					mWebView
							.loadUrl("javascript: showFromHtml()");
				}
			});
		}
		@JavascriptInterface
		public void JavacallHtml2() {
			runOnUiThread(new Runnable() {
				public void run() {
					mWebView
							.loadUrl("javascript: showFromHtml2('aaa11111111++')");
				}
			});
		}
		/**
		 * HTML调用Android的方法
		 * @param departmentUuid 点击的部门的Uuid
		 * @param departmentName 点击的部门的名称
		 */
		@JavascriptInterface
		public void HtmlcallJava2(String	departmentUuid,String departmentName,String companyUuid,String companyName) {
			// Extras are added only if a launch intent exists. setResult and finish run in either
			// case, which ends the picker after the first selection.
			Intent intent=getIntent();
			if(intent!=null){
				intent.putExtra("departmentUuid", departmentUuid);
				intent.putExtra("companyUuid", companyUuid);
				intent.putExtra("departmentName", departmentName);
				intent.putExtra("companyName", companyName);
			}
			setResult(RESULT_OK, intent);
			activity.finish();
		}

	}
}
