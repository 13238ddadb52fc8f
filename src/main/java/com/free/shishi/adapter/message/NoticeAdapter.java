/*
 * Renders a list of notices and lets the user accept a request or open whatever a notice points
 * to. getView binds each row through a recycled ViewHolder and fillDataToView, then attaches two
 * click handlers keyed on the notice type string. The accept button posts an approval to the
 * server, marks the notice status "1" and saves it with TNoticeDao. A row click either opens a
 * screen directly or starts a server lookup. For company notices the lookup is a chain:
 * getAboutCompany, then getCompanyInfo, then handleByRole, with each step started from the
 * previous step's success callback.
 */
package com.free.shishi.adapter.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.EmployeeDetailsActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.shishi.detail.HeaderDetailActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TNoticeDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TNotice;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoticeAdapter extends CustomBaseAdapter<TNotice> {

	/**
	 * Holds the same object as activity; the constructor casts it, so any Context given here must
	 * be a BaseActivity or construction throws ClassCastException.
	 */
	Context context;
	BaseActivity activity;

	public NoticeAdapter(Context context, List<TNotice> list) {
		super(context, list);
		this.context = context;
		activity = (BaseActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its child views in the tag; a recycled row
		// reuses those views, so every field below must be reset for the current notice.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listview_notice_item, null);
			viewHolder.btn_argee_request = (Button) convertView.findViewById(R.id.btn_argee_request);
			viewHolder.tv_notice_name = (TextView) convertView.findViewById(R.id.tv_notice_name);
			viewHolder.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
			viewHolder.tv_argee_statu = (TextView) convertView.findViewById(R.id.tv_argee_statu);

			viewHolder.iv_from_icon = (ImageView) convertView.findViewById(R.id.iv_from_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TNotice notice = list.get(position);
        viewHolder.iv_from_icon.setTag(notice.getIcon());
        // The default avatar is set before the network load so that a recycled row does not keep
        // showing the previous notice's picture while the new one loads.
        viewHolder.iv_from_icon.setImageResource(R.drawable.default_header);
        ImageLoaderHelper.displayNetHeaderImage(viewHolder.iv_from_icon, notice.getIcon());

		fillDataToView(viewHolder, notice);

		// A final copy is needed because the anonymous listeners below capture the holder, and the
		// request callbacks later update its views.
		final ViewHolder holder = viewHolder;
		viewHolder.btn_argee_request.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The accept button only reacts to types "1", "4", "11" and "7", which are the
				// same types for which fillDataToView can make it visible. Each type calls a
				// different server endpoint.
				if (notice.getNoticeType().equals("1")) {
					acceptAddFriendsRequest(notice, holder);
				} else if (notice.getNoticeType().equals("4")
						|| notice.getNoticeType().equals("11")) {
					acceptShiShiRequest(notice,holder);
					// 加入公司
				} else if (notice.getNoticeType().equals("7")) {
					acceptCompanyRequest(notice,holder);
				}
			}
		});
		// Row taps are routed by type. "1" opens FriendsInfoActivity and "3" opens
		// EmployeeDetailsActivity without any request. "7", "5", "6" and "13" start the company
		// lookup chain. "11", "14", "15", "2", "4", "12", "10" and "9" fall to the else branch and
		// open the linked thing. Any other type does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 朋友同意添加好友
				if (notice.getNoticeType().equals("1")) {
					Intent resultIntent = new Intent(activity,FriendsInfoActivity.class);
					String buildUserUuid = notice.getOutsideUserUuid();
					resultIntent.putExtra("toUserUuid",buildUserUuid);
					resultIntent.putExtra("conversationType", "3");
					resultIntent.putExtra("toUserIcon", notice.getIcon());
					resultIntent.putExtra("toUserName", notice.getName());
					resultIntent.putExtra("msgUuid", "");
					resultIntent.putExtra("mesType", "4");
					ActivityUtils.switchTo(activity, resultIntent);
				} else if(notice.getNoticeType().equals("3")) {
					Intent intent = new Intent(activity,EmployeeDetailsActivity.class);
					intent.putExtra("toUserUuid", notice.getOutsideUserUuid());
		    		intent.putExtra("conversationType", "2");
		    		intent.putExtra("msgUuid", "");
		    		intent.putExtra("mesType", "4");
		    		intent.putExtra("toUserIcon", notice.getIcon());
		    		intent.putExtra("toUserName", notice.getName());
		    		// The company uuid for this screen is taken from the notice's content field,
		    		// not from getInvitedCompanyUuid.
		    		intent.putExtra("companyUuid", notice.getContent());
		    		ActivityUtils.switchTo(activity, intent);
				} else if (!notice.getNoticeType().equals("11")&&
						   !notice.getNoticeType().equals("14")&&
						   !notice.getNoticeType().equals("15")&&
						   !notice.getNoticeType().equals("2")&&
						   !notice.getNoticeType().equals("4")&&
						   !notice.getNoticeType().equals("12")&&
						   !notice.getNoticeType().equals("10")&&
						   !notice.getNoticeType().equals("9")) {
					// 公司相关通知
					if (notice.getNoticeType().equals("3")
							|| notice.getNoticeType().equals("7")
							|| notice.getNoticeType().equals("5")
							|| notice.getNoticeType().equals("6")
							|| notice.getNoticeType().equals("13")) {

						// The flow continues asynchronously: the admin list is fetched first, then
						// the company name and icon, and then the matching management screen
						// opens.
						getAboutCompany(notice.getInvitedCompanyUuid());
					}
				}else{
					// For the excluded types, getOutsideUuid is passed as the thing uuid to the
					// scan-QR endpoint.
					shishiQRCode(notice.getOutsideUuid());
				}
			}
		});

		return convertView;
	}

	/**
	 * The name and content are always shown. Accept controls appear only for the four acceptable
	 * types: status "0" shows the accept button, and status "1" shows the accepted label. All
	 * other types hide both controls.
	 */
	public void fillDataToView(final ViewHolder viewHolder, TNotice notice) {

		viewHolder.tv_notice_name.setText(notice.getName());
		viewHolder.tv_notice_content.setText(notice.getContent());
		if (notice.getNoticeType().equals("1")||notice.getNoticeType().equals("7")||
		    notice.getNoticeType().equals("4")||notice.getNoticeType().equals("11")) {

			if (notice.getStatus().equalsIgnoreCase("0")) {
				viewHolder.tv_argee_statu.setVisibility(View.GONE);
				viewHolder.btn_argee_request.setVisibility(View.VISIBLE);
				viewHolder.btn_argee_request.setText(R.string.argee);
			} else if (notice.getStatus().equalsIgnoreCase("1")) {
				viewHolder.tv_argee_statu.setVisibility(View.VISIBLE);
				viewHolder.btn_argee_request.setVisibility(View.GONE);
				viewHolder.tv_argee_statu.setText(R.string.argeed);
			}
		} else {
			viewHolder.btn_argee_request.setVisibility(View.GONE);
			viewHolder.tv_argee_statu.setVisibility(View.GONE);
		}
	}

	/**
	 * 同意添加为好友
	 */
	public void acceptAddFriendsRequest(final TNotice notice,final ViewHolder viewHolder) {

		RequestParams params = new RequestParams();

		// The parameters are the current user's uuid, an empty mobile number and the notice's
		// outside uuid, posted to the friend-judging endpoint.
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("mobile", "");
		params.add("outsideUuid", notice.getOutsideUuid());

		HttpClient.post(URL.BASEURL + "/friends/judgeAddFriends", params,
				activity, new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							// A code of "0" means success. The controls switch at once, but the
							// label text, status and database record change only after the friends
							// list has been fetched again. Any other code shows the server message
							// as a toast. A null response is ignored silently.
							if ("0".equals(obj.getCode())) {
								viewHolder.tv_argee_statu.setVisibility(View.VISIBLE);
								viewHolder.btn_argee_request.setVisibility(View.GONE);
								ContactHttpRequest.getAllFriendsRequest(activity,new DBCallBack<Object>() {

									@Override
									public void onResult(Object object) {
										viewHolder.tv_argee_statu.setText(R.string.argeed);
										notice.setStatus("1");
										TNoticeDao.update(notice, null);
									}
								});
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}

	
	public void acceptShiShiRequest(final TNotice notice,final ViewHolder viewHolder) {
		// The current user is sent as admin, together with the thing, the notice and the
		// applicant's uuid (getOutsideUserUuid).
		RequestParams params = new RequestParams();
		params.put("adminUuid", ShishiConfig.getUser().getUuid());
		params.put("thingUuid",notice.getOutsideUuid());
		params.put("noticeUuid", notice.getUuid());
		params.put("applayerUuid", notice.getOutsideUserUuid());

		HttpClient.post(URL.BASEURL + "/thing/agreeJoinThing",params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {

							if ("0".equals(obj.getCode())) {
								// The status is set on the in-memory notice before the database
								// update. The row's controls change only in the update callback,
								// after the record is written.
								notice.setStatus("1");
								TNoticeDao.update(notice, new DBCallBack<Object>() {
									@Override
									public void onResult(Object object) {
										viewHolder.btn_argee_request.setVisibility(View.GONE);
										viewHolder.tv_argee_statu.setVisibility(View.VISIBLE);
										viewHolder.tv_argee_statu.setText(R.string.argeed);
									}
								});
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
		});
	}

	public void acceptCompanyRequest(final TNotice notice,final ViewHolder viewHolder) {
		// The notice and outside uuids are posted with the current user's uuid. On success the
		// status is saved as "1" and the accepted label is shown in place of the button.
		RequestParams params = new RequestParams();
		params.add("noticeUuid", notice.getUuid());
		params.add("outsideUuid", notice.getOutsideUuid());
		params.add("userUuid", ShishiConfig.getUser().getUuid());

		HttpClient.post(URL.BASEURL + "/company/tongyijiaruqiye",
				params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								notice.setStatus("1");
								TNoticeDao.update(notice, new DBCallBack<Object>() {
									
									@Override
									public void onResult(Object object) {
										viewHolder.tv_argee_statu.setVisibility(View.VISIBLE);
										viewHolder.btn_argee_request.setVisibility(View.GONE);
									}
								});
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}
	
	/**
	 * 扫描事件二维码后进入详情
	 * 
	 * @param thingUuid
	 */
	private void shishiQRCode(String thingUuid) {
		// Fetches the thing behind a notice and opens HeaderDetailActivity. The bundle carries the
		// server's "isMembers" string and the "data" object mapped to ShiShiMol. If either key is
		// missing, the JSONException is printed and no screen opens. A failure code shows the
		// server message.
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("thingUuid", thingUuid);
		String url = URL.BASEURL + "/thing/scanThingsQR";
		HttpClient.post(url, params, (BaseActivity) context,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
					
							if ("0".equals(obj.getCode())) {
								
								try {
									String isMember = obj.getResult().getString("isMembers");
									ShiShiMol backshiShiMol =  JSONUtils.jsonObjectToBean(ShiShiMol.class, obj.getResult().getJSONObject("data"));
									
									Bundle bundle=new Bundle();
									bundle.putString("isMember", isMember);
									bundle.putSerializable("ShiShiMol", backshiShiMol);
									ActivityUtils.switchTo((Activity)context, HeaderDetailActivity.class,bundle);
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else{
								ToastHelper.shortShow(context, obj.getMsg());
							}
						}
					}
				});
	}
	
	/**
	 * Set by getCompanyInfo and then passed straight to handleByRole. It is shared by every row,
	 * so it holds the last company that was loaded.
	 */
	MangerEmployee mangerEmployee;

	
	/**
	 * 获取相关的公司
	 * @param companyUuid
	 */
	public void getAboutCompany(final String companyUuid) {
		// Decides whether the current user administers the company by scanning the
		// "AllCompanyAdmin" array. A non-zero code or a JSON error stops the chain with no
		// feedback.
		RequestParams params = new RequestParams();
		params.put("companyUuid", companyUuid);
		HttpClient.post(URL.BASEURL + "/company/getCompanyAdmin", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {

							if ("0".equals(obj.getCode())) {
								try {
									// The role ends as "1" only when some admin's userUuid matches
									// the current user. For example, with admins [A, B] and the
									// user B, A sets "0" and B sets "1" and breaks. An empty list
									// leaves "", which handleByRole treats like "0".
									String role="";
									ArrayList<MangerEmployee> mangers = (ArrayList<MangerEmployee>) JSONUtils
											.jsonArrayToListBean(MangerEmployee.class,obj.getResult()
                                            .getJSONArray("AllCompanyAdmin"));
									for (MangerEmployee mangerEmployee : mangers) {
										if (mangerEmployee.getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
											role = "1";
											break;
										} else{
											role = "0";
										}
									}
									getCompanyInfo(role,companyUuid);
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} 
						}

					}
				});
	}
	 
	
	/**
	 * 根据权限处理的界面
	 * @param role
	 */
	public void handleByRole(String role,MangerEmployee mangerEmployee) {
		// Role "1" opens ManageCompanyActivity with action "Contact". Any other value opens
		// SingleTaskManageCompanyEmpAty. Both receive the loaded MangerEmployee under the key
		// "MangerEmployee".
		if ("1".equals(role)) {
			//管理员
			Intent intent =  new Intent(context, ManageCompanyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("MangerEmployee", mangerEmployee);

           /*Activity context为非活动的Activity时，
            * 必须要加的一个标记，不然就会报错。
            * */
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            /*
             * 用于标识启动一个Activity的行为,
             * 该部分的规范又被称为intent filter(意图过滤器)，
             * 要在manifest中用<intent-filter>来进行声明。intent filter中的<action>一般会有一个android:name属性，通过如下代码声明：*/

			intent.setAction("Contact");
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else{
			// 不是管理员
			Intent intent = new Intent (context,SingleTaskManageCompanyEmpAty.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("MangerEmployee", mangerEmployee);
			// The "from_manage_company" flag goes in the bundle and "fromCompany" is put as a
			// separate extra; both end up in the same intent extras.
			bundle.putBoolean("from_manage_company", true);
			intent.putExtra("fromCompany", true);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Loads the company name and icon and maps the whole result object to a MangerEmployee. The
	 * requested uuid is written onto it before it is handed to handleByRole, so the next screen
	 * always gets the company uuid. A non-zero code ends the chain without a message.
	 */
	public void getCompanyInfo(final String role,final String companyUuid){
		RequestParams params = new RequestParams();
		params.put("companyUuid", companyUuid);
		HttpClient.post(URL.BASEURL + "/company/getCompanyNameAndIcon",params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							
							if ("0".equals(obj.getCode())) {
								mangerEmployee = JSONUtils.jsonObjectToBean(MangerEmployee.class, obj.getResult());
								mangerEmployee.setCompanyUuid(companyUuid);
								handleByRole(role,mangerEmployee);
							} 
							
						}
					}
				});
	}
	
	/**
	 * Caches a row's child views in the row's tag, so getView does not look them up again each
	 * time a row is recycled.
	 */
	class ViewHolder {
		public Button btn_argee_request;
		public TextView tv_notice_name;

		public TextView tv_argee_statu;
		public TextView tv_notice_content;
		public ImageView iv_from_icon;
	}

}
