package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.ToastHelper;

/**
 * 扫一扫: 交给已安装的扫码应用识别, 结果以 extras 中的 "result" 返回给发起的页面。
 * 没有扫码应用时可手动输入二维码内容。
 */
public class QRcodeActvity extends BaseActivity {

	private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	private static final int REQUEST_SCAN = 1;
	private EditText et_qrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		et_qrcode = (EditText) findViewById(R.id.et_qrcode);
		showNavRightTv(true, true, "扫一扫", R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_qrcode.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					ToastHelper.shortShow(activity, "请输入二维码内容");
				} else {
					returnResult(text);
				}
			}
		});
		Intent scan = new Intent(ACTION_SCAN);
		scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
		if (scan.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(scan, REQUEST_SCAN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			returnResult(data.getStringExtra("SCAN_RESULT"));
		}
	}

	private void returnResult(String result) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
