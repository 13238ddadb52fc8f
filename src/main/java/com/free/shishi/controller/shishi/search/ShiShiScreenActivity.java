/*
 * Shows a filter sheet where the user can pick a location, organisation or category filter, a date
 * range and, in mode 0, one sort order, then returns to the caller with an activity result. The
 * "search_type" intent extra sets the mode, which decides which sort rows are hidden and which
 * stored filter values the labels show. Filter choices live in SharedPreferences: two files are
 * named from the current user's uuid plus "shishimenu" or "shishisearch", and the other keys go
 * through SharedPrefUtil. The activity reads them again in onStart and on every click, so values
 * stored while it was in the background are picked up. onCreate blanks all of these keys, so each
 * opening starts with no filter set, and the location, organisation and category rows open only
 * while every one of them is still empty.
 */
package com.free.shishi.controller.shishi.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.third.selectdate.SelectDateDialog;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.StringUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ShiShiScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate before initview and initData run, because initData passes it to
     * SharedPrefUtil; the date dialog callbacks also use it for toasts and storage.
     */
    private Context activity;
    private LinearLayout ll_score;
    private LinearLayout ll_comment;
    private LinearLayout ll_praise;
    private LinearLayout ll_time;
    private LinearLayout ll_read_count;
    /**
     * 0 or 1 from the "search_type" extra, defaulting to 0. Mode 1 hides the sort rows. Any other
     * value skips both setups, and the navigation rows and the confirm button then do nothing.
     */
    private int search_type;
    private TextView tv_screen_city;
    /**
     * Local copy of the "shishisearch" value in the user-scoped file, refreshed on every click and
     * in initData_search.
     */
    private String shishisearch;
    private TextView tv_start;
    private TextView tv_end;
    private Button btn_shishi_screen_sure;
    private CheckBox cb_score;
    private CheckBox cb_comment;
    private CheckBox cb_praise;
    private CheckBox cb_read_count;
    private CheckBox cb_time;
    /**
     * Holds the last tapped sort checkbox and its checked state. It is read only when confirming in mode
     * 0.
     */
    HashMap<View, Boolean> checkMap = new HashMap<View, Boolean>();
    /**
     * Local copy of the "shishimenu" value in its user-scoped file, refreshed on every click and
     * in initData_menu.
     */
    private String shishimenu;
    private TextView tv_category;
    private TextView tv_position;
    private TextView tv_company;
    private RelativeLayout rl_shishi_organize;
    private String sp_start_time;
    private String sp_end_time;
    private LinearLayout ll_shishi_screen;

    /**
     * Opens the date picker for the end of the range. On confirm, the picked day goes both to the
     * label and to the "end_time" key.
     */
    private void showSelectDateEndDialog(final TextView tv_end) {
        SelectDateDialog mSelectDateDialog = new SelectDateDialog(this);
        mSelectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
            @Override
            public boolean onSure(int mYear, int mMonth, int mDay, long time) {
                // time is in epoch milliseconds and is formatted in the device's default time
                // zone, giving text such as "yyyy-MM-dd" with zero-padded month and day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Toast.makeText(activity, sdf.format(time), Toast.LENGTH_LONG)
                        .show();
                tv_end.setText(sdf.format(time));
                // Only a date picked here is ever stored. The default label text set in initData
                // is not written to "end_time", which stays blank until the user confirms a date.
                SharedPrefUtil.putString(activity, "end_time", sdf.format(time));
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        mSelectDateDialog.show(2016, 1, 1);
    }

    /**
     * Mirror of the end-date dialog that writes the picked day to tv_start and to the "start_time"
     * key.
     */
    private void showSelectDateStartDialog(final TextView tv_start) {
        SelectDateDialog mSelectDateDialog = new SelectDateDialog(this);
        mSelectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
            @Override
            public boolean onSure(int mYear, int mMonth, int mDay, long time) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Toast.makeText(activity, sdf.format(time), Toast.LENGTH_LONG)
                        .show();
                tv_start.setText(sdf.format(time));
                SharedPrefUtil.putString(activity, "start_time",
                        sdf.format(time));
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        mSelectDateDialog.show(2016, 1, 1);
    }

    /**
     * Returns today's date as zero-padded "yyyy-MM-dd" text and changes no state. Despite its name
     * it sets nothing; initData uses the text as the default end label.
     */
    public String setDate() {
        String sDate;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        sDate = formatter.format(cal.getTime());
        return sDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Must precede initview and initData, since initData hands activity to SharedPrefUtil and
        // would pass null otherwise.
        activity = this;
        initview();
        initData();
        // onStart runs after onCreate returns, so its switch on search_type sees the value read
        // here. On first launch the mode-specific initData method therefore runs twice, which only
        // re-reads preferences and refreshes labels.
        search_type = getIntent().getIntExtra("search_type", 0);
        switch (search_type) {
            case 0:
                initView_search();
                initData_search();
                break;
            case 1:
                initView_menu();
                initData_menu();
                break;
            default:
                break;
        }
    }


    /**
     * Finds the shared views and registers this activity as the single click listener for every
     * tappable row, date label and the confirm button; onClick tells them apart by id.
     */
    private void initview() {
        findViewById(R.id.spare_view).setOnClickListener(this);
        findViewById(R.id.rl_screen_position).setOnClickListener(this);
        findViewById(R.id.rl_screen_type).setOnClickListener(this);

        tv_screen_city = (TextView) findViewById(R.id.tv_screen_city);

        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        btn_shishi_screen_sure = (Button) findViewById(R.id.btn_shishi_screen_sure);
        btn_shishi_screen_sure.setOnClickListener(this);

        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_category = (TextView) findViewById(R.id.tv_category);

        rl_shishi_organize = (RelativeLayout) findViewById(R.id.rl_shishi_organize);
        rl_shishi_organize.setOnClickListener(this);

        ll_score = (LinearLayout) findViewById(R.id.ll_score);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_read_count = (LinearLayout) findViewById(R.id.ll_read_count);
        ll_praise = (LinearLayout) findViewById(R.id.ll_praise);

        cb_score = (CheckBox) findViewById(R.id.cb_score);
        cb_time = (CheckBox) findViewById(R.id.cb_time);
        cb_comment = (CheckBox) findViewById(R.id.cb_comment);
        cb_read_count = (CheckBox) findViewById(R.id.cb_read_count);
        cb_praise = (CheckBox) findViewById(R.id.cb_praise);

        ll_score.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_read_count.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        // The day is subtracted before the month. Calendar.add keeps the day of month when it can
        // and clamps it to the month's length otherwise, so the default start lands about one
        // month and one day before today.
        calendar.add(Calendar.DATE, -1);
        calendar.add(Calendar.MONTH, -1);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month number shown to
        // the user.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        // Built by plain concatenation, so it is not zero-padded: month 3, day 5 shows as "-3-5"
        // after the year, while the end label from setDate shows "-03-05".
        tv_start.setText(year + "-" + month + "-" + date);
        tv_end.setText(setDate());
        // Blanks every stored filter key so that leftovers from an earlier opening cannot trip the
        // single-filter check in onClick.
        SharedPrefUtil.putString(activity, "search_category", "");
        SharedPreferences sharedPreferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishimenu", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("shishimenu", "").commit();
        SharedPrefUtil.putString(activity, "start_time", "");
        SharedPrefUtil.putString(activity, "end_time", "");
        SharedPrefUtil.putString(activity, "departmentUuid", "");
        SharedPrefUtil.putString(activity, "companyUuid", "");
        checkMap.clear();
        SharedPreferences preferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishisearch", Context.MODE_PRIVATE);
        // Reads the stored location and then blanks it in the same step. Later reads in
        // initData_search and onClick see an empty string until the key is written again.
        shishisearch = preferences.getString("shishisearch", "");
        preferences.edit().putString("shishisearch", "").commit();
    }

    private int getLayout() {
        return R.layout.activity_shishi_screen;
    }

    /**
     * Mode 1 has no sort choice, so the sort heading and both rows of sort options are removed
     * from the layout.
     */
    private void initView_menu() {
        TextView tv_shishi_sort = (TextView) findViewById(R.id.tv_shishi_sort);
        tv_shishi_sort.setVisibility(View.GONE);
        LinearLayout ll_sort1 = (LinearLayout) findViewById(R.id.ll_sort1);
        ll_sort1.setVisibility(View.GONE);
        LinearLayout ll_sort2 = (LinearLayout) findViewById(R.id.ll_sort2);
        ll_sort2.setVisibility(View.GONE);
    }

    private void initView_search() {
        findViewById(R.id.rl_screen_position).setOnClickListener(this);
        findViewById(R.id.rl_screen_type).setOnClickListener(this);
        tv_screen_city = (TextView) findViewById(R.id.tv_screen_city);
    }

    @Override
    public void onBackPressed() {
        // Blanks the menu location, date range and organisation keys before closing. Unlike
        // initData, it leaves "shishisearch" and "search_category" as they are.
        SharedPreferences sharedPreferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishimenu", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("shishimenu", "").commit();
        SharedPrefUtil.putString(activity, "start_time", "");
        SharedPrefUtil.putString(activity, "end_time", "");
        SharedPrefUtil.putString(activity, "departmentUuid", "");
        SharedPrefUtil.putString(activity, "companyUuid", "");
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click first unchecks all five sort boxes. A sort row tap then checks only its own
        // box, so at most one stays checked. Other taps, such as a date label, leave all five
        // unchecked, while checkMap still holds the last sort row chosen.
        cb_score.setChecked(false);
        cb_comment.setChecked(false);
        cb_praise.setChecked(false);
        cb_read_count.setChecked(false);
        cb_time.setChecked(false);
        // Reads all stored filter values fresh on each click, so the single-filter check below
        // reflects anything written since the activity was created.
        SharedPreferences sharedPreferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishimenu", Context.MODE_PRIVATE);
        shishimenu = sharedPreferences.getString("shishimenu", "");
        SharedPreferences preferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishisearch", Context.MODE_PRIVATE);
        shishisearch = preferences.getString("shishisearch", "");
        String companyUuid = SharedPrefUtil.getString(activity, "companyUuid", "");
        String departmentUuid = SharedPrefUtil.getString(activity, "departmentUuid", "");
        String search_category = SharedPrefUtil.getString(activity, "search_category", "");
        switch (v.getId()) {
            case R.id.spare_view:
                finish();
                break;
            case R.id.rl_screen_position:
                // Location, organisation and category are exclusive. A new filter page opens only
                // when all five stored values count as empty under StringUtils.isStrongEmpty;
                // otherwise a message dialog is shown and nothing opens.
                if (StringUtils.isStrongEmpty(shishimenu) && StringUtils.isStrongEmpty(shishisearch) && StringUtils.isStrongEmpty(companyUuid) && StringUtils.isStrongEmpty(departmentUuid) && StringUtils.isStrongEmpty(search_category)) {
                    switch (search_type) {
                        case 0:
                            Bundle bunder = new Bundle();
                            // The province page gets "type" 2 in mode 0 and 3 in mode 1, so it can
                            // tell which caller opened it.
                            bunder.putInt("type", 2);
                            ActivityUtils.showSimpleBack(activity, SimpleBackpage.PROVINCE, bunder);
                            break;
                        case 1:
                            Bundle bunder1 = new Bundle();
                            bunder1.putInt("type", 3);
                            ActivityUtils.showSimpleBack(activity, SimpleBackpage.PROVINCE, bunder1);
                            break;
                        default:
                            break;
                    }
                } else {
                    DialogHelper.getMessageDialog(activity, "筛选类型只能选择一种!").create().show();
                }
                break;
            case R.id.rl_shishi_organize:
                if (StringUtils.isStrongEmpty(shishimenu) && StringUtils.isStrongEmpty(shishisearch) && StringUtils.isStrongEmpty(companyUuid) && StringUtils.isStrongEmpty(departmentUuid) && StringUtils.isStrongEmpty(search_category)) {
                    Bundle bundle = new Bundle();
                    switch (search_type) {
                        case 0:
                            // Both modes open the company selection page with the same empty
                            // bundle, so that page gets no hint of the mode.
                            ActivityUtils.showSimple(activity, SimpleBackpage.SHISHI_SELECT_COMPANY, bundle);
                            break;
                        case 1:
                            ActivityUtils.showSimple(activity, SimpleBackpage.SHISHI_SELECT_COMPANY, bundle);
                            break;
                        default:
                            break;
                    }
                } else {
                    DialogHelper.getMessageDialog(activity, "筛选类型只能选择一种!").create().show();
                }
                break;
            case R.id.rl_screen_type:
                if (StringUtils.isStrongEmpty(shishimenu) && StringUtils.isStrongEmpty(shishisearch) && StringUtils.isStrongEmpty(companyUuid) && StringUtils.isStrongEmpty(departmentUuid) && StringUtils.isStrongEmpty(search_category)) {
                    switch (search_type) {
                        case 0:
                            Intent home_category_intent = new Intent(this, ShiShiCategoryActivity.class);
                            // "category_type" carries the mode through unchanged: 0 from mode 0, 1
                            // from mode 1.
                            home_category_intent.putExtra("category_type", 0);
                            ActivityUtils.switchTo(this, home_category_intent);
                            break;
                        case 1:
                            Intent menu_category_intent = new Intent(this, ShiShiCategoryActivity.class);
                            menu_category_intent.putExtra("category_type", 1);
                            ActivityUtils.switchTo(this, menu_category_intent);

                            break;
                        default:
                            break;
                    }
                } else {
                    DialogHelper.getMessageDialog(activity, "筛选类型只能选择一种!").create().show();
                }
                break;
            case R.id.tv_start:
                showSelectDateStartDialog(tv_start);
                break;
            case R.id.tv_end:
                showSelectDateEndDialog(tv_end);
                break;
            case R.id.ll_time:
                // Each sort row follows the same steps: run the scale pulse on the row, check its
                // box, then replace checkMap's single entry with that box. The stored Boolean is
                // always true, because the box was just checked.
                this.addAnimation(ll_time);
                cb_time.setChecked(true);
                checkMap.clear();
                checkMap.put(cb_time, cb_time.isChecked());
                break;
            case R.id.ll_read_count:
                this.addAnimation(ll_read_count);
                cb_read_count.setChecked(true);
                checkMap.clear();
                checkMap.put(cb_read_count, cb_read_count.isChecked());
                break;
            case R.id.ll_praise:
                this.addAnimation(ll_praise);
                cb_praise.setChecked(true);
                checkMap.clear();
                checkMap.put(cb_praise, cb_praise.isChecked());
                break;
            case R.id.ll_comment:
                this.addAnimation(ll_comment);
                cb_comment.setChecked(true);
                checkMap.clear();
                checkMap.put(cb_comment, cb_comment.isChecked());
                break;
            case R.id.ll_score:
                this.addAnimation(ll_score);
                cb_score.setChecked(true);
                checkMap.clear();
                checkMap.put(cb_score, cb_score.isChecked());
                break;
            case R.id.btn_shishi_screen_sure:
                switch (search_type) {
                    case 0:
                        Logs.e("首页动态");
                        Intent data = new Intent();
                        // checkMap holds only the last tapped box, so "select_check" gets its code:
                        // time 1, read count 2, praise 3, comment 4, score 5.
                        Set<View> keySet = checkMap.keySet();
                        Iterator<View> it = keySet.iterator();
                        while (it.hasNext()) {
                            View view = it.next();
                            if (view.equals(cb_time)) {
                                data.putExtra("select_check", "1");
                            }
                            if (view.equals(cb_read_count)) {
                                data.putExtra("select_check", "2");
                            }
                            if (view.equals(cb_praise)) {
                                data.putExtra("select_check", "3");
                            }
                            if (view.equals(cb_comment)) {
                                data.putExtra("select_check", "4");
                            }
                            if (view.equals(cb_score)) {
                                data.putExtra("select_check", "5");
                            }
                        }
                        // If no sort row was tapped since onCreate, checkMap is empty and the
                        // result carries no "select_check" extra, so the caller must handle that
                        // case.
                        setResult(Activity.RESULT_OK, data);
                        finish();
                        break;
                    case 1:
                        Logs.e("我是事界面点击确认:");
                        // Mode 1 returns the launching intent itself as the result data, with
                        // whatever extras the caller sent; the filter choices reach the caller
                        // only through the stored preferences.
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        switch (search_type) {
            case 0:
                initData_search();
                break;
            case 1:
                initData_menu();
                break;
            default:
                break;
        }
    }


    /**
     * Shows the stored mode-0 location in tv_screen_city and reveals tv_position once it is
     * non-empty. Visibility is only ever set to VISIBLE here, never hidden again.
     */
    private void initData_search() {
        SharedPreferences preferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishisearch", Context.MODE_PRIVATE);
        shishisearch = preferences.getString("shishisearch", "");
        if (!TextUtils.equals(shishisearch, "")) {
            tv_position.setVisibility(View.VISIBLE);
        }
        Logs.e("shishisearch:" + shishisearch);
        tv_screen_city.setText(shishisearch);
    }

    /**
     * Mode-1 counterpart of initData_search. It also reveals tv_company when either the company or
     * the department uuid is stored, and makes tv_screen_city visible when a category is stored.
     */
    private void initData_menu() {
        SharedPreferences sharedPreferences = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishimenu", Context.MODE_PRIVATE);
        shishimenu = sharedPreferences.getString("shishimenu", "");
        if (!TextUtils.equals(shishimenu, "")) {
            tv_position.setVisibility(View.VISIBLE);
        }
        Logs.e("shishisearch:" + shishimenu);
        tv_screen_city.setText(shishimenu);
        String companyUuid = SharedPrefUtil.getString(activity, "companyUuid", "");
        if (!TextUtils.equals(companyUuid, "")) {
            tv_company.setVisibility(View.VISIBLE);
        }
        String departmentUuid = SharedPrefUtil.getString(activity, "departmentUuid", "");
        if (!TextUtils.equals(departmentUuid, "")) {
            tv_company.setVisibility(View.VISIBLE);
        }
        String search_category = SharedPrefUtil.getString(activity, "search_category", "");
        if (!TextUtils.equals(search_category, "")) {
            tv_screen_city.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Plays a quick pulse on the tapped sort row by scaling X and Y together with nineoldandroids
     * animators over 150 ms.
     */
    protected void addAnimation(View view) {
        // Fourteen keyframes spread evenly over the 150 ms: the scale grows from half size to 1.3,
        // eases back and ends at 1.0, so the view is left at its normal size.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }
}
