/*
 * Maps integer page codes to fragment classes, so a page can be passed around as a number and
 * turned back into its constant and fragment class. getPageValue checks the constants in
 * declaration order and matches on their current value field. The codes fall into three groups:
 * 0–10, 1000–1001 and 2000–2001. Each constant is one shared instance, so the setters change what
 * every caller and every later lookup sees.
 */
package com.free.shishi.utils;

import com.free.shishi.controller.contact.add.AddEmployeeFragment;
import com.free.shishi.controller.contact.add.AddEmployeeRepeatFragment;
import com.free.shishi.controller.contact.manage.ManageEmployeeFrgment;
import com.free.shishi.controller.contact.manage.managedepartment.AddChildFragment;
import com.free.shishi.controller.contact.manage.managedepartment.ChangeCompanyNameFragment;
import com.free.shishi.controller.contact.manage.managedepartment.DepartmentSettingFragment;
import com.free.shishi.controller.contact.manage.managedepartment.ManagedepartmentFragment;
import com.free.shishi.controller.contact.manage.manageremployee.AddchindEmployeefrgment;
import com.free.shishi.controller.contact.manage.manageremployee.SelectEmployeeFragment;
import com.free.shishi.controller.contact.manage.manageremployee.SelectFriendsFragment;
import com.free.shishi.controller.message.fragment.LaunchGroupchatFragment;
import com.free.shishi.controller.mine.personaldata.area.Cityfragment;
import com.free.shishi.controller.mine.personaldata.area.Provincefragment;
import com.free.shishi.controller.shishi.search.SelectCompanyFragment;
import com.free.shishi.controller.shishi.search.ShishiSelectDepartmentFragment;

    /**
     * Codes must stay distinct, because getPageValue returns the first constant whose value
     * matches and a duplicate code would hide any later constant.
     */
    public enum SimpleBackpage {
    	//我的选择地区
    	PROVINCE(0, Provincefragment.class),
    	CITY(1, Cityfragment.class),
    	
    	//更改企业名称
    	CHANGECOMPANYNAME(2, ChangeCompanyNameFragment.class),
    	
    	//选择了那个完了设置企业下的事情
    	MANAGEDEPARTMENT(3, ManagedepartmentFragment.class),
    	
    	/**
    	 * 管理企业结构		管理部门设置
    	 */
    	//管理部门设置
    	DEPARTMENTSETTING(4, DepartmentSettingFragment.class),
    	
    	//添加子部门
    	ADD_COMPANYMANAGER(5, AddChildFragment.class),
    	
    	
    	/**
    	 * 去添加成员
    	 */
    	//去添加成员
    	MANAGE_EMPLOYEE(6, ManageEmployeeFrgment.class),
    	
    	/**
    	 * 选择好友后去输入员工信息
    	 */
    	//输入员工信息
    	ADDCHIND_EMPLOYEE(7, AddchindEmployeefrgment.class),
    	SELECT_EMPLOYEE(8, SelectEmployeeFragment.class),
    	
    	/**
    	 * 点击加号后选择公司，没有就去添加，有就直接选择部门
    	 */
    	SHISHI_SELECT_COMPANY(9, SelectCompanyFragment.class),
    	
    	/**
    	 * 点击加号后选择公司，没有就去添加，有就直接选择部门
    	 */
    	SHISHI_SELECT_DEPARTMENT(10, ShishiSelectDepartmentFragment.class),
    	
    	/**
    	 * 添加员工中用到的fragment
    	 */
    	//添加员工
    	ADD_EMPLOYEE_FRAGMENT(1000, AddEmployeeFragment.class),
    	//二次添加员工
    	ADD_EMPLOYEE_FRAGMENT_REPEAT(1001, AddEmployeeRepeatFragment.class),
    	
    	
    	/**
    	 * 发起群聊
    	 */
    	//发起群聊
    	LAUNCH_GROUPCHAT(2000, LaunchGroupchatFragment.class),
    	//选择群成员
    	SELECT_FRIENDS(2001, SelectFriendsFragment.class);
    	
    	
    	
    	
    	private int value;
    	private Class<?> clzz;
    	
    	public Class<?> getClzz() {
			return clzz;
		}
		public void setClzz(Class<?> clzz) {
			this.clzz = clzz;
		}
		public int getValue() {
			return value;
		}
		/**
		 * Changing a code also changes lookups. For example, after setting CITY to 5,
		 * getPageValue(5) returns CITY, since CITY is declared before ADD_COMPANYMANAGER, and
		 * getPageValue(1) returns null.
		 */
		public void setValue(int value) {
			this.value = value;
		}
		SimpleBackpage(int value, Class<?> clzz){
			this.value = value;
			this.clzz = clzz;
		}
    	
    	/**
    	 * Only the three-argument constructor sets this, and every constant above uses the
    	 * two-argument one, so it stays 0 unless setHomePage is called.
    	 */
    	private int homePage;
    	SimpleBackpage(int value, Class<?> clzz, int homePage){
    		this.value = value;
    		this.clzz = clzz;
    		this.homePage = homePage;
    	}
    	public int getHomePage() {
			return homePage;
		}

		public void setHomePage(int homePage) {
			this.homePage = homePage;
		}

		/**
		 * Scans values() in declaration order. For example, getPageValue(1001) returns
		 * ADD_EMPLOYEE_FRAGMENT_REPEAT.
		 */
		public static SimpleBackpage getPageValue(int pageValue){
    		for(SimpleBackpage p:values()){
    			if(p.getValue() == pageValue){
    				return p;
    			}
    		}
    		// Codes with no constant, such as 11 or 999, give null, so callers must check the
    		// result before using it.
    		return null;
    	}
    	
    }
