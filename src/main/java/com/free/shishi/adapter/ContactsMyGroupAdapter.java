/*
 * Shows the user's groups (TGroup) and opens ChatMessageActivity as a group conversation when one
 * is tapped. A tap follows one of three paths, chosen in this order. If a ShiShiMol is set, the
 * user is asked to confirm and the invitation is attached. Else, if a ShishiHeaderDetailed is set,
 * the user is asked to confirm and the detail is shared. Otherwise the chat opens directly.
 * Company groups are told apart from plain groups by a non-empty company uuid.
 */
package com.free.shishi.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class ContactsMyGroupAdapter extends CustomBaseAdapter<TGroup> {

	/**
	 * Set through setShishi. When non-null it takes priority over shishiheaderdetailed.
	 */
	private ShiShiMol shiShiMol;
	public BaseActivity activity;
	/**
	 * Set through setShishiHeaderDetailed, and used only when shiShiMol is null.
	 */
	private ShishiHeaderDetailed shishiheaderdetailed;
	
	
	public ContactsMyGroupAdapter(BaseActivity activity, List<TGroup> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_contacts_mygroup, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_mygroup_icon = (ImageView) convertView.findViewById(R.id.iv_mygroup_icon);
			viewHolder.iv_mygroup_name = (TextView) convertView.findViewById(R.id.iv_mygroup_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Resets the avatar to the default first, so a recycled row does not show the previous
		// group's image while the new one loads.
		viewHolder.iv_mygroup_icon.setImageResource(R.drawable.default_header);
		fillDataToView(viewHolder, position);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logs.e("分享="+String.valueOf(shishiheaderdetailed)+";邀请="+String.valueOf(shiShiMol));
				// Because invite mode is checked first, setting both objects makes the adapter
				// send the invitation and never the header detail.
				if (shiShiMol != null) {
					final Intent intent = new Intent(mContext, ChatMessageActivity.class);
					DialogHelper.getConfirmDialog(activity, "确定选择好友邀请围观?", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							intent.putExtra("toUserIcon", getItem(position).getGroupIcon());
							intent.putExtra("toUserName", getItem(position).getgName());
							intent.putExtra("toUserUuid", getItem(position).getgUuid());
							intent.putExtra("msgUuid", "");
							// A group with no company uuid is conversationType 3. A company group
							// is type 4, and its company uuid is also copied into the ShiShiMol
							// before it is serialized.
							if (StringUtils.isEmpty(getItem(position).getCompanyUuid())) {
								intent.putExtra("conversationType", "3");
							} else {
								intent.putExtra("conversationType", "4");
								shiShiMol.setCompanyUuid(getItem(position).getCompanyUuid());
							}
							if (shiShiMol != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("ShiShiMol", shiShiMol);
								intent.putExtras(bundle);
							}
							// mesType 3 and the group's company uuid are sent in all three paths,
							// so the chat screen gets them whichever way it is opened.
							intent.putExtra("mesType", "3");
							intent.putExtra("companyUuid", getItem(position).getCompanyUuid());
							
							mContext.startActivity(intent);

						}
					}).show();
				}else if(shishiheaderdetailed!=null){
					final Intent intent = new Intent(mContext, ChatMessageActivity.class);
					DialogHelper.getConfirmDialog(activity, "分享好友进入事事号?", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							
							TGroup tGroup = list.get(position);
							
							intent.putExtra("toUserIcon", getItem(position).getGroupIcon());
							intent.putExtra("toUserName", getItem(position).getgName());
							intent.putExtra("toUserUuid", getItem(position).getgUuid());
							intent.putExtra("msgUuid", "");
							if (StringUtils.isEmpty(getItem(position).getCompanyUuid())) {
								intent.putExtra("conversationType", "3");
							} else {
								intent.putExtra("conversationType", "4");
								// Changes the shared ShishiHeaderDetailed in place, so the company
								// uuid stays on it for later taps.
								shishiheaderdetailed.setCompanyUuid(getItem(position).getCompanyUuid());
							}
							if (shishiheaderdetailed != null) {
								Bundle bundle = new Bundle();
								// Attached under the key ShishiHeaderDetailed, unlike the invite
								// path, which uses the key ShiShiMol.
								bundle.putSerializable("ShishiHeaderDetailed", shishiheaderdetailed);
								intent.putExtras(bundle);
							}
							intent.putExtra("mesType", "3");
							intent.putExtra("companyUuid", getItem(position).getCompanyUuid());
							
							mContext.startActivity(intent);

						}
					}).show();
				}else {
					// The direct path is the only one that passes groupType, and it starts the
					// activity through ActivityUtils.switchTo, not mContext.startActivity.
					Intent intent = new Intent(mContext, ChatMessageActivity.class);
					intent.putExtra("toUserIcon", getItem(position).getGroupIcon());
					intent.putExtra("toUserName", getItem(position).getgName());
					intent.putExtra("toUserUuid", getItem(position).getgUuid());
					intent.putExtra("msgUuid", "");
					intent.putExtra("groupType", getItem(position).getgType());
					if (StringUtils.isEmpty(getItem(position).getCompanyUuid())) {
						intent.putExtra("conversationType", "3");
					} else {
						intent.putExtra("conversationType", "4");
					}
					intent.putExtra("mesType", "3");
					intent.putExtra("companyUuid", getItem(position).getCompanyUuid());
					ActivityUtils.switchTo(activity, intent);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Shows the group's name and loads its icon through the network header loader. getItem returns
	 * the TGroup at that position.
	 */
	public void fillDataToView(final ViewHolder viewHolder, final int position) {
		viewHolder.iv_mygroup_name.setText(getItem(position).getgName());
		Logs.e("getgIcon", getItem(position).getgIcon() + "" + "3");
		ImageLoaderHelper.displayNetHeaderImage(viewHolder.iv_mygroup_icon, getItem(position).getgIcon());
	}

	class ViewHolder {
		public ImageView iv_mygroup_icon;
		public TextView iv_mygroup_name;
	}

	public void setShishi(ShiShiMol shishimol) {

		this.shiShiMol = shishimol;
	}
	
	
	public void setShishiHeaderDetailed(ShishiHeaderDetailed shishiheaderdetailed) {
		this.shishiheaderdetailed = shishiheaderdetailed;
	}

	
}
