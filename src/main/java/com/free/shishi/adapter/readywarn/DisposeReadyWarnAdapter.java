/*
 * Renders each ReadyWarnMol as a row of seven cells and lets the user view or enter its dispose
 * message and dispose attachment. getView recycles rows through ViewHolder and passes binding to
 * parseData. For each cell, parseData chooses plain text, the have_null placeholder, or a tappable
 * label that opens previewPic, showDialog or showNoEditDialog. Position 0 is shaded and shows raw
 * field values instead of labels. If setshishi has supplied a ShiShiMol, the dispose cells are
 * view-only; otherwise input goes into the hosting DisposeReadyWarnActivity's disposeMsg and
 * filesMap, keyed by row position, so mContext must be that activity.
 */
package com.free.shishi.adapter.readywarn;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.model.ReadyWarnMol;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class DisposeReadyWarnAdapter extends ShishiBaseAdapter<ReadyWarnMol>{

	/**
	 * Selects the mode of the dispose cells: non-null means view-only, null means input. parseData
	 * reads it only while binding, so rows already on screen keep their mode until they are
	 * rebound.
	 */
	private ShiShiMol mShiShiMol;

	public DisposeReadyWarnAdapter(Context context, List<ReadyWarnMol> list) {
		super(context, list);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflation and view lookup run only for a fresh row; a recycled row reuses the holder
		// stored in its tag, and AutoUtils.autoSize scales each new layout once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_dispose_ready_warn, null);
			viewHolder.tv_work_project = (TextView) convertView.findViewById(R.id.tv_work_project);
			viewHolder.tv_work_value = (TextView) convertView.findViewById(R.id.tv_work_value);
			viewHolder.tv_ready_warn_value = (TextView) convertView.findViewById(R.id.tv_ready_warn_value);
			viewHolder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
			viewHolder.tv_attachment = (TextView) convertView.findViewById(R.id.tv_attachment);
			viewHolder.tv_dispose_msg = (TextView) convertView.findViewById(R.id.tv_dispose_msg);
			viewHolder.tv_dispose_attachment = (TextView) convertView.findViewById(R.id.tv_dispose_attachment);
			convertView.setTag(viewHolder);
			AutoUtils.autoSize(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row is reset to white on every bind; parseData then shades the individual cells of
		// position 0.
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
		final ReadyWarnMol rw = list.get(position);
		parseData(rw,viewHolder,position);
		return convertView;
	}
	private void parseData(final ReadyWarnMol rw, final ViewHolder vh, final int position) {
		// have_null is the text for blank fields, and see is the label on cells whose content
		// opens in a dialog or preview.
		String have_null = mContext.getResources().getString(R.string.have_null);
		String see = mContext.getResources().getString(R.string._see);
		if(position == 0){
			vh.tv_work_project.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
			vh.tv_work_value.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
			vh.tv_ready_warn_value.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
			vh.tv_remarks.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
			vh.tv_attachment.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
			vh.tv_dispose_msg.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
			vh.tv_dispose_attachment.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1f4f6));
		}
		if(StringUtils.isStrongEmpty(rw.getGongzuoxiang())){
			vh.tv_work_project.setText(have_null);
		}else {
			vh.tv_work_project.setText(rw.getGongzuoxiang());
		}
		if(StringUtils.isStrongEmpty(rw.getGongzuozhi())){
			vh.tv_work_value.setText(have_null);
		}else {
			vh.tv_work_value.setText(rw.getGongzuozhi());
		}
		if(StringUtils.isStrongEmpty(rw.getYujingzhi())){
			vh.tv_ready_warn_value.setText(have_null);
		}else {
			vh.tv_ready_warn_value.setText(rw.getYujingzhi());
		}
		if(StringUtils.isStrongEmpty(rw.getBeizhu())){
			vh.tv_remarks.setText(have_null);
		}else {
			// Position 0 prints the remark itself. Later rows show the see label, and a tap opens
			// the full remark read-only through showNoEditDialog with type "1".
			vh.tv_remarks.setText(position == 0 ? rw.getBeizhu() : see);
			vh.tv_remarks.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showNoEditDialog(vh,rw,position,"1"); //查看备注
				}
			});
		}
		// With no attachment the cell is disabled, so taps do nothing. Otherwise it is re-enabled,
		// because a recycled row may have been disabled by an earlier item.
		if(StringUtils.isStrongEmpty(rw.getFujian())){
			vh.tv_attachment.setText(have_null);
			vh.tv_attachment.setClickable(false);
			vh.tv_attachment.setEnabled(false);
		}else {
			vh.tv_attachment.setEnabled(true);
			if(position == 0){
				vh.tv_attachment.setText(rw.getFujian());
			}else {
				vh.tv_attachment.setText(see);
			}
			vh.tv_attachment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logs.e("点击附件");
					// Attachments are a ";"-separated list, so "a.jpg;b.jpg" gives two entries for
					// the preview.
					String[] split = rw.getFujian().split(";");
					previewPic(v,split);
				}
			});
		}
		// Position 0 shows the raw value. In view-only mode, later rows open the stored text with
		// type "2". In input mode they show "填写" and open the editable dialog.
		if(position == 0){
			vh.tv_dispose_msg.setText(rw.getChulimiaoshu());
		}else {
			if(mShiShiMol != null){
				if(StringUtils.isStrongEmpty(rw.getChulimiaoshu())){
					vh.tv_dispose_msg.setText(have_null);
				}else {
					vh.tv_dispose_msg.setText(see);
					vh.tv_dispose_msg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showNoEditDialog(vh,rw,position,"2"); //查看处理描述
						}
					});
				}
			}else {
				vh.tv_dispose_msg.setText("填写");
				vh.tv_dispose_msg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(vh,rw,position);
					}
				});
			}
		}
		// The dispose attachment follows the same split: view-only mode previews the stored
		// ";"-list, and input mode shows "上传".
		if(position == 0){
			vh.tv_dispose_attachment.setText(rw.getChulifujian());
		}else {
			if(mShiShiMol != null){
				if(StringUtils.isStrongEmpty(rw.getChulifujian())){
					vh.tv_dispose_attachment.setText(have_null);
				}else {
					vh.tv_dispose_attachment.setText(see);
					vh.tv_dispose_attachment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Logs.e("点击附件");
							String[] split = rw.getChulifujian().split(";");
							previewPic(v,split);
						}
					});
				}
			}else {
				vh.tv_dispose_attachment.setText("上传");
				vh.tv_dispose_attachment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no path stored in filesMap for this position, skipPic(position, vh)
						// is called. Once a path exists, the same tap previews it instead.
						DisposeReadyWarnActivity activity = (DisposeReadyWarnActivity) mContext;
						String filepath = activity.filesMap.get(position);
						if(StringUtils.isStrongEmpty(filepath)){
							activity.skipPic(position,vh);
						}else {
							String[] split = filepath.split(";");
							previewPic(v,split);
						}
					}
				});
			}
		}
	}
	/**
	 * Copies the paths into an ArrayList for the intent extra and starts PreviewPictureActivity at
	 * image "0", animated from the tapped view. The launcher needs mContext to be a BaseActivity.
	 */
	private void previewPic(View v, String[] split) {
		ArrayList<String> imgsList = new ArrayList<String>();
		for (String img : split) {
			imgsList.add(img);
		}
		Intent intent = new Intent(mContext,PreviewPictureActivity.class);
		intent.putExtra("CurrentImg", "0");
		intent.putStringArrayListExtra("imgsList", imgsList);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Logs.e("imgsList:" + imgsList);
		ActivityTransitionLauncher.with((BaseActivity)mContext).from(v).launch(intent);
	}
	/**
	 * Any text saved earlier in activity.disposeMsg under this position is pre-filled with the
	 * cursor at its end, so reopening the dialog continues the earlier entry.
	 */
	public void showDialog(final ViewHolder vh,final ReadyWarnMol rw,final int position) {
		final DisposeReadyWarnActivity activity = (DisposeReadyWarnActivity) mContext;
		AlertDialog.Builder builder = new Builder(mContext);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(ShiShiApplication.getApplication(), R.layout.item_dialog_dispose_ready_warn, null);
		final EditText et = (EditText) view.findViewById(R.id.et);
		String preContent = activity.disposeMsg.get(position);
		if(!TextUtils.isEmpty(preContent)){ 
			et.setText(preContent);
			et.setSelection(preContent.length());
		}
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText("完成");
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the trimmed input is empty, a toast appears and the dialog stays open.
				// Otherwise the cell label becomes "完成", the text is stored under the row
				// position, and the dialog closes.
				String content = et.getText().toString().trim();
				if (StringUtils.isStrongEmpty(content)) {
					ToastHelper.showToast(mContext, "请输入描述!");
				} else {
					vh.tv_dispose_msg.setText("完成");
					activity.disposeMsg.put(position,content);
					dialog.dismiss();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/**
	 * Reuses the editing layout with the EditText made unfocusable and disabled. type picks the
	 * content: "1" shows getBeizhu and "2" shows getChulimiaoshu; any other value leaves the field
	 * empty, and the title is the same in every case.
	 */
	public void showNoEditDialog(final ViewHolder vh,final ReadyWarnMol rw,final int position,String type) {
		AlertDialog.Builder builder = new Builder(mContext);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(ShiShiApplication.getApplication(), R.layout.item_dialog_dispose_ready_warn, null);
		EditText et = (EditText) view.findViewById(R.id.et);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("查看备注");
		et.setFocusable(false);
		et.setEnabled(false);
		if("1".equals(type)){ //查看备注
			String preContent = rw.getBeizhu();
			if(!TextUtils.isEmpty(preContent)){ 
				et.setText(preContent);
				et.setSelection(preContent.length());
			}
		}else if("2".equals(type)){ //查看处理描述
			String preContent = rw.getChulimiaoshu();
			if(!TextUtils.isEmpty(preContent)){ 
				et.setText(preContent);
				et.setSelection(preContent.length());
			}
		}
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText("完成");
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/**
	 * Switches later bindings to view-only mode; passing null returns to input mode.
	 */
	public void setshishi(ShiShiMol shiShiMol) {
		this.mShiShiMol = shiShiMol;
	}
	public class ViewHolder{
		public TextView tv_attachment;
		public TextView tv_dispose_attachment;
		public TextView tv_dispose_msg;
		public TextView tv_ready_warn_value;
		public TextView tv_remarks;
		public TextView tv_work_project;
		public TextView tv_work_value;
	}
}
