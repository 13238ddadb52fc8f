/*
 * Base screen for company-related pages: it fixes the creation order of subclass hooks and offers
 * shared helpers that subclasses call. Most network helpers post RequestParams through HttpClient
 * and treat a response code of "0" as success; some then update shared state (isFocus,
 * testingCode, the archive flag) or notify a caller-supplied listener. Database helpers refill a
 * caller-owned list in place and then resize the ListView to fit its rows. The audio helpers share
 * one MediaPlayer, and initPlayer must run before startPlaying. Dialog helpers route menu choices
 * to follow, unfollow, member management, archive or group chat flows.
 */
package com.free.shishi.controller.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.controller.shishi.detail.MemberListActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.more.WelcomeWatchActivity;
import com.free.shishi.controller.user.PhotoClipperActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public abstract class BaseCompanyActivity extends BaseActivity {

    /**
     * Follow state as a string: attention sets it to "1" and attentionCancel sets it to "0", each
     * only after a successful response; common() passes it to the more-options dialog.
     */
    protected String isFocus;

	/**
	 * Subclass hooks, called only from onCreate in the order layout, initView, initData,
	 * settingTitle, initListener.
	 */
	protected abstract int getLayoutResId();
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void initListener();
	/**
	 * Activities registered through addActivity so that finishAllActivity can close them together;
	 * the list belongs to this instance only.
	 */
	protected ArrayList<Activity> allActivity = new ArrayList<>();
    /**
     * Captcha returned by /user/sendCaptcha, stored by getCaptchaRequest on success and null until
     * then.
     */
    protected String testingCode;
    /**
     * Shared player: created and prepared by initPlayer, started by startPlaying, released and set
     * to null by stopPlaying.
     */
    protected MediaPlayer mPlayer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView so that view lookups succeed; initData then runs
		// before settingTitle, and listeners are attached last, once views and data exist.
		setContentView(getLayoutResId());
		initView();
		initData();
		settingTitle();
		initListener();
	}

	/**
	 * Empty hook; subclasses override it to set up the title bar after data has loaded.
	 */
	protected void settingTitle() {
	}

	/**
	 * 功能：关闭所有activity
	 */
	public void finishAllActivity(){
		for (Activity activity: allActivity) {
			if(activity != null){
				Logs.e("销毁所有aty");
				// Entries are finished but stay in the list, so a later call reaches the same
				// activities again.
				activity.finish();
			}
		}
	}

	public void addActivity(BaseActivity activity) {
		allActivity.add(activity);
	}

	/**
	 * 功能：移除activity
	 * @param activity
	 */
	public void removeActivity(BaseActivity activity) {
		if(activity != null){
			// Null is ignored; otherwise the activity is unregistered first and then finished.
			allActivity.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 清空提示数量
	 */
	public void clearCommentCount(final ShishiDetailsPopListener listener,String noticeType) {
		// Marks notices of the given type as read for the current user; ShishiConfig.getUser()
		// must not be null.
		RequestParams params = new RequestParams();
		params.put("userUuid",ShishiConfig.getUser().getUuid());
		params.put("noticeType",noticeType);
		HttpClient.post(URL.BASEURL + "/dynamic/readNotice", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {

							if(listener != null){
								// The listener receives "1" only on code "0"; on a non-zero code
								// it is not called and only the toast is shown.
								listener.handleMessage("","1");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Re-enables the right-hand title button so the user can retry after a
						// rejected request.
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}else {
					// Reached only when obj is null, so executeLoadDataError always receives null
					// here, and the listener is then told "0".
					executeLoadDataError(obj);
					if(listener != null){
						listener.handleMessage("","0");
					}
				}
			}
		});
	};

	/**
	 * 清除历史消息提示
	 */
	public void clearHistoryNotice(final ShishiDetailsPopListener listener,String noticeType) {
		// Same flow as clearCommentCount but against /dynamic/deleteHistoryNotice: the listener
		// gets "1" on success and "0" when there is no response.
		RequestParams params = new RequestParams();
		params.put("userUuid",ShishiConfig.getUser().getUuid());
		params.put("noticeType",noticeType);
		HttpClient.post(URL.BASEURL + "/dynamic/deleteHistoryNotice", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {


							if(listener != null){
								listener.handleMessage("","1");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}else {
					executeLoadDataError(obj);
					if(listener != null){
						listener.handleMessage("","0");
					}
				}
			}
		});
	};

	/**
	 * 功能：网络统一调用
	 */
	protected void BaseNetApi(String url,RequestParams params){
		Logs.e("地址是-->"+url+"参数--->"+params);
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							// Exceptions thrown by a subclass's success handler are caught and
							// printed, so they never reach the HTTP callback.
							executeLoadDataSuccess(obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}else {
					executeLoadDataError(obj);
				}
			}
		});
	};

	/**
	 * Empty hook that subclasses override to read a successful BaseNetApi response.
	 */
	protected void executeLoadDataSuccess(ResponseResult obj) {
	}

	/**
	 * Empty hook for BaseNetApi and the notice helpers; in the shown calls it only ever receives
	 * null.
	 */
	protected void executeLoadDataError(ResponseResult obj) {

	}

	/**
	 * Lays a GridView out as a single horizontal row: one column per item, each 100dp wide, with
	 * the total width set to 104dp per item.
	 */
	protected <T> void setGridViewWith(ArrayList<T> gridlist,GridView gv_selcet_employee) {
		int size = gridlist.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		float density = dm.density;
		// For example, 3 items at density 2.0 give 3 * 104 * 2 = 624 px of grid width and 100 * 2
		// = 200 px per column; an empty list gives width 0.
		int gridviewWidth = (int) (size * (length +4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gv_selcet_employee.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		gv_selcet_employee.setColumnWidth(itemWidth); // 设置列表项宽
		gv_selcet_employee.setHorizontalSpacing(5); // 设置列表项水平间距
		gv_selcet_employee.setStretchMode(GridView.NO_STRETCH);
		// Column count equals item count, so every item sits in one row and the parent must scroll
		// horizontally.
		gv_selcet_employee.setNumColumns(size); // 设置列数量=列表集合数

	}

	/**
	 * 从数据库获取所有公司信息
	 */
	public void queryAllConpanyInfoFromDB(final List<MangerEmployee> list,final ListView listview,final BaseAdapter adapter){
		// Loads companies asynchronously; the callback replaces the contents of the caller's list
		// instead of swapping the reference, so an adapter built on that same list sees the new
		// rows.
		TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {
			@Override
			public void onResult(List<MangerEmployee> object) {
				list.clear();
				list.addAll(object);
				// An empty result hides the ListView, and the adapter is then not notified.
				if(list.size() == 0){
					listview.setVisibility(View.GONE);
				}else{
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					setListViewHeight(listview);//重新设置高度
				}
			}
		});
	}
	/**
	 * 从数据库获取最近的联系人
	 */
	public void getFrequentContactsFromDB(final ListView listview,final ArrayList<TMessage> list,final BaseAdapter adapter){
		// Unlike the company query, the ListView is always made visible here, even when no recent
		// contacts come back.
		TMessageDao.queryRecentContactsFriend(new DBCallBack<List<TMessage>>() {
			@Override
			public void onResult(List<TMessage> object) {
				listview.setVisibility(View.VISIBLE);
				list.clear();
				list.addAll(object);
				Logs.e("常用联系人",list.size()+"常用联系人");
				adapter.notifyDataSetChanged();
				setListViewHeight(listview);//重新设置高度
			}
		});
	}

	/**
	 * 设置listview的高度
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		if (listView == null)
			return;

		// 获取listview的adapter
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated fresh with no convertView and measured with a zero
			// (unspecified) spec, so it reports its natural height; this costs one view per row.
			View listItem = adapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// The ListView must already have layout params, so it has to be attached to a parent
		// before this is called.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}


	public void switchToClip(String filePath){
		Intent intent = new Intent(activity, PhotoClipperActivity.class);
		intent.putExtra("filePath", filePath);
		// Request code 1 means the clipped result comes back through onActivityResult with
		// requestCode 1.
		ActivityUtils.switchToForResult(activity, intent, 1);
	}

	@SuppressLint("SimpleDateFormat")
	protected String setDate(long timeCount){
		SimpleDateFormat dateFormat = new SimpleDateFormat("mm分ss秒");
		String m = dateFormat.format(new Date(timeCount * 1000));
		return m;
	}

	@SuppressLint("SimpleDateFormat")
	protected String setHourMinute(long timeCount){
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String m = dateFormat.format(new Date(timeCount * 1000));
		return m;
	}

	@SuppressLint("SimpleDateFormat")
	protected String setYearMonth(long timeCount){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentdate = dateFormat.format(new Date(timeCount * 1000));
		return currentdate;
	}
	/**
	 * 隐藏键盘
	 * @param editText
	 */
	protected void setHideKeyBoard(EditText editText) {

		// Hides the soft keyboard through the window token of the given EditText, so that view
		// must be attached to a window.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}

	/**
	 * Shows a list of strings in a custom dialog; picking a row dismisses the dialog and writes
	 * the chosen string into the given TextView.
	 */
	protected void myDialog(final String[] strings, final TextView et_work_value) {
		AlertDialog.Builder builders = new AlertDialog.Builder(this);
		final AlertDialog dialog = builders.create();
		View view = View.inflate(this, R.layout.dialog_wo_company_list, null);

		ListView dialog_list = (ListView) view.findViewById(R.id.dialog_list);
		setOnclick(dialog_list,strings,dialog,et_work_value);
		dialog_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, strings));
		// Zero spacing removes the default padding around the custom view.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	@SuppressLint("InlinedApi")
	protected void setOnclick(ListView dialog_list, final String[] strings,final AlertDialog dialog,final TextView editText) {
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into strings, since the ArrayAdapter is built from the
				// same array.
				String value = strings[position];
				dialog.dismiss();
				if(editText != null){
					editText.setText(value);
				}
			}
		});
	}

	/**
	 * createDate is read as a millisecond timestamp string, formatted as "yyyy-MM-dd HH:mm:ss" and
	 * passed to StringUtils.friendly_time; when it is empty, the current time is used instead.
	 */
	protected void setMinuteBefore(TextView tv,ShiShiMol shiShiMol) {
		if (!StringUtils.isStrongEmpty(shiShiMol.getCreateDate())) {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(StringUtils.toLong(shiShiMol.getCreateDate()));
			String sDate = formatter.format(calendar.getTime());
			tv.setText(StringUtils.friendly_time(sDate));
		} else {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long now = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			String sDate = formatter.format(calendar.getTime());
			tv.setText(StringUtils.friendly_time(sDate));
		}
	}

	/**
	 * 使用给出的类型编译给出的Json字符串。
	 * @param jsonStr
	 * @param type
	 * @return
	 */
	public static List<?> parseJsonToList(String jsonStr, Type type){
		Gson gson = new Gson();
		List<?> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/**
	 * Joins with ";" and no trailing separator: {"a","b","c"} gives "a;b;c", a single element
	 * gives just that element, and an empty array gives "".
	 */
	public String splitArray(String[] usersUuids) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < usersUuids.length; i++) {
			if(i == usersUuids.length -1){
				sb.append(usersUuids[i]);
			}else{
				sb.append(usersUuids[i]+";");
			}
		}
		String uuids = sb.toString();
		return uuids;
	}

	/**
	 * Copies the list into an array and then joins it exactly as splitArray does.
	 */
	public String splitArrayList(List<String> selectList) {
		String[] usersUuids = new String[selectList.size()];
		for (int i = 0; i < selectList.size(); i++) {
			usersUuids[i] = selectList.get(i);
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < usersUuids.length; i++) {
			if(i == usersUuids.length -1){
				sb.append(usersUuids[i]);
			}else{
				sb.append(usersUuids[i]+";");
			}
		}
		String uuids = sb.toString();
		return uuids;
	}

	/**
	 * Needs a prior successful initPlayer; if mPlayer is null or not prepared, the exception is
	 * caught and only logged.
	 */
	protected void startPlaying() {
		try {
			mPlayer.start();
		} catch (Exception e) {
			Logs.e("prepare() failed");
		}
	}

	/**
	 * Releases any earlier player first so only one exists; prepare() is synchronous, so the file
	 * is ready before this returns.
	 */
	public void initPlayer(String mFileName,Context activity) {
		try {
			stopPlaying();
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			AudioManager audioService =  (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
			// Sets the music stream to volume index 10 with no flags, which changes the
			// device-wide music volume.
			audioService.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0 );
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (Exception es){

		}
	}

	public void stopPlaying() {
		if(mPlayer != null){
			// release() frees the native player; nulling the field lets startPlaying and later
			// stopPlaying calls tell that nothing is loaded.
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * 跳转到评论列表
	 | @param shiShiMol:点击评论时传到评论列表的bean
	 */
	protected void swichComment(ShiShiMol shiShiMol) {
		// The "my_comment" action and the serialised ShiShiMol under key "ShiShiMol" are what the
		// detail screen receives.
		Intent intent = new Intent(activity, WodeshiItemDetailActivity.class);
		Bundle bundle = new Bundle();
		intent.setAction("my_comment");
		bundle.putSerializable("ShiShiMol", shiShiMol);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Follows an item: the uuid comes from shiMol, or from the "thingsUuid" preference when shiMol
	 * is null (which is "" if that key was never saved).
	 */
	protected void attention(ShiShiMol shiMol) {
		RequestParams params = new RequestParams();
		if(shiMol != null){
			params.put("thingsUuid", shiMol.gettUuid());
		}else{
			params.put("thingsUuid", SharedPrefUtil.getString(activity,"thingsUuid",""));
		}
		params.put("userUuid",ShishiConfig.getUser().getUuid());
		HttpClient.post(URL.BASEURL + "/thing/thingsFocus", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							// isFocus changes only on code "0"; a null response changes nothing
							// and shows nothing.
							isFocus = "1";
							ToastHelper.shortShow(activity, "关注成功");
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
    /**
	 * 取消关注
	 * @param shiMol
     */
	protected void attentionCancel(ShiShiMol shiMol) {
		// Mirror of attention against /thing/removeFocus; on success isFocus becomes "0".
		RequestParams params = new RequestParams();
		if(shiMol != null){
			params.put("thingsUuid", shiMol.gettUuid());
		}else{
			params.put("thingsUuid", SharedPrefUtil.getString(activity,"thingsUuid",""));
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		HttpClient.post(URL.BASEURL + "/thing/removeFocus", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							isFocus = "0";
							ToastHelper.shortShow(activity, "取消关注");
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

	/**
	 * For each ";"-separated uuid, marks the first employee whose uuid matches as checked and
	 * appends that uuid to oldList; uuids with no match are skipped, and a uuid repeated in the
	 * string is added again.
	 */
	protected void getOldUuid(String old_usersUuids, List<MangerEmployee> mDatas, List<String> oldList) {
		String[] split = old_usersUuids.split(";");

		for (int i = 0; i < split.length; i++) {
			String uuid = split[i];
			for (int j = 0; j < mDatas.size(); j++) {
				MangerEmployee manger = mDatas.get(j);
				if(manger.getuUuid().equals(uuid)){
					manger.setIsCheck("1");
					oldList.add(manger.getuUuid());
					break;
				}
			}
		}

	}

	/**
	 * 时视归档
	 */
	protected void archive_die(ShiShiMol shiMol,final ShishiHeaderDetailed shishiHeaderDetailed) {
		RequestParams params = new RequestParams();
		if(shiMol != null){
			params.put("thingsUuid",shiMol.gettUuid());
		}else{
			params.put("thingsUuid", SharedPrefUtil.getString(activity, "thingsUuid", ""));
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("params:"+params);
		HttpClient.post(URL.BASEURL + "/thing/thingsArchive", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							Logs.e("成功 !");
							shishiHeaderDetailed.setIsArchive("1");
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

	protected void addAnimation(View view){
		// Keyframes grow the view from 50% to 130% and settle back to 100%, so it ends at its
		// normal size.
		float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f,1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f,1.0f};
		AnimatorSet set = new AnimatorSet();
		// Both axes share one keyframe array and run together, so the scaling stays uniform.
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules)
				, ObjectAnimator.ofFloat(view, "scaleY", vaules));
		set.setDuration(150);
		set.start();
	}

	/***
	 * 未参与人员更多功能：关注或取消关注
	 * @param isFocus
	 */
	protected void noJoinCommon(final String isFocus) {

		DialogHelper.showShiShiCommonMoreDialog(activity, isFocus, null, new DialogListener() {
			@Override
			public void handleMessage() {
				if("1".equals(isFocus)){
					attentionCancel(null);
				}else {
					attention(null);
				}
			}
		});
	}

	/**
	 * Uses the field isFocus; only the first listener is supplied, and it opens
	 * WelcomeWatchActivity with the header detail.
	 */
	protected void common(final ShishiHeaderDetailed shishiHeaderDetailed) {

		DialogHelper.showShiShiCommonMoreDialog(activity,isFocus, new DialogListener() {
			@Override
			public void handleMessage() {
				Bundle param = new Bundle();
				param.putSerializable("ShishiHeaderDetailed", shishiHeaderDetailed);
				ActivityUtils.switchTo(activity, WelcomeWatchActivity.class, param);
			}
		}, null);
	}

	/**
	 * The four listeners are handed in order to showShiShiMoreDialog: welcome screen, an empty
	 * handler, member list and archive.
	 */
	protected void managerMember(final List<ShishiHeaderDetailed> shishiMemberList, final ShishiHeaderDetailed shishiHeaderDetailed) {

		DialogHelper.showShiShiMoreDialog(activity, new DialogListener() {
			@Override
			public void handleMessage() {
				Bundle param = new Bundle();
				param.putSerializable("ShishiHeaderDetailed", shishiHeaderDetailed);
				ActivityUtils.switchTo(activity, WelcomeWatchActivity.class, param);
			}
		}, new DialogListener() {
			@Override
			public void handleMessage() {
			}
		}, new DialogListener() {
			@Override
			public void handleMessage() {
				// The member list travels as JSON in the bundle and is also saved under "old_json"
				// with the item's focusAuthor, so the member screen can read the earlier state
				// from preferences.
				final String MemberListJson = new Gson().toJson(shishiMemberList);
				Bundle param = new Bundle();
				param.putString("MemberListJson", MemberListJson);
				Logs.e("MemberListJson弹窗=:="+MemberListJson);
				param.putString("thingsUuid", shishiHeaderDetailed.getThingsUuid());
				SharedPrefUtil.putString(activity,"old_json",MemberListJson);
				SharedPrefUtil.putString(activity,"focusAuthor",shishiHeaderDetailed.getFocusAuthor());
				ActivityUtils.switchTo(activity, MemberListActivity.class, param);
			}
		}, new DialogListener() {
			@Override
			public void handleMessage() {
				DialogHelper.getConfirmDialog(activity, "归档后将无法发布动态或者聊天，只能查看请慎重操作！",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The toast and navigation below run as soon as the request is posted,
						// before the archive response arrives.
						archive_die(null,shishiHeaderDetailed);
						ToastHelper.shortShow(activity,"已归档");
						ActivityUtils.switchTo(activity, MyShiShiActivity.class);
					}
				}).create().show();
			}
		});
	}
	/**
	 * Same conversion as the TextView overload but returns the raw "yyyy-MM-dd HH:mm:ss" string,
	 * using the current time when sDate is empty.
	 */
	protected String setMinuteBefore(String sDate) {

		if (!StringUtils.isStrongEmpty(sDate)) {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(StringUtils.toLong(sDate));
			sDate = formatter.format(calendar.getTime());
		} else {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long now = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			sDate = formatter.format(calendar.getTime());
		}
		return sDate;

	}

	public void getCaptchaRequest(final CaptchaTimeCount mTimeCount, final TextView et_register_phonenum) {

		// The countdown starts before the request is sent so the button locks at once; it is
		// cancelled and reset only when the server returns a non-zero code.
		mTimeCount.start();
		RequestParams params = new RequestParams();
		params.add("mobile", et_register_phonenum.getText().toString());
		HttpClient.post(URL.BASEURL + "/user/sendCaptcha", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							// The server's captcha is kept in testingCode, which subclasses can
							// compare with what the user enters.
							testingCode = obj.getResult().getString("captcha");
							ToastHelper.shortShow(activity, R.string.getcodeSucess);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
						mTimeCount.cancel();
						mTimeCount.reset();
					}
				}
			}
		});
	}


	/**
	 * 调接口获取进群要用到的东西
	 */
	public void getChatMessageRequest(final ShiShiMol backshiShiMol) {

		RequestParams params = new RequestParams();
		params.put("thingsUuid", backshiShiMol.gettUuid());
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		// No context is passed to HttpClient.post here, unlike the other requests.
		HttpClient.post(URL.BASEURL + "/thing/startGroupTaking", params, null, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						Logs.e("结果=" + obj.getResult());
						try {
							// All three fields must be present; a missing one throws
							// JSONException, which is caught, and no chat is opened.
							String groupUuid = obj.getResult().getString("groupUuid");
							String groupName = obj.getResult().getString("groupName");
							String companyUuid = obj.getResult().getString("companyUuid");
							enterGroupChat(groupUuid,groupName,companyUuid,backshiShiMol);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 进入群聊
	 */
	private void enterGroupChat(String groupUuid,String groupName,String companyUuid ,ShiShiMol backshiShiMol) {
		// The intent is built with the application context, but it is started through this
		// activity's own startActivity.
		Intent intent = new Intent(ShiShiApplication.getApplication(), ChatMessageActivity.class);
		try {
			intent.putExtra("groupUuid", groupUuid);
			intent.putExtra("toUserName", backshiShiMol.gettTitle());
			intent.putExtra("groupIcon",backshiShiMol.gettIcon());
			intent.putExtra("groupType", "2");
			intent.putExtra("toUserUuid", groupUuid);// 群聊时目标id即群id
			// This second toUserName replaces the item title set above, so groupName is what the
			// chat screen receives.
			intent.putExtra("toUserName", groupName);

			// conversationType is "3" when companyUuid is empty and "4" otherwise.
			intent.putExtra("conversationType", StringUtils.isEmpty(companyUuid)?"3":"4");
			intent.putExtra("companyUuid",companyUuid);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// An open chat screen is finished first so that only one remains; the detail screen is
		// closed only when a chat screen existed.
		if(ChatMessageActivity.chatMsgActivity != null){
			ChatMessageActivity.chatMsgActivity.finish();
			//退出之前界面,再finish
			if (ShishiDetailActivity.shishiAty != null) {
				ShishiDetailActivity.shishiAty.finish();
			}
		}

		startActivity(intent);
		// This activity finishes after the chat starts, so going back does not return here.
		finish();
	}

	/**
	 * Turns the ";"-separated thingsAuthor codes into flags; a null argument is replaced by a new
	 * ShiShiMol, so the result is never null.
	 */
	protected ShiShiMol setAuthor(ShiShiMol backshiShiMol) {

		if(backshiShiMol == null){
			backshiShiMol = new ShiShiMol();
		}

		String author = backshiShiMol.getThingsAuthor();
		ArrayList<String> dataStrings = new ArrayList<>();
		if (!StringUtils.isStrongEmpty(author)) {
			String[] split = author.split(";");
			dataStrings.clear();
			for (int i = 0; i < split.length; i++) {
				dataStrings.add(split[i]);
			}
			for (int i = 0; i < dataStrings.size(); i++) {
				// Each known code sets one flag to "1": for example "1;3;7" sets IsCheckScore,
				// IsCheckSeeComment and IsCheckEntryChat; unknown codes are ignored, and flags
				// already set are never cleared here.
				if (dataStrings.get(i).equals("1")) {
					backshiShiMol.setIsCheckScore("1");
				}
				if (dataStrings.get(i).equals("2")) {
					backshiShiMol.setIsCheckQuality("1");
				}
				if (dataStrings.get(i).equals("3")) {
					backshiShiMol.setIsCheckSeeComment("1");
				}

				if (dataStrings.get(i).equals("4")) {
					backshiShiMol.setIsCheckWriteComment("1");
				}
				if (dataStrings.get(i).equals("5")) {
					backshiShiMol.setIsCheckSendDynamic("1");
				}
				if (dataStrings.get(i).equals("6")) {
					backshiShiMol.setIsCheckRotateSendDynamic("1");
				}
				if (dataStrings.get(i).equals("7")) {
					backshiShiMol.setIsCheckEntryChat("1");
				}
				if (dataStrings.get(i).equals("8")) {
					backshiShiMol.setIsCheckNewMember("1");
				}
			}
			return backshiShiMol;
		}
		return backshiShiMol;
	}

}
