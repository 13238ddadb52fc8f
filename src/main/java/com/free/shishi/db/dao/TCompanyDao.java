/*
 * Keeps the current user's company and department membership rows in t_manger_employee in step
 * with supplied MangerEmployee records, and reads them back in several orderings. Writes go
 * through update, which stamps each record with the logged-in user's uuid and then deletes,
 * inserts or replaces the stored row depending on the record's state and on how many matching rows
 * already exist. Every query filters on that same user uuid from ShishiConfig, so a user must be
 * set before any call. All results come back only through the DBCallBack passed in.
 * queryAllConpanyInfo chains queryAllConpany and queryConpanyDepartment to build one combined
 * list.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.MangerEmployee;

import java.util.ArrayList;
import java.util.List;

public class TCompanyDao extends DBDao {
	public static String tableName = "t_manger_employee";
	
	/**
	 * Only the last record's write receives the caller's callback and earlier ones pass null, so
	 * the caller is told once. An empty list starts no write and never calls back.
	 */
	public static void update(List<MangerEmployee> companys,DBCallBack<Object> callBack) {
		for (int i = 0; i < companys.size(); i++) {
			if(i==companys.size()-1){
				update(companys.get(i),callBack);
			}else{
				update(companys.get(i),null);
			}
		}
	}

	/**
	 * Upserts one record keyed by user, company and department. The key also matches rows whose
	 * departmentUuid is null, so company-level rows fall under the same key.
	 */
	public synchronized static void update(final MangerEmployee company,final DBCallBack<Object> callBack) {
		company.setUserUuid(ShishiConfig.getUser().getUuid());
		final String[] selectionArgs=new String[] { ShishiConfig.getUser().getUuid(), company.getCompanyUuid(),company.getDepartmentUuid() };
		// Any state other than "1", including null, removes the matching rows instead of writing
		// the record.
		if(!"1".equals(company.getState())){
			dbHelper.delete(tableName, " useruuid= ? and companyUuid =? and( departmentUuid=? or departmentUuid is null)",selectionArgs,callBack);
		}else{
			dbHelper.query(MangerEmployee.class,tableName, null, " useruuid= ? and companyUuid =? and( departmentUuid=? or departmentUuid is null)",selectionArgs, null, null, null, null, new DBCallBack<List<MangerEmployee>>() {
				@Override
				public void onResult(List<MangerEmployee> object) {
					// Zero matches inserts, one match updates in place, and more than one deletes
					// every match before inserting, so duplicates collapse to a single row.
					// callBack fires from whichever write runs last.
					if(object.size()==0){
						dbHelper.insert(tableName, company, callBack);
					}else if(object.size()==1){
						dbHelper.update(tableName, company, " useruuid= ? and companyUuid =? and( departmentUuid=? or departmentUuid is null)",selectionArgs, callBack);
					}else{
						dbHelper.delete(tableName, " useruuid= ? and companyUuid =? and( departmentUuid=? or departmentUuid is null)",selectionArgs,new DBCallBack<Object>() {
							@Override
							public void onResult(Object object) {
								dbHelper.insert(tableName, company, callBack);

							}
						});
					}
				}
			});
		}
	}

	/**
	 * 查询默认公司的部门
	 * @param callBack
	 */
	public static void queryDefaultConpanyInfo(DBCallBack<List<MangerEmployee>> callBack) {
		// Selects the default company's active department rows with no pUuid, by creation date.
		String selection = " useruuid= ? and companyUuid = ? and departmentUuid is not null and pUuid is null  and state=1";
		String [] args = new String []{ShishiConfig.getUser().getUuid(),ShishiConfig.getUser().getCompanyUuid()};
		dbHelper.query(MangerEmployee.class, tableName, null, selection,args, null,null,  " companyUuid asc,createDate asc ", null,callBack);
	}

	/**
	 * 查询所有的公司和部门
	 * @param callBack
	 */
	public static void queryAllConpanyInfo(final DBCallBack<List<MangerEmployee>> callBack) {
		final List<MangerEmployee> infos=new ArrayList<MangerEmployee>();
		queryAllConpany(new DBCallBack<List<MangerEmployee>>() {
			@Override
			public void onResult(final List<MangerEmployee> companys) {
				// Departments are fetched only after the companies arrive, because the merge below
				// needs both lists.
				queryConpanyDepartment(new DBCallBack<List<MangerEmployee>>() {
					@Override
					public void onResult(final List<MangerEmployee> depatments) {
						// Each company is followed by its departments in department-query order.
						// For example, companies [A, B] and departments [A1, A2, B1] yield [A, A1,
						// A2, B, B1]. A department whose company was not returned is left out.
						for(MangerEmployee company:companys){
							infos.add(company);
							for(MangerEmployee depatment:depatments){
								if(depatment.getCompanyUuid().equals(company.getCompanyUuid())){
									infos.add(depatment);
								}
							}
						}
						callBack.onResult(infos);
					}
				});
			}
		});
	}

	/**
	 * 查询所有公司的部门
	 * @param callBack
	 */
	public static void queryConpanyDepartment(DBCallBack<List<MangerEmployee>> callBack) {
		String selection = " useruuid= ? and departmentUuid!=''  and state=1";
		String [] args = new String []{ShishiConfig.getUser().getUuid()};
		// Grouping by departmentUuid returns one row per department across all companies.
		dbHelper.query(MangerEmployee.class, tableName, null, selection,args,"departmentUuid",null, " companyUuid asc,departmentUuid asc,createDate asc ", null,callBack);
	}

	/**
	 * 查询所有公司
	 * @param callBack
	 */
	public static void queryAllConpany(DBCallBack<List<MangerEmployee>> callBack) {
		String selection = " useruuid= ?  and state=1 ";
		String [] args = new String [] {ShishiConfig.getUser().getUuid()};
		// Grouping by companyUuid returns one row per company, ordered by personType first.
		dbHelper.query(MangerEmployee.class, tableName, null, selection,args,"companyUuid",null," personType asc,companyUuid asc,departmentUuid asc,createDate asc ", null,callBack);
	}

	/**
	 * 根据公司id和当前用户id查询部门
	 * @param companyUuid
	 * @param callBack
	 */
	public static void queryCompanyAndDepartmentByCompanyUuid(
			String companyUuid, DBCallBack<List<MangerEmployee>> callBack) {
		String selection = " useruuid= ? and departmentUuid!=''  and state=1 and companyUuid = ?";
		String [] args = new String []{ShishiConfig.getUser().getUuid(),companyUuid};
		dbHelper.query(MangerEmployee.class, tableName, null, selection,args, "departmentUuid",null, " companyUuid asc,departmentUuid asc,createDate asc ", null,callBack);
		
	}

	public static void queryCompany(String companyId,
			DBCallBack<List<MangerEmployee>> callBack) {
		String selection = " useruuid= ? and companyUuid = ? and state=1";
		String [] args = new String [] {ShishiConfig.getUser().getUuid(),companyId};
		// Grouping by companyUuid reduces the result to at most one row for that company.
		dbHelper.query(MangerEmployee.class,tableName, null, selection,args,"companyUuid",null," personType asc,companyUuid asc,departmentUuid asc,createDate asc ", null,callBack);
	}

}
