/*
 * An Android screen where the members of a shishi each get permission codes and a set of members
 * they can see. It runs in one of three modes chosen from intent extras: editing an existing
 * member list (member_list "2"), adding new members (add_new_member "1"), or creating. initData
 * fills mDatas and onActivityResultList, whose maps each hold one member uuid mapped to that
 * member's visible-uuids string. The row adapter toggles flags on each MangerEmployee and opens
 * SelectCanSeeActivity with request code 10; onActivityResult merges that screen's answer back
 * into onActivityResultList. On submit, mDatas and onActivityResultList are turned into jsonList,
 * which is then posted to /thing/setAuthor or /thing/addMembers, or returned to the caller as
 * "datajson".
 */
package com.free.shishi.controller.shishi.createshishi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 创建事事页面，选择权限 : 参数解释: add_new_member : 1 表示事事头部添加新成员
 */
public class AuthorityCreateShishiActivity extends BaseCompanyActivity implements OnClickListener {
	
	/**
	 * Shows one row per member of mDatas through AuthorityCreateShishiAdapter.
	 */
	private MyListView list_view;
	/**
	 * These five containers are the tap targets for the focus checkboxes below; onClick flips the
	 * matching box.
	 */
	private RelativeLayout rl_see_comment;
	private RelativeLayout rl_write_comment;
	private RelativeLayout rl_send_dynamic;
	private RelativeLayout rl_roatate_send_dynamic;
	private RelativeLayout rl_parise;

	/**
	 * Focus checkboxes. Their states reach submit only through checkMap, which maps them to the
	 * codes 3, 4, 5, 6 and 9.
	 */
	private CheckBox cb_see_comment;
	private CheckBox cb_write_comment;
	private CheckBox cb_send_dynamic;
	private CheckBox cb_rotate_send_dynamic;
	private CheckBox cb_praise;
	/**
	 * Only the value "2" is tested, and it takes priority over add_new_member in initData and in
	 * submit.
	 */
	private String member_list; // 为2表示从事事成员列表进入

	/**
	 * These four layouts are made visible only in edit mode (member_list "2") and are hidden in
	 * the other two modes.
	 */
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	private LinearLayout ll_3;
	private LinearLayout ll_4;
	/**
	 * Holds the visible-uuids string from the last SelectCanSeeActivity result that created a new
	 * entry.
	 */
	private String maySeeUuids;

	/**
	 * The adapter is given this same list, so row toggles change these objects, and submit reads
	 * them back from here.
	 */
	ArrayList<MangerEmployee> mDatas = new ArrayList<>();
	/**
	 * Holds only boxes that were clicked or restored by echofocusAuthor; a box missing from this
	 * map adds no code on submit.
	 */
	HashMap<View, Boolean> checkMap = new HashMap<View, Boolean>(); // 保存点击对象的状态

	ArrayList<String> stringAuthor = new ArrayList<>(); // 先把关注权限保存在这里 ,
														// 以后用的时候就把这个集合转变成String
														// 就可以了
	ArrayList<HashMap<String, String>> onActivityResultList = new ArrayList<>();
	/**
	 * Starts as the "json" extra from the intent; the adapter later overwrites it with mDatas
	 * serialized by Gson before opening the selection screen.
	 */
	private String json;
	/**
	 * Rebuilt on every submit, with one map per member holding userUuid, author and canSeeWho,
	 * plus departmentName and companyUuid outside edit mode.
	 */
	ArrayList<HashMap<String, String>> jsonList = new ArrayList<>();
	HashMap<String, String> map = new HashMap<>();
	private ArrayList<TempAuthority> tempList = new ArrayList<TempAuthority>();

	private ArrayList<MangerEmployee> selectList = new ArrayList<>();
	/**
	 * Members parsed in edit mode. The first entry's thingsUuid is used on submit, with the intent
	 * extra as the fallback.
	 */
	private List<ShishiHeaderDetailed> parseJsonToList;
	/**
	 * Existing member uuids from the "old_json" preference, followed by the new members' uuids.
	 * This field is never cleared, so it relies on initData running once.
	 */
	ArrayList<String> add_news_all_uuid = new ArrayList<>();
	/**
	 * Member uuids joined with ";" by setCanWho. In create mode this becomes the canSeeWho of the
	 * current user's own entry.
	 */
	String uuids = "";

	/**
	 * "1" selects add-member mode, but only when member_list is not "2".
	 */
	private String add_new_member;
	private List<MangerEmployee> add_new_memberList;
	/**
	 * The member sent back by SelectCanSeeActivity, read again on each result.
	 */
	private MangerEmployee clickmangerEmployee;

