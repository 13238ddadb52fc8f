/*
 * Renders a mixed search result list in which each entry is a TUser, a MangerEmployee or a Thing,
 * binding one shared row layout and a tap action per type. getView recycles rows through
 * ViewHolder and hands each one to fillDataToView. fillDataToView also decides whether the row
 * shows a group title by comparing the entry's type with the entry just above it. Tapping a person
 * or company opens a screen directly, while tapping a Thing first posts to the server in
 * shishiQRCode and only navigates once the reply arrives.
 */
package com.free.shishi.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.qrcode.QRScanCompanyActivity;
import com.free.shishi.controller.shishi.detail.HeaderDetailActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TUser;
import com.free.shishi.db.model.Thing;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;

public class ContactAddSearchPersonAdapter extends BaseAdapter {

	/**
	 * Raw list of result entries; only TUser, MangerEmployee and Thing entries get bound, and
	 * entries of one type must sit next to each other for each group to get a single title.
	 */
	private List list;
	private BaseActivity context;
	
	public ContactAddSearchPersonAdapter(List list, Context context) {

		this.list = list;
		// The cast means callers must pass a BaseActivity; any other Context throws
		// ClassCastException here.
		this.context = (BaseActivity) context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row: inflate it and cache its views in the tag so
		// recycled rows skip findViewById later.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_contactaddsearch_person, null);
			holder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		fillDataToView(position, holder, convertView);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_header;// 头像
		TextView tv_name;// 昵称
		TextView tv_phone;// 手机号
		TextView tv_title;//标题
	}
	
	// 上一条数据，用于判断是否显示分组标题
	private Object tempObj;
	/**
	 * The title decision depends only on list order: tempObj is reset to the previous entry on
	 * every call, so the assignments to it further down are overwritten next time. For [TUser,
	 * TUser, Thing], position 0 shows 人, position 1 hides the title and position 2 shows 事事.
	 */
	private void fillDataToView(int position, ViewHolder holder,final View convertView) {
		final Object obj = list.get(position);
		tempObj = position > 0 ? list.get(position - 1) : null;
		if(obj instanceof TUser) {
			final TUser user = (TUser) obj;
			if(tempObj != null && tempObj instanceof TUser) {
				holder.tv_title.setVisibility(View.GONE);
			} else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("人");
			}
			ImageLoaderHelper.displayNetHeaderImage(holder.iv_header, user.getIcon());
			holder.tv_name.setText(user.getNickName());
			holder.tv_phone.setText(user.getMobile());
			// Set visible explicitly because a recycled row may come from a company or Thing
			// entry, which hid this field.
			holder.tv_phone.setVisibility(View.VISIBLE);
			tempObj = user;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendsInfoActivity.class);
					intent.putExtra("toUserUuid", user.getUuid());  //好友的uuid
					intent.putExtra("conversationType", "3");
					intent.putExtra("mesType", "2");
					// Sends an empty message uuid along with fixed conversation and message type
					// values.
					intent.putExtra("msgUuid", "");    //可传空
					ActivityUtils.switchTo(context, intent);
				}
			});
		} else if(obj instanceof MangerEmployee) {
			final MangerEmployee company = (MangerEmployee) obj;
			if(tempObj != null && tempObj instanceof MangerEmployee) {
				holder.tv_title.setVisibility(View.GONE);
			} else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("企业");
			}
			ImageLoaderHelper.displayNetHeaderImage(holder.iv_header, company.getIcon());
			holder.tv_name.setText(company.getCompanyName());
			holder.tv_phone.setVisibility(View.GONE);
			tempObj = company;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, QRScanCompanyActivity.class);
					intent.putExtra("companyUuid", company.getCompanyUuid());
					ActivityUtils.switchTo(context, intent);
				}
			});
		} else if(obj instanceof Thing) {
			final Thing thing = (Thing) obj;
			if(tempObj != null && tempObj instanceof Thing) {
				holder.tv_title.setVisibility(View.GONE);
			} else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("事事");
			}
			ImageLoaderHelper.displayNetHeaderImage(holder.iv_header, thing.getIcon());
			holder.tv_name.setText(thing.getThingTitle());
			holder.tv_phone.setVisibility(View.GONE);
			tempObj = thing;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No screen opens here; navigation waits for the server reply handled in
					// shishiQRCode.
					shishiQRCode(thing.getUuid());
				}
			});
		}
	}
	
	
	/**
	 * Posts the current user's uuid and the Thing's uuid. On code "0" it reads isMembers and turns
	 * the data object into a ShiShiMol, then opens HeaderDetailActivity with both in a bundle. Any
	 * other code shows the server message as a toast, and a null reply does nothing. A
	 * JSONException only prints its trace, so no screen opens.
	 */
	private void shishiQRCode(String thingUuid) {
		RequestParams params = new RequestParams();
		
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("thingUuid", thingUuid);
		String url = URL.BASEURL + "/thing/scanThingsQR";
		HttpClient.post(url, params, context, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							String isMember = obj.getResult().getString("isMembers");
							ShiShiMol backshiShiMol = (ShiShiMol) JSONUtils.jsonObjectToBean(ShiShiMol.class, obj.getResult().getJSONObject("data"));
							Bundle bundle = new Bundle();
							bundle.putString("isMember", isMember);
							bundle.putSerializable("ShiShiMol", backshiShiMol);
							ActivityUtils.switchTo(context, HeaderDetailActivity.class, bundle);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(context, obj.getMsg());
					}
				}
			}
		});
	}
	
	
}
