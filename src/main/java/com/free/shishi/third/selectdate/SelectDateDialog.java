/*
 * Assembles the dialog entirely in code, with no title and no layout file: a DatePicker sits above
 * a row of cancel and confirm buttons. Both buttons defer to the listener and dismiss the dialog
 * when no listener is set or it returns false.
 */
package com.free.shishi.third.selectdate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 选择日期的对话框：show(年, 月(从 0 起), 日) 显示并选中该日期；
 * 点“确定”回调 onSure(年, 月(从 0 起), 日, 该日零点的毫秒数)，点“取消”回调 onCancel。
 * 回调返回 true 时对话框保持显示，返回 false 时关闭。
 */
public class SelectDateDialog {

	public interface OnClickListener {
		boolean onSure(int mYear, int mMonth, int mDay, long time);

		boolean onCancel();
	}

	private final Dialog dialog;
	private final DatePicker datePicker;
	private OnClickListener listener;

	public SelectDateDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		root.addView(datePicker);

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		Button sure = new Button(context);
		sure.setText("确定");
		// Zero width with weight 1 splits the row evenly between the two buttons; the confirm
		// button gets its own copy of these params.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, lp);
		buttons.addView(sure, new LinearLayout.LayoutParams(lp));
		root.addView(buttons);
		dialog.setContentView(root);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || !listener.onCancel()) {
					dialog.dismiss();
				}
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = datePicker.getYear(), month = datePicker.getMonth(), day = datePicker.getDayOfMonth();
				Calendar c = Calendar.getInstance();
				// Without clear() the instance would keep the current hour, minute and second,
				// because set(year, month, day) leaves those fields untouched.
				c.clear();
				c.set(year, month, day);
				if (listener == null || !listener.onSure(year, month, day, c.getTimeInMillis())) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null brings back plain dismissal on both buttons.
	 */
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}

	public void show(int year, int month, int day) {
		datePicker.updateDate(year, month, day);
		dialog.show();
	}
}
