/*
 * Shows a group's admins as swipeable rows whose revealed menu holds a delete button, and removes
 * an admin through the server. A delete first checks that the member is not the logged-in user and
 * asks for confirmation. removeManagerRequest then posts the group and user UUIDs to
 * /group/deleteGroupAdmin. On result code "0" the member is dropped from the list and the rows are
 * rebound. The group comes from the static groupUuid, which callers must set before a delete is
 * confirmed and which every instance shares.
 */
package com.free.shishi.adapter.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.setting.leftdelete.SwipeItemLayout;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class SettingManagerAdapter extends CustomBaseAdapter<TGroupMember> {

	private BaseActivity context;
	/**
	 * Static, so it is shared by all adapters of this type; the last value written applies to
	 * every delete request.
	 */
	public static String groupUuid;

	public SettingManagerAdapter(Context context, List<TGroupMember> list) {
		super(context, list);

		// The passed context must be a BaseActivity or this cast throws; it serves for inflating,
		// toasts, dialogs and as the HTTP call's context.
		this.context = (BaseActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TGroupMember companyManagerBean = list.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			// Inflated against parent without attaching, so the layout gets its params and is then
			// wrapped below.
			View contentView = LayoutInflater.from(context).inflate(R.layout.item_setting_companymanager, parent, false);

			View menuView = LayoutInflater.from(context).inflate(R.layout.item_setting_companymanager_delete, parent, false);

			viewHolder.iv_settingCompanyManager = (ImageView) contentView.findViewById(R.id.iv_settingCompanyManager);
			viewHolder.tv_settingCompanyManager_name = (TextView) contentView
					.findViewById(R.id.tv_settingCompanyManager_name);
			viewHolder.tv_settingCompanyManager_companyname = (TextView) contentView
					.findViewById(R.id.tv_settingCompanyManager_companyname);

			viewHolder.tv_delete = (TextView) menuView.findViewById(R.id.tv_delete);

			// row content with a delete menu revealed by swiping
			convertView = new SwipeItemLayout(contentView, menuView, null, null);

			// The holder is tagged on the wrapper, which is the view the list recycles, so the
			// content and menu children are found again through it.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Hidden on each bind, so the company name never shows, even on recycled rows.
		viewHolder.tv_settingCompanyManager_companyname.setVisibility(View.GONE);

		fillDataToView(viewHolder, companyManagerBean);

		viewHolder.tv_delete.setBackgroundColor(Color.RED);
		viewHolder.tv_delete.setTextColor(Color.WHITE);

		// Rebuilt on each bind so the listener holds this row's member and position rather than
		// those of the row the view was first made for.
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// the current user cannot remove themselves
				if (companyManagerBean.getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
					// Returns before any dialog or request is made.
					ToastHelper.longShow(context, context.getString(R.string.cant_remove));

					return;
				}

				// The confirmation text takes the nickname from the list at the bound position and
				// places it between the two string resources.
				AlertDialog.Builder builder = DialogHelper.getConfirmDialog(context,
						context.getString(R.string.sure_to_do) + list.get(position).getgNickName()
								+ context.getString(R.string.remove_),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The member bound to this row: the list may shift while the dialog is open.
								removeManagerRequest(companyManagerBean.getUserUuid(), position);

							}
						});
				builder.create().show();
			}
		});
		return convertView;
	}

	/**
	 * Sets the nickname and chooses the image loader call by whether the icon string is empty.
	 */
	private void fillDataToView(ViewHolder viewHolder, TGroupMember mangerEmployee) {

		viewHolder.tv_settingCompanyManager_name.setText(mangerEmployee.getUserNickName());

		if (StringUtils.isEmpty(mangerEmployee.getUserIcon())) {
			ImageLoaderHelper.displayNetHeaderImage(viewHolder.iv_settingCompanyManager, mangerEmployee.getUserIcon());
		} else {
			ImageLoaderHelper.displayImage(viewHolder.iv_settingCompanyManager, mangerEmployee.getUserIcon());
		}
	}

	class ViewHolder {

		ImageView iv_settingCompanyManager;
		TextView tv_settingCompanyManager_name;
		TextView tv_settingCompanyManager_companyname;

		TextView tv_delete;
	}

	/**
	 * Posts the removal asynchronously, so the row stays until the server answers; nothing changes
	 * and nothing is shown when the reply is null or its code is anything but "0".
	 */
	public void removeManagerRequest(final String toUserUuid, final int position) {
		RequestParams params = new RequestParams();

		params.put("groupUuid", groupUuid);
		params.put("userUuid", toUserUuid);

		HttpClient.post(URL.BASEURL + "/group/deleteGroupAdmin", params, context,
				new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {

				// Example: a reply with code "0" toasts its msg and removes the member; code "1"
				// or a null reply leaves the list and screen as they were.
				if (((obj != null) && "0".equals(obj.getCode()))) {

					ToastHelper.shortShow(context, obj.getMsg());

					// Removes the row of the removed user. Rows after it shift up by one, and the
					// refresh rebinds their listeners with the new positions.
					for (int i = 0; i < list.size(); i++) {
						// Matching by UUID rather than the passed position finds the member even
						// if rows moved since the tap; only the first match is removed, and with
						// no match the list is still refreshed.
						if (toUserUuid.equals(list.get(i).getUserUuid())) {
							list.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
				}
			}
		});
	}

}
