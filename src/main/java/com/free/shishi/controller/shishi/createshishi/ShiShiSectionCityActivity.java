/*
 * Lets the user pick a nearby place. A single location fix from LocationTask fills the current
 * coordinates and city, which starts an asynchronous AMap POI search around that point;
 * onPoiSearched then replaces mDatas and rebinds the list. Tapping a result does one of two
 * things: if the launching intent carries friend_select_position or the action adddynamic, it
 * returns the place's title and coordinates in that intent; otherwise it stores place, city and
 * province in shared preferences and closes all temporary activities. Searches run only once lp is
 * set, so a search tap before the first fix shows the loading view but sends no request.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.free.shishi.R;
import com.free.shishi.adapter.SelectSiteAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.wodeshi.location.LocationTask;
import com.free.shishi.controller.shishi.wodeshi.location.OnLocationGetListener;
import com.free.shishi.controller.shishi.wodeshi.location.PositionEntity;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.ClearEditText;

import java.util.ArrayList;

/**
 * 区域
 */
public class ShiShiSectionCityActivity extends BaseCompanyActivity implements
		PoiSearch.OnPoiSearchListener {

	private ClearEditText et_shishi_site;
	private TextView tv_search;
	private ListView root_list_view;

	private LatLonPoint lp;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private ArrayList<PoiItem> poiItems;
	private SelectSiteAdapter mAdapter;

	private String city,address;
	private double mLatitude;
	private double mLongitude;
	private LocationTask mLocationTask;

	private String keyWord;// 要输入的poi搜索关键字
	private int currentPage;// 当前页面，从0开始計數

	ArrayList<PoiItem> mDatas = new ArrayList<PoiItem>();

	@Override
	protected int getLayoutResId() {
		// Registered as a temporary activity so that finishAllTempActivity, called on the
		// preference path after a place is chosen, closes this screen along with the others.
		ShiShiApplication.getApplication().addTempActivity(activity);
		return R.layout.activity_shishi_site;
	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string.select_location);
	}
	@Override
	protected void initView() {
		et_shishi_site = (ClearEditText) findViewById(R.id.shishi_search_et);
		tv_search = (TextView) findViewById(R.id.tv_search);
		root_list_view = (ListView) findViewById(R.id.root_list_view);
	}

	@Override
	protected void initData() {
		// Stored coordinates are blanked on entry and written again only when a place is chosen on
		// the preference path.
		SharedPrefUtil.putString(activity, "latitude", "");
		SharedPrefUtil.putString(activity, "longitude", "");
		getLocation();
	}

	@Override
	protected void getLocation() {
		mLocationTask = LocationTask.getInstance(getApplicationContext());
		mLocationTask.setOnLocationGetListener(new OnLocationGetListener() {
			@Override
			public void onRegecodeGet(PositionEntity entity) {
			}

			@Override
			public void onLocationGet(PositionEntity entity) {
				mLatitude = entity.latitue;
				mLongitude = entity.longitude;
				city = entity.city;
				Logs.e("mLatitude", mLatitude + "");
				Logs.e("mLatitude", mLongitude + "");

				// lp is the centre of every later search, and until this line runs doSearchQuery
				// sends nothing.
				lp = new LatLonPoint(mLatitude, mLongitude);

				// Only a fix that arrives while the list is still empty starts the default search,
				// so a later fix does not replace results the user already searched for.
				if(mDatas.size()==0){
					doSearchQuery("",city);
				}

				address=entity.address;
				Logs.e("address",address+"");
			}
		});
		mLocationTask.startSingleLocate();
	}

	/**
	 * The s argument only decides whether the default keyword is used; the query's keyword is read
	 * from the edit text and its city comes from the city field, not from cityName.
	 */
	protected void doSearchQuery(String s,String cityName) {
		activity.loadingView.setVisibility(View.VISIBLE);

		keyWord=et_shishi_site.getText().toString().trim();

		// Always the first page, so with a page size of 20 at most 20 results come back.
		currentPage = 0;
		// When s is empty, as in the initial call from onLocationGet, the typed text is ignored
		// and the fixed default keyword is searched instead.
		if(StringUtils.isStrongEmpty(s)){
			keyWord = "酒店";
		}
		Logs.e("keyWord:="+keyWord);
		query = new PoiSearch.Query(keyWord, "", city);
		query.setPageSize(20);
		query.setPageNum(currentPage);

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// Restricts results to a 2000-metre radius around lp, sorted by distance from that
			// centre.
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
			poiSearch.searchPOIAsyn();
		}
	}

	@Override
	protected void initListener() {
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyWord = et_shishi_site.getText().toString().trim();
				doSearchQuery(keyWord,city);
			}
		});

		// Bound before any result exists, over the shared mDatas list; mLatitude and mLongitude
		// hold whatever the fields contain at this moment.
		mAdapter = new SelectSiteAdapter(this, mDatas, mLatitude, mLongitude);
		root_list_view.setAdapter(mAdapter);

		root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiItem poiItem = mDatas.get(position);
				double latitude = poiItem.getLatLonPoint().getLatitude();// 纬度
				double longitude = poiItem.getLatLonPoint().getLongitude();// 经度
				String provinceStr = poiItem.getProvinceName();// 省份
				String cityStr = poiItem.getAdName();// 区域
				String describe = poiItem.getTitle();// 具体地址

				// The branches are checked in order, so friend_select_position takes precedence
				// over the adddynamic action; both of those paths return the title and the
				// coordinates as strings.
				boolean isSelectPosition = getIntent().getBooleanExtra("friend_select_position",false);

				if (getIntent() != null && isSelectPosition) {//选择地理位置
					getIntent().putExtra("address", describe);
					getIntent().putExtra("mLongitude", String.valueOf(longitude));
					getIntent().putExtra("mLatitude", String.valueOf(latitude));
					Logs.e("地址 ="+describe);
					setResult(Activity.RESULT_OK, getIntent());
					finish();
				} else if(getIntent() != null && TextUtils.equals(getIntent().getAction(), "adddynamic")) {// 发布动态

					getIntent().putExtra("address", describe);
					getIntent().putExtra("mLongitude", String.valueOf(longitude));
					getIntent().putExtra("mLatitude", String.valueOf(latitude));
					setResult(Activity.RESULT_OK, getIntent());
					finish();
				} else {

					// Only this path writes shared preferences, using the district name
					// (getAdName) as the city.
					SharedPrefUtil.putString(activity, "latitude",String.valueOf(latitude));
					SharedPrefUtil.putString(activity, "longitude",String.valueOf(longitude));
					SharedPrefUtil.putString(activity, "shishiCity", cityStr);
					SharedPrefUtil.putString(activity, "shishiProvince",provinceStr);
					SharedPrefUtil.putString(activity, "describe", describe);
					ShiShiApplication.getApplication().finishAllTempActivity();

					setResult(Activity.RESULT_OK, getIntent());
					finish();
				}
			}
		});
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		activity.loadingView.setVisibility(View.GONE);
		// Results are used only when rcode is 1000 and the reply belongs to the most recent query
		// object; a reply to an older query is dropped.
		if (rcode == 1000) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					poiItems = result.getPois();
					// An empty or null result list leaves the previous entries on screen.
					if (poiItems != null && poiItems.size() > 0) {
						mDatas.clear();
						for (PoiItem poiItem : poiItems) {
							mDatas.add(poiItem);
						}

						// A new adapter is bound each time instead of notifying the existing one.
						mAdapter = new SelectSiteAdapter(activity, mDatas,mLatitude,mLongitude);
						root_list_view.setAdapter(mAdapter);
					}
				}
			}
		}
	}
}
