/*
 * Shows the settings screen for one department and lets a manager rename it, add child
 * departments, create a department group or delete it. onCreate reads a MangerEmployee and several
 * flags from the arguments. onCreateView builds the views and fills in the names. Each time the
 * fragment starts or resumes, querydepartment posts to /company/getDepartment; the reply sets the
 * group-status label and fills the child-department list. mangeremployee supplies the company and
 * department uuids to every request, so it must arrive in the arguments. arrayToListBean is
 * replaced by each reply and read by list-item clicks.
 */
package com.free.shishi.controller.contact.manage.managedepartment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentSettingFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "DepartmentSettingFragment";

    private BaseActivity mContext;
    private RelativeLayout rl_company_name;
    private ListView list_view;
    private TextView tv_department_name;
    private TextView tv_company_name;
    private RelativeLayout rl_add_child_department;
    private MangerEmployee mangeremployee;
    /**
     * Filled from the "department_name" argument; initData shows it in the company row when
     * isCompany is false.
     */
    private String heightName;

    private String company_uuid;
    private String department_uuid;
    /**
     * Replaced wholesale by each query reply; the adapter and the item-click listener both index
     * into whichever list was assigned last.
     */
    private List<MangerEmployee> arrayToListBean = new ArrayList<MangerEmployee>();
    private String department_name;
    private String company_name;
    /**
     * Read with getBoolean, so it defaults to false when the "from_manage_company" key is absent.
     */
    private boolean isCompany;
    /**
     * Only forwarded to ChangeDepartmentActivity; no request in this fragment uses it.
     */
    private String departmentuuid;

    private String departmentNames;
    private SimpleBackActivity aty;

    private AddDepartmentAdapter adapter;
    ArrayList<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();

   //创建部门群
   private LinearLayout ll_create_group;
    /**
     * Holds the server's "isCreateGroup" string, where "0" means no department group exists yet.
     */
    private String isCreateGroup;
    private TextView tv_is_create;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_department_setting,container, false);
        // Both casts target the same host activity, so it must be a SimpleBackActivity that is
        // also a BaseActivity; otherwise a ClassCastException is thrown here.
        mContext = (BaseActivity) getActivity();
        aty = (SimpleBackActivity) getActivity();
        aty.changeTitle(true, R.string.department_setting);
        // initView must run first because initData writes into the views it looks up.
        initView(view);
        initData();
        return view;
    }
    private void initView(View view) {
        rl_company_name = (RelativeLayout) view.findViewById(R.id.rl_company_name);
        rl_company_name.setOnClickListener(this);
        list_view = (ListView) view.findViewById(R.id.list_view);
        // The list stays hidden until a query reply contains at least one child department.
        list_view.setVisibility(View.GONE);
        tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        rl_add_child_department = (RelativeLayout) view.findViewById(R.id.rl_add_child_department);
        ll_create_group = (LinearLayout) view.findViewById(R.id.ll_create_group);
        ll_create_group.setOnClickListener(this);
        tv_is_create = (TextView) view.findViewById(R.id.tv_is_create);
        rl_add_child_department.setOnClickListener(this);
        // Deleting needs confirmation: the positive button sends the request, and the negative one
        // only closes the dialog.
        view.findViewById(R.id.btn_delete_department).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AlertDialog.Builder builder = DialogHelper.getConfirmDialog(mContext, "确定删除该部门？", new DialogInterface.OnClickListener() {

                   @Override

                   public void onClick(DialogInterface dialog, int which) {
                       netDeleteDepartment(dialog);
                   }
               }, new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }
               });
               builder.create().show();
           }
       });

    }

    /**
     * The dialog is passed in so it is dismissed only after the server answers. On code "0" the
     * whole host activity finishes. On any other code the server message is shown and the screen
     * stays. A null reply leaves the dialog open.
     */
    private void netDeleteDepartment(final DialogInterface dialog) {
        RequestParams params = new RequestParams();
        params.put("companyUuid",mangeremployee.getCompanyUuid());
        department_uuid = mangeremployee.getDepartmentUuid();
        // The departmentUuid key is always sent; a null or empty uuid becomes an empty string
        // rather than being left out.
        if (!TextUtils.isEmpty(department_uuid)){
            params.put("departmentUuid",department_uuid);
        }else{
            params.put("departmentUuid","");
        }
        HttpClient.post(URL.BASEURL + "/company/deleteDepartment", params,mContext,new HttpHelper.HttpListener<ResponseResult>() {

            @Override
            public void handMessage(ResponseResult obj) {
                if(obj!=null){
                    if("0".equals(obj.getCode())){
                        ToastHelper.showToast(mContext, "删除成功");
                        dialog.dismiss();
                        mContext.finish();
                    }else{
                        ToastHelper.shortShow(getActivity(), obj.getMsg());
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * departmentName is null on first creation, so the department row falls back to the model's
     * name. If the view is rebuilt after a rename, the field still holds the new name and shows
     * that instead.
     */
    private void initData() {
        if (isCompany) {
            tv_company_name.setText(mangeremployee.getCompanyName());
        }else {
            tv_company_name.setText(heightName);
        }
        if (departmentName != null) {
            tv_department_name.setText(departmentName);
        }else {
            tv_department_name.setText(mangeremployee.getDepartmentName());
        }



        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept on the listener and overwritten on every click; it only carries the uuid into
            // the bundle.
            private String childDepartmentUuid;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //获取下级部门，传递给对应的页面
                Bundle bundle = new Bundle();
                // With an empty list the bundle carries only "department_name", yet the
                // ADD_COMPANYMANAGER page is still opened.
                if (!arrayToListBean.isEmpty()) {
                    // position matches arrayToListBean because querydepartment builds the adapter
                    // from that same list.
                    MangerEmployee mager = (MangerEmployee) arrayToListBean.get(position);
                    childDepartmentUuid = mager.getDepartmentUuid();
                    bundle.putSerializable("MangerEmployee", mager);
                    //部门编号
                    bundle.putString("childDepartmentUuid", childDepartmentUuid);
                    Logs.e("childDepartmentUuid",childDepartmentUuid);
                }
                // The parent department's name comes from the model, not from the possibly renamed
                // departmentName field.
                bundle.putString("department_name", mangeremployee.getDepartmentName());
                ActivityUtils.showSimpleBack(aty, SimpleBackpage.ADD_COMPANYMANAGER, bundle);
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        Bundle bundle = getArguments();
        // Without arguments every field stays null or false, and the first query in onStart then
        // fails on mangeremployee.
        if (bundle != null) {
            mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
        heightName = bundle.getString("department_name");

        isCompany = bundle.getBoolean("from_manage_company");
        departmentuuid = bundle.getString("departmentuuid");
        //获取对应部门的 公司uuid
        company_uuid = bundle.getString("companyUuid");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_create_group:
                // The label text doubles as the group state. Once it reads "已创建", set either by a
                // query or by a successful create, taps do nothing.
                if (!tv_is_create.getText().equals("已创建")) {
                    DialogHelper.showContentDialog(
                            mContext,
                            getString(R.string._createcompany_all_group),
                            getString(R.string._ok),
                            new DialogListener() {

                                @Override
                                public void handleMessage() {
                                    createDepartmentGroup();
                                }
                            });
                }

                break;
            case R.id.rl_company_name:
                // Request code 200 is the one onActivityResult checks to pick up the new name.
                Intent intent = new Intent(aty, ChangeDepartmentActivity.class);
                intent.putExtra("departmentName",mangeremployee.getDepartmentName());
                intent.putExtra("departmentuuid", departmentuuid);
                intent.putExtra("company_uuid", company_uuid);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_add_child_department:
                // The current department model is handed on unchanged, so the next page sees the
                // same company and department uuids.
                Bundle bundle = new Bundle();
                bundle.putSerializable("MangerEmployee", mangeremployee);
                ActivityUtils.showSimpleBack(getActivity(), SimpleBackpage.MANAGEDEPARTMENT, bundle);
                break;
        }
    }

    //创建部门群
    protected void createDepartmentGroup() {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("departmentUuid", mangeremployee.getDepartmentUuid());
        Logs.e("userUuid_depgro",ShishiConfig.getUser().getUuid());
        Logs.e("departmentUuid_depgro",mangeremployee.getDepartmentUuid());
        String url = URL.BASEURL + "/group/createDepartmentGroup";
        HttpClient.post(url, params,(BaseActivity) getActivity(), new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        ToastHelper.shortShow(mContext, "创建部门群成功");
                        tv_is_create.setText("已创建");

                    } else {
                        ToastHelper.shortShow(getActivity(), obj.getMsg());
                    }

                }
            }
        });
    }

    //获取部门是否已创建部门群及其下级部门
  protected void querydepartment(){
      RequestParams params = new RequestParams();
      params.put("companyUuid",mangeremployee.getCompanyUuid());
      department_uuid = mangeremployee.getDepartmentUuid();
      if (!TextUtils.isEmpty(department_uuid)){
          params.put("departmentUuid",mangeremployee.getDepartmentUuid());
      }else{
          params.put("departmentUuid","");
      }
      HttpClient.post(URL.BASEURL + "/company/getDepartment", params,mContext,new HttpHelper.HttpListener<ResponseResult>() {
          @Override
          public void handMessage(ResponseResult obj) {
              if(obj!=null){
                  if("0".equals(obj.getCode())){
                      JSONObject result = obj.getResult();
                     // 判断是否当前 部门 是否 创建了 部门群。
                      try {
                          isCreateGroup = result.getString("isCreateGroup");
                          Logs.e("isCreateGroup",isCreateGroup+"获取 部门的 是否创建了部门群");
                          // Only "0" yields the "创建" label; any other value, such as "1", is shown
                          // as already created.
                          if (isCreateGroup.equals("0")) {
                              tv_is_create.setText("创建");
                          }else{
                              tv_is_create.setText("已创建");
                          }
                      } catch (JSONException e1) {
                          e1.printStackTrace();
                      }

                          //碰到获取数组，建议先获取result,在获取数组
                          try {
                              //部门信息
                              arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getJSONArray("departments"));
                              adapter = new AddDepartmentAdapter(arrayToListBean);
                              list_view.setAdapter(adapter);
                              // This is the only place the list's visibility changes. A later
                              // empty reply leaves it visible with zero rows.
                              if(arrayToListBean!=null && arrayToListBean.size()>0){
                                  list_view.setVisibility(View.VISIBLE);
                              }
                          } catch (JSONException e) {
                              e.printStackTrace();
                          }
                    }else{
                        ToastHelper.shortShow(getActivity(), obj.getMsg());
                    }
                } }
      });
  }
    /**
     * Keeps the list reference it is given rather than copying it; getCount returns 0 for a null
     * list.
     */
    class AddDepartmentAdapter extends BaseAdapter {
        private List<MangerEmployee> mListDatas;
        public AddDepartmentAdapter(List<MangerEmployee> arrayToListBean) {
            mListDatas = arrayToListBean;
        }

        @Override
        public int getCount() {
            return mListDatas != null ? mListDatas.size() : 0;
        }

        @Override
        public   MangerEmployee getItem(int position) {
            // Returns null only when the list is null. getCount is 0 in that case, so getView
            // never asks for a row.
            return mListDatas != null ? mListDatas.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddHolder holder = null;
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs once
            // per inflated row.
            if (convertView == null) {
                holder = new AddHolder();
                convertView = View.inflate( getActivity(), R.layout.item_add_department, null);
                holder.iv_setting = (ImageView) convertView.findViewById(R.id.iv_setting);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (AddHolder) convertView.getTag();
            }
            MangerEmployee company = getItem(position);
            // Only the department name is bound; the holder's iv_setting image is looked up but
            // never changed.
            holder.tv_name.setText(company.getDepartmentName());
            return convertView;
        }

        class AddHolder {
            TextView tv_name;
            ImageView iv_setting;
        }
    }

    /**
     * Returns departmentNames as it stands; nothing in this fragment assigns it.
     */
    public String getDepartmentNames() {
        return departmentNames;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added before ManageCompanyActivity is started from the fragment's
     * context.
     */
    private void returnManageCompany() {
        Intent intent = new Intent(mContext, ManageCompanyActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Apart from onStart and onResume, these lifecycle callbacks only log under TAG and call
     * super.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated: ");
    }

    @Override
    public void onStart() {
        Log.e(TAG, "onStart: ");
        // Calling the query here, and again in onResume, means returning to this screen from a
        // child page refreshes both the group label and the child list.
        querydepartment();
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: ");
        querydepartment();
        Logs.e("departmentName",departmentName+"修改后的 部门名称");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach: ");
    }



    private String departmentName;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the rename screen's result is handled. It expects a non-null Intent with a
        // "chagedepartmentname" extra; a null Intent would throw here.
        if (resultCode == Activity.RESULT_OK  && requestCode == 200) {
            departmentName =  data.getStringExtra("chagedepartmentname");
            tv_department_name.setText(departmentName);
        }
    }

    /**
     * Posts the company uuid to /company/getALLPersonel and parses "AllCompanyAdmin". It also
     * overwrites arrayToListBean, the list that item clicks read, and appends the same records to
     * mDatas without clearing it.
     */
    private void netApi() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        HttpClient.post(URL.BASEURL + "/company/getALLPersonel", params, (BaseActivity) getActivity(), new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        try {
                            arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("AllCompanyAdmin"));
                            mDatas.addAll(arrayToListBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.shortShow(getActivity(), obj.getMsg());
                    }
                }
            }
        });
    }

}
