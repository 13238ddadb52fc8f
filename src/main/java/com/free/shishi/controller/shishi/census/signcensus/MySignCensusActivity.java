/*
 * Lists sign-up records either for the logged-in user or for that user's subordinates, switched by
 * the "isLowEmloyee" string extra: "0" selects the subordinate view and any other value the user's
 * own records. initData fires a request for today in the chosen mode. The date header button
 * re-queries for a picked day, the current week or the current month, and updates the header text
 * to match. Responses fill mDatas from signUpList and are shown through a new MySignCensusAdapter;
 * in subordinate mode, tapping a row opens LowSignCensusActivity for that record. Both request
 * builders take the company uuid from the MangerEmployee extra.
 */
package com.free.shishi.controller.shishi.census.signcensus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.MySignCensusAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.CensusMol;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.selectdate.SelectDateDialog;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CalendarUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class MySignCensusActivity extends BaseShishiAutoLayoutActivity implements
        View.OnClickListener {
    private TextView mTvDate;
    private TextView mTvSelectDate;
    /**
     * Replaced on every successful load, not reused.
     */
    MySignCensusAdapter tempAdapter;
    private ListView root_list_view;
    /**
     * Read from the intent in initData; both request builders call getCompanyUuid on it, so the
     * MangerEmployee extra must be present.
     */
    private MangerEmployee backmangeremployee;
    ArrayList<CensusMol> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.has_line_listview;
    }

    @Override
    protected void settingTitle() {
        // The title follows the same mode flag: "0" gives the subordinate title, and anything
        // else, including a missing value, gives the own-records title.
        if (TextUtils.equals(getIntent().getExtras().getString("isLowEmloyee"), "0")) {
            showNav(true, R.string._shishi_census_low);

        } else {
            showNav(true, R.string._shishi_census_my);
        }

    }

    @Override
    protected void initView() {
        root_list_view = (ListView) findViewById(R.id.root_list_view);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvSelectDate = (TextView) findViewById(R.id.tv_select_date);
    }

    @Override
    protected void initListener() {
        mTvSelectDate.setOnClickListener(this);
        // Rows open a detail screen only in subordinate mode; in own mode a tap does nothing.
        root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any value other than "0" returns here.
                if (!getIntent().getExtras().getString("isLowEmloyee").equals("0")) {
                    return;
                } else {
                    if (getIntent().getExtras().getString("isLowEmloyee").equals("0")) {
                        Bundle bundle = new Bundle();
                        // The tapped CensusMol carries the subordinate's user uuid, company uuid
                        // and nickname, which LowSignCensusActivity reads back under the same
                        // "CensusMol" key.
                        CensusMol censusMol = mDatas.get(position);
                        bundle.putSerializable("CensusMol", censusMol);
                        ActivityUtils.switchTo(activity, LowSignCensusActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mTvDate.setText(StringUtils.getStringToday());
        if (getIntent() != null) {
            if (getIntent().getExtras()!=null) {
                backmangeremployee = (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");
            }
        }
        if (TextUtils.equals(getIntent().getExtras().getString("isLowEmloyee"), "0")) {
            // The initial query uses today's date from getStringToday_ as both begin and end,
            // while the header shows getStringToday.
            setlowNetApi(StringUtils.getStringToday_(), StringUtils.getStringToday_());
        } else {
            setMySignNetApi(StringUtils.getStringToday_(), StringUtils.getStringToday_());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_date:
                // Each of the three listeners repeats the mode check so that the chosen range goes
                // to the matching endpoint.
                DialogHelper.showCensusSelectDateDialog(activity, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        showSelectDateDialog(new ShishiDetailsPopListener() {
                            @Override
                            public void handleMessage(Object obj, String string) {
                                if (TextUtils.equals(getIntent().getExtras().getString("isLowEmloyee"), "0")) {
                                    setlowNetApi(string, string);
                                } else {
                                    setMySignNetApi(string, string);
                                }
                                // The header shows the picked day, reparsed by
                                // DateUtils.parseToDate and reformatted by getStringFormatToday.
                                mTvDate.setText(StringUtils.getStringFormatToday(DateUtils.parseToDate(string)));
                            }
                        });
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        String endTime = DateUtils.getLastDayOfWeek(new Date(System.currentTimeMillis()));
                        String beginTime = DateUtils.getFirstDayOfWeek(new Date(System.currentTimeMillis()));
                        if (TextUtils.equals(getIntent().getExtras().getString("isLowEmloyee"), "0")) {
                            setlowNetApi(beginTime, endTime);
                        } else {
                            setMySignNetApi(beginTime, endTime);
                        }
                        // For a week, the header shows only its first day.
                        mTvDate.setText(StringUtils.getStringFormatToday(DateUtils.parseToDate(beginTime)));
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        String endTime = "";
                        String beginTime = "";
                        // Calendar.MONTH counts from 0, so the +1 gives the calendar month number;
                        // the range runs from day 1 to the count getCurrentMonthDays returns.
                        endTime = CalendarUtils.getDateFormat(CalendarUtils.getCurrentYear(), Calendar.getInstance().get(Calendar.MONTH) + 1, CalendarUtils.getCurrentMonthDays());
                        beginTime = CalendarUtils.getDateFormat(CalendarUtils.getCurrentYear(), Calendar.getInstance().get(Calendar.MONTH) + 1, 1);
                        if (TextUtils.equals(getIntent().getExtras().getString("isLowEmloyee"), "0")) {
                            setlowNetApi(beginTime, endTime);
                        } else {
                            setMySignNetApi(beginTime, endTime);
                        }
                        // As with the week, the header shows the first day of the month.
                        mTvDate.setText(StringUtils.getStringFormatToday(DateUtils.parseToDate(beginTime)));
                    }
                });
                break;
        }
    }

    /**
     * Subordinate query: it sends the logged-in user's uuid from ShishiConfig as bossUuid and
     * scopes the query to the employee's company.
     */
    private void setlowNetApi(String beginTime, String endTime) {
        RequestParams params = new RequestParams();
        params.put("bossUuid", ShishiConfig.getUser().getUuid());
        params.put("beginTime", beginTime);
        params.put("companyUuid", backmangeremployee.getCompanyUuid());
        params.put("endTime", endTime);
        BaseNetApi(URL.BASEURL + "/myThings/getSubordinateSignUp", params);
    }

    /**
     * Own query: the same endpoint LowSignCensusActivity uses, but with the logged-in user's uuid
     * as userUuid.
     */
    private void setMySignNetApi(String beginTime, String endTime) {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("companyUuid", backmangeremployee.getCompanyUuid());
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        BaseNetApi(URL.BASEURL + "/myThings/getMySignUp", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        // Cleared first so each response replaces the previous rows.
        mDatas.clear();
        // Both modes parse the same signUpList array; on a JSONException the list is left empty.
        if (TextUtils.equals(getIntent().getExtras().getString("isLowEmloyee"), "0")) {
            try {
                List<CensusMol> list = JSONUtils.jsonArrayToListBean(CensusMol.class, obj.getResult().getJSONArray("signUpList"));
                mDatas.addAll(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                List<CensusMol> list = JSONUtils.jsonArrayToListBean(CensusMol.class, obj.getResult().getJSONArray("signUpList"));
                mDatas.addAll(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tempAdapter = new MySignCensusAdapter(activity, mDatas);
        root_list_view.setAdapter(tempAdapter);
    }


    private void showSelectDateDialog(final ShishiDetailsPopListener listener) {
        SelectDateDialog mSelectDateDialog = new SelectDateDialog(this);
        mSelectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
            @Override
            public boolean onSure(int mYear, int mMonth, int mDay, long time) {
                // Formats the picked epoch milliseconds as yyyy-MM-dd, shows them in a toast and
                // passes the string on.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Toast.makeText(activity, dateFormat.format(time), Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.handleMessage(null, dateFormat.format(time));
                }
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // Opens on today with a zero-based month, as Calendar returns it.
        mSelectDateDialog.show(CalendarUtils.getCurrentYear(), Calendar.getInstance().get(Calendar.MONTH),
                CalendarUtils.getCurrentDay());

    }

}
