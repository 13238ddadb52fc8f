/*
 * Shows the cities of one province and acts on the user's pick. onCreate reads the province name
 * and a mode number from the host activity's "BUNDLE_KEY_ARGS" bundle. initData then finds the
 * province's index in ConstantsArea.ProvinceStr, picks the matching city array and wires the list
 * click. The mode decides whether the choice goes to the server, to shared preferences, or to a
 * per-user preferences file. Every closing path calls Provincefragment.province, so the province
 * page's view must have been created before a city is clicked.
 */
package com.free.shishi.controller.mine.personaldata.area;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.crash.ConstantsArea;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

public class Cityfragment extends BaseFragment {
    /**
     * City names shown in the list; row n of the list reads list[n - 1].
     */
    String[] list;
    private String provinceStr;
    public static final String SP_CLICKPROVICE_KEY = "sp_ClickProvice_key";
    public static final String SP_CITY_KEY = "sp_city_key";
    private ListView list_city;
    /**
     * Index of provinceStr in ConstantsArea.ProvinceStr. It stays 0 when nothing matches, so the
     * first case's array is shown.
     */
    int position;
    /**
     * Mode from the bundle: 0, 1, 2 or 3 choose the click action; any other value makes a click do
     * nothing.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys "type" and "itemclick" match those that Provincefragment puts in the bundle it
        // passes to the city page.
        Bundle bundle = this.getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        // Without a bundle, type stays 0 and provinceStr stays null, which then matches no
        // province name.
        if (bundle != null) {
            this.type = bundle.getInt("type");
            this.provinceStr = bundle.getString("itemclick");
        }

        Logs.e("bundle:" + bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province, container, false);
        list_city = (ListView) view.findViewById(R.id.list_view);

        initData();
        return view;
    }

    private void initData() {
        // The loop does not stop on a hit, so if a name appeared twice the last index would win.
        for (int i = 0; i < ConstantsArea.ProvinceStr.length; i++){
            if (ConstantsArea.ProvinceStr[i].equals(provinceStr)){
                position = i;
            }
        }

        // Cases 0 to 31 follow the order of ConstantsArea.ProvinceStr; for example, a province at
        // index 4 shows ConstantsArea.HeBeiStr.
        switch (position){
            case 0:
                list = ConstantsArea.BeijingStr;
                break;
            case 1:
                list = ConstantsArea.TianjieStr;
                break;
            case 2:
                list = ConstantsArea.ShanghaiStr;
                break;
            case 3:
                list = ConstantsArea.ChongqingStr;
                break;
            case 4:
                list = ConstantsArea.HeBeiStr;
                break;
            case 5:
                list = ConstantsArea.ShanxiStr;
                break;
            case 6:
                list = ConstantsArea.LiaoningStr;
                break;
            case 7:
                list = ConstantsArea.JilinStr;
                break;
            case 8:
                list = ConstantsArea.HeilongJiangStr;
                break;
            case 9:
                list = ConstantsArea.JiangshuStr;
                break;
            case 10:
                list = ConstantsArea.ZhejiangStr;
                break;
            case 11:
                list = ConstantsArea.AnhuiStr;
                break;
            case 12:
                list = ConstantsArea.FujianStr;
                break;
            case 13:
                list = ConstantsArea.JiangxiStr;
                break;
            case 14:
                list = ConstantsArea.ShandongStr;
                break;
            case 15:
                list = ConstantsArea.HenanStr;
                break;
            case 16:
                list = ConstantsArea.HubeiStr;
                break;
            case 17:
                list = ConstantsArea.HunanStr;
                break;
            case 18:
                list = ConstantsArea.GuangdongStr;
                break;
            case 19:
                list = ConstantsArea.HainanStr;
                break;
            case 20:
                list = ConstantsArea.SichuanStr;
                break;
            case 21:
                list = ConstantsArea.GuizhouStr;
                break;
            case 22:
                list = ConstantsArea.YunnanStr;
                break;
            case 23:
                list = ConstantsArea.SanxiStr;
                break;
            case 24:
                list = ConstantsArea.GanshuStr;
                break;
            case 25:
                list = ConstantsArea.QinghaiStr;
                break;
            case 26:
                list = ConstantsArea.XizangStr;
                break;
            case 27:
                list = ConstantsArea.GuangxiStr;
                break;
            case 28:
                list = ConstantsArea.NeiMengStr;
                break;
            case 29:
                list = ConstantsArea.NingxiaStr;
                break;
            case 30:
                list = ConstantsArea.xinjiangStr;
                break;
            case 31:
                list = ConstantsArea.XianggangStr;
                break;
        }

        // The adapter gets the city array and the saved "shishiCity" value, or the default string
        // when none is stored.
        list_city.setAdapter(new AreaAdapter(list, true,
                SharedPrefUtil.getString(activity, "shishiCity", "暂无")));
        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 has no entry in list, so a click on it is only logged.
                if (position == 0) {
                    Logs.e("-" + position);
                } else {
                    // Every branch takes the row minus one: a click on row 3 uses list[2].
                    switch (type) {
                        case 0:
                            // Mode 0 sends "province city" to the server as one space-joined
                            // string; the pages close only after the server answers.
                            setCityRequest(provinceStr + " " + list[position - 1]);
                            break;
                        case 1:
                            // Mode 1 saves the province and city under the keys both pages pass to
                            // their adapters. It then closes the province page, every temporary
                            // activity the application tracks, and this page.
                            SharedPrefUtil.putString(activity, "shishiProvince", provinceStr);
                            SharedPrefUtil.putString(activity, "shishiCity", list[position - 1]);
                            Provincefragment.province.getActivity().finish();
                            ShiShiApplication.getApplication().finishAllTempActivity();
                            activity.finish();
                            break;
                        case 2:
                            // Mode 2 writes to a preferences file named after the user's uuid plus
                            // "shishisearch", so each user keeps a separate choice. commit writes
                            // synchronously before the pages close.
                            SharedPreferences mySharePreferences1 = getActivity().getSharedPreferences(
                                    ShishiConfig.getUser().getUuid() + "shishisearch",
                                    android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = mySharePreferences1.edit();
                            editor1.putString("shishisearch", provinceStr + " " + list[position - 1]);
                            editor1.commit();
                            ToastHelper.shortShow(activity, "已选择" + provinceStr + " " + list[position - 1]);
                            Provincefragment.province.getActivity().finish();
                            activity.finish();
                            break;
                        case 3:
                            // Mode 3 follows the same steps as mode 2, using the "shishimenu" file
                            // and key.
                            SharedPreferences mySharePreferences2 = getActivity().getSharedPreferences(
                                    ShishiConfig.getUser().getUuid() + "shishimenu",
                                    android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = mySharePreferences2.edit();
                            editor2.putString("shishimenu", provinceStr + " " + list[position - 1]);
                            editor2.commit();
                            ToastHelper.shortShow(activity, "已选择" + provinceStr + " " + list[position - 1]);
                            Provincefragment.province.getActivity().finish();
                            activity.finish();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Posts the user's uuid with the combined province and city string as cityId. On code "0" it
     * turns the result into a TUser and stores it through TUserDao. Only inside that database
     * callback does it show the message, replace the cached user and close both pages. Any other
     * code just shows the server's message, and a null response does nothing.
     */
    public void setCityRequest(final String city) {

        RequestParams params = new RequestParams();
        params.put("uuid", ShishiConfig.getUser().getUuid());
        params.put("cityId", city);
        String url = URL.BASEURL + "/user/updateCityId";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        // user is final so the database callback can still read it after
                        // handMessage returns.
                        final TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
                        TUserDao.updateByLoginNameAndPassword(user.getUserName(), new DBCallBack<TUser>() {
                            @Override
                            public void onResult(TUser object) {
                                ToastHelper.shortShow(activity, obj.getMsg());
                                // Caching the returned user keeps ShishiConfig, which later
                                // requests read the uuid from, in step with the stored row.
                                ShishiConfig.setUser(user);
                                Provincefragment.province.getActivity().finish();
                                activity.finish();
                            }
                        }, user);
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }
}
