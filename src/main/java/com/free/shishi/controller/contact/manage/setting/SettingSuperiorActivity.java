/*
 * Lets a manager choose the direct superior of one employee from the people in that employee's
 * company or department. onCreate sets up the confirm button, then initView creates the empty
 * backing list and the side bar, and only then does initData read the edited employee from the
 * intent and fetch the personnel list. The fetched people, minus the employee being edited, fill a
 * SetSuperiorAdapter that starts with the current superior selected. Confirming posts the
 * adapter's chosen uuid to createSuperior and hands the parsed SuperiorMol back to the caller as
 * the activity result. The side bar scrolls the list to the first person filed under the touched
 * letter.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.SetSuperiorAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.SuperiorMol;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SettingSuperiorActivity extends BaseActivity {
    
    ListView mListView = null;
    SetSuperiorAdapter myAdapter = null;
    /**
     * Backing list handed to the adapter; it is created in initView and cleared and refilled on
     * every successful fetch, so initView must run before the fetch callback can arrive.
     */
    ArrayList<MangerEmployee> employee = null;
    
	private CharacterParser characterParser;
	private PinyinFriends pinyinFriends;

    /**
     * The employee being edited, taken from the "MangerEmployees" extra; its company and user
     * uuids go into both requests.
     */
    private MangerEmployee mangerEmployee;
    private List<MangerEmployee> employeeNetList;
    private List<MangerEmployee> departmentNetList;
    private String departmentUuid;
    /**
     * The superior uuid the employee had on entry, passed to the adapter as the initial selection.
     */
    private String setingSuperiorUuid;
    
    private SideBar sideBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard pans the window instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_setting_superior);
		showNavRightTv(true, true, R.string.editing_superior, R.string._ok,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        setingSuperiorRequest();
					}

                    private void setingSuperiorRequest() {
                        RequestParams params = new RequestParams();
                        params.put("companyUuid", mangerEmployee.getCompanyUuid());
                        // myAdapter stays null until the personnel fetch succeeds, so confirming
                        // earlier, or with nothing selected, only shows a toast and sends no
                        // request.
                        if (myAdapter == null || StringUtils.isEmpty(myAdapter.getSuperiorUuid())) {
                            ToastHelper.shortShow(activity, "请选择直接上级");
                            return;
                        }
                        params.put("superiorUuid", myAdapter.getSuperiorUuid());
                        params.put("userUuid", mangerEmployee.getUserUuid());
                        HttpClient.post(
                                URL.BASEURL + "/company/createSuperior",
                                params, activity, new HttpHelper.HttpListener<ResponseResult>() {

                                    @Override
                                    public void handMessage(ResponseResult result) {
                                        if (result != null) {
                                            Logs.e("result:" + result.getCode());

                                            // Code "0" means success; any other code keeps the
                                            // screen open and shows the server's message.
                                            if ("0".equals(result.getCode())) {

                                                // The response's result object is mapped to a
                                                // SuperiorMol and returned under the "SuperiorMol"
                                                // key, where the caller can read it when the
                                                // activity result arrives.
                                                SuperiorMol superiorMol = JSONUtils.jsonObjectToBean(SuperiorMol.class, result.getResult());
                                                        
                                                Intent intent = new Intent();

                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("SuperiorMol", superiorMol);
                                                intent.putExtras(bundle);
                                                setResult(RESULT_OK, intent);

                                                finish();
                                            } else {
                                                ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
                                            }
                                        }
                                    }
                                });
                    }
				});
		characterParser = CharacterParser.getInstance();
		pinyinFriends = new PinyinFriends();

        // initView must come before initData, because the fetch callback writes into employee and
        // mListView, which initView creates.
        initView();
        
        initData();
	}
	
    private void initData() {
       // getExtras() must be non-null and hold a "MangerEmployees" entry, or this line throws
       // before any request is made.
       mangerEmployee = (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployees");
        departmentUuid = getIntent().getStringExtra("departmentUuid");
        setingSuperiorUuid = mangerEmployee.getSuperiorUuid();
        getAllEmployee();
    }

    private void getAllEmployee() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangerEmployee.getCompanyUuid());
        // The departmentUuid key is always sent; a null or empty department becomes an empty
        // string.
        if (!StringUtils.isEmpty(departmentUuid)) {
             params.put("departmentUuid", departmentUuid);
        } else {
            params.put("departmentUuid", "");
        }

        Logs.e("companyUuid", mangerEmployee.getCompanyUuid());
        Logs.e("departmentUuid", departmentUuid +"编辑员工");
        HttpClient.post(
                URL.BASEURL + "/company/managePersonel",
                params, activity, new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult result) {
                        if (result != null) {
                            Logs.e("result:" + result.getCode());

                            if ("0".equals(result.getCode())) {
                                
                                try {
                                    // Clearing first keeps a repeated successful response from
                                    // adding the same people twice.
                                    employee.clear();
                                    
                                    // The result object must hold "persons" and "departments"
                                    // arrays; if either is missing, the exception is caught below
                                    // and the list stays as it is after the clear.
                                    employeeNetList = JSONUtils.jsonArrayToListBean(
                                            MangerEmployee.class,
                                            result.getResult().getJSONArray("persons"));
                                    departmentNetList = JSONUtils.jsonArrayToListBean(
                                            MangerEmployee.class,
                                            result.getResult().getJSONArray("departments"));
                                    
                                    Logs.e("persons", employeeNetList.size() + "");
                                    Logs.e("departments", departmentNetList.size() + "");
                                    employee.addAll(employeeNetList);
                                    
                                    // Drops the entry whose user uuid matches the edited employee,
                                    // so nobody can be made their own superior.
                                    for (int i = 0; i < employee.size(); i++) {
                                        if (TextUtils.equals(employee.get(i).getUserUuid(), mangerEmployee.getUserUuid())) {
                                            employee.remove(i);
                                        }
                                    }
                                    
                                    // A new adapter is built on every fetch, with the entry
                                    // superior preselected.
                                    myAdapter = new SetSuperiorAdapter(employee, activity, setingSuperiorUuid);

                                    mListView.setAdapter(myAdapter);
                                    
                                    nameConverLetter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
                            }
                        }
                    }
                });

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_superior_listview);
        mListView.setDividerHeight(0);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        
        employee = new ArrayList<MangerEmployee>();
        
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// Gives -1 when no adapter exists yet or the letter has no section; the list
				// scrolls only for a real position.
				int position = myAdapter == null ? -1 : myAdapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					mListView.setSelection(position);
				}
			}
		});
    }
    
    @SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		for (int i = 0; i < employee.size(); i++) {
		    MangerEmployee friend = employee.get(i);
				//将汉字转换为拼音
				String pinyin = characterParser.getSelling(friend.getRealName());
				String sortString = pinyin.substring(0, 1).toUpperCase();
				//正则表达式，判断首字母是否是英文字母
				if(sortString.matches("[A-Z]")){
					friend.setSortLetters(sortString.toUpperCase());
				}else{
					friend.setSortLetters("#");
				}
		}
	}


}
