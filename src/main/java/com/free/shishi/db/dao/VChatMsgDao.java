/*
 * Upserts a chat message keyed by the signed-in user's uuid plus the message's source_id. A query
 * first counts the matching rows. Its callback then inserts, updates, or deletes and reinserts,
 * and passes the caller's callBack to that final write.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.VChatMsg;

import java.util.List;

public class VChatMsgDao extends DBDao{
	
	public static String tableName ="vir_chat_msg";
    
    public static void update(final VChatMsg message,final DBCallBack<Object> callBack){
    	// Stamps the current user's uuid onto the message, so the stored row carries the same
    	// useruuid that the lookup below filters on.
    	message.setUserUuid(ShishiConfig.getUser().getUuid());
    	final String[] selectionArgs = new String[2];
    	selectionArgs[0] = ShishiConfig.getUser().getUuid();
    	selectionArgs[1] = message.getSource_id();
        dbHelper.query(VChatMsg.class,tableName,null," useruuid= ? and source_id =?",selectionArgs,null,null,null,null,new DBCallBack<List<VChatMsg>>() {
            @Override
            public void onResult(List<VChatMsg> results) {
                if(results.size()==0){
                    dbHelper.insert(tableName,message,callBack);
                }else if(results.size()==1){
                    dbHelper.update(tableName, message, " useruuid= ? and source_id =?",selectionArgs,callBack);
                }else{
                    // Duplicate rows: remove them all and insert a single fresh one
                    dbHelper.delete(tableName," useruuid= ? and source_id =?",selectionArgs,new DBCallBack<Object>() {
                        @Override
                        public void onResult(Object result) {
                        	dbHelper.insert(tableName,message,callBack);
                        }
                    });
                    
                }
                
            }
        });

    }
}
