/*
 * Displays the detail header for one item, identified by the ShiShiMol passed in the launching
 * Intent, and routes each tap to another screen according to the user's membership and role.
 * initData reads the extras into backshiShiMol, which settingTitle and onStart both dereference.
 * onStart requests the detail from the server on every start, and executeLoadDataSuccess fills the
 * shared fields (isBelong, thingsRole, isFocus, shishiHeaderDetailed, shishiMemberList,
 * latestThingsDynamic, shiShiMol) that the title menu and onClick read later. Until the first
 * response arrives, shishiHeaderDetailed is null, so both click handlers return at once and taps
 * do nothing.
 */
package com.free.shishi.controller.shishi.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.mine.personaldata.HeadIconActivity;
import com.free.shishi.controller.mine.personaldata.PersonalErWeiMaActivity;
import com.free.shishi.controller.shishi.createshishi.RequestCompanyAndFriendActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.SelectManifestActivity;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事事详情
 */
public class HeaderDetailActivity extends BaseCompanyActivity implements View.OnClickListener {
	/**
	 * Request code for the invitation screen; onActivityResult has no case for it, so that
	 * screen's result is only picked up by the reload in the next onStart.
	 */
	private static final int REQUEST_NEWS_MEMBER = 0;
	private LinearLayout ll_templet;
	private LinearLayout ll_dynamic;
	private LinearLayout ll_qrcode;
	private TextView tv_request_new_member;
	private ImageView iv_header;
	private ImageView iv_quest_member;
	private ImageView iv_erweima, iv_icon, iv_1, iv_2, iv_3, iv_4, iv_5;
	private Button btn_shishi_next;

	private EditText et_dynamic_content;
	private TextView tv_depatment, tv_company_name, tv_position, tv_create_date,
			tv_shishi_brief, tv_title, tv_title_content;

	public static final String from_shishi_detail = "from_shishi_detail";

	/**
	 * Cleared and refilled on each successful load, then serialized to JSON in onClick for the
	 * screens opened from here.
	 */
	ArrayList<ShishiHeaderDetailed> shishiMemberList = new ArrayList<ShishiHeaderDetailed>();// 事事成员

