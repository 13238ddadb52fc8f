package com.free.shishi.db;

/**
 * Receives the entity, a query list, or null, depending on the operation.
 */
public interface DBCallBack<T> {
    /**
     * 当数据库操作结束时会回调这个方法。如果是查询则list是结果，详情请查看类型
     * TCompanyDao,TFriendsDao,TGroupDao,ShishiGroupChatDao,TMessageDao
     * TChatMessageDao,TGroupChatMessageDao,TNoticeDao,TUserDao,VChatMsgDao
     *
     * @param list 结果
     */
    void onResult(T list);
}
