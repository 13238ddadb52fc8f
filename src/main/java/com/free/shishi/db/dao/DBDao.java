/*
 * Builds the SQL that creates or drops tables whose columns come from a model class's fields, and
 * runs a maximum-cacheIndex lookup limited to the signed-in user. Subclasses use the shared static
 * dbHelper and this lookup, and every query returns its rows through a DBCallBack instead of a
 * return value.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.DBHelper;
import com.free.shishi.db.DBUtils;
import com.free.shishi.db.model.Entity;

import java.util.List;

public abstract class DBDao {
	
	public static DBHelper dbHelper = DBHelper.getInstance();
	
	
	public static String getCreateTableSql(String tableName,Class<?> clazz){
		String Create_SQL_HEADER = "create table if not exists " + tableName+ "(";
		return DBUtils.appendSqlByClassField(Create_SQL_HEADER, clazz);
	}
	
	public static String getCreateVirTableSql(String tableName,Class<?> clazz){
		String Create_SQL_HEADER = "create virtual table if not exists  " + tableName+ " using fts3 (";
		return DBUtils.appendSqlByClassField(Create_SQL_HEADER, clazz);
	}
	
	public static String getDropTableSql(String tableName){
		return "drop table if  exists " + tableName;
	}
	
	
	//查询最大的缓存序号
	public static void selectMaxCacheIndex(String tableName,DBCallBack<List<Entity>> dbCallBack ) {
		// The aggregate is aliased to key so that it fills Entity's key field, which callers read
		// back. When the user has no rows, max() yields null, so the single row has an empty key.
		dbHelper.query(Entity.class , tableName, new String[]{" max(cacheIndex) as key " }, " userUuid=? ", new String[]{ShishiConfig.getUser().getUuid()}, null, null, null, null, dbCallBack);
	}

}
