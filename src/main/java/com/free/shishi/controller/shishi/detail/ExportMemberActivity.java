package com.free.shishi.controller.shishi.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 导出成员: 把当前事事的成员(HeaderDetailActivity 存入的 "old_json")写成 CSV 文件, 并以文本分享出去。
 */
public class ExportMemberActivity extends BaseActivity {

	private List<ShishiHeaderDetailed> members;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_member);
		showNavRightTv(true, true, "导出成员", R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				export();
			}
		});
		members = new Gson().fromJson(SharedPrefUtil.getString(activity, "old_json", "[]"),
				new TypeToken<List<ShishiHeaderDetailed>>() {
				}.getType());
		if (members == null) {
			members = new ArrayList<ShishiHeaderDetailed>();
		}
		((TextView) findViewById(R.id.tv_export_info)).setText("共" + members.size() + "名成员，导出为表格文件");
	}

	private void export() {
		StringBuilder csv = new StringBuilder("姓名,公司,部门,角色\n");
		for (ShishiHeaderDetailed m : members) {
			csv.append(cell(m.getuNickName())).append(',').append(cell(m.getCompanyName())).append(',')
					.append(cell(m.getDepartmentName())).append(',').append(role(m.getThingsRole())).append('\n');
		}
		File file = new File(FileUtils.getRootDir(activity), "members_" + System.currentTimeMillis() + ".csv");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// BOM 让表格软件按 UTF-8 打开
			out.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
			out.write(csv.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			ToastHelper.shortShow(activity, "导出失败");
			return;
		}
		ToastHelper.shortShow(activity, "已导出到 " + file.getAbsolutePath());
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, csv.toString());
		try {
			startActivity(Intent.createChooser(send, "导出成员"));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static String cell(String s) {
		return s == null ? "" : "\"" + s.replace("\"", "\"\"") + "\"";
	}

	/** thingsRole: 1 创建者, 2 管理员, 其它为成员 */
	private static String role(String thingsRole) {
		if ("1".equals(thingsRole)) {
			return "创建者";
		}
		return "2".equals(thingsRole) ? "管理员" : "成员";
	}
}