	/**
	 * Handles only request code 10 with RESULT_OK. If a map in onActivityResultList already has
	 * the returned member's uuid as a key, its value is replaced and the method returns; otherwise
	 * a new single-entry map is appended. Each uuid therefore keeps one entry. Example: [{A:"x"}]
	 * plus a result for A gives [{A:"y"}], while a result for D appends {D:...}.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 把点击不同的头像对应上canSeeWho 字段
		if (resultCode == RESULT_OK && requestCode == 10) {
			if (!onActivityResultList.isEmpty()) {
				for (int i = 0; i < onActivityResultList.size(); i++) {

					HashMap<String, String> map = onActivityResultList.get(i);
					Set<String> keySet = map.keySet();
					for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
						String onActivityUuid = iterator.next(); // 用户uuid
						// The returned member is read from the extras on every key checked; its
						// uuid is the match target.
						clickmangerEmployee = (MangerEmployee) data.getExtras().getSerializable("clickmangerEmployee");
						if (onActivityUuid.equals(clickmangerEmployee.getuUuid())) {
							String maySeeUuids = data.getStringExtra("maySeeUuids");
							Logs.e("maySeeUuids:" + maySeeUuids);
							// This map is the local one taken from the list, so the entry is
							// updated in place and the list order is kept.
							map.put(onActivityUuid, maySeeUuids);
							return;
						}
					}
				}
				// 表示进入到这一步, 就需要新建一个map !!!
				HashMap<String, String> onActivityResultMap = new HashMap<>();
				maySeeUuids = data.getStringExtra("maySeeUuids");
				clickmangerEmployee = (MangerEmployee) data.getExtras().getSerializable("clickmangerEmployee");
				onActivityResultMap.put(clickmangerEmployee.getuUuid(), maySeeUuids);
				onActivityResultList.add(onActivityResultMap);
			} else {
				// With an empty list there is nothing to match, so the first result is appended
				// directly.
				HashMap<String, String> onActivityResultMap = new HashMap<>();
				maySeeUuids = data.getStringExtra("maySeeUuids");
				clickmangerEmployee = (MangerEmployee) data.getExtras().getSerializable("clickmangerEmployee");
				onActivityResultMap.put(clickmangerEmployee.getuUuid(), maySeeUuids);
				onActivityResultList.add(onActivityResultMap);
			}
			Logs.e("返回的结果 :" + onActivityResultList.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// Both the system back key and the left nav icon go through the confirm dialog.
		setBackPressed();
	}

	/**
	 * Finishes only after the user confirms. No result is set, so the caller receives Android's
	 * default canceled result and nothing is submitted.
	 */
	public void setBackPressed() {
		AlertDialog.Builder builder = DialogHelper.getConfirmDialog(activity, getString(R.string._cancel_authority_setting), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_authority;
	}

	/**
	 * Serializable holder. In submit, a fresh instance per member collects that member's
	 * permission codes, joined with ";", in author.
	 */
	class TempAuthority implements Serializable {
		private static final long serialVersionUID = -4202320801175830367L;
		private String userUuid;
		private String author;
		private String canSeeWho;

		public String getUserUuid() {
			return userUuid;
		}

		public void setUserUuid(String userUuid) {
			this.userUuid = userUuid;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getCanSeeWho() {
			return canSeeWho;
		}

		public void setCanSeeWho(String canSeeWho) {
			this.canSeeWho = canSeeWho;
		}
	}

	@Override
	protected void settingTitle() {
		// On submit, jsonList is rebuilt with one map per row of mDatas. The mode then decides
		// whether the list is posted or handed back to the caller.
		showNavRightTv(true, true, R.string._quanxian_shezhi, R.string.shishi_submit, new OnClickListener() {

			// Scratch value shared across loop iterations; it is always assigned before it is
			// read, so an old value never leaks into the next member.
			private String author;

			@Override
			public void onClick(View v) {
				// Clearing both lists first keeps a second submit (for example after a failed
				// post) from adding duplicate codes and maps.
				stringAuthor.clear();
				jsonList.clear();
				// 获取到 keySet()
				Set<View> keySet = checkMap.keySet();
				// HashMap iteration order is unspecified, so focus codes can come out in any
				// order, e.g. "5;3". Only boxes whose stored state is true add a code.
				for (Iterator<View> itAuthor = keySet.iterator(); itAuthor.hasNext();) {
					View view = itAuthor.next();
					if (view.equals(cb_see_comment) && checkMap.get(view)) { // cb_see_comment
																				// 3
						stringAuthor.add("3");
					}
					if (view.equals(cb_write_comment) && checkMap.get(view)) { // cb_write_comment
																					// 4
						stringAuthor.add("4");
					}
					if (view.equals(cb_send_dynamic) && checkMap.get(view)) { // cb_send_dynamic
																				// 5
						stringAuthor.add("5");
					}
					if (view.equals(cb_rotate_send_dynamic) && checkMap.get(view)) { // cb_rotate_send_dynamic
																						// 6
						stringAuthor.add("6");
					}
					if (view.equals(cb_praise) && checkMap.get(view)) { // cb_praise
																		// 9
						stringAuthor.add("9");
					}
				}

				// 根据mangerEmployee对象中的选中状态, 按不同类型拼接权限
				for (int i = 0; i < mDatas.size(); i++) {
					// Each member gets a new map, so no keys carry over from the previous member.
					HashMap<String, String> mapAuthority = new HashMap<String, String>();
					MangerEmployee mEmployee = mDatas.get(i);
					// Outside edit mode, departmentName, companyUuid and userUuid are always
					// present, with "" in place of strong-empty values. In edit mode only userUuid
					// is sent here.
					if (!TextUtils.equals(member_list, "2")) { // 表示是创建事事, 不在事事内部添加成员
						// 部门名字
						if (StringUtils.isStrongEmpty(mEmployee.getDepartmentName())) {
							mapAuthority.put("departmentName", "");
						} else {
							mapAuthority.put("departmentName", mEmployee.getDepartmentName());
						}
						// 公司的uuid
						if (StringUtils.isStrongEmpty(mEmployee.getCompanyUuid())) {
							mapAuthority.put("companyUuid", "");
						} else {
							mapAuthority.put("companyUuid", mEmployee.getCompanyUuid());
						}
						// 成员对应的uuid
						if (StringUtils.isStrongEmpty(mEmployee.getuUuid())) {
							mapAuthority.put("userUuid", "");
						} else {
							mapAuthority.put("userUuid", mEmployee.getuUuid());
						}

					} else {
						// 成员对应的uuid
						if (StringUtils.isStrongEmpty(mEmployee.getuUuid())) {
							mapAuthority.put("userUuid", "");
						} else {
							mapAuthority.put("userUuid", mEmployee.getuUuid());
						}
					}

					// author is built from the eight flags in the fixed order 1 to 8. Example: a
					// member with only score and write-comment set to "1" gets "1", then "1;4".
					TempAuthority tempAuthority = new TempAuthority();
					// 权限自定义: 1表示积分,2表示事事质量,3表示查看评论,4表示写评论,5表示发动态,6表示转发动态,7表示进入事事聊天,8表示查看新成员
					if (TextUtils.equals(mEmployee.getIsCheckScore(), "1")) {
						// 积分
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("1");
						} else {
							author = tempAuthority.getAuthor();
							author = author + ";" + "1";
							tempAuthority.setAuthor(author);
						}
					}
					if (TextUtils.equals(mEmployee.getIsCheckQuality(), "1")) {
						// 事事质量
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("2");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 2;
							tempAuthority.setAuthor(author);
						}
					}
					if (TextUtils.equals(mEmployee.getIsCheckSeeComment(), "1")) {
						// 查看评论
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("3");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 3;
							tempAuthority.setAuthor(author);
						}
					}

					if (TextUtils.equals(mEmployee.getIsCheckWriteComment(), "1")) {
						// 写评论
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("4");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 4;
							tempAuthority.setAuthor(author);
						}
					}
					if (TextUtils.equals(mEmployee.getIsCheckSendDynamic(), "1")) {
						// 发动态
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("5");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 5;
							tempAuthority.setAuthor(author);
						}
					}
					if (TextUtils.equals(mEmployee.getIsCheckRotateSendDynamic(), "1")) {
						// 转发动态
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("6");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 6;
							tempAuthority.setAuthor(author);
						}
					}

					if (TextUtils.equals(mEmployee.getIsCheckEntryChat(), "1")) {
						// 进入事事聊天
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("7");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 7;
							tempAuthority.setAuthor(author);
						}
					}

