/*
 * Lists ReadyWarnMol items as cards, each with a dispose button. getView binds each row through
 * perseData, which fills the text lines from the model's getters and sets the button from
 * getIsChuLi. A value of "0" makes the button active, and a tap opens DisposeReadyWarnActivity
 * with the model as the "ReadyWarnMol" extra. A value of "1" turns it into a disabled "已处理" label.
 * The button's original look is saved once per inflated row, so the active state can be restored
 * after the row was reused for a handled item.
 */
package com.free.shishi.adapter.readywarn;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.readywarn.DisposeReadyWarnActivity;
import com.free.shishi.model.ReadyWarnMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ReadyWarnMessageAdapter extends ShishiBaseAdapter<ReadyWarnMol>{

	private BaseActivity activity;

	public ReadyWarnMessageAdapter(Context context, List<ReadyWarnMol> list) {
		super(context, list);
		// The constructor casts the context to BaseActivity, so the adapter requires an activity
		// context.
		activity = (BaseActivity) context;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only when inflating; for a recycled view the one stored in the
		// tag replaces it.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_readywarn_message, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.btn_dispose = (Button) convertView.findViewById(R.id.btn_dispose);
			// Background, text colours and text are saved as inflated, before any binding changes
			// them, so perseData can put them back for an unhandled item.
			holder.btnBackground = holder.btn_dispose.getBackground();
			holder.btnTextColors = holder.btn_dispose.getTextColors();
			holder.btnText = holder.btn_dispose.getText();
			holder.tv_wt_name = (TextView) convertView.findViewById(R.id.tv_wt_name);
			holder.tv_belong_shishi = (TextView) convertView.findViewById(R.id.tv_belong_shishi);
			holder.tv_write_person = (TextView) convertView.findViewById(R.id.tv_write_person);
			holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
			holder.tv_wt_type = (TextView) convertView.findViewById(R.id.tv_wt_type);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReadyWarnMol rw = list.get(position);
		perseData(rw,holder);
		return convertView;
	}
	private void perseData(final ReadyWarnMol rw, ViewHolder vh) {
		// Each label prefix comes from a string resource and is joined with the field value, or
		// with have_null when the field is blank.
		String _belong_shishi = mContext.getResources().getString(R.string._belong_shishi);
		String _write_person = mContext.getResources().getString(R.string._write_person);
		String _write_create_date = mContext.getResources().getString(R.string._write_create_date);
		String _wt_type = mContext.getResources().getString(R.string._wt_type);
		if(StringUtils.isStrongEmpty(rw.getWtName())){
			vh.tv_wt_name.setText("");
		}else {
			vh.tv_wt_name.setText(rw.getWtName());
		}
		if(StringUtils.isStrongEmpty(rw.getSuoshushishi())){
			vh.tv_belong_shishi.setText(_belong_shishi + mContext.getResources().getString(R.string.have_null));
		}else {
			vh.tv_belong_shishi.setText(_belong_shishi + rw.getSuoshushishi());
		}
		if(StringUtils.isStrongEmpty(rw.getTianbiaorenName())){
			vh.tv_write_person.setText(_write_person + mContext.getResources().getString(R.string.have_null));
		}else {
			vh.tv_write_person.setText(_write_person + rw.getTianbiaorenName());
		}
		if(StringUtils.isStrongEmpty(rw.getTianbiaoshijian())){
			vh.tv_create_date.setText(_write_create_date + mContext.getResources().getString(R.string.have_null));
		}else {
			// The getTianbiaoshijian value goes through setMinuteBefore before being appended, so
			// the raw string is not what the row shows.
			String sDate = setMinuteBefore(rw.getTianbiaoshijian());
			vh.tv_create_date.setText(_write_create_date + sDate);
		}
		// getLeixing "1" shows "预警" and "2" shows "延迟预警"; any other value leaves the type text as
		// its last binding set it.
		if(!StringUtils.isStrongEmpty(rw.getLeixing()) && TextUtils.equals("1", rw.getLeixing())){
			vh.tv_wt_type.setText(_wt_type +"预警");
		}else if(!StringUtils.isStrongEmpty(rw.getLeixing()) && TextUtils.equals("2", rw.getLeixing())){
			vh.tv_wt_type.setText(_wt_type +"延迟预警");
		}
		// Only "0" and "1" are handled; any other value leaves the button as the previous binding
		// left it.
		if(!StringUtils.isStrongEmpty(rw.getIsChuLi()) && TextUtils.equals("0", rw.getIsChuLi())){
			vh.btn_dispose.setClickable(true);
			vh.btn_dispose.setEnabled(true);
			vh.btn_dispose.setBackgroundDrawable(vh.btnBackground);
			vh.btn_dispose.setTextColor(vh.btnTextColors);
			vh.btn_dispose.setText(vh.btnText);
			vh.btn_dispose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					data.putExtra("ReadyWarnMol", rw);
					ActivityUtils.switchTo((BaseActivity) mContext,DisposeReadyWarnActivity.class,data);
				}
			});
		}else if(!StringUtils.isStrongEmpty(rw.getIsChuLi()) && TextUtils.equals("1", rw.getIsChuLi())){
			vh.btn_dispose.setClickable(false);
			vh.btn_dispose.setEnabled(false);
			// A handled item replaces the drawable with plain white and greys the text; the saved
			// originals in the holder let a later "0" item restore them.
			vh.btn_dispose.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			vh.btn_dispose.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			vh.btn_dispose.setText("已处理");
		}
	}
	class ViewHolder {
		public ImageView iv_icon;
		public Button btn_dispose;
		public Drawable btnBackground;
		public ColorStateList btnTextColors;
		public CharSequence btnText;
		public TextView tv_wt_name;
		public TextView tv_belong_shishi;
		public TextView tv_write_person;
		public TextView tv_create_date;
		public TextView tv_wt_type;
	}

}
