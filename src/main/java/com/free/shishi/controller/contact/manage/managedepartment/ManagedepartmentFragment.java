/*
 * Shows the departments of one company, or those under one department, and lets the user add a new
 * department by name. onCreate reads the arguments into the owning MangerEmployee and the mode
 * flags, and onCreateView then sets the title and binds the views and the adapter. onStart posts
 * /company/getDepartment and refills the shared list that the adapter reads. Tapping the add view
 * posts /company/addDepartment and appends the returned department to that same list. Tapping a
 * row opens the department settings page with that row's data.
 */
package com.free.shishi.controller.contact.manage.managedepartment;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 管理部门的fragment
 */
public class ManagedepartmentFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ManagedepartmentFragment";
    private ListView list_view;
    private ClearEditText et_name;
    private TextView tv_add;
    private AddDepartmentAdapter mAdapter;
    /**
     * Set from the "from_manage_company" argument; when true, the list is fetched with an empty
     * departmentUuid and row taps pass the row's own department uuid on.
     */
    private boolean iscompany;
    /**
     * The "MangerEmployee" argument; both requests and row taps read its company and department
     * uuids and names, so the arguments must carry it.
     */
    private MangerEmployee mangeremployee;
    private String department_uuid;
    private String company_uuid;
    private String company_name;
    private String heightName;
    private BaseActivity mContext;
    private String isCreateGroup;
    /**
     * Only the add request reads this; when true the new department is sent with an empty
     * departmentUuid whatever mangeremployee holds.
     */
    private boolean fromCompany = false;
    public static final String DEPARTMENTNAME = "departmentname";
    public static final String DEPARTMENTUUID = "departmentuuid";
    public static final String CHILD_LIST = "child_list";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: " );
        final View view = inflater.inflate(R.layout.fragment_managedepartment, container, false);
        // Both casts take the same host, so it must be a SimpleBackActivity that is also a
        // BaseActivity.
        mContext = (BaseActivity) getActivity();
        SimpleBackActivity aty = (SimpleBackActivity) getActivity();
        // isFirstShow was read in onCreate, which runs before onCreateView, so the flag is already
        // set here.
        if (isFirstShow){
            aty.changeTitle(true,R.string.company_department);
        }else {
            aty.changeTitle(true,R.string.manage_department);
        }

        // initView must come first because initData attaches the adapter to the list_view that
        // initView looks up.
        initView(view);

        initData();
        return view;
    }
    /**
     * Holds only the last parsed getDepartment response; the adapter never reads it.
     */
    private List<MangerEmployee> arrayToListBean = new ArrayList<MangerEmployee>();
    /**
     * The single list behind the adapter; it is changed in place and never reassigned, so
     * notifyDataSetChanged is enough to redraw it.
     */
    ArrayList<MangerEmployee> list = new ArrayList<MangerEmployee>();
    private void initData() {

        mAdapter = new AddDepartmentAdapter();
        list_view.setAdapter(mAdapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private MangerEmployee mangerEmployees;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //传递部门内容到设置界面
                Bundle bundle = new Bundle();
                // The adapter maps each row to the list entry with the same index. The row object
                // gets the page's company name copied in before it is serialised.
                if (!list.isEmpty()){
                    mangerEmployees = list.get(position);
                    mangerEmployees.setCompanyName(mangeremployee.getCompanyName());
                    bundle.putSerializable("MangerEmployee", mangerEmployees);
                }
                // In company mode the row's own department uuid goes out under DEPARTMENTUUID, and
                // department_name gets the company name just copied into the row. Otherwise
                // department_name gets the page employee's department name.
                if (iscompany){
                    bundle.putBoolean("from_manage_company",true);
                    bundle.putString("department_name", mangerEmployees.getCompanyName());
                    bundle.putString(DEPARTMENTUUID, mangerEmployees.getDepartmentUuid());
                    Logs.e("departmentuuidssssssssssssss", mangerEmployees.getDepartmentUuid()+"+管理部门");
                }else {
                    bundle.putString("department_name", mangeremployee.getDepartmentName());
                }
                bundle.putString("companyUuid",mangerEmployees.getCompanyUuid());
                ActivityUtils.showSimpleBack(getActivity(), SimpleBackpage.DEPARTMENTSETTING, bundle);
                System.out.println("----");
            }
        });
    }

    /**
     * Fetches the departments to list and replaces the list contents with them. departmentUuid is
     * empty when iscompany is true or the employee has no department; otherwise it is the
     * employee's department. Example: iscompany false and department "d1" send "d1"; iscompany
     * true sends "" even with "d1" set.
     */
    private void getDepartmentData() {
        RequestParams params = new RequestParams();//面向key-value键值对参数
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        department_uuid = mangeremployee.getDepartmentUuid();
        if (!TextUtils.isEmpty(department_uuid)){
            if (iscompany){
                params.put("departmentUuid","");
            }else {
                params.put("departmentUuid",department_uuid);
            }
        }else {
            params.put("departmentUuid","");
        }
        Logs.e("companyUuid_getdepartment",mangeremployee.getCompanyUuid());
        Logs.e("departmentUuid_getdepartment",department_uuid);
        HttpClient.post(URL.BASEURL + "/company/getDepartment", params, mContext, new HttpHelper.HttpListener<ResponseResult>() {
            private MangerEmployee mangerEmployee_isCreateGroup;

            @Override
            public void handMessage(ResponseResult obj) {
                if (obj !=null){
                    // Code "0" means success; any other code shows the server's message, and a
                    // null result is ignored.
                    if ("0".equals(obj.getCode())) {
                        Logs.e("objwwwqwqwqwqwqwqwqssssdeffeefef"+obj.getResult());
                        try {
                            // Parses the "departments" array of the result into beans; a
                            // JSONException only prints its trace and leaves the list unchanged.
                            arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class,obj.getResult().getJSONArray("departments") );
                            // Clearing before addAll keeps the adapter's list reference while
                            // replacing its contents, so stale rows from an earlier load do not
                            // stay.
                            list.clear();
                           list.addAll(arrayToListBean);
                            // An empty result hides the list; INVISIBLE still keeps its space in
                            // the layout.
                            if (list.size()==0){
                              list_view.setVisibility(View.INVISIBLE);
                            }else {
                                list_view.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        ToastHelper.shortShow(getActivity(), obj.getMsg());
                    }
                }  }
        });
        System.out.println("------------------从列表中拿到的数据结束-----------------------");
    }

    private void initView(View view) {
        et_name = (ClearEditText) view.findViewById(R.id.et_name);
        list_view = (ListView) view.findViewById(R.id.list_view);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Compared by reference, since tv_add is the only view given this listener.
        if (v == tv_add){
            NetApi();
        }
    }

    /**
     * Adds a department named by the trimmed input. Blank input sends nothing and shows no
     * message. departmentUuid is "" when fromCompany is true; otherwise it is the employee's
     * department, or "" if that is empty. Example: fromCompany false and department "d1" send "d1"
     * as the parent.
     */
    protected void NetApi() {
        //网络请求
        RequestParams params = new RequestParams();//面向key-value键值对参数
        String departmentName = et_name.getText().toString().trim();
        if (!TextUtils.isEmpty(departmentName)){
            params.put("departmentName",departmentName);

            params.put("companyUuid",mangeremployee.getCompanyUuid());
        department_uuid = mangeremployee.getDepartmentUuid();
        if (fromCompany){
            params.put("departmentUuid","");
        }else {
            if (!TextUtils.isEmpty(department_uuid)){
                params.put("departmentUuid",department_uuid);
            }else {
                params.put("departmentUuid","");
            }
        }
        HttpClient.post(URL.BASEURL + "/company/addDepartment", params, mContext, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj !=null){
                    if ("0".equals(obj.getCode())) {
                        // The result is a single department object; it is appended locally instead
                        // of reloading the whole list.
                        MangerEmployee tCompany = JSONUtils.jsonObjectToBean(MangerEmployee.class, obj.getResult());
                        Logs.e("tCompany:"+ tCompany.getDepartmentName());
                        Logs.e("tCompany:"+ tCompany.getCompanyUuid());
                       list.add(tCompany);
                        // The list now holds at least the new entry, so it is shown again even if
                        // an empty load had hidden it.
                        list_view.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        // Clearing the input stops the same name from being sent twice by a second
                        // tap.
                        et_name.setText(null);
                    }else {
                        ToastHelper.shortShow(getActivity(), obj.getMsg());
                    }
                }
            }
        });
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: " );
        Bundle bundle = getArguments();
        // Without arguments the flags stay false and mangeremployee stays null.
        if (bundle != null) {
            iscompany = bundle.getBoolean("from_manage_company");
            isFirstShow = bundle.getBoolean("isFirstShow", false);
            heightName = bundle.getString("department_name");
            mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
            fromCompany = bundle.getBoolean("fromCompany", false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach: " );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated: " );
    }

    @Override
    public void onStart() {
        Log.e(TAG, "onStart: " );
        // Reloads each time the fragment starts again, for example on returning from the settings
        // page it opens, so the list is rebuilt from the server.
        getDepartmentData();
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: " );
        DepartmentSettingFragment  settingFragment = new DepartmentSettingFragment();
        settingFragment.getDepartmentNames();
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause: " );
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: " );
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: " );
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: " );
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach: " );
    }

    /**
     * Set from the "isFirstShow" argument; true shows the company_department title instead of
     * manage_department.
     */
    boolean isFirstShow = false;
    /**
     * Reads the outer list directly, one row per department, and uses the position as the item id.
     */
    class  AddDepartmentAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddHolder addHolder;
            // Rows are inflated only when there is no recycled view. The holder stored as the tag
            // saves repeating findViewById on reused rows.
            if (convertView==null){
                addHolder = new AddHolder();
                convertView = View.inflate(mContext,R.layout.item_add_department,null);
                addHolder.iv_setting = (ImageView) convertView.findViewById(R.id.iv_setting);
                addHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(addHolder);
            }else {
                addHolder = (AddHolder) convertView.getTag();
            }
            MangerEmployee company = list.get(position);
            // Only the name is bound; iv_setting is looked up but left as the layout defines it.
            addHolder.tv_name.setText(company.getDepartmentName());
            return convertView;
        }
        class  AddHolder{
            private int position;
            private View convertView;
            ImageView iv_setting;
            TextView tv_name;
        }
    }
}
