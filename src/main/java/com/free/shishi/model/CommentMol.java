/*
 * Serializable payload for one comment. It holds the target dynamic and parent comment ids, the
 * commenting user's id, name and avatar, and a body given as text or as an attached file with its
 * type. Every field is a String with a plain getter and setter. Nothing is validated or derived.
 */
package com.free.shishi.model;

import java.io.Serializable;

public class CommentMol implements Serializable {

	/**
	 * The constant 1L must stay fixed, or earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 动态uuid
	 */
	private String dynamicUuid;
	/**
	 * 评论的CATEGORY
	 */
	private String commentCategory;
	/**
	 *  用户的UUID
	 */
	private String userUuid;
	/**
	 * 用户的名称
	 */
	private String userName;
	/**
	 * 用户的头像URL
	 */
	private String userIcon;
	/**
	 * 父评论的UUID
	 */
	private String parentCommentUuid;
	/**
	 * 类型 文本 音频 视屏
	 */
	private String commentEnclosureType;
	/**
	 * 文件
	 */
	private String commentEnclosureUrl;
	/**
	 * 文本的内容
	 */
	private String commentTextContent;

	public String getCommentCategory() {
		return commentCategory;
	}
	public void setCommentCategory(String commentCategory) {
		this.commentCategory = commentCategory;
	}
	/**
	 * The type is free text here. The class does not tie it to whether text content or an
	 * enclosure URL is filled in.
	 */
	public String getCommentEnclosureType() {
		return commentEnclosureType;
	}
	public void setCommentEnclosureType(String commentEnclosureType) {
		this.commentEnclosureType = commentEnclosureType;
	}
	public String getCommentEnclosureUrl() {
		return commentEnclosureUrl;
	}
	public void setCommentEnclosureUrl(String commentEnclosureUrl) {
		this.commentEnclosureUrl = commentEnclosureUrl;
	}
	public String getCommentTextContent() {
		return commentTextContent;
	}
	public void setCommentTextContent(String commentTextContent) {
		this.commentTextContent = commentTextContent;
	}
	public String getDynamicUuid() {
		return dynamicUuid;
	}
	public void setDynamicUuid(String dynamicUuid) {
		this.dynamicUuid = dynamicUuid;
	}
	public String getParentCommentUuid() {
		return parentCommentUuid;
	}
	/**
	 * Stored as given. The class does not check it against dynamicUuid or any other field.
	 */
	public void setParentCommentUuid(String parentCommentUuid) {
		this.parentCommentUuid = parentCommentUuid;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

}
