/*
 * Shows the dynamics feed of one thing, a ShiShiMol passed in the intent extras. A header above
 * the feed shows the thing's icon, title, company/department, position and up to seven manager
 * avatars. initData and the pull-to-refresh callbacks call netApi, which requests one page of ten
 * dynamics and also caches the thing's work tables. executeLoadDataSuccess turns each reply into
 * permission flags, the header and the growing list mDatas, with count as the shared page cursor:
 * 1 replaces the list, higher values append. Dynamics written offline come back through
 * onActivityResult and are put at the front of a JSON list in shared preferences, which onStart
 * uploads one item at a time through sendNoNetDynamic when the network allows.
 */
package com.free.shishi.controller.shishi.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiDetailAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.detail.inbox.InBoxDynamicActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.NetworkUtils;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShishiDetailActivity extends BaseCompanyActivity implements XListView.IXListViewListener {
	/**
	 * Request code for AddDynamicActivity; onActivityResult only reacts to this code, and only
	 * when the result carries noNetWork set to true.
	 */
	protected static final int PUBLISH_DYNAMIC = 10;
	private CustomListView list_view_detail;
	private String baseAttachmentUrl;
	private ShishiDetailAdapter detailadapter;
	private ImageView iv_logo,iv_header_1, iv_header_2, iv_header_3, iv_header_4,iv_header_5, iv_header_6, iv_header_7;
	/**
	 * The thing shown by this screen; read from the intent in initData, then given permission
	 * flags from every page response, and read by both title-bar buttons.
	 */
	private ShiShiMol backshiShiMol;
	private TextView tv_company_name, tv_department, tv_position;
	private RelativeLayout rl_header;
	/**
	 * Number of items in the previous page batch, captured before jsonArrayToListBean is replaced,
	 * so that load-more can scroll to that position.
	 */
	private int size;
	private List<ShiShiMol> jsonArrayToListBean;
	/**
	 * Static reference to the latest instance, assigned in initView.
	 */
	public static ShishiDetailActivity shishiAty;
	/**
	 * Mirrors the JSON list stored under "shishi" plus the dyuuid preference; the newest offline
	 * dynamic sits at index 0, and uploads always take index 0.
	 */
	ArrayList<ShiShiMol> noWorkList = new ArrayList<ShiShiMol>();//未上传的动态集合

	/**
	 * Dynamics gathered across pages; cleared only when a response arrives while count is 1.
	 */
	private List<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
	private List<ShiShiMol> headerDatas = new ArrayList<ShiShiMol>();

	/**
	 * Page cursor for netApi: onRefresh resets it to 1, onLoadMore increments it, and a finished
	 * upload chain may set it to 0.
	 */
	public int count = 1;
	private TextView tv_no_network;
	
	/**是否刷新数据*/
	private boolean isRefresh=false;
	//本轮开始上传时未上传动态的总数
	int tempCount;
	@Override
	protected void onStart() {
		super.onStart();
		//获取本地是否有未发送的动态信息  
		ShiShiMol dynamicShishi = SharedPrefUtil.getDynamicShishi(activity);
		// The stored count only drives the banner text here; the queue itself is loaded below from
		// a separate preference key.
		if(dynamicShishi!=null){
			String noNetWorkCount = dynamicShishi.getNoNetWorkCount();//未上传的数量
			//多条未上传
			int stringToInt = StringUtils.toInt(noNetWorkCount);
			if(stringToInt>0){
				tv_no_network.setVisibility(View.VISIBLE);
				tv_no_network.setText(noNetWorkCount+"条动态等待发布(将在恢复网络后自动发布)");
			}
		}

		
		//判断是否有网络
		int networkType = NetworkUtils.getNetworkType(activity);
		// Only network types 1 and 3 start an upload; any other value just reloads the queue so
		// that the banner click can list it.
		if( networkType==1 || networkType ==3 ){
			queryAllNoNetData();//取出存储在sp中的没上传的动态
			if(noWorkList!=null&&noWorkList.size()>0){
				tempCount=noWorkList.size();
				// tempCount records how many items this round started with; sendNoNetDynamic
				// compares against it to decide when to stop.
				sendNoNetDynamic(noWorkList.get(0), 0);
			}else {
				// The first onStart only sets isRefresh, since initData already requested page 1;
				// later returns to this screen reload page 1 when nothing is queued.
				if(isRefresh){
					tv_no_network.setVisibility(View.GONE);
					count = 1;
					netApi(1);
				}else {
					isRefresh=true;
				}
			}
		}else {
			queryAllNoNetData();//取出存储在sp中的没上传的动态
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shishidetail;
	}

	@Override
	protected void settingTitle() {

		String titleName = backshiShiMol.gettTitle();
		showNavRightImgTow(true, true, titleName, R.drawable.fabu,	new View.OnClickListener() {
			// fa bu click 
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(ShishiDetailActivity.this,AddDynamicActivity.class);
				intent.putExtra("attention_type", 1);
				boolean netStatus2 = NetworkUtils.isNetStatus(activity);
				//判断是否有网络
				SharedPrefUtil.putString(activity, "thingUuid", backshiShiMol.gettUuid());
				if( netStatus2 ){
				
				// Archive state and send permission are only checked when online; with no network
				// the publish screen opens without the ShiShiMol bundle.
				if(backshiShiMol!=null&&TextUtils.equals(backshiShiMol.getIsArchive(), "1")){//判断是否已经归档  1是  0 null false  代表否
					ToastHelper.showToast(activity, "已经归档");
					return;
				} else if (StringUtils.isStrongEmpty(backshiShiMol.getIsCheckSendDynamic())||backshiShiMol.getIsCheckSendDynamic().equals("0")) {
						ToastHelper.showToast(activity, "您没有发动态的权限");
				} else {
					Bundle bundle = new Bundle();
					// The attachment base URL from the last page response is copied onto the model
					// before it is serialized, so the publish screen receives both together.
					backshiShiMol.setBaseAttachmentUrl(baseAttachmentUrl);
					bundle.putSerializable("ShiShiMol", backshiShiMol);
					intent.putExtras(bundle);
					startActivityForResult(intent, PUBLISH_DYNAMIC);
				}
			   } else {
			    	startActivityForResult(intent, PUBLISH_DYNAMIC);
			   }
			
			}
		}, R.drawable.liaotian, new View.OnClickListener() {// lian tian dianji

					@Override
					public void onClick(View v) {
						
						// Chat entry follows the same order as publishing: archived first, then
						// the code 7 permission flag, and only then the chat request.
						if(TextUtils.equals(backshiShiMol.getIsArchive(), "1")){
							ToastHelper.showToast(activity, "已经归档了!");
						}else if(StringUtils.isStrongEmpty(backshiShiMol.getIsCheckEntryChat())||backshiShiMol.getIsCheckEntryChat().equals("0")){
							ToastHelper.showToast(activity, "您没有进入群聊的权限");
						}else {
							getChatMessageRequest(backshiShiMol);
						}
						
					}
				});
	}

	@Override
	protected void initView() {

		list_view_detail = (CustomListView) findViewById(R.id.list_view_detail);
		// The header layout scrolls with the list because it is added as a header view, so its
		// child views are looked up from this inflated view rather than from the activity.
		View view =View.inflate(activity, R.layout.include_shishi_item_datailed, null);

		list_view_detail.addHeaderView(view);

		shishiAty = this;

		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
		tv_department = (TextView) view.findViewById(R.id.tv_department);
		tv_position = (TextView) view.findViewById(R.id.tv_position);

		/** 下拉刷新 上拉加载 */
		list_view_detail.setPullLoadEnable(true);
		list_view_detail.setPullRefreshEnable(true);
		list_view_detail.setXListViewListener(this);

		iv_header_1 = (ImageView) view.findViewById(R.id.iv_header_1);
		iv_header_2 = (ImageView) view.findViewById(R.id.iv_header_2);
		iv_header_3 = (ImageView) view.findViewById(R.id.iv_header_3);
		iv_header_4 = (ImageView) view.findViewById(R.id.iv_header_4);
		iv_header_6 = (ImageView) view.findViewById(R.id.iv_header_6);
		iv_header_5 = (ImageView) view.findViewById(R.id.iv_header_5);
		iv_header_7 = (ImageView) view.findViewById(R.id.iv_header_7);
		
		// The offline banner belongs to the activity layout, not to the header view.
		tv_no_network = (TextView) findViewById(R.id.tv_network);
	}

	@Override
	protected void initData() {
		// get intent to detailaty
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle  = intent.getExtras();
			if(bundle!=null){
				// When no model is passed, backshiShiMol stays null here; netApi then falls back
				// to the thingsUuid string extra, and setAuthor later creates an empty model.
				backshiShiMol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
			}
		}
		netApi(1);
	}

	/**
	 * pageSize is the page number sent as page; the number of items per page is fixed at 10 by
	 * showLength.
	 */
	public void netApi(int pageSize) {
		RequestParams params = new RequestParams();
		if (backshiShiMol != null) {
			params.put("thingsUuid", backshiShiMol.gettUuid());
			// Each page request also refetches the thing's work tables for offline use, on every
			// load-more as well.
			offLineGetAllWTOfThingRequest(backshiShiMol.gettUuid());
		} else {
			String thingsUuid = getIntent().getStringExtra("thingsUuid");
			if (!StringUtils.isStrongEmpty(thingsUuid)) {
				params.put("thingsUuid", thingsUuid);
			}
			offLineGetAllWTOfThingRequest(thingsUuid);
		}
		// Requires a logged-in user, since getUser() is dereferenced without a check.
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("showLength", 10);
		params.put("page", pageSize);
		Logs.e("params:" + params);
		String allThingsDynamic = URL.BASEURL + "/thing/allThingsDynamic";
		BaseNetApi(allThingsDynamic, params);
	}

	@Override
	protected void initListener() {
		iv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", backshiShiMol);
				ActivityUtils.switchTo(activity, HeaderDetailActivity.class,bundle);
			}
		});
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {

		JSONObject result = obj.getResult();

		Logs.e("result:" + result);

		try { 

			// Page 1 replaces the list; later pages append to mDatas.
			if (count == 1) {
				mDatas.clear();
				headerDatas.clear();
			}

			String author = result.getString("userAuthor");

			// Permission flags build up on the existing model; setAuthor only ever sets flags to
			// "1", so a permission once granted stays set until the model is replaced.
			backshiShiMol = setAuthor(author, backshiShiMol);

			List<ShiShiMol> headerList = JSONUtils.jsonArrayToListBean(ShiShiMol.class,
					result.getJSONArray("managerUsers"));
			// Managers are replaced on every page, not appended.
			headerDatas.clear();
			headerDatas.addAll(headerList);
			setHeaderData(headerDatas);

			baseAttachmentUrl = result.getString("baseAttachmentUrl");

			backshiShiMol.setBaseAttachmentUrl(baseAttachmentUrl);

			String isdhasdynamic = result.getString("dys");
			// An empty dys value means the page has no dynamics; on a load-more the code below
			// treats this as the end of the list.
			if (!StringUtils.isStrongEmpty(isdhasdynamic)) {
				ShiShiMol fShiMol ;
				if(jsonArrayToListBean!=null){
					// The old batch size is kept before the batch is replaced: if page 1 returned
					// 10 items, size is 10 when page 2 arrives, and the list scrolls there. It is
					// the previous batch's size, not the running total.
					size = jsonArrayToListBean.size();
				}
				jsonArrayToListBean = JSONUtils.jsonArrayToListBean(ShiShiMol.class, result.getJSONArray("dys"));
				if(jsonArrayToListBean!=null&&jsonArrayToListBean.size()>0){
					for (int i = 0; i < jsonArrayToListBean.size(); i++) {
						fShiMol= jsonArrayToListBean.get(i);
						// Each dynamic gets its focus permissions, then the thing-level flags from
						// userAuthor, then its state, and is tagged with this thing's id before
						// being appended.
						ShiShiMol settingFocusAuthor = UIHelper.settingFocusAuthor(fShiMol);
						ShiShiMol aShiShiMol = setAuthor(author, settingFocusAuthor);
						ShiShiMol stateShiShiMol = UIHelper.settingState(aShiShiMol);
						stateShiShiMol.settUuid(backshiShiMol.gettUuid());
						mDatas.add(stateShiShiMol);
					}
				}


			}
			// A new adapter is set on every response, which resets the scroll position; the
			// setSelection calls below restore it for load-more.
			detailadapter = new ShishiDetailAdapter(activity, mDatas, backshiShiMol, baseAttachmentUrl);
			list_view_detail.setAdapter(detailadapter);

			// 加载更多时 list 跳转到对应的位置上
			if (count > 1) {
				//没有更多动态时提示并停在列表末尾
				if(StringUtils.isStrongEmpty(isdhasdynamic)){
					ToastHelper.showToast(activity, "没有更多数据");
					list_view_detail.setSelection(mDatas.size());
				}else {
					list_view_detail.setSelection(size);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps semicolon-separated codes 1 to 8 to permission flags. For example, "1;5;7" sets
	 * isCheckScore, isCheckSendDynamic and isCheckEntryChat to "1" and leaves the other flags
	 * untouched. Unknown codes are ignored and flags are never cleared. A null model is replaced
	 * by a new one, and an empty author string returns the model unchanged.
	 */
	private ShiShiMol setAuthor(String author,ShiShiMol shiShiMol) {
		//用户权限授权数组
		if(shiShiMol==null)
		shiShiMol = new ShiShiMol();
		if (StringUtils.isStrongEmpty(author)) {
			return shiShiMol;
		}
		ArrayList<String> dataStrings = new ArrayList<String>();
		String[] split = author.split(";");
		dataStrings.clear();
		for(int i=0;i<split.length;i++){
			dataStrings.add(split[i]);
		}
		for(int i =0;i<dataStrings.size();i++){
			//查看评分
			if(dataStrings.get(i).equals("1")){
				shiShiMol.setIsCheckScore("1");
			}
			//查看质检
			if(dataStrings.get(i).equals("2")){
				shiShiMol.setIsCheckQuality("1");
			}
			//查看评论
			if(dataStrings.get(i).equals("3")){
				shiShiMol.setIsCheckSeeComment("1");
			}
			//写评论
			if(dataStrings.get(i).equals("4")){
				shiShiMol.setIsCheckWriteComment("1");
			}
			//是否发动态
			if(dataStrings.get(i).equals("5")){
				shiShiMol.setIsCheckSendDynamic("1");
			}
			//是否转发动态
			if(dataStrings.get(i).equals("6")){
				shiShiMol.setIsCheckRotateSendDynamic("1");
			}
			//是否进入群聊
			if(dataStrings.get(i).equals("7")){
				shiShiMol.setIsCheckEntryChat("1");
			}
			//增加新成员
			if(dataStrings.get(i).equals("8")){
				shiShiMol.setIsCheckNewMember("1");
			}
		}
		return shiShiMol;
	}

	/**
	 * Assumes headerDatas holds at least one manager, because both the fallback logo and the first
	 * avatar read index 0.
	 */
	private void setHeaderData(List<ShiShiMol> headerDatas) {

		//if have group Logo use it, else use the first manager's icon
		if(!StringUtils.isStrongEmpty(backshiShiMol.gettIcon())){
			ImageLoaderHelper.displayImage(iv_logo, backshiShiMol.gettIcon());
		}else {
			ImageLoaderHelper.displayImage(iv_logo,headerDatas.get(0).gettIcon());
		}

		tv_company_name.setText(backshiShiMol.gettTitle());

		//compar name deparm name 设置  if null set company name 
		if(StringUtils.isStrongEmpty(backshiShiMol.getDepartmentName())){
			// The department line shows company/department when both are set, otherwise whichever
			// one exists, or empty text when neither does.
			tv_department.setText(StringUtils.isStrongEmpty(backshiShiMol.getCompanyName()) ? "" : backshiShiMol.getCompanyName());
		}else {
			tv_department.setText(StringUtils.isStrongEmpty(backshiShiMol.getCompanyName()) ? backshiShiMol.getDepartmentName() : backshiShiMol.getCompanyName()+"/"+backshiShiMol.getDepartmentName());
		}

		//pixel //position name 
		if(StringUtils.isEmpty(backshiShiMol.getCompanyName())){
			tv_position.setPadding(0, 0, 0, 0);
		}else{
			tv_position.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_11), 0, 0, 0);
		}
		tv_position.setText(backshiShiMol.gettPosition());

		//head count 
		ImageLoaderHelper.displayImage(iv_header_1,headerDatas.get(0).getManagerUserIcon());
		if(headerDatas.size()>1){
			iv_header_2.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_header_2,headerDatas.get(1).getManagerUserIcon());
		}else {
			iv_header_2.setVisibility(View.INVISIBLE);
		}
		if(headerDatas.size()>2){
			iv_header_3.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_header_3,headerDatas.get(2).getManagerUserIcon());
		}else {
			iv_header_3.setVisibility(View.INVISIBLE);
		}
		if(headerDatas.size()>3){
			iv_header_4.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_header_4,headerDatas.get(3).getManagerUserIcon());
		}else {
			iv_header_4.setVisibility(View.INVISIBLE);
		}
		if(headerDatas.size()>4){
			iv_header_5.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_header_5,headerDatas.get(4).getManagerUserIcon());
		}else {
			iv_header_5.setVisibility(View.INVISIBLE);
		}
		if(headerDatas.size()>5){
			iv_header_6.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_header_6,headerDatas.get(5).getManagerUserIcon());
		}else {
			iv_header_6.setVisibility(View.INVISIBLE);
		}
		if(headerDatas.size()>6){
			iv_header_7.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(iv_header_7,headerDatas.get(6).getManagerUserIcon());
		}else {
			iv_header_7.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// onLoad runs right after the request is sent, so the refresh indicator stops before the
		// response arrives.
		count = 1;
		netApi(count);
		onLoad();

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Advances the page before requesting, so executeLoadDataSuccess appends because count is
		// then above 1.
		count++;
		netApi(count);
		onLoad();
	}

	private void onLoad() {
		list_view_detail.stopRefresh();
		list_view_detail.stopLoadMore();
		list_view_detail.setRefreshTime("刚刚");
	}

	/**
	 * Caches the result JSON of this thing's work tables in ShishiConfig, keyed by the thing id
	 * itself, only when the reply code is "0"; failed replies change nothing.
	 */
	public void offLineGetAllWTOfThingRequest(final String thingsUuid) {
		RequestParams params = new RequestParams();
		params.put("thingsUuid", thingsUuid);
		String url = URL.BASEURL + "/wt/offLineGetAllWTOfThing";
		HttpClient.post(url, params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null && "0".equals(obj.getCode())) {
					Logs.e("obj="+obj.getResult());
					obj.getResult().toString();
					ShishiConfig.putString(thingsUuid, obj.getResult().toString());
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//接受到有东西进行是否显示null
		if (resultCode == RESULT_OK) {//RESULT_OK是-1
			switch (requestCode) {
			case PUBLISH_DYNAMIC:
				// Only a true noNetWork flag is handled; other publish results change nothing on
				// this screen.
				boolean noNetWork = data.getBooleanExtra("noNetWork", false);
				if (noNetWork) {//更新本条动态没发送
					//拿新的title 刷新本地所有动态数据
					String titleName = backshiShiMol.gettTitle();
					// Shows the banner with the stored pending count and returns the stored
					// dynamic, which becomes the new queue entry.
					ShiShiMol dynamicShishi = setonNetTitle();


					//设置本条最新动态,然后追加上之前的,然后写入
					ShiShiMol setNoNetWorkAutother = setNoNetWorkAutother(dynamicShishi);
					setNoNetWorkAutother.setThingTitle(titleName);
					String dyuuid = SharedPrefUtil.getString(activity, "dyuuid", "");

					//取出之前本地的所有未上传动态数据
					String alljson = SharedPrefUtil.getString(activity, "shishi"+dyuuid, "");
					List<ShiShiMol> parseJsonToList = (List<ShiShiMol>) parseJsonToList(alljson, new TypeToken<List<ShiShiMol>>(){}.getType());
					noWorkList.clear();
					if(parseJsonToList!=null){
						// The new dynamic goes first and older queued ones follow; the whole list
						// is then written back under the same key.
						noWorkList.add(setNoNetWorkAutother);
						noWorkList.addAll(parseJsonToList);
					}else {
						noWorkList.add(setNoNetWorkAutother);
					}
					Logs.e("全部数据="+new Gson().toJson(noWorkList)+"存储的key="+dyuuid);
					SharedPrefUtil.putString(activity, "shishi"+dyuuid,new Gson().toJson(noWorkList));
					//setonclic
					tv_no_network.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("noWorkList", new Gson().toJson(noWorkList));
							ActivityUtils.switchTo(activity, InBoxDynamicActivity.class,intent);
						}
					});

				}
				break;
			}
		}
	}

	/**
	 * 设置未上传数据标题样式
	 * @return 本地存储的动态信息
	 */
	private ShiShiMol setonNetTitle() {
		ShiShiMol dynamicShishi = SharedPrefUtil.getDynamicShishi(activity);
		String noNetWorkCount = dynamicShishi.getNoNetWorkCount();
		tv_no_network.setVisibility(View.VISIBLE);
		
		tv_no_network.setText(noNetWorkCount+"条动态等待发布(将在恢复网络后自动发布)");
		return dynamicShishi;
	}
	/**
	 * 设置无网动态权限
	 * @param fShiMol			
	 * @return 设置好权限和状态的动态
	 */
	private ShiShiMol setNoNetWorkAutother(ShiShiMol fShiMol) {
		// Offline dynamics get fixed permission strings and then pass through the same UIHelper
		// chain as server dynamics: focus permissions, then thing permissions, then state.
		fShiMol.setFocusAuthor("3;4;5;6;9");
		fShiMol.setThingsAuthor("1;2;3;4;5;6;7;8");
		fShiMol.setDynamicOperation("");
		ShiShiMol settingFocusAuthor = UIHelper.settingFocusAuthor(fShiMol);
		ShiShiMol aShiShiMol = UIHelper.setAuthor(settingFocusAuthor);
		ShiShiMol stateShiShiMol = UIHelper.settingState(aShiShiMol);
		return stateShiShiMol;
	}

	/**
	 * 获取本地记录的还未发送的动态数据
	 */
	private void queryAllNoNetData() {
		// The queue key is "shishi" followed by the dyuuid preference; a null parse result leaves
		// noWorkList empty.
		String dyuuid = SharedPrefUtil.getString(activity, "dyuuid", "");
		//获取本地所有动态存储数据
		String alljson = SharedPrefUtil.getString(activity, "shishi"+dyuuid, "");
		List<ShiShiMol> parseJsonToList = (List<ShiShiMol>) parseJsonToList(alljson, new TypeToken<List<ShiShiMol>>(){}.getType());
		noWorkList.clear();
		if(parseJsonToList!=null){
			noWorkList.addAll(parseJsonToList);
		}
		// The handler reads noWorkList at click time, so uploads made after this call are
		// reflected in what it sends.
		tv_no_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Logs.e("点击的数据="+new Gson().toJson(noWorkList));
				intent.putExtra("noWorkList", new Gson().toJson(noWorkList));
				ActivityUtils.switchTo(activity, InBoxDynamicActivity.class,intent);
			}
		});
	}

	private void sendNoNetDynamic(ShiShiMol fShiMol,final int cont) {
		RequestParams params = new RequestParams();
		// A queued dynamic without its own thing id is sent under the dyuuid preference.
		if(StringUtils.isStrongEmpty(fShiMol.getThingsUuid())){//动态没有所属的 thingsUuid 时使用存储的id
			String dyuuid = SharedPrefUtil.getString(activity, "dyuuid", "");
			params.put("thingsUuid", dyuuid);
		}else {
			params.put("thingsUuid", fShiMol.getThingsUuid());
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("dynamicTextContent", fShiMol.getDyTextContent());
		// Location, reminders, sync, attachments and the warning field are sent empty; only the
		// text and the work-table values come from the queued item.
		params.put("position", "");
		params.put("longitude", "");
		params.put("latitude", "");
		params.put("isZhiJian", "0");
		params.put("remindRead", "");
		params.put("thingsSynchronization","");
		params.put("enclosureJson", "");
		params.put("workTableValJsonStr", fShiMol.getWorkTableValJsonStr());
		params.put("isYuJingDongTai", "");
		Logs.e("paramet="+params);
		HttpClient.post(URL.BASEURL + "/dynamic/createThingsDynamic", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							ToastHelper.showToast(activity, "上传到服务器动态"+(cont+1)+"个");
						//移除当前任务
							noWorkList.remove(cont);
						//更改标题
							ShiShiMol dynamicShishi = SharedPrefUtil.getDynamicShishi(activity);
							String noNetWorkCount2 = dynamicShishi.getNoNetWorkCount();
							int stringToInt = StringUtils.toInt(noNetWorkCount2);
							// The stored pending count drops by one per success and is saved
							// together with the shortened queue, which is written under "shishi"
							// plus the stored dynamic's thing id.
							int i = stringToInt-1;//剩余未上传的数量
							dynamicShishi.setNoNetWorkCount(String.valueOf(i));
							SharedPrefUtil.setDynamicShishi(dynamicShishi);
							//等于减去之后的最新集合
							SharedPrefUtil.putString(activity, "shishi"+dynamicShishi.getThingsUuid(),new Gson().toJson(noWorkList));
							
							noNetcount = cont+1;
							tv_no_network.setText((tempCount-noNetcount)+"条动态等待发布(将在恢复网络后自动发布)");
							
							// The chain goes on while tempCount is above cont+1, and once the
							// queue is empty it hides the banner and reloads page 1. With a single
							// queued item, tempCount and noNetcount are both 1, so the banner is
							// hidden and count and tempCount reset to 0 without a reload.
							if(tempCount>noNetcount){
								if(noWorkList!=null&&noWorkList.size()>0){
									sendNoNetDynamic(noWorkList.get(0),0);
								}else {
									tv_no_network.setVisibility(View.GONE);
									count = 1;
									netApi(1);
								}
							}else {//说明全部完成
								tv_no_network.setVisibility(View.GONE);
								//上传完毕之后标记 count为0
								count=0;
								tempCount=0;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// On a server error the upload chain stops; the title-bar button is
						// re-enabled and the remaining items stay queued for the next onStart.
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				} else {
					// A null reply goes to the base class error handler.
					executeLoadDataError(obj);
				}
			}
		});
	}
	int noNetcount;
	/**
	 * Opens the comment detail screen with request code 20; onActivityResult has no case for 20,
	 * so its result is not handled here.
	 */
	public void startActivityToComment(Bundle bundle) {

		ActivityUtils.switchToForResult(activity, WodeshiItemDetailActivity.class, bundle, 20);
	}
}