	/**
	 * Request code for HeadIconActivity; on RESULT_OK only the header image on this screen is
	 * replaced.
	 */
	private static final int UPDATE_ICON = 1;
	/**
	 * Stays null when the response has no latestThingsDynamic object or it fails to parse, and
	 * setData then shows the placeholder text.
	 */
	private ShishiHeaderDetailed latestThingsDynamic;
	/**
	 * Taken from the Intent. "0" changes the button label, forces thingsRole to "" and turns the
	 * button tap into a join request.
	 */
	private String isMember;
	private String icon;
	/**
	 * backshiShiMol comes from the Intent, and shiShiMol holds the permission flags rebuilt from
	 * the server response after each load.
	 */
	private ShiShiMol backshiShiMol;
	private ShiShiMol shiShiMol;
	/**
	 * thingsRole "1" selects the administrator menu in settingTitle, and "0" or "3" are refused in
	 * the invite case of onClick.
	 */
	private String thingsRole, isBelong;// isBelong: 1是成员
	private ShishiHeaderDetailed shishiHeaderDetailed;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_headerdetail;
	}

	@Override
	protected void settingTitle() {
		// The right-hand menu handler ignores taps before the first load, copies the Intent title
		// and uuid into the detail, stops on archived items, then picks the administrator, member
		// or non-member menu.
		showNavRightTv(true, true, backshiShiMol.gettTitle(),
				R.string.contacts_more, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shishiHeaderDetailed == null) {
							return;
						}
						shishiHeaderDetailed.setShishiName(backshiShiMol.gettTitle());
						shishiHeaderDetailed.setThingsUuid(backshiShiMol.gettUuid());
                        if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                            ToastHelper.showToast(activity, "已经归档");
                            return;
                        }
						if (TextUtils.equals(isBelong, "1")) {
							if (TextUtils.equals(thingsRole, "1")) {
								// 管理员
								managerMember(shishiMemberList, shishiHeaderDetailed);

							} else {
								// 成员
								common(shishiHeaderDetailed);
							}
						} else {
							// 非成员
							noJoinCommon(isFocus);
						}
					}
				});

	}

	@Override
	protected void initView() {
		ll_templet = (LinearLayout) findViewById(R.id.ll_templet);
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		ll_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
		tv_request_new_member = (TextView) findViewById(R.id.tv_request_new_member);
		iv_header = (ImageView) findViewById(R.id.iv_header);
		et_dynamic_content = (EditText) findViewById(R.id.et_dynamic_content);
		iv_quest_member = (ImageView) findViewById(R.id.iv_quest_member);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		tv_depatment = (TextView) findViewById(R.id.tv_depatment);
		btn_shishi_next = (Button) findViewById(R.id.btn_shishi_next);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_create_date = (TextView) findViewById(R.id.tv_create_date);
		tv_shishi_brief = (TextView) findViewById(R.id.tv_shishi_brief);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);
		iv_5 = (ImageView) findViewById(R.id.iv_5);
		ll_qrcode.setOnClickListener(this);
		btn_shishi_next.setOnClickListener(this);
		ll_templet.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching Intent must carry extras with a ShiShiMol under "ShiShiMol", because both
		// this line and the ones after it dereference the values without a check.
		backshiShiMol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
		isMember = bundle.getString("isMember");
		if ("0".equals(isMember)) {
			btn_shishi_next.setText("申请加入事事");
		}
		// Overwritten under the "thingsUuid" key every time this screen opens.
		SharedPrefUtil.putString(activity, "thingsUuid", backshiShiMol.gettUuid());// 事事uuid
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sent from onStart rather than once at creation, so the detail and member list are
		// fetched again whenever the screen returns to the foreground, for example after the
		// invitation or icon screens close.
		RequestParams params = new RequestParams();
		params.put("thingsUuid", backshiShiMol.gettUuid());// 事事uuid
		params.put("userUUid", ShishiConfig.getUser().getUuid());// 用户uuid
		BaseNetApi(URL.BASEURL + "/thing/thingsDetail", params);
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		JSONObject result = obj.getResult();
		Logs.e("result=" + result);
		try {
			// getString throws JSONException when the key is missing, which jumps to the outer
			// catch and skips every UI update below.
			isBelong = result.getString("isBelong");
			if (!TextUtils.equals(isBelong, "1")) {
				btn_shishi_next.setText("申请加入事事");
			}
			// Nested try, so a missing thingsRole does not abort the load; thingsRole then keeps
			// its previous value, which is null on the first load.
			try {
				if ("0".equals(isMember)) {
					thingsRole = "";
				} else {
					thingsRole = result.getString("thingsRole");// 1管理员
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			isFocus = result.getString("isfocuser");
			// Cleared before addAll so that repeated loads from onStart do not duplicate members.
			shishiMemberList.clear();
			shishiHeaderDetailed = JSONUtils.jsonObjectToBean(ShishiHeaderDetailed.class,
					result.getJSONObject("thingsInfo"));

			List<ShishiHeaderDetailed> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(
					ShishiHeaderDetailed.class, result.getJSONArray("membersInfo"));
			shishiMemberList.addAll(jsonArrayToListBean);
			// Stamps each member with the company and department from thingsInfo and with the uuid
			// and attachment prefix from the Intent, because onClick hands these objects to other
			// screens.
			for (int i = 0; i < shishiMemberList.size(); i++) {
				shishiMemberList.get(i).setDepartmentName(shishiHeaderDetailed.getDepartmentName());
				shishiMemberList.get(i).setCompanyName(shishiHeaderDetailed.getCompanyName());
				shishiMemberList.get(i).setThingsUuid(backshiShiMol.gettUuid());// 设置事事UUID
				shishiMemberList.get(i).setPreUrl(backshiShiMol.getBaseAttachmentUrl());
				shishiMemberList.get(i).setuIcon(shishiMemberList.get(i).getuIcon());// 头像
			}
			// 删除非管理员且无关注权限(7)成员的群
			for (ShishiHeaderDetailed s : shishiMemberList) {
				// A member whose role is not "1" and whose author string lacks "7" has its group
				// deleted locally. The test is a substring match, so "2,7" keeps the group and
				// "2,3" loses it.
				if (!TextUtils.equals(s.getThingsRole(), "1")
						&& !s.getThingsAuthor().contains("7")) {
					TGroupDao.deleteThegroup(s.getThingsGroupUuid(), null);
				}
			}

			parseData(shishiMemberList);
			// Reset before parsing so that a dynamic from an earlier load does not survive a
			// refresh that returns none.
			latestThingsDynamic = null;
			try {
				latestThingsDynamic = JSONUtils.jsonObjectToBean(ShishiHeaderDetailed.class,
						result.getJSONObject("latestThingsDynamic"));
			} catch (Exception e) {
				// 没有最新动态
			} finally {
				// Kept in finally so the permission object and the UI are built whether or not the
				// dynamic parsed. The flags pass through UIHelper.settingFocusAuthor and then
				// setAuthor to produce the shiShiMol that onClick checks.
				ShiShiMol s = new ShiShiMol();
				s.setFocusAuthor(shishiHeaderDetailed.getFocusAuthor());
				s.setThingsAuthor(shishiHeaderDetailed.getUserAuthor());
				ShiShiMol settingFocusAuthor = UIHelper.settingFocusAuthor(s);
				shiShiMol = UIHelper.setAuthor(settingFocusAuthor);
				setData(shishiHeaderDetailed);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the summary, latest dynamic, header and QR images, organisation label, position and
	 * creation date from the parsed detail.
	 */
	private void setData(ShishiHeaderDetailed shishiHeaderDetailed) {
		boolean strongEmpty = StringUtils.isStrongEmpty(shishiHeaderDetailed.gettSummary());
		tv_shishi_brief.setText(strongEmpty ? activity.getResources().getString(R.string.have_null)
				: shishiHeaderDetailed.gettSummary());
		if (latestThingsDynamic != null) {
			if (!StringUtils.isStrongEmpty(latestThingsDynamic.getIcon())) {
				ImageLoaderHelper.displayImage(iv_icon, latestThingsDynamic.getIcon());
			}
			tv_title.setText(StringUtils.isStrongEmpty(shishiHeaderDetailed.gettSummary()) ? ""
					: latestThingsDynamic.getSubject());
			tv_title_content.setText(StringUtils.isStrongEmpty(latestThingsDynamic
					.getDynamicTextContent()) ? "" : latestThingsDynamic.getDynamicTextContent());
		} else {
			// INVISIBLE keeps the icon's layout space. The placeholder text also acts as the flag
			// that the dynamic case in onClick tests.
			iv_icon.setVisibility(View.INVISIBLE);
			tv_title.setText("");
			tv_title_content.setText("暂无动态");
		}
		ImageLoaderHelper.displayImage(iv_header, shishiHeaderDetailed.gettIcon());
		ImageLoaderHelper.displayImage(iv_erweima, shishiHeaderDetailed.getQrCode());
		// Company "A" with department "B" gives "A/B", company alone gives "A", and no company
		// gives have_null whatever the department.
		if (!StringUtils.isEmpty(shishiHeaderDetailed.getCompanyName())) {
			if (StringUtils.isEmpty(shishiHeaderDetailed.getDepartmentName())) {
				tv_depatment.setText(shishiHeaderDetailed.getCompanyName());
			} else {
				tv_depatment.setText(shishiHeaderDetailed.getCompanyName() + "/"
						+ shishiHeaderDetailed.getDepartmentName());
			}

		} else {
			tv_depatment.setText(getString(R.string.have_null));
		}
		tv_position.setText(StringUtils.isStrongEmpty(shishiHeaderDetailed.gettPosition()) ? ""
				: shishiHeaderDetailed.gettPosition());// 职位
		String date = DateUtils.getDate(shishiHeaderDetailed.getThingsCreateDate());
		Logs.e("创建时间=" + date);
		tv_create_date.setText(date);
	}

	/**
	 * Shows the title, falling back to the Intent's title, and up to five member avatars. With 3
	 * members, iv_1 to iv_3 are shown and iv_4 and iv_5 are hidden; members beyond the fifth are
	 * not shown.
	 */
	private void parseData(ArrayList<ShishiHeaderDetailed> netData) {
		if (!StringUtils.isStrongEmpty(shishiHeaderDetailed.getThingsTitle())) {
			tv_company_name.setText(shishiHeaderDetailed.getThingsTitle());
		} else {
			tv_company_name.setText(backshiShiMol.gettTitle());
		}
		if (netData.size() > 0) {
			iv_1.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayNetHeaderImage(iv_1, netData.get(0).getuIcon());
		} else {
			iv_1.setVisibility(View.INVISIBLE);
		}
		if (netData.size() > 1) {
			iv_2.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayNetHeaderImage(iv_2, netData.get(1).getuIcon());
		} else {
			iv_2.setVisibility(View.INVISIBLE);
		}
		if (netData.size() > 2) {
			iv_3.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayNetHeaderImage(iv_3, netData.get(2).getuIcon());
		} else {
			iv_3.setVisibility(View.INVISIBLE);
		}
		if (netData.size() > 3) {
			iv_4.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayNetHeaderImage(iv_4, netData.get(3).getuIcon());
		} else {
			iv_4.setVisibility(View.INVISIBLE);
		}
		if (netData.size() > 4) {
			iv_5.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayNetHeaderImage(iv_5, netData.get(4).getuIcon());
		} else {
			iv_5.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initListener() {
		// These listeners and the three set in initView all lead to onClick.
		tv_request_new_member.setOnClickListener(this);// 邀请成员
		iv_header.setOnClickListener(this);// 头像
		iv_quest_member.setOnClickListener(this);// 事事成员
		ll_dynamic.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ignores taps until the first detail load has set shishiHeaderDetailed.
		if (shishiHeaderDetailed == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The bundle is built on every tap, whichever view was tapped. It carries the member uuids
		// joined by splitArray and the whole member list as JSON, which is also stored under
		// "old_json".
		String[] strings = new String[shishiMemberList.size()];
		for (int i = 0; i < shishiMemberList.size(); i++) {
			strings[i] = shishiMemberList.get(i).getUserUuid();
		}
		bundle.putString("old_usersUuids", splitArray(strings));
		bundle.putString("add_new_member", "1");
		Gson gson = new Gson();
		String MemberListJson = gson.toJson(shishiMemberList);
		bundle.putString("MemberListJson", MemberListJson);// 传整个对象以鉴定用户权限
		SharedPrefUtil.putString(activity, "old_json", MemberListJson);// 存入老成员供邀请成员
		SharedPrefUtil.putString(activity, "focusAuthor", shishiHeaderDetailed.getFocusAuthor());
		switch (v.getId()) {
		case R.id.iv_header:// 更新事事头像
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			// Open to members and also to role "1", even when isBelong is not "1".
			if (TextUtils.equals(isBelong, "1") || TextUtils.equals(thingsRole, "1")) {// 成员或管理员
				Intent icon_intent = new Intent(activity, HeadIconActivity.class);
				icon_intent.putExtra("icon_type", 2);
				if (!TextUtils.isEmpty(shishiHeaderDetailed.gettIcon())) {
					icon_intent.putExtra("icon", shishiHeaderDetailed.gettIcon());
				}
				ActivityUtils.switchToForResult(activity, icon_intent, UPDATE_ICON);
			}

			break;
		case R.id.btn_shishi_next:// 进入聊天
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			// 非成员申请加入事事
			if ("0".equals(isMember)) {
				requestJoinThings();
				return;
			}
			// 判断是否有参加事事聊天权限
			if (TextUtils.equals(isBelong, "1")) {
				// A member whose isCheckEntryChat flag is "0" is told they lack chat permission
				// and does not enter.
				if (shiShiMol.getIsCheckEntryChat().equals("0")) {
					ToastHelper.showToast(activity, "您没有进入群聊的权限");
					return;
				}
				getChatMessageRequest(backshiShiMol);
			} else {
				// 非事事成员
				ActivityUtils.switchTo(activity, JoinGroupChatTestingActivity.class, bundle);
			}

			break;
		case R.id.ll_templet:
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			if (TextUtils.equals(isBelong, "1")) {
				bundle.putSerializable("ShiShiMol", backshiShiMol);
				bundle.putString("to_select_manifest", "6");
				ActivityUtils.switchTo(activity, SelectManifestActivity.class, bundle);
			} else {
				ToastHelper.showToast(activity, "您不是成员");
			}
			break;
		case R.id.ll_dynamic:// 动态
			// Compares the displayed text with the placeholder set in setData, so a screen without
			// a latest dynamic stops here; an empty content string does not match and passes.
			if ("暂无动态".equals(tv_title_content.getText())) {
				ToastHelper.showToast(activity, "暂无动态");
				return;
			}
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			String uuid = "";
			if (latestThingsDynamic != null) {
				if (!StringUtils.isStrongEmpty(latestThingsDynamic.getUuid())) {
					uuid = latestThingsDynamic.getUuid();
				}
			}
			SharedPrefUtil.putString(activity, "isArchive", shishiHeaderDetailed.getIsArchive());// 判断是否可以发表评论
			// && binds tighter than ||, so this passes for members, or for anyone whose
			// isSeeComment is non-empty and not "0".
			if (isBelong.equals("1")
					|| !StringUtils.isStrongEmpty(shiShiMol.getIsSeeComment())
					&& !shiShiMol.getIsSeeComment().equals("0")) {// 成员，或有查看动态评论权限
				// Fills dyUuid only when it is empty, using the latest dynamic's uuid, or "" when
				// there is none.
				if (StringUtils.isStrongEmpty(shiShiMol.getDyUuid())) {
					shiShiMol.setDyUuid(uuid);
				}
				// An empty flag counts the same as "0", so the comment screen opens only when
				// isCheckSeeComment holds some other value.
				if (StringUtils.isStrongEmpty(shiShiMol.getIsCheckSeeComment())
						|| shiShiMol.getIsCheckSeeComment().equals("0")) {
					ToastHelper.showToast(activity, "您没有看评论权限");
				} else {
					bundle.putSerializable("ShiShiMol", backshiShiMol);
					SharedPrefUtil.putString(activity, "dyuuid", backshiShiMol.gettUuid());
					// Finishes the instance referenced by the static shishiAty before starting a
					// new one, so the user does not return to an older copy.
					if (ShishiDetailActivity.shishiAty != null) {
						ShishiDetailActivity.shishiAty.finish();
					}
					ActivityUtils.switchTo(activity, ShishiDetailActivity.class, bundle);
				}
			} else {
				ToastHelper.showToast(activity, "您是关注者,但没有有看动态评论的权限");
			}
			break;
		case R.id.tv_request_new_member:// 邀请成员
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			if (TextUtils.equals(isBelong, "1")) {
				// Only roles "3" and "0" are refused. Any other role passes, including "" and
				// null. Non-members get no message at all.
				if ("3".equals(thingsRole) || "0".equals(thingsRole)) {
					ToastHelper.showToast(activity, "没有权限");
				} else {
					ActivityUtils.switchToForResult(activity, RequestCompanyAndFriendActivity.class,
							bundle, REQUEST_NEWS_MEMBER);
				}
			}
			break;
		case R.id.iv_quest_member:// 事事成员
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			if (TextUtils.equals(isBelong, "1")) {
				// Members see the list carried in the bundle as MemberListJson, not a new fetch.
				ActivityUtils.switchTo(activity, MemberListActivity.class, bundle);
			} else {
				ToastHelper.showToast(activity, "非事事成员无法进入");
			}

			break;
		case R.id.ll_qrcode: // 二维码
            if (TextUtils.equals(shishiHeaderDetailed.getIsArchive(),"1")) {
                ToastHelper.showToast(activity, "已经归档");
                return;
            }
			// Non-members get no feedback; the QR screen receives the icon, title and uuid and
			// isShiShi=true.
			if (TextUtils.equals(isBelong, "1")) {
				Intent intent = new Intent(activity, PersonalErWeiMaActivity.class);
				intent.putExtra("shishiIcon", shishiHeaderDetailed.gettIcon());
				intent.putExtra("shishiName", backshiShiMol.gettTitle());
				intent.putExtra("thingUuid", backshiShiMol.gettUuid());
				intent.putExtra("isShiShi", true);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. The new icon is shown and kept in the icon field, but
		// shishiHeaderDetailed keeps the old tIcon until onStart reloads it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATE_ICON:// 修改头像
				icon = data.getStringExtra("icon");
				ImageLoaderHelper.displayImage(iv_header, icon);
				break;
			}
		}
	}

	/**
	 * 申请加入事事
	 */
	public void requestJoinThings() {
		// Posts the user and item uuids. Code "0" shows the server message and closes this screen,
		// other codes show the message and stay, and a null response is ignored.
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());// 人的UUID
		params.put("thingUuid", backshiShiMol.gettUuid());// 事事的ID
		HttpClient.post(URL.BASEURL + "/thing/joinThing", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								ToastHelper.shortShow(activity, obj.getMsg());
								finish();
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}

}
