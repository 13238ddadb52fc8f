/*
 * Serializable comment record that combines several shapes in one class. It holds ids for the
 * comment, its author and the item it belongs to, and the author's display data under two sets of
 * fields, userName/userIcon and nickName/icon. It also holds text or file content, counts, state,
 * a read flag and @-mention lists. Every value, including counts and dates, is a String. Each
 * accessor only reads or writes its own field, so nothing keeps the overlapping fields in step.
 */
package com.free.shishi.model;

import java.io.Serializable;

public class ShiShiComment implements Serializable {
    /**
     * Keep 1L when fields change compatibly, or earlier serialized copies stop loading.
     */
    private static final long serialVersionUID = 1L;
    /**
     *  uuid
     */
    private String uuid;
    /**
     * 发表人的uuid
     */
    private String operatorUuid;
    /**
     * 动态uuid
     */
    private String dynamicUuid;
    /**
     * 动态uuid
     */
    private String dyUuid;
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
     * 文本的内容
     */
    private String commentTextContent;
    /**
     * 文件
     */
    private String commentEnclosureUrl;
    /**
     * 类型 文本 音频 视屏
     */
    private String commentEnclosureType;
    /**
     * 评论的uuid
     */
    private String commentUuid;
    /**
     * 评论的内容
     */
    private String commentContent;
    /**
     * 评论人的头像
     */
    private String icon;
    /**
     * 评论人的名称
     */
    private String nickName;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * 唯一id
     */
    private String id;
    /**
     * 评赞数量
     */
    private String laudCount;
    /**
     * 评论读取的数量
     */
    private String readCount;
    /**
     * 是否删除
     */
    private String state;
    /**
     * No doc comment. It is separate from both dynamicUuid and dyUuid.
     */
    private String thingsUuid;

    /**
     * 是否已读
     */
    private String commmentIsRead;
    /**
     * 被@的人的UUIDS
     */
    private String beiAiTeMembers;
    /**
     * 被@的人的名字
     */
    private String beiAiTeName;

    public String getCommentCategory() {
        return commentCategory;
    }

    public void setCommentCategory(String commentCategory) {
        this.commentCategory = commentCategory;
    }

    /**
     * The mentioned member ids arrive as one String. The class defines no separator and does not
     * split it.
     */
    public String getBeiAiTeMembers() {
        return beiAiTeMembers;
    }

    public void setBeiAiTeMembers(String beiAiTeMembers) {
        this.beiAiTeMembers = beiAiTeMembers;
    }

    /**
     * The names are kept apart from the ids in beiAiTeMembers. Nothing here checks that the two
     * match in count or order.
     */
    public String getBeiAiTeName() {
        return beiAiTeName;
    }

    public void setBeiAiTeName(String beiAiTeName) {
        this.beiAiTeName = beiAiTeName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * dyUuid and dynamicUuid are separate fields with the same doc text. Setting one leaves the
     * other unchanged.
     */
    public String getDyUuid() {
        return dyUuid;
    }

    public void setDyUuid(String dyUuid) {
        this.dyUuid = dyUuid;
    }

    public String getCommentUuid() {
        return commentUuid;
    }

    public void setCommentUuid(String commentUuid) {
        this.commentUuid = commentUuid;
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

    /**
     * commentContent and commentTextContent are distinct fields. A value written to one is not
     * visible through the other.
     */
    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommentTextContent() {
        return commentTextContent;
    }

    public void setCommentTextContent(String commentTextContent) {
        this.commentTextContent = commentTextContent;
    }

    public String getCommentEnclosureUrl() {
        return commentEnclosureUrl;
    }

    public void setCommentEnclosureUrl(String commentEnclosureUrl) {
        this.commentEnclosureUrl = commentEnclosureUrl;
    }

    public String getCommentEnclosureType() {
        return commentEnclosureType;
    }

    public void setCommentEnclosureType(String commentEnclosureType) {
        this.commentEnclosureType = commentEnclosureType;
    }

    /**
     * The read state is a String, not a boolean. Its possible values are not defined in this
     * class.
     */
    public String getCommmentIsRead() {
        return commmentIsRead;
    }

    public void setCommmentIsRead(String commmentIsRead) {
        this.commmentIsRead = commmentIsRead;
    }

    public String getDynamicUuid() {
        return dynamicUuid;
    }

    public void setDynamicUuid(String dynamicUuid) {
        this.dynamicUuid = dynamicUuid;
    }

    public String getOperatorUuid() {
        return operatorUuid;
    }

    public void setOperatorUuid(String operatorUuid) {
        this.operatorUuid = operatorUuid;
    }

    /**
     * uttererUuid is declared below its accessors, which Java allows anywhere in the class body.
     */
    public String getUttererUuid() {
        return uttererUuid;
    }

    public void setUttererUuid(String uttererUuid) {
        this.uttererUuid = uttererUuid;
    }

    /**
     * 用户的id
     */
    private String uttererUuid;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    /**
     * Counts are kept as Strings, so arithmetic needs parsing first, e.g. "3" becomes 3. A null or
     * non-numeric value fails at that step, not here.
     */
    public String getLaudCount() {
        return laudCount;
    }
    public void setLaudCount(String laudCount) {
        this.laudCount = laudCount;
    }
    public String getReadCount() {
        return readCount;
    }
    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }
    /**
     * Documented as a deletion marker but stored as a String. Callers set and interpret its
     * values.
     */
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getThingsUuid() {
        return thingsUuid;
    }
    public void setThingsUuid(String thingsUuid) {
        this.thingsUuid = thingsUuid;
    }
    public String getUserUuid() {
        return userUuid;
    }
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
    /**
     * uuid, id and commentUuid are three independent identifiers. None is derived from another.
     */
    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
