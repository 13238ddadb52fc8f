/*
 * Lets the user pick contacts from a list of companies (read from the local database) or from a
 * friends screen, then either passes a child screen's result back to its caller or acts on the
 * selection itself. Launch extras, including a shared image from an ACTION_SEND intent, set the
 * mode held in selectContactType. Each child screen is started for a result and receives the
 * current selection (usersUuids, selectJson) plus the shared fields. When it returns with a
 * "back_data_to_…" action, the selection is stored and the confirm button's count is redrawn. In
 * modes 4, 6 and 7 the confirm button parses selectJson and sends a create-group, add-group-member
 * or add-company-member request.
 */
package com.free.shishi.controller.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CompanyAndFriendAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * contact
 */
public class SelectContactActivity extends BaseSelectContactActivity implements
		View.OnClickListener {
	/**
	 * Backs the list adapter, so positions in item clicks index straight into it.
	 */
	private List<MangerEmployee> companys = new ArrayList<MangerEmployee>();
	private MyListView listview;
	private RelativeLayout rl_myFriends;
	private static final int REQUEST_FRIEND = 20;
	protected static final int REQUEST_MEMBER = 10;
	private String usersUuids;
	private String selectJson;
	/**
	 * Static handle to the latest instance, assigned in onCreate.
	 */
	public static SelectContactActivity contactAty;
	String tempPath;
	/**
	 * Cleared only when the screen is opened by a share intent, which hides the back button and
	 * forces mode "3".
	 */
	boolean isShowBack = true;
	private String old_usersUuids;
	private String add_new_member;
	/**
	 * Replaced from selectJson each time confirm is pressed; only entries whose isCheck is "1" are
	 * sent.
	 */
	private List<MangerEmployee> all_json_list = new ArrayList<MangerEmployee>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//图片分享获取传递的图片
		final Intent intent = getIntent();
		// The share intent is read before super.onCreate, so tempPath and isShowBack are already
		// set when the base class builds the screen.
		final String action = intent.getAction();
		Object obj = intent.getExtras().get(Intent.EXTRA_STREAM);
		if (action != null) {
			if (action.equals(Intent.ACTION_SEND)) {
				if (obj instanceof String) {
					tempPath = (String) obj;
					isShowBack = false;
				} else if(obj instanceof Uri){
					Uri uri = (Uri) obj;
					tempPath = uri.getPath();
					isShowBack = false;
				}
			}
		}
		super.onCreate(savedInstanceState);
		contactAty = this;
		if (!isShowBack) {
			// Set after super.onCreate, so the share mode overrides whatever mode the base class
			// set.
			selectContactType = "3";
		} 
		if (tempPath != null) {
			filePath = tempPath;
		}
		// Passes whatever old_usersUuids holds at this point; later updates redraw the title from
		// usersUuids in onActivityResult.
		setTitleCount(old_usersUuids);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_companyandfriend;
	}

	private void setTitleCount(String usersUuids) {
		// Modes 1, 2, 3 and 5 show only a title; modes 4, 6 and 7 add a confirm button whose label
		// shows the selection count.
		if ("1".equals(selectContactType) || "2".equals(selectContactType) || "3".equals(selectContactType) || "5".equals(selectContactType)) {
			showNav(isShowBack, R.string.select_contact);
		} else if ("4".equals(selectContactType) || "6".equals(selectContactType) || "7".equals(selectContactType)) {
			String rightTV = null;
			if (StringUtils.isStrongEmpty(usersUuids)) {
				rightTV = "确定(0)";
			} else {
				// The count is the number of ';'-separated entries, e.g. "a;b;c" gives "确定(3)".
				String[] split = usersUuids.split(";");
				rightTV = "确定(" + split.length + ")";
			}
			showNavRightTv(isShowBack, true, R.string.select_contact, rightTV, new View.OnClickListener() {
				@SuppressWarnings("serial")
				public void onClick(View arg0) {
					if (selectJson != null) {
						// With no selectJson yet, the previous all_json_list is reused, which
						// starts empty and so gives the "请选择联系人" prompt.
						all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson,new TypeToken<List<MangerEmployee>>() {}.getType());// 首先解析json串
					}
					StringBuffer userUuid = new StringBuffer();
					StringBuffer mobile = new StringBuffer();
					StringBuffer userName = new StringBuffer();
					for (int i = 0; i < all_json_list.size(); i++) {
						MangerEmployee mangerEmployee = all_json_list.get(i);
						if (mangerEmployee.getIsCheck().equals("1")) {// 选中的好友
							userUuid.append(mangerEmployee.getuUuid()).append(";");// 串联选中用户的Uuids，';'隔开
							mobile.append(mangerEmployee.getCompanyMobile()).append(";");// 串联选中用户的手机号
							userName.append(mangerEmployee.getRealName()).append("、");// 转发的用户名称
						}
					}
					if (StringUtils.isEmpty(userUuid.toString())) {
						ToastHelper.shortShow(activity, "请选择联系人");
					} else {
						// Each appended value ends in one separator, so dropping the last
						// character turns "u1;u2;" into "u1;u2"; this only runs when at least one
						// contact was checked.
						String contactUuids = userUuid.subSequence(0, userUuid.length() - 1).toString();
						final String mobiles = mobile.subSequence(0, mobile.length() - 1).toString();
						String contactNames = userName.subSequence(0, userName.length() - 1).toString();

						if ("4".equals(selectContactType)) {// 创建群组
							RequestParams params = new RequestParams();
							params.put("groupName", contactNames);
							// Members already in the group (groupMenberUuids) are joined onto the
							// new picks with ';'.
							String membersUuid = StringUtils.isEmpty(groupMenberUuids) ? contactUuids :contactUuids + ";" + groupMenberUuids;
							params.put("membersUuid", membersUuid);
							params.put("createUserUuid", ShishiConfig.getUser().getUuid());// 群主的uuid(创建群、群主信息、群组类型)
							params.put("groupType", "1");
							// A counter result below 1 is refused with a prompt asking for at
							// least two friends, and no request is sent.
							if (counter(membersUuid, ';') < 1) {
								ToastHelper.shortShow(activity, "请至少选择两个好友");
							} else {
								createNamalGroupRequest(params);
							}
						} else if ("6".equals(selectContactType)) {// 添加群成员
							RequestParams params = new RequestParams();
							params.put("groupUuid", groupUuid);
							params.put("memberUuids", contactUuids);
							addMember(params);
						} else if ("7".equals(selectContactType)) {// 添加公司成员
							RequestParams params = new RequestParams();
							params.put("companyUuid", companyUuid);
							params.put("departmentUuid", departmentUuid);
							params.put("loginUserUuid", ShishiConfig.getUser()
									.getUuid());
							// Company members are added by mobile number, not by uuid, using the
							// ';'-joined mobiles.
							params.put("mobile", mobiles);
							addCompanyMember(params);
						}
					}
				}
			});
		}
	}
	
	@Override
	protected void settingTitle() {

	}

	@Override
	protected void initView() {
		listview = (MyListView) findViewById(R.id.listview);
		rl_myFriends = (RelativeLayout) findViewById(R.id.rl_myFriends);
		ShiShiApplication.getApplication().addTempActivity(activity);
	}

	@Override
	protected void initData() {
		// 请求所有公司从服务器上获得
		final String token = null;
		// Starts a server fetch of company data, then fills the list at once from the local
		// database.
		ContactHttpRequest.getAllCompanyInfoRequest(null, null);
		queryAllConpanyInfoFromDB();
		//获取传入的usersUuids
		Intent intent = getIntent();
		if (intent != null) {
			// Seeds the selection state that is forwarded to child screens and refreshed from
			// their results.
			old_usersUuids = intent.getExtras().getString("old_usersUuids");
			add_new_member = intent.getExtras().getString("add_new_member");
		}
	}

	public void queryAllConpanyInfoFromDB() {
		TCompanyDao.queryAllConpany(new DBCallBack<List<MangerEmployee>>() {

			@Override
			public void onResult(List<MangerEmployee> object) {
				// The list is cleared and refilled in place and a new adapter is set, so item
				// positions always match companys.
				companys.clear();
				companys.addAll(object);
				Logs.e("companys" + companys.size());
				CompanyAndFriendAdapter adapter = new CompanyAndFriendAdapter(
						activity, companys);
				listview.setAdapter(adapter);
			}
		});
	}

	@Override
	protected void initListener() {
		rl_myFriends.setOnClickListener(this);
		// 设置item的单击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(activity,
						SelectCompnayPersonActivity.class);
				Bundle bundle = new Bundle();
				MangerEmployee mangerEmployee = companys.get(position);
				bundle.putString("add_new_member", add_new_member);
				bundle.putString("old_usersUuids", old_usersUuids);
				// The current selection is forwarded only when one exists, so the child screen
				// starts from it.
				if (!TextUtils.isEmpty(usersUuids)) {
					bundle.putString("usersUuids", usersUuids);
					Logs.e("usersUuids:" + usersUuids);
					bundle.putString("selectJson", selectJson);
				}
				//公共数据封装
				bundle.putString("chatMsgUuid", chatMsgUuid);
				bundle.putString("selectContactType", selectContactType);
				bundle.putString("conversationType", conversationType);
				bundle.putString("toUserUuid", toUserUuid);
				bundle.putString("companyUuid", companyUuid);
				bundle.putString("filePath", filePath);
				bundle.putString("groupUuid", groupUuid);
				bundle.putString("departmentUuid", departmentUuid);
				bundle.putString("groupMenberUuids", groupMenberUuids);
				// The tapped company entry goes along serialized, letting the child screen list
				// that company's people.
				bundle.putSerializable("MangerEmployee", mangerEmployee);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_MEMBER);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == rl_myFriends) {
			Bundle bundle = new Bundle();
			// Same forwarding rule as the company item click; this path opens the friends screen
			// under REQUEST_FRIEND instead.
			if (!TextUtils.isEmpty(usersUuids)) {
				bundle.putString("usersUuids", usersUuids);
				bundle.putString("selectJson", selectJson);
			}
			bundle.putString("add_new_member", add_new_member);
			bundle.putString("old_usersUuids", old_usersUuids);
			//公共数据封装
			bundle.putString("chatMsgUuid", chatMsgUuid);
			bundle.putString("selectContactType", selectContactType);
			bundle.putString("conversationType", conversationType);
			bundle.putString("toUserUuid", toUserUuid);
			bundle.putString("companyUuid", companyUuid);
			bundle.putString("filePath", filePath);
			bundle.putString("groupUuid", groupUuid);
			bundle.putString("departmentUuid", departmentUuid);
			bundle.putString("groupMenberUuids", groupMenberUuids);
			ActivityUtils.switchToForResult(activity, SelectFriendActivity.class, bundle, REQUEST_FRIEND);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results leave the selection state unchanged.
		if (resultCode == RESULT_OK) {
			String datajson;
			String action = data.getAction();
			if (requestCode == REQUEST_MEMBER) {
				// This action means the child screen returned only to update the selection; any
				// other action means it finished the whole task, so its data becomes this screen's
				// result and the screen closes.
				if (TextUtils.equals(action, "back_data_to_member")) {
					usersUuids = data.getExtras().getString("usersUuids");
					selectJson = data.getExtras().getString("selectJson");
					old_usersUuids = data.getExtras().getString("old_usersUuids");
					add_new_member = data.getExtras().getString("add_new_member");
					setTitleCount(usersUuids);
				} else {
					datajson = data.getStringExtra("datajson");
					data.putExtra("datajson", datajson);
					Logs.e("RequestCompanyAndFriendActivity" + datajson);
					setResult(RESULT_OK, data);
					finish();
				}
			}
			// Handled like REQUEST_MEMBER, but results come from the friends screen and are
			// matched by "back_data_to_friends".
			if (requestCode == REQUEST_FRIEND) {
				if (TextUtils.equals(action, "back_data_to_friends")) {
					usersUuids = data.getExtras().getString("usersUuids");
					selectJson = data.getExtras().getString("selectJson");
					old_usersUuids = data.getExtras().getString("old_usersUuids");
					add_new_member = data.getExtras().getString("add_new_member");
					Logs.e("usersUuids:" + usersUuids);
					Logs.e("selectJson:" + selectJson);
					setTitleCount(usersUuids);
				} else {
					datajson = data.getStringExtra("datajson");
					data.putExtra("datajson", datajson);
					Logs.e("RequestCompanyAndFriendActivity" + datajson);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}
}
