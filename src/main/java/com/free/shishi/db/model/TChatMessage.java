/*
 * Holds one chat message or conversation entry as a serializable bean of String fields. Beside the
 * shared fields (ids, content, contentType, state, send flag, dates), it carries groups used only
 * by some kinds of message: map coordinates and summary, file size and name, conversation details,
 * and a person's card. Nothing in the class ties contentType to which group is filled. No field
 * has a default, so any group a caller leaves unset reads as null.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

public class TChatMessage implements Serializable{
	/**
	 * A fixed serialVersionUID is used here; changing it makes instances serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7395351594586320902L;
	private String userUuid;
	private String relationship;
	private String conversationUuid;
	private String cacheIndex;
	private String createDate;
	private String state;
	private String uuid;
	private String conversationIcon;
	/**
	 * count is text, so callers that need a number must parse it and cope with null.
	 */
	private String count;
	private String content;
	private String contentType;
	private String isSend;
	//地图属性 经纬度和摘要
	private String longitude;
	private String latitude;
	private String mapSummary;
	//文件属性 大小和名称
	private String fileSize;
	private String fileName;
	//聊天记录属性
	private String groupName;
	private String conversationName;
	/**
	 * The name conversationMenberUuid is used as is by both the field and its accessors. Renaming
	 * it would change the bean property name and the field name that default serialization writes.
	 */
	private String conversationMenberUuid;
	private String conversationType;
	private String companyUuid;//'集团',
	/**
	 * circuseeUuid and isCircusee are separate values; setting one does not update the other.
	 */
	private String circuseeUuid;//'隐私',
	private String isCircusee;//'隐私',
	//个人名片属性
    private String cardUserName;
    private String cardUserIcon;
	
    
    
	public String getCardUserName() {
		return cardUserName;
	}
	public void setCardUserName(String cardUserName) {
		this.cardUserName = cardUserName;
	}
	public String getCardUserIcon() {
		return cardUserIcon;
	}
	public void setCardUserIcon(String cardUserIcon) {
		this.cardUserIcon = cardUserIcon;
	}
	public String getIsCircusee() {
		return isCircusee;
	}
	public void setIsCircusee(String isCircusee) {
		this.isCircusee = isCircusee;
	}
	public String getCircuseeUuid() {
		return circuseeUuid;
	}
	public void setCircuseeUuid(String circuseeUuid) {
		this.circuseeUuid = circuseeUuid;
	}
	public String getCompanyUuid() {
		return companyUuid;
	}
	public void setCompanyUuid(String companyUuid) {
		this.companyUuid = companyUuid;
	}
	public String getConversationType() {
		return conversationType;
	}
	public void setConversationType(String conversationType) {
		this.conversationType = conversationType;
	}
	public String getConversationMenberUuid() {
		return conversationMenberUuid;
	}
	public void setConversationMenberUuid(String conversationMenberUuid) {
		this.conversationMenberUuid = conversationMenberUuid;
	}
	public String getConversationName() {
		return conversationName;
	}
	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getMapSummary() {
		return mapSummary;
	}
	public void setMapSummary(String mapSummary) {
		this.mapSummary = mapSummary;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * isSend is a String flag with no default, so it is null until setIsSend runs.
	 */
	public String getIsSend() {
		return isSend;
	}
	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public String getConversationUuid() {
		return conversationUuid;
	}
	public void setConversationUuid(String conversationUuid) {
		this.conversationUuid = conversationUuid;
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
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getConversationIcon() {
		return conversationIcon;
	}
	public void setConversationIcon(String conversationIcon) {
		this.conversationIcon = conversationIcon;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
}
