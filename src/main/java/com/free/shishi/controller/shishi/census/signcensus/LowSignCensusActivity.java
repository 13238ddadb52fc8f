/*
 * Shows one subordinate's sign-up records for a chosen period. The CensusMol passed in the intent
 * under "CensusMol" supplies the title nickname, the user uuid and the company uuid. initData
 * reads that record and fires a first request, and the date header button offers a single day, the
 * current week or the current month, each ending in setlowNetApi. The response's signUpList array
 * is parsed into mDatas and shown through a fresh MySignCensusAdapter.
 */
package com.free.shishi.controller.shishi.census.signcensus;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.MySignCensusAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.CensusMol;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.selectdate.SelectDateDialog;
import com.free.shishi.utils.CalendarUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class LowSignCensusActivity extends BaseShishiAutoLayoutActivity implements
        View.OnClickListener {
    private TextView mTvDate;
    private TextView mTvSelectDate;
    private ListView root_list_view;
    /**
     * Set only from the intent in initData; settingTitle and setlowNetApi both dereference it, so
     * the "CensusMol" extra must be present before either runs.
     */
    private CensusMol backcensusmol;
    /**
     * Backing list for the adapter; it is cleared and refilled on each successful load.
     */
    ArrayList<CensusMol> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.has_line_listview;
    }

    @Override
    protected void settingTitle() {
        // Depends on backcensusmol having been read in initData before the title is set.
        String nickName = backcensusmol.getNickName();
        showNav(true, nickName);
    }


    @Override
    protected void initView() {
        root_list_view = (ListView) findViewById(R.id.root_list_view);
        // The shared has_line_listview layout carries a date header; this screen shows it, whereas
        // SignCensusActivity hides ll_header.
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvSelectDate = (TextView) findViewById(R.id.tv_select_date);
    }

    @Override
    protected void initListener() {
        mTvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvDate.setText(StringUtils.getStringToday());
        if (getIntent() != null) {
            if (getIntent().getExtras()!=null) {
                backcensusmol = (CensusMol) getIntent().getExtras().getSerializable("CensusMol");
            }
        }
        // The first load sends empty strings for both bounds rather than a date.
        setlowNetApi("","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_date:
                // The first listener opens a day picker, the second queries the current week and
                // the third the current month; each passes begin and end date strings to
                // setlowNetApi.
                DialogHelper.showCensusSelectDateDialog(activity,new DialogListener() {
                    @Override
                    public void handleMessage() {
                        showSelectDateDialog(new ShishiDetailsPopListener() {
                            @Override
                            public void handleMessage(Object obj, String string) {
                                // One picked day is both begin and end, so the query covers a
                                // single yyyy-MM-dd date.
                                setlowNetApi(string,string);
                            }
                        });
                    }
                },new DialogListener() {
                    @Override
                    public void handleMessage() {
                        String endTime = DateUtils.getLastDayOfWeek(new Date(System.currentTimeMillis()));
                        String beginTime = DateUtils.getFirstDayOfWeek(new Date(System.currentTimeMillis()));
                        setlowNetApi(beginTime,endTime);
                    }
                },new DialogListener() {
                    @Override
                    public void handleMessage() {
                        String endTime ="";
                        String beginTime ="";
                        // Calendar.MONTH is zero-based, hence the +1: in March it returns 2 and
                        // the string is built with 3. The range runs from day 1 to the count
                        // getCurrentMonthDays gives.
                        endTime=CalendarUtils.getDateFormat(CalendarUtils.getCurrentYear(), Calendar.getInstance().get(Calendar.MONTH) + 1, CalendarUtils.getCurrentMonthDays());
                        beginTime =  CalendarUtils.getDateFormat(CalendarUtils.getCurrentYear(), Calendar.getInstance().get(Calendar.MONTH) + 1, 1);
                        setlowNetApi(beginTime,endTime);
                    }
                });
                break;
        }
    }
    /**
     * Queries /myThings/getMySignUp for the subordinate's user uuid within the company they signed
     * up with; begin and end are date strings built by the callers.
     */
    private void setlowNetApi(String beginTime,String endTime){
        RequestParams params = new RequestParams();
        params.put("userUuid",backcensusmol.getUserUuid());
        params.put("beginTime",beginTime);
        params.put("companyUuid",backcensusmol.getSignUpCompanyUuid());
        params.put("endTime",endTime);
        BaseNetApi(URL.BASEURL + "/myThings/getMySignUp", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        Logs.e("数据="+obj.getResult());
        // Clearing first makes each response replace the list rather than append to it.
        mDatas.clear();
        try {
            List<CensusMol> list = JSONUtils.jsonArrayToListBean(CensusMol.class, obj.getResult().getJSONArray("signUpList"));
            mDatas.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is built per response instead of notifying an existing one.
        MySignCensusAdapter tempAdapter = new MySignCensusAdapter(activity, mDatas);
        root_list_view.setAdapter(tempAdapter);

    }

    private void showSelectDateDialog(final ShishiDetailsPopListener listener) {
        SelectDateDialog mSelectDateDialog = new SelectDateDialog(this);
        mSelectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
            @Override
            public boolean onSure(int mYear, int mMonth, int mDay, long time) {
                // The picker delivers epoch milliseconds; they are formatted as yyyy-MM-dd, shown
                // in a toast and handed to the listener.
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
        // The month is passed zero-based straight from Calendar, unlike the +1 used when building
        // range strings.
        mSelectDateDialog.show(CalendarUtils.getCurrentYear(), Calendar.getInstance().get(Calendar.MONTH),
                CalendarUtils.getCurrentDay());
    }
}
