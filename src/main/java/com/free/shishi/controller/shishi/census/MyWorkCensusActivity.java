/*
 * Shows a user's activity statistics and links to detail lists. initData picks whose numbers to
 * load from the intent: another person's if an OtherPerson extra is present, otherwise the
 * signed-in user's. For the signed-in user, the company comes from a MangerEmployee extra or is
 * left empty. The request is posted to the myStatistics endpoint, and executeLoadDataSuccess
 * parses five CensusMol arrays, writing the first element's count into each row's label. Tapping a
 * row opens TodaySendDynamicActivity with that list's uuidTotal, or, for the two work-table rows,
 * a census screen that receives whichever person extra was passed in.
 */
package com.free.shishi.controller.shishi.census;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.CensusMol;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;

/**我的 事儿页面    统计数据
 */

public class MyWorkCensusActivity extends BaseShishiAutoLayoutActivity implements View.OnClickListener {
    private LinearLayout ll_today,ll_spack_problem,ll_raise_suggest,ll_receive_problem,ll_receive_suggest,ll_work_action_census,ll_work_resule_census;
    private TextView tv_today,tv_spack_problem,tv_raise_suggest,tv_receive_problem,tv_receive_suggest,tv_work_action_census,tv_work_resule_census;
    private MangerEmployee backmangeremployee;
    /**
     * These five lists stay null until a response has been parsed; onClick checks for null before
     * reading them.
     */
    private List<CensusMol> publishmentList;
    private List<CensusMol> questionList;
    private List<CensusMol> suggestionList;
    private List<CensusMol> getQuestionList;
    private List<CensusMol> getSuggestionList;
    /**
     * Set only from the OtherPerson extra. When present, its user and company replace the
     * signed-in user's in the request, and its nickname becomes the title.
     */
    private OtherPerson backotherperson;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myworkcensus;
    }

    @Override
    protected void settingTitle() {
        // backotherperson is assigned only in initData, so the nickname shows only if that field
        // is already set when this runs; otherwise the fixed census title is used.
        if(backotherperson!=null){

            String thingsTitle =backotherperson.getNickName();
            showNav(true,thingsTitle);
        }
        else {
            showNav(true, R.string.my_shishi_census);
        }
    }

    @Override
    protected void initView() {
        ll_today= (LinearLayout) findViewById(R.id.ll_today);
        ll_spack_problem= (LinearLayout) findViewById(R.id.ll_spack_problem);
        ll_raise_suggest= (LinearLayout) findViewById(R.id.ll_raise_suggest);
        ll_receive_problem= (LinearLayout) findViewById(R.id.ll_receive_problem);
        ll_receive_suggest= (LinearLayout) findViewById(R.id.ll_receive_suggest);
        ll_work_action_census= (LinearLayout) findViewById(R.id.ll_work_action_census);
        ll_work_resule_census= (LinearLayout) findViewById(R.id.ll_work_resule_census);

        tv_today= (TextView) findViewById(R.id.tv_today);
        tv_spack_problem= (TextView) findViewById(R.id.tv_spack_problem);
        tv_raise_suggest= (TextView) findViewById(R.id.tv_raise_suggest);
        tv_receive_problem= (TextView) findViewById(R.id.tv_receive_problem);
        tv_receive_suggest= (TextView) findViewById(R.id.tv_receive_suggest);
        tv_work_action_census= (TextView) findViewById(R.id.tv_work_action_census);
        tv_work_resule_census= (TextView) findViewById(R.id.tv_work_resule_census);
    }

    @Override
    protected void initData() {

        // Both extras are read independently, so either, both or neither may be present;
        // OtherPerson takes priority when building the request.
        if(getIntent() != null && getIntent().getExtras() != null){
            backmangeremployee= (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");
        }

        if(getIntent() != null && getIntent().getExtras() != null){
            backotherperson= (OtherPerson) getIntent().getExtras().getSerializable("OtherPerson");
        }

        RequestParams params = new RequestParams();
        if(backotherperson!=null){//别人的统计数据
            params.put("userUuid",backotherperson.getUserUuid());
            Logs.e("下属的uuid");
            params.put("companyUuid",backotherperson.getCompanyUuid());
        }else {//自己的统计数据
            params.put("userUuid", ShishiConfig.getUser().getUuid());

            if(backmangeremployee==null){
                // With no MangerEmployee the company is sent as an empty string rather than
                // omitted.
                params.put("companyUuid","");


            }else {


                params.put("companyUuid", backmangeremployee.getCompanyUuid());
            }

        }


        Logs.e("params="+params);
        BaseNetApi(URL.BASEURL + "/myThings/myStatistics", params);

    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {

        Logs.e("obj="+obj.getResult());
        try{
            // Every key must be present as an array. A missing or non-array entry throws
            // JSONException, which is only printed; lists assigned before it keep their new
            // values, later ones keep their old values, and no label is updated.
            publishmentList=JSONUtils.jsonArrayToListBean(CensusMol.class,obj.getResult().getJSONArray("publishment"));
            questionList=JSONUtils.jsonArrayToListBean(CensusMol.class,obj.getResult().getJSONArray("question"));
            suggestionList=JSONUtils.jsonArrayToListBean(CensusMol.class,obj.getResult().getJSONArray("suggestion"));
            getQuestionList=JSONUtils.jsonArrayToListBean(CensusMol.class,obj.getResult().getJSONArray("getQuestion"));
            getSuggestionList=JSONUtils.jsonArrayToListBean(CensusMol.class,obj.getResult().getJSONArray("getSuggestion"));


            // Each array must hold at least one element. get(0) on an empty list throws
            // IndexOutOfBoundsException, which the JSONException handler does not catch.
            tv_today.setText("今日发布动态"+publishmentList.get(0).getCount()+"条");
            tv_spack_problem.setText("说问题"+questionList.get(0).getCount()+"条");
            tv_raise_suggest.setText("提建议"+suggestionList.get(0).getCount()+"条");
            tv_receive_suggest.setText("收到建议"+getSuggestionList.get(0).getCount()+"条");
            tv_receive_problem.setText("收到问题"+getQuestionList.get(0).getCount()+"条");
            tv_work_action_census.setText("工作表行为统计");
            tv_work_resule_census.setText("工作表结果统计");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        ll_today.setOnClickListener(this);
        ll_spack_problem.setOnClickListener(this);
        ll_raise_suggest.setOnClickListener(this);
        ll_receive_problem.setOnClickListener(this);
        ll_receive_suggest.setOnClickListener(this);
        ll_work_action_census.setOnClickListener(this);
        ll_work_resule_census.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click carries the extras to the next screen.
        Bundle b =new Bundle();

        switch (v.getId()){
            case R.id.ll_today:
                // The null checks only cover a click that arrives before the response; a list
                // parsed as empty would still fail at get(0).
                if(publishmentList==null) break;
                b.putString("uuidTotal",publishmentList.get(0).getUuidTotal());
                b.putString("title","今日发布动态");
                ActivityUtils.switchTo(activity,TodaySendDynamicActivity.class,b);
                break;
            case R.id.ll_spack_problem:

                b.putString("title","说问题");
                if(questionList==null) break;
                b.putString("uuidTotal",questionList.get(0).getUuidTotal());
                ActivityUtils.switchTo(activity,TodaySendDynamicActivity.class,b);
                break;
            case R.id.ll_raise_suggest:

                b.putString("title","提建议");
                if(suggestionList==null) break;
                b.putString("uuidTotal",suggestionList.get(0).getUuidTotal());
                ActivityUtils.switchTo(activity,TodaySendDynamicActivity.class,b);
                break;
            case R.id.ll_receive_problem:

                b.putString("title","收到的问题");
                if(getQuestionList==null) break;
                b.putString("uuidTotal",getQuestionList.get(0).getUuidTotal());
                ActivityUtils.switchTo(activity,TodaySendDynamicActivity.class,b);
                break;
            case R.id.ll_receive_suggest:

                b.putString("title","收到的建议");
                if(getSuggestionList==null) break;
                b.putString("uuidTotal",getSuggestionList.get(0).getUuidTotal());
                ActivityUtils.switchTo(activity,TodaySendDynamicActivity.class,b);
                break;
            case R.id.ll_work_resule_census:
                // When both extras were passed, only MangerEmployee is forwarded; with neither,
                // the census screen receives an empty bundle.
                if(backmangeremployee!=null){
                    b.putSerializable("MangerEmployee",backmangeremployee);
                }else if(backotherperson!=null){
                    b.putSerializable("OtherPerson",backotherperson);
                }

                ActivityUtils.switchTo(activity,WorkResultCensusActivity.class,b);
                break;
            case R.id.ll_work_action_census:

                if(backmangeremployee!=null){
                    b.putSerializable("MangerEmployee",backmangeremployee);
                }else if(backotherperson!=null){
                    b.putSerializable("OtherPerson",backotherperson);
                }

                ActivityUtils.switchTo(activity,WorkActionCensusActivity.class,b);
                break;
            default:
                break;
        }

    }
}
