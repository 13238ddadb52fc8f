/*
 * Lets the user pick a start and an end date and returns them to the caller as "yyyy-MM-dd"
 * strings. initData fills both with defaults built by CalendarUtils: today for the start and the
 * same day one month on for the end. Each date label opens a SelectDateDialog whose confirm
 * callback updates both the label and the matching field. OK sends both strings back with
 * RESULT_OK, while cancel just finishes.
 */
package com.free.shishi.controller.shishi.census;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.third.selectdate.SelectDateDialog;
import com.free.shishi.utils.CalendarUtils;
import com.free.shishi.utils.Logs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 过滤条件  选择开始时间和结束时间
 */
public class SelectFilterTimeActivity extends BaseShishiAutoLayoutActivity implements View.OnClickListener {
    private TextView tv_ok, tv_cancel;
    private TextView tv_end_time,tv_start_time;
    /**
     * These values are returned on OK; they always mirror tv_start_time and tv_end_time, because
     * each pair is written together.
     */
    private String start_time,end_time;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_selectfiltertime;
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string._shishi_census);
    }

    @Override
    protected void initView() {
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {
        // The month comes from Calendar.MONTH, which is zero-based (January is 0); how getDate
        // reads it, including the value 12 produced for the end date in December, is up to
        // CalendarUtils.
        String Current_time = CalendarUtils.getDate(CalendarUtils.getCurrentYear(),Calendar.getInstance().get(Calendar.MONTH),CalendarUtils.getCurrentDay());
        String next_month_time = CalendarUtils.getDate(CalendarUtils.getCurrentYear(),Calendar.getInstance().get(Calendar.MONTH) + 1,CalendarUtils.getCurrentDay());
        tv_start_time.setText(Current_time);
        tv_end_time.setText(next_month_time);
        start_time = Current_time;
        end_time = next_month_time;
    }

    @Override
    protected void activityConfig() {
        // super is not called, so none of the base activityConfig behaviour runs.
        Logs.e("重写他, 让他不强制竖屏;");
    }

    @Override
    protected void initListener() {
        tv_end_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The result reuses the launching intent, so the caller also gets back any extras it sent
        // in.
        Intent mIntent = getIntent();
        switch (v.getId()) {
            case R.id.tv_ok:
                mIntent.putExtra("end_time", end_time);
                mIntent.putExtra("start_time", start_time);
                setResult(Activity.RESULT_OK, mIntent);
                finish();
                break;
            case R.id.tv_cancel:
                // No result is set here, so the caller sees RESULT_CANCELED and receives no dates.
                finish();
                break;
            case R.id.tv_start_time:
                showSelectDateStartDialog(tv_start_time);
                break;
            case R.id.tv_end_time:
                showSelectDateEndDialog(tv_end_time);
                break;
            default:
                break;
        }
    }
    // 选择结束日期
    private void showSelectDateEndDialog(final TextView tv_end) {
        final SelectDateDialog mSelectDateDialog = new SelectDateDialog(
                this);
        mSelectDateDialog
                .setOnClickListener(new SelectDateDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int mYear, int mMonth, int mDay,
                                          long time) {
                        // The picked time in milliseconds is formatted in the device's default
                        // time zone, and the same text goes to the toast, the label and end_time.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Toast.makeText(activity,
                                dateFormat.format(time),
                                Toast.LENGTH_LONG).show();
                        tv_end.setText(dateFormat.format(time));
                        end_time = dateFormat.format(time);
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
        // Opens on the current year, zero-based month index and day.
        mSelectDateDialog.show(CalendarUtils.getCurrentYear(),
                Calendar.getInstance().get(Calendar.MONTH),
                CalendarUtils.getCurrentDay());
    }
    // 选择开始日期
    private void showSelectDateStartDialog(final TextView tv_start) {
        final SelectDateDialog mSelectDateDialog = new SelectDateDialog(
                this);
        mSelectDateDialog
                .setOnClickListener(new SelectDateDialog.OnClickListener() {
                    @Override
                    public boolean onSure(int mYear, int mMonth, int mDay,
                                          long time) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Toast.makeText(activity,
                                dateFormat.format(time),
                                Toast.LENGTH_LONG).show();
                        tv_start.setText(dateFormat.format(time));
                        start_time = dateFormat.format(time);
                        return false;
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
        // Opens one month earlier than the end dialog by passing the month index minus one; in
        // January that value is -1.
        mSelectDateDialog.show(CalendarUtils.getCurrentYear(),
                Calendar.getInstance().get(Calendar.MONTH) - 1,
                CalendarUtils.getCurrentDay());
    }

}
