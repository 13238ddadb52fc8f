/*
 * Hosts one fragment chosen by a page number in its start intent, inside a screen for building a
 * company group. It also shows a bottom strip of selected members and an OK button. Public methods
 * let callers supply the section list with its adapter, the company name, uuid and icon path, and
 * add or remove selected members. Each add or remove keeps gridlist, companyCount and the OK
 * button label in step, then resizes the grid. OK joins the members' uuids and posts them to the
 * group-creation endpoint. On success it opens the new group chat and closes the temporary
 * activities.
 */
package com.free.shishi.controller.contact.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 简单的Fragment处理类
 * 
 * @see #BUNDLE_KEY_ARGS
 * @see #BUNDLE_KEY_PAGE
 */
public class SimpleCompanyActivity extends BaseActivity {
	
	
	/** src page identity in {@link Bundle} */
	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	/** src arguments in {@link Bundle} */
	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
	
	/** page value(int) */
	private int mPageValue = -1;
	
	/**
	 * Selected members are shown in this grid, laid out as a single row inside hscroolview.
	 */
	private GridView gv_selcet_employee;
	private SelectCompanyAdapter gridAdapter;
	 
	private HorizontalScrollView hscroolview;
	 
	
	
	private  String gropCompanyName;
	private  String groupCompanyIconPath;
	
	/**
	 * Stored and returned through its getter and setter only; nothing in this class invokes it.
	 */
	private deteleGridListener gridListener;
	private OKListener onListener;
	
	private Button btn_ok;
	
