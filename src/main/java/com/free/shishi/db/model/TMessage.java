/*
 * Carries one conversation of the message list: its ids, its last message preview and sender, the
 * unread count, display flags, and the company or thing it belongs to. Most values are strings
 * exactly as the server sends them. Only changeOrderFlag is a long, and its sign decides where the
 * entry is placed. Gson binds JSON keys to fields by name, so renaming a field changes which
 * mrList key fills it.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * One conversation row of the message list (t_message); gson fills it from the server's mrList.
 */
public class TMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Spelled useruuid, unlike userUuid in the other models, so gson binds the JSON key useruuid
     * to it.
     */
    private String useruuid; // 当前登录用户
    private String uuid;
    private String conversationUuid;
    private String conversationType;
    private String mesType; // 4公告 5预警 6海报
    private String name;
    private String icon;
    private String mesContent;
    private String senderNickName;
    /**
     * The unread count is a String; a total over conversations is read back as Entity.key through
     * a sum(mesCount) query, as Entity's comment shows.
     */
    private String mesCount; // 未读数
    private String isShow; // 0删除 1显示
    /**
     * Spelled isDistrub as it stands; JSON keys and readers must use that exact spelling.
     */
    private String isDistrub; // 1免打扰
    /**
     * A primitive long, so it starts at 0, the default order, when gson finds no key for it. For
     * example, 3 marks the entry as pinned to the top and -2 as pushed to the bottom.
     */
    private long changeOrderFlag; // >0置顶 <0置底 0默认
    /**
     * Kept as a String; the max(cacheIndex) aggregate mentioned on Entity reads this column.
     */
    private String cacheIndex;
    /**
     * The creation time is kept as a String in the server's format.
     */
    private String createDate;
    private String companyUuid;
    private String companyName;
    private String groupType;
    private String thingUuid;

    public String getUseruuid() {
        return useruuid;
    }

    public void setUseruuid(String useruuid) {
        this.useruuid = useruuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getConversationUuid() {
        return conversationUuid;
    }

    public void setConversationUuid(String conversationUuid) {
        this.conversationUuid = conversationUuid;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getMesType() {
        return mesType;
    }

    public void setMesType(String mesType) {
        this.mesType = mesType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMesContent() {
        return mesContent;
    }

    public void setMesContent(String mesContent) {
        this.mesContent = mesContent;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public String getMesCount() {
        return mesCount;
    }

    public void setMesCount(String mesCount) {
        this.mesCount = mesCount;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsDistrub() {
        return isDistrub;
    }

    public void setIsDistrub(String isDistrub) {
        this.isDistrub = isDistrub;
    }

    public long getChangeOrderFlag() {
        return changeOrderFlag;
    }

    public void setChangeOrderFlag(long changeOrderFlag) {
        this.changeOrderFlag = changeOrderFlag;
    }

    public String getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(String cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getThingUuid() {
        return thingUuid;
    }

    public void setThingUuid(String thingUuid) {
        this.thingUuid = thingUuid;
    }
}