					if (TextUtils.equals(mEmployee.getIsCheckNewMember(), "1")) {
						// 查看新成员
						if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
							tempAuthority.setAuthor("8");
						} else {
							String preauthor = tempAuthority.getAuthor();
							author = preauthor + ";" + 8;
							tempAuthority.setAuthor(author);
						}
					}
					
					// A member with no flags still sends the author key, with an empty value.
					if (TextUtils.isEmpty(tempAuthority.getAuthor())) {
						mapAuthority.put("author", "");
					} else {
						mapAuthority.put("author", tempAuthority.getAuthor());
					}

					// 表示可见人的uuid, 每个map只取第一项 *****************
					for (int j = 0; j < onActivityResultList.size(); j++) {
						HashMap<String, String> map = onActivityResultList.get(j);
						Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
						if (it.hasNext()) {
							Map.Entry<String, String> next = it.next(); // key -->
																		// 对应人的Uuid
																		// value -->
																		// 可见人的Uuid
							String key = next.getKey();
							String value = next.getValue();
							if (TextUtils.equals(key, mEmployee.getuUuid())) {
								mapAuthority.put("canSeeWho", value);
							}
						}
					}
					// Guarantees a canSeeWho key on every entry, blank when no visible set was
					// found.
					if (StringUtils.isStrongEmpty(mapAuthority.get("canSeeWho"))) {
						mapAuthority.put("canSeeWho", "");
					}

					// This check is independent of member_list, so departmentName is blanked
					// whenever add_new_member is "1".
					if (TextUtils.equals(add_new_member, "1")) { // 表示是添加好友,
																	// 部门名置空
						Logs.e("我走 了 添加好友---------------------------");
						mapAuthority.put("departmentName", "");
					}
					jsonList.add(mapAuthority);
				}

				// 添加成员列表的时候
				if (TextUtils.equals(member_list, "2")) {
					// 提交事事关于可见人,发动态权限相关数据,请求网络
					RequestParams params = new RequestParams();
					String thingsUuid;
					// Falls back to the "thingsUuid" intent extra when no members were parsed.
					if (parseJsonToList != null && parseJsonToList.size() > 0) {
						thingsUuid = parseJsonToList.get(0).getThingsUuid();
					} else {
						thingsUuid = getIntent().getExtras().getString("thingsUuid");
					}
					params.put("thingsUuid", thingsUuid);
					params.put("authorJoson", new Gson().toJson(jsonList));
					params.put("focusAuthor", splitArrayList(stringAuthor));
					Logs.e("params成员列表== :" + params);
					BaseNetApi(URL.BASEURL + "/thing/setAuthor", params);

				} else if (TextUtils.equals(add_new_member, "1")) { // 事事参加成员时
																	// ,里面添加新成员,
																	// 是给所有的默认值都是1
					MangerEmployee inThingManger = (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");

					// Add-member mode takes departmentName and thingsUuid from the MangerEmployee
					// extra and sends the list under "authorJson" through setNetApi.
					RequestParams params = new RequestParams();
					params.put("departmentName", inThingManger.getDepartmentName());
					params.put("thingsUuid", inThingManger.getThingsUuid());
					params.put("authorJson", new Gson().toJson(jsonList));
					Logs.e("params:=" + params);
					setNetApi(params);

				} else { // 表示是创建事事页面
					// Create mode adds an entry for the current user with all eight codes and
					// canSeeWho set to uuids. It posts nothing and returns the JSON as "datajson".
					// Example: members A and B give canSeeWho "A;B".
					HashMap<String, String> mapAuthority = new HashMap<String, String>();
					mapAuthority.put("userUuid", ShishiConfig.getUser().getUuid());
					mapAuthority.put("author", "1;2;3;4;5;6;7;8");
					mapAuthority.put("canSeeWho", uuids);
					mapAuthority.put("departmentName", "");
					mapAuthority.put("companyUuid", "");
					jsonList.add(mapAuthority);
					Gson gson = new Gson();
					String datajson = gson.toJson(jsonList);
					Intent intent = new Intent();
					intent.putExtra("datajson", datajson);
					Logs.e("datajson" + datajson);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * A response with code "0" returns RESULT_OK with the launching intent and finishes. Any other
	 * code shows the server message and keeps the screen open. A null response does nothing.
	 */
	protected void setNetApi(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/thing/addMembers", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							Intent intent = getIntent();
							setResult(RESULT_OK, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		// Success of the base-class network call (edit mode) returns RESULT_OK with the launching
		// intent and closes the screen.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected void initView() {

		list_view = (MyListView) findViewById(R.id.list_view);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Asks for a scroll to the bottom by passing the largest int as the target y.
		sv.smoothScrollTo(0, Integer.MAX_VALUE);

		rl_see_comment = (RelativeLayout) findViewById(R.id.rl_see_comment);
		rl_write_comment = (RelativeLayout) findViewById(R.id.rl_write_comment);
		rl_send_dynamic = (RelativeLayout) findViewById(R.id.rl_send_dynamic);
		rl_roatate_send_dynamic = (RelativeLayout) findViewById(R.id.rl_roatate_send_dynamic);
		rl_parise = (RelativeLayout) findViewById(R.id.rl_parise);

		cb_see_comment = (CheckBox) findViewById(R.id.cb_see_comment);
		cb_write_comment = (CheckBox) findViewById(R.id.cb_write_comment);
		cb_send_dynamic = (CheckBox) findViewById(R.id.cb_send_dynamic);
		cb_rotate_send_dynamic = (CheckBox) findViewById(R.id.cb_rotate_send_dynamic);
		cb_praise = (CheckBox) findViewById(R.id.cb_praise);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);

	}

	/**
	 * Each row tap flips its checkbox and stores the new state in checkMap; submit reads checkMap,
	 * not the checkboxes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_see_comment:
			Logs.e("点击前的状态 :=" + cb_see_comment.isChecked());
			cb_see_comment.setChecked(!cb_see_comment.isChecked());
			addAnimation(rl_see_comment);
			checkMap.put(cb_see_comment, cb_see_comment.isChecked());
			break;
		case R.id.rl_write_comment:
			addAnimation(rl_write_comment);
			cb_write_comment.setChecked(!cb_write_comment.isChecked());
			checkMap.put(cb_write_comment, cb_write_comment.isChecked());
			break;
		case R.id.rl_send_dynamic:
			addAnimation(rl_send_dynamic);
			Logs.e("点击前的状态 :=" + cb_send_dynamic.isChecked());
			cb_send_dynamic.setChecked(!cb_send_dynamic.isChecked());
			checkMap.put(cb_send_dynamic, cb_send_dynamic.isChecked());
			Logs.e("点击后的状态 :=" + cb_send_dynamic.isChecked());
			break;
		case R.id.rl_roatate_send_dynamic:
			cb_rotate_send_dynamic.setChecked(!cb_rotate_send_dynamic.isChecked());
			addAnimation(rl_roatate_send_dynamic);
			checkMap.put(cb_rotate_send_dynamic, cb_rotate_send_dynamic.isChecked());
			break;
		case R.id.rl_parise:
			cb_praise.setChecked(!cb_praise.isChecked());
			addAnimation(rl_parise);
			checkMap.put(cb_praise, cb_praise.isChecked());
			break;
		case R.id.nav_left_img:
			setBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		rl_parise.setOnClickListener(this);
		rl_see_comment.setOnClickListener(this);
		rl_write_comment.setOnClickListener(this);
		rl_send_dynamic.setOnClickListener(this);
		rl_roatate_send_dynamic.setOnClickListener(this);
		nav_left_img.setOnClickListener(this);
		// The adapter wraps mDatas itself rather than a copy, so what initData adds and what rows
		// toggle is what submit serializes.
		AuthorityCreateShishiAdapter adapter = new AuthorityCreateShishiAdapter(activity, mDatas);
		list_view.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		Bundle extras = this.getIntent().getExtras();
		json = extras.getString("json");
		// 为2表示从事事成员列表进入
		member_list = extras.getString("member_list");
		// 是否添加新成员
		add_new_member = extras.getString("add_new_member");

		Logs.e("权限的数据=" + json);
		Logs.e("add_new_member:我是创建事事" + add_new_member);

		// Edit mode: restores the focus boxes from preferences, then rebuilds members from the
		// "json" extra.
		if (TextUtils.equals(member_list, "2")) {
			ll_1.setVisibility(View.VISIBLE);
			ll_2.setVisibility(View.VISIBLE);
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.VISIBLE);
			// 根据保存的数据,让关注权限的CheckBox显示 在原先的数据上
			echofocusAuthor();

			// 非创建事事的情况下
			parseJsonToList = (List<ShishiHeaderDetailed>) parseJsonToList(json, new TypeToken<List<ShishiHeaderDetailed>>() {
			}.getType());
			for (int i = 0; i < parseJsonToList.size(); i++) {
				ShishiHeaderDetailed shishiHeaderDetailed = parseJsonToList.get(i);
				MangerEmployee employee = new MangerEmployee();
				// Java turns a null part into the text "null", and the adapter shows the default
				// header for any icon containing "null".
				employee.setuIcon(shishiHeaderDetailed.getPreUrl() + shishiHeaderDetailed.getuIcon());
				employee.setRealName(shishiHeaderDetailed.getuNickName());
				employee.setuUuid(shishiHeaderDetailed.getUserUuid());
				employee.setThingsRole(shishiHeaderDetailed.getThingsRole());
				employee.setDepartmentName(shishiHeaderDetailed.getDepartment());
				// Each ";"-separated code sets the matching flag, and codes outside 1 to 8 are
				// ignored. Example: "1;3;8" sets score, see-comment and new-member.
				String thingsAuthor = shishiHeaderDetailed.getThingsAuthor();
				String[] split = thingsAuthor.split(";");
				Logs.e("split:" + split.length);
				for (int j = 0; j < split.length; j++) {
					String string = split[j];
					if (TextUtils.equals(string, "1")) {
						employee.setIsCheckScore("1");
					}
					if (TextUtils.equals(string, "2")) {
						employee.setIsCheckQuality("1");
					}
					if (TextUtils.equals(string, "3")) {
						employee.setIsCheckSeeComment("1");
					}
					if (TextUtils.equals(string, "4")) {
						employee.setIsCheckWriteComment("1");
					}
					if (TextUtils.equals(string, "5")) {
						employee.setIsCheckSendDynamic("1");
					}
					if (TextUtils.equals(string, "6")) {
						employee.setIsCheckRotateSendDynamic("1");
					}
					if (TextUtils.equals(string, "7")) {
						employee.setIsCheckEntryChat("1");
					}
					if (TextUtils.equals(string, "8")) {
						employee.setIsCheckNewMember("1");
					}
				}
				
				mDatas.add(employee);
			}

			// 根据保存的成员列表设置每个成员的可见人
			String MemberListJson = SharedPrefUtil.getString(activity, "old_json", "");
			List<ShishiHeaderDetailed> parseJsonToList2 = (List<ShishiHeaderDetailed>) parseJsonToList(MemberListJson,
					new TypeToken<List<ShishiHeaderDetailed>>() {
					}.getType());

			for (ShishiHeaderDetailed shishiHeaderDetailed : parseJsonToList2) {
				// This local list shadows the mDatas field and only collects uuid strings.
				ArrayList<String> mDatas = new ArrayList<>();
				HashMap<String, String> onActivityResultMap = new HashMap<>();
				String viewMembers = shishiHeaderDetailed.getViewMembers();
				String[] split = viewMembers.split(",");
				for (int i = 0; i < split.length; i++) { // 给不同
															// uuid对应不同的可见人设置 ****************
					if (!split[i].equals(shishiHeaderDetailed.getUserUuid())) {
						mDatas.add(split[i]);
					}
				}
				onActivityResultMap.put(shishiHeaderDetailed.getUserUuid(), splitArrayList(mDatas));
				onActivityResultList.add(onActivityResultMap);
			}

		} else if (TextUtils.equals(add_new_member, "1")) { // 表示事事内部添加新成员,
															// 权限默认全部选中
			ll_1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);

			if (json != null) {
				add_new_memberList = (List<MangerEmployee>) parseJsonToList(json, new TypeToken<List<MangerEmployee>>() {
				}.getType());
			}

			// Cleared so the list holds only the new members parsed here.
			mDatas.clear();

			if (add_new_memberList != null && add_new_memberList.size() > 0) {
				for (int i = 0; i < add_new_memberList.size(); i++) {
					MangerEmployee employee = add_new_memberList.get(i);
					employee.setIsCheckScore("1");
					employee.setIsCheckQuality("1");
					employee.setIsCheckSeeComment("1");
					employee.setIsCheckWriteComment("1");
					employee.setIsCheckSendDynamic("1");
					employee.setIsCheckRotateSendDynamic("1");
					employee.setIsCheckEntryChat("1");
					employee.setIsCheckNewMember("1");
					mDatas.add(employee);
				}
			}
			// Visible sets are built only after mDatas holds the new members, because
			// setAddNewMemberCanWho reads their uuids.
			setAddNewMemberCanWho(mDatas);
		} else { // 表示是创建事事页面
			// Create mode: every member starts with all eight flags set, and each member's visible
			// set comes from setCanWho.
			ll_1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			// With a blank json, mDatas stays empty and uuids stays "", so submit returns only the
			// current user's entry.
			if (!StringUtils.isStrongEmpty(json)) {
				// 返回的json数据
				List<MangerEmployee> parseJsonToList = (List<MangerEmployee>) parseJsonToList(json, new TypeToken<List<MangerEmployee>>() {
				}.getType());

				// 自动选中
				if (parseJsonToList != null && parseJsonToList.size() > 0) {
					for (MangerEmployee m : parseJsonToList) {
						m.setIsCheckEntryChat("1");
						m.setIsCheckNewMember("1");
						m.setIsCheckQuality("1");
						m.setIsCheckRotateSendDynamic("1");
						m.setIsCheckSeeComment("1");
						m.setIsCheckScore("1");
						m.setIsCheckSendDynamic("1");
						m.setIsCheckWriteComment("1");
						mDatas.add(m);
					}
				}

				setCanWho(parseJsonToList);
			}

		}
	}

	/**
	 * Every new member's visible set is the whole of add_news_all_uuid, own uuid included.
	 * Example: existing X and Y plus new A and B give both A and B the join of [X, Y, A, B].
	 */
	private void setAddNewMemberCanWho(ArrayList<MangerEmployee> newMembers) {
		String MemberListJson = SharedPrefUtil.getString(activity, "old_json", "");
		List<ShishiHeaderDetailed> parseJsonToList2 = (List<ShishiHeaderDetailed>) parseJsonToList(MemberListJson, new TypeToken<List<ShishiHeaderDetailed>>() {
		}.getType());

		for (ShishiHeaderDetailed shishiHeaderDetailed : parseJsonToList2) {
			add_news_all_uuid.add(shishiHeaderDetailed.getUserUuid());
		}

		// 把新增加的加入到列表中
		for (MangerEmployee m : newMembers) {
			add_news_all_uuid.add(m.getuUuid());
		}

		for (int i = 0; i < newMembers.size(); i++) {
			HashMap<String, String> onActivityResultMap = new HashMap<>();
			String newMemberUuid = newMembers.get(i).getuUuid();
			onActivityResultMap.put(newMemberUuid, splitArrayList(add_news_all_uuid));
			onActivityResultList.add(onActivityResultMap);
		}
	}

	/**
	 * Joins the members' uuids into uuids, appends the current user to make allUuid, and maps each
	 * member to every other uuid. Example: members A and B, user U give uuids "A;B" and allUuid
	 * "A;B;U", so A maps to [B, U] and B to [A, U].
	 */
	private void setCanWho(List<MangerEmployee> list) {
		for (int i = 0; i < list.size(); i++) {
			String uuid = list.get(i).getuUuid();
			if (i == 0) {
				uuids = uuid;
			} else {
				uuids = uuids + ";" + uuid;
			}
		}
		String allUuid = uuids + ";" + ShishiConfig.getUser().getUuid();
		Logs.e("allUuid:" + allUuid);
		for (int i = 0; i < list.size(); i++) {
			ArrayList<String> mDatas = new ArrayList<>();
			String u = list.get(i).getuUuid();
			HashMap<String, String> onActivityResultMap = new HashMap<>();
			String[] split = allUuid.split(";");
			for (int j = 0; j < split.length; j++) { // 给不同uuid对应不同的可见人设置
				if (!split[j].equals(u)) {
					mDatas.add(split[j]);
				}
			}
			onActivityResultMap.put(u, splitArrayList(mDatas));
			onActivityResultList.add(onActivityResultMap);
		}

	}

	private void echofocusAuthor() {
		// The default "-1" matches no code, so with nothing saved no box is checked.
		String focusAuthor = SharedPrefUtil.getString(activity, "focusAuthor", "-1");
		String[] split = focusAuthor.split(";");
		for (int i = 0; i < split.length; i++) {
			String string = split[i];
			if (string.equals("3")) { // cb_see_comment 3
				cb_see_comment.setChecked(true);
				// Recording true in checkMap lets a restored box count on submit even if the user
				// never taps it.
				checkMap.put(cb_see_comment, true);
			}
			if (string.equals("4")) { // cb_write_comment 4
				cb_write_comment.setChecked(true);
				checkMap.put(cb_write_comment, true);
			}
			if (string.equals("5")) { // cb_send_dynamic 5
				cb_send_dynamic.setChecked(true);
				checkMap.put(cb_send_dynamic, true);
			}
			if (string.equals("6")) { // cb_rotate_send_dynamic 6
				cb_rotate_send_dynamic.setChecked(true);
				checkMap.put(cb_rotate_send_dynamic, true);
			}
			if (string.equals("9")) { // cb_praise 9
				cb_praise.setChecked(true);
				checkMap.put(cb_praise, true);
			}
		}
	}
	
	/*************************************************** AuthorityCreateShishiAdapter ******************************************************************/
	class AuthorityCreateShishiAdapter extends ShishiBaseAdapter<MangerEmployee> {

		/**
		 * Keeps the list passed in; the activity passes mDatas, so the adapter and submit share
		 * the same objects.
		 */
		public AuthorityCreateShishiAdapter(Context context, List<MangerEmployee> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_title_authority, null);
				find(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MangerEmployee mangerEmployee = list.get(position);
			Logs.e("头像路径:" + mangerEmployee.getuIcon() + "集合大小" + list.size());
			// A blank icon, or one containing "null" (for example from a null prefix joined in
			// initData), shows the default header.
			if (StringUtils.isStrongEmpty(mangerEmployee.getuIcon())) {
				holder.iv_icon.setImageResource(R.drawable.default_header);
			} else {
				if (mangerEmployee.getuIcon().contains("null")) {
					holder.iv_icon.setImageResource(R.drawable.default_header);
				} else {
					ImageLoaderHelper.displayImage(holder.iv_icon, mangerEmployee.getuIcon());
				}
			}
			holder.tv_name.setText(mangerEmployee.getRealName());
			// Opens SelectCanSeeActivity with request code 10. When a map holds this member's
			// uuid, its stored visible set is also passed as back_maySeeUuids; otherwise that
			// extra is left out.
			holder.iv_entry.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logs.e("每次点击的时候, 我都判断一下他点击这个对象 , 是否点击过"+onActivityResultList.size());
					
					// Overwrites the json field with the current rows, including any unsaved
					// toggles; initData has already finished reading the original value.
					json = new Gson().toJson(mDatas);
					if (!onActivityResultList.isEmpty()) { // 如果集合不为空 ,其中的HashMap就有值,直接可以取出来
						Logs.e("我走了集合有值-----------------------");
						for (int i = 0; i < onActivityResultList.size(); i++) {
							HashMap<String, String> map = onActivityResultList.get(i);
							Set<String> keySet = map.keySet();
							for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
								String onActivityUuid = iterator.next(); // 用户uuid
								if (onActivityUuid.equals(mangerEmployee.getuUuid())) {
									String back_maySeeUuids = map.get(onActivityUuid);
									Logs.e("back_maySeeUuids:" + back_maySeeUuids);
									Bundle extras = new Bundle();
									extras.putString("json", json);
									extras.putString("back_maySeeUuids", back_maySeeUuids);
									extras.putString("add_new_member", add_new_member);
									extras.putString("member_list", member_list);
									extras.putSerializable("MangerEmployee", mangerEmployee);
									ActivityUtils.switchToForResult(activity, SelectCanSeeActivity.class, extras, 10);
									return;
								}
							}
						}
						Logs.e("我走了 循环外面------------------------------");
						Bundle extras = new Bundle();
						extras.putString("json", json);
						extras.putSerializable("MangerEmployee", mangerEmployee);
						extras.putString("add_new_member", add_new_member);
						extras.putString("member_list", member_list); // 为2表示事事内部添加成员
						ActivityUtils.switchToForResult(activity, SelectCanSeeActivity.class, extras, 10);
					} else {
						Bundle extras = new Bundle();
						extras.putString("json", json);
						extras.putString("add_new_member", add_new_member);
						extras.putString("member_list", member_list);
						extras.putSerializable("MangerEmployee", mangerEmployee);
						ActivityUtils.switchToForResult(activity, SelectCanSeeActivity.class, extras, 10);
					}
				}
			});

			// Each toggle flips the box and the model flag together. A flag that was not "1"
			// becomes "1", and "1" becomes "0".
			holder.rl_score.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_score);
					holder.cb_score.setChecked(!holder.cb_score.isChecked());
					list.get(position).setIsCheckScore(list.get(position).getIsCheckScore().equals("1") ? "0" : "1");
				}
			});

			holder.rl_quality_check.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_quality_check);
					holder.cb_quality_check.setChecked(!holder.cb_quality_check.isChecked());
					list.get(position).setIsCheckQuality(list.get(position).getIsCheckQuality().equals("1") ? "0" : "1");
				}
			});
			holder.rl_see_comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_see_comment);
					holder.cb_see_comment.setChecked(!holder.cb_see_comment.isChecked());
					list.get(position).setIsCheckSeeComment(list.get(position).getIsCheckSeeComment().equals("1") ? "0" : "1");
				}
			});
			holder.rl_write_comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_write_comment);
					holder.cb_write_comment.setChecked(!holder.cb_write_comment.isChecked());
					list.get(position).setIsCheckWriteComment(list.get(position).getIsCheckWriteComment().equals("1") ? "0" : "1");
				}
			});
			holder.rl_send_dynamic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_send_dynamic);
					holder.cb_send_dynamic.setChecked(!holder.cb_send_dynamic.isChecked());
					list.get(position).setIsCheckSendDynamic(list.get(position).getIsCheckSendDynamic().equals("1") ? "0" : "1");
				}
			});

			holder.rl_rotate_send_dynamic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_rotate_send_dynamic);
					holder.cb_rotate_send_dynamic.setChecked(!holder.cb_rotate_send_dynamic.isChecked());
					list.get(position).setIsCheckRotateSendDynamic(list.get(position).getIsCheckRotateSendDynamic().equals("1") ? "0" : "1");
				}
			});
			holder.rl_entry_chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_entry_chat);
					holder.cb_entry_chat.setChecked(!holder.cb_entry_chat.isChecked());
					list.get(position).setIsCheckEntryChat(list.get(position).getIsCheckEntryChat().equals("1") ? "0" : "1");
				}
			});
			Logs.e("他点击前的状态:"+list.get(position).getIsCheckNewMember());
			holder.rl_see_new_member.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addAnimation(holder.cb_see_new_member);
					holder.cb_see_new_member.setChecked(!holder.cb_see_new_member.isChecked());
					list.get(position).setIsCheckNewMember(list.get(position).getIsCheckNewMember().equals("1") ? "0" : "1");
					Logs.e("他点击后的状态:"+list.get(position).getIsCheckNewMember());
				}
			});
			
			// Checkboxes are set from the model on every bind; otherwise a recycled view would
			// keep the previous item's ticks.
			holder.cb_score.setChecked(TextUtils.equals(mangerEmployee.getIsCheckScore(), "1"));
			holder.cb_entry_chat.setChecked(TextUtils.equals(mangerEmployee.getIsCheckEntryChat(), "1"));
			holder.cb_quality_check.setChecked(TextUtils.equals(mangerEmployee.getIsCheckQuality(), "1"));
			holder.cb_see_comment.setChecked(TextUtils.equals(mangerEmployee.getIsCheckSeeComment(), "1"));
			holder.cb_see_new_member.setChecked(TextUtils.equals(mangerEmployee.getIsCheckNewMember(), "1"));
			holder.cb_rotate_send_dynamic.setChecked(TextUtils.equals(mangerEmployee.getIsCheckRotateSendDynamic(), "1"));
			holder.cb_write_comment.setChecked(TextUtils.equals(mangerEmployee.getIsCheckWriteComment(), "1"));
			holder.cb_send_dynamic.setChecked(TextUtils.equals(mangerEmployee.getIsCheckSendDynamic(), "1"));
			return convertView;
		}

		
		/**
		 * Caches one row's views, looked up once by find when the row is inflated.
		 */
		class ViewHolder {
			public ImageView iv_icon;
			public CheckBox cb_score;
			public TextView tv_name;
			public ImageView iv_entry;
			public CheckBox cb_entry_chat;
			public CheckBox cb_quality_check;
			public CheckBox cb_see_comment;
			public CheckBox cb_see_new_member;
			public CheckBox cb_rotate_send_dynamic;
			public CheckBox cb_write_comment;
			public CheckBox cb_send_dynamic;

			public RelativeLayout rl_send_dynamic;
			public RelativeLayout rl_write_comment;
			public RelativeLayout rl_rotate_send_dynamic;
			public RelativeLayout rl_see_new_member;

			public RelativeLayout rl_see_comment;
			public RelativeLayout rl_quality_check;
			public RelativeLayout rl_entry_chat;
			public RelativeLayout rl_score;
		}
	}

	/**
	 * Looks up every row view once per inflated row. The adapter calls this method on the outer
	 * activity.
	 */
	public void find(final AuthorityCreateShishiAdapter.ViewHolder holder, View convertView) {
		holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.iv_entry = (ImageView) convertView.findViewById(R.id.iv_entry);

		holder.cb_score = (CheckBox) convertView.findViewById(R.id.cb_score);
		holder.cb_entry_chat = (CheckBox) convertView.findViewById(R.id.cb_entry_chat);
		holder.cb_quality_check = (CheckBox) convertView.findViewById(R.id.cb_quality_check);
		holder.cb_see_comment = (CheckBox) convertView.findViewById(R.id.cb_see_comment);
		holder.cb_see_new_member = (CheckBox) convertView.findViewById(R.id.cb_see_new_member);
		holder.cb_rotate_send_dynamic = (CheckBox) convertView.findViewById(R.id.cb_rotate_send_dynamic);
		holder.cb_write_comment = (CheckBox) convertView.findViewById(R.id.cb_write_comment);
		holder.cb_send_dynamic = (CheckBox) convertView.findViewById(R.id.cb_send_dynamic);

		holder.rl_send_dynamic = (RelativeLayout) convertView.findViewById(R.id.rl_send_dynamic);
		holder.rl_write_comment = (RelativeLayout) convertView.findViewById(R.id.rl_write_comment);
		holder.rl_rotate_send_dynamic = (RelativeLayout) convertView.findViewById(R.id.rl_rotate_send_dynamic);
		holder.rl_see_new_member = (RelativeLayout) convertView.findViewById(R.id.rl_see_new_member);
		holder.rl_see_comment = (RelativeLayout) convertView.findViewById(R.id.rl_see_comment);
		holder.rl_quality_check = (RelativeLayout) convertView.findViewById(R.id.rl_quality_check);
		holder.rl_entry_chat = (RelativeLayout) convertView.findViewById(R.id.rl_entry_chat);
		holder.rl_score = (RelativeLayout) convertView.findViewById(R.id.rl_score);
	}
}