	private String companyUuid;
	/** 当前开通的公司列表*/
	private ArrayList<MangerEmployee> selectSectionList;
	private BaseAdapter selectSectionAdapter;
	/** 创建群组成员添加后的列表（可选数量）*/
	ArrayList<MangerEmployee> gridlist = new ArrayList<MangerEmployee>();
	/** 选择企业人数 */
	int companyCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createcompany_simpleback);
		showNav(true, R.string.add_group_employee);
		
		// -1 marks "no page chosen yet", so the page is read from the intent only once. A missing
		// extra becomes page 0.
		if (mPageValue == -1)
			mPageValue = getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0);
		
		
		initView();
		initData();
		initFragment(mPageValue, getIntent());
	}
	
	/**
	 * Sizes the grid as one row with a column per member, and the scroll view scrolls it. Width is
	 * size × (100 + 4) dp in pixels. For example, 3 members at density 2 gives 3 × 104 × 2 = 624
	 * px, with 200 px columns. It binds a fresh adapter over gridlist each time.
	 */
	private void setGridViewWith() {
		int size = gridlist.size();
		 
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) ((size * (length + 4)) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		gv_selcet_employee.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		gv_selcet_employee.setColumnWidth(itemWidth); // 设置列表项宽
		gv_selcet_employee.setHorizontalSpacing(5); // 设置列表项水平间距
		gv_selcet_employee.setStretchMode(GridView.NO_STRETCH);
		gv_selcet_employee.setNumColumns(size); // 设置列数量=列表集合数
		SelectCompanyAdapter adapter = new SelectCompanyAdapter(gridlist);
		gv_selcet_employee.setAdapter(adapter);
	}

	private void initView() {
		gv_selcet_employee = (GridView) findViewById(R.id.gv_selcet_employee);
		hscroolview = (HorizontalScrollView) findViewById(R.id.hscroolview);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		/**
		 * 创建群组完成
		 */
		btn_ok.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Builds a ";"-separated uuid string in selection order. For example, members a, b
				// and c give "a;b;c", and a single member gives just its uuid with no separator.
				String membersId = "";
				for(int i =0; i < gridlist.size();i++){
					if (i == 0) {
						membersId += gridlist.get(i).getUserUuid();						
					}else {						
						membersId += ";" + gridlist.get(i).getUserUuid();
					}
				}
				// The company name set through setCompanyName is sent as the group's name.
				submitSelectCompanyGroup(gridlist,gropCompanyName,membersId);
			}
		});
	}	
	public SelectCompanyAdapter getGridAdapter() {
		return gridAdapter;
	}

	public void setGridAdapter(SelectCompanyAdapter gridAdapter) {
		this.gridAdapter = gridAdapter;
	}
	
	public void initData() {
		gridAdapter = new SelectCompanyAdapter(gridlist);
		gv_selcet_employee.setAdapter(gridAdapter);	
	}
	public void setNoBottomGridview(){
		hscroolview.setVisibility(View.GONE);
		 
	}
	
	/**
	 * Replaces the nav back icon's handler with a confirm dialog. The screen finishes only when
	 * the user confirms.
	 */
	public void backShowDialog(){
		nav_left_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = DialogHelper
						.getConfirmDialog(
								activity,
								getString(R.string.no_create_group),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
									}
								});
				AlertDialog dialog = builder.create();
				dialog.show();
			}			
		  });
	}
	
    public void setListData(ArrayList<MangerEmployee> list){
    	this.selectSectionList = list;
     }
    
    public void setListAdapter(BaseAdapter adapter){
    	this.selectSectionAdapter = adapter;
    }
	
   
	/**
	 * Called after the grid adapter has already removed the entry from gridlist. It finds the
	 * first section with the same department name and sets its isCheck to "0". setListData and
	 * setListAdapter must have been called first.
	 */
	public void removeListItem(String departmentName,int position){
        companyCount --;
        /** 更新按钮上面的数量*/
        sectionCount(companyCount);
		for (int i = 0; i < selectSectionList.size(); i++) {		
				if (departmentName
						.equals(selectSectionList.get(i).getDepartmentName())) {
					selectSectionList.get(i).setIsCheck("0");
					selectSectionAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
					break;
				}
			}
		 setGridViewWith();
	}
    
    /**
     * Adds one member and refreshes the count, the grid layout and both adapters.
     * selectSectionAdapter must already be set through setListAdapter.
     */
    public void addGrid(MangerEmployee superiorBean){
    	
    	gridlist.add(superiorBean);   	
		companyCount ++;
        sectionCount(companyCount);
        setGridViewWith();
        gridAdapter.notifyDataSetChanged();
        selectSectionAdapter.notifyDataSetChanged();
    }
    /**
     * List.remove(Object) removes the first element that is equal to the argument. The count is
     * lowered whether or not anything was actually removed.
     */
    public void deleteGrid(MangerEmployee mangerEmployee){
    	/** 移除List数据*/
    	companyCount --;
    	sectionCount(companyCount);
   	    gridlist.remove(mangerEmployee);						
		setGridViewWith();
		selectSectionAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		
	}
    
    
    /**
     * The OK label becomes the _ok string followed by the count in parentheses, for example
     * "…(3)".
     */
    public void sectionCount(int companyCount){
     	String _ok = getResources().getString(R.string._ok);
    	btn_ok.setText(_ok+"("+companyCount+")");
    	gridAdapter.notifyDataSetChanged();
    }
  	    
    
    public deteleGridListener getGridListener() {
		return gridListener;
	}

	public void setGridListener(deteleGridListener gridListener) {
		this.gridListener = gridListener;
	}
    
    
	/**
	 * 根据id 和 bundle  生成一个新Fragment实例
	 * @param page 有效的 page值
	 * @param intent 生成Fragemnt的参数
	 */
	public void initFragment(int page, Intent intent) {
		// A null intent or an unknown page fails fast, before any fragment is built.
		if (intent == null)
			throw new RuntimeException("you must provide a page info to display");

		SimpleBackpage simplepage = SimpleBackpage.getPageValue(page);
		if (simplepage == null)
			throw new IllegalArgumentException("can not find page by value:" + page);

		try {
			// The page's class is created through its no-argument constructor. Any failure in the
			// block below is rethrown as IllegalArgumentException naming the page.
			Fragment fragment = (Fragment) simplepage.getClzz().newInstance();

			Bundle args = intent.getBundleExtra(BUNDLE_KEY_ARGS);
			if (args != null)
				fragment.setArguments(args);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			transaction.replace(R.id.container, fragment);

			// support goback
			boolean NOhomePage = intent.getBooleanExtra("NOhomepage", false);
			// With "NOhomepage" set, the replace goes on the back stack so Back returns to the
			// previous fragment. The commit is then allowed after state is saved. Otherwise a
			// plain commit is used.
			if (NOhomePage){
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			}
			else
				transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("generate fragment error. by value:"
					+ page);
		}
	}
	
	

	/**
	 * The right nav text calls saveOK on the registered OKListener. If no listener is set,
	 * clicking it does nothing.
	 */
	public void changeMoreTitle(int ok,int titile) {	
		showNavRightTv(true, true, titile, ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onListener != null) {
					onListener.saveOK(activity);
				}
			}
		});
	}
	
	public void changeMoreTitleNewVersion(int rightText,int middleText,View.OnClickListener tv_listener){
		showNavRightTv(true, true, middleText, rightText, tv_listener);
	}
	
	public void changeTitle(boolean showBack, int titleResid) {		
		showNav(showBack, titleResid);	
	}
	@Override
	public void onBackPressed() {
		// After the default back handling, the stored departmentUuid and companyUuid are reset to
		// empty strings.
		super.onBackPressed();
		SharedPrefUtil.putString(activity, "departmentUuid", "");
		SharedPrefUtil.putString(activity, "companyUuid", "");
		Logs.e("----------我点击了返回键------");
	}

	public static interface OKListener {
		public void saveOK(Activity activity);
	}
	public OKListener getOnListener() {
		return onListener;
	}

	public void setOnListener(OKListener onListener) {
		this.onListener = onListener;
	}
	
	/**
	 * 提交选择的好友创建群组
	 *  
	 * @param membersName
	 * @param membersId
	 */
	public void submitSelectCompanyGroup(ArrayList<MangerEmployee> selectFriends,String membersName,String membersId) {
		// A group needs at least two members. Zero or one only shows a toast, and no request is
		// sent.
		if (selectFriends.size() == 0 || selectFriends.size() == 1) {
			ToastHelper.shortShow(activity, "请至少选择多个成员");
		} else {
			RequestParams params = new RequestParams();
			final String tempMembersId = membersId;
			params.put("groupName", membersName);
			params.put("membersUuid", membersId);
			params.put("createUserUuid", ShishiConfig.getUser().getUuid());
			// Sends the fixed group type "3" and the uuid set through setCompanyUuid.
			params.put("groupType", "3");//3私有企业群
			params.put("companyUuid", companyUuid);
			// The icon file is attached only when a path was set. If the file is missing, the
			// trace is printed and the group is created without an icon.
			if (!StringUtils.isEmpty(groupCompanyIconPath)) {
				try {
					params.put("groupIcon", new File(groupCompanyIconPath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

				
				HttpClient.postUpload(URL.BASEURL + "/group/creatGroup", params,
						activity,
						new HttpHelper.HttpListener<ResponseResult>() {
	
							@Override
							public void handMessage(ResponseResult result) {
								if (result != null) {
									// On code "0", the chat is opened with the server's groupUuid
									// and groupName, conversation type "4" and the member uuid
									// string. If reading the JSON fails, the chat is still opened
									// with whatever extras were set before the error.
									if ("0".equals(result.getCode())) {
										Intent intent = new Intent(
												activity,
												ChatMessageActivity.class);
										try {
											intent.putExtra("toUserUuid", result
												.getResult().getString(
													"groupUuid"));
											intent.putExtra("toUserName", result.getResult().getString("groupName"));
											intent.putExtra("companyUuid", companyUuid);
											intent.putExtra("conversationType", "4");//3 私人群组,4,企业群组
											//把群组成员数据传到会话界面
											intent.putExtra("membersUuid", tempMembersId);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										ActivityUtils.switchTo(activity,
												intent);
										
										// This screen finishes first. finishAllTempActivity then
										// closes every screen that registered itself as temporary,
										// such as the company chooser.
										finish();
										/**关闭所有临时的Activity*/
										ShiShiApplication.getApplication().finishAllTempActivity();
										 
									} else {
										ToastHelper.shortShow(activity,
												result.getMsg());
								}
							}
						}
				});
		}
	}
	public interface deteleGridListener {
		public void deteleGrid(String department,int position);
	}
	
	/**
	 * Adapter for the member strip. It reads the list it is given directly, which is gridlist, so
	 * changes made elsewhere show up after notifyDataSetChanged.
	 */
	class SelectCompanyAdapter extends BaseAdapter {
		private ArrayList<MangerEmployee> gridlist;
		public SelectCompanyAdapter(ArrayList<MangerEmployee> gridlist) {
			this.gridlist = gridlist;
		}

		@Override
		public int getCount() {
			return gridlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its ViewHolder from the tag, so views are looked up only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ShiShiApplication.getApplication(),
						R.layout.item_gridview_section, null);
				holder.clear_section = (ImageView) convertView.findViewById(R.id.clear_section);
				holder.tv_select_section = (TextView) convertView
						.findViewById(R.id.tv_select_section);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}		
			
			final MangerEmployee mangerEmployee = gridlist.get(position);
			holder.tv_select_section.setText(mangerEmployee
					.getRealName());
            holder.clear_section.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		// Removes by the position the row had when it was bound. removeListItem then
            		// updates the count, clears the matching section's check and rebuilds the
            		// grid.
            		final MangerEmployee mangerEmployee = gridlist.get(position);
            		gridlist.remove(position);
					removeListItem(
							mangerEmployee
									.getDepartmentName(),position);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_select_section;
			CheckBox cb_friend_select;
			ImageView clear_section;
		}
	}
	public void setCompanyName(String gropCompanyName) {
		this.gropCompanyName = gropCompanyName;
	}
	
	public void setCompanyUuid(String companyUuid) {
		this.companyUuid = companyUuid;
	}
		
	public void setGroupCompanyIconPath(String groupCompanyIconPath) {
		this.groupCompanyIconPath = groupCompanyIconPath;
	}
    

}
