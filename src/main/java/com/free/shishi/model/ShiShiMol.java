/*
 * Holds one record's data as a single serializable bean, in which every field is a String behind a
 * plain getter and setter, so nothing is parsed, checked or converted here. Fields with no
 * initializer read null until set, while the counters, the flags and the isCheck permission group
 * start at the text "0". The two argument constructors fill different sets of fields and leave the
 * rest at those same defaults, because field initializers run in every constructor. The field
 * wtName is reached through two getter and setter pairs, so a write through either pair is seen by
 * both.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * Every field is a String and none is transient, so every value, including ones still null, is
 * written when an instance is serialized.
 */
public class ShiShiMol implements Serializable {
    /**
     * Fixed at 1L so that adding or removing String fields keeps older serialized copies readable.
     * A field missing from the stream comes back null, not its "0" initializer, because
     * deserialization does not run this class's field initializers. Changing a field's type would
     * still break reading old copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored exactly as given; nothing in this class joins it with filePath, fileName or
     * relativeUrl, so building a full address is done outside.
     */
    private String baseAttachmentUrl;
    private String progress;//事件目前的进度
    private String isCircusee;//是否抄送给你
    private String managerUserIcon;
    private String managerUserUuid;
    private String filePath;//blob的路径
    private String fileName;//blob的文件名
    /**
     * A separate field from fileName, so setting one leaves the other unchanged.
     */
    private String fileRealName;//file的名字
    private String contentType;//blob的类型
    private String fileSize;//附件大小
    /**
     * Any string is accepted and returned as is; no set of allowed values is checked here.
     */
    private String deteleType;//删除类型

    private String dynamicOperation;//操作类型
    private String icon;
    private String isNormalWt;//是否是常规任务
    /**
     * Latitude and longitude are held as text, so any numeric use has to parse them outside this
     * class, and a null or unparsable value is not caught here.
     */
    private String latitude;//纬度

    private String longitude;//经度

    private String thingInfo;//事情内容
    private String workTableValJsonStr;//动态表单值
    /**
     * comment, publish and praise start at "0", so a fresh object returns "0" instead of null for
     * them. Because they are Strings, raising a count means parsing and re-formatting it outside
     * this class.
     */
    private String comment = "0";
    private String publish = "0";
    private String praise = "0";
    private String name;//分享方的名字
    private String templateUuids;//模板的uuids
    private String score = "0";
    private String collect = "0";
    /**
     * isFocus and isPraise start at "0", so on a new object they read "0" rather than null.
     */
    private String isFocus = "0";//是否可以关注
    private String isPraise = "0";//是否可以点赞
    /**
     * None of these four fields has a default, so each reads null until its setter runs, and none
     * is linked to the others.
     */
    private String beizhuanfadongtaiUuid;
    private String beizhuanfadongtairenming;
    private String beizhuanfadongtairentouxiang;//被转发动态人头像
    private String beizhuanfadongtaizhi;
    /**
     * A separate field from dyTextContent. The six-argument constructor fills dyTextContent, so
     * after that constructor this field is still null.
     */
    private String dynamicTextContent;//动态的内容
    private String commentContent;//动态评论内容

    /**
     * Set by the six-argument constructor; the seven-argument one leaves it null.
     */
    private String commentParentUuid;
    private String departmentName;
    private String companyName;
    /**
     * tIcon, tTitle, tUuid and tPosition, together with thingCreateDate, departmentName and
     * companyName, are the fields the seven-argument constructor fills.
     */
    private String tIcon;

    private String tTitle;
    private String tUuid;
    private String tPosition;
    private String thingCreateDate;
    private String dyTextContent;
    private String thingsUuid;
    /**
     * Distinct from thingsUuid, dyUuid and tUuid; no getter falls back from one to another.
     */
    private String uuid;//事件UUID

    private String nickName;
    private String createDate;
    private String position;
    private String realName;
    private String userUuid;
    /**
     * The only storage behind both getWtName/setWtName and getWorkName/setWorkName.
     */
    private String wtName;
    private String columInfo;
    private String wtInfo;
    private String wtUuid;
    private String companyUuid;

    /**
     * dyUuid, userIcon and enclosureUrl are filled by the six-argument constructor.
     */
    private String dyUuid;//动态的UUID
    private String userIcon;//动态用户头像
    private String enclosureUrl;//动态的图片路径
    /**
     * Defaults to "0", which the getter's own note reads as not archived, so a new object reports
     * unarchived until set.
     */
    private String isArchive = "0";

    /**
     * Has no initializer, so it reads null rather than "0" until set; null and "0" are therefore
     * two different states.
     */
    private String isDaFen;//是否可打分

    private String fromType;
    private String thingsAuthor;//事情作者
    private String focusAuthor;//关注事件作者
    /**
     * These permission flags and the offline counter start at "0", so they are never null on a
     * freshly built object.
     */
    private String isRotateDynamic = "0";
    private String isSeeComment = "0";
    private String isWriteComment = "0";
    private String attention = "0";
    private String isSendDynamic = "0";
    private String noNetWorkCount = "0";
    private String leiBie;

    /**
     * thingTitle, the later thingsTitle and tTitle are three separate fields with their own
     * accessors.
     */
    private String thingTitle;
    private String thingMemberCount;
    private String avatarPictureUrl;
    private String cityId;
    private String distance;
    private String readCount;
    private String laudCount;
    /**
     * templetIsChek and isCheck default to "0"; isZhiJian, just below, has no default and reads
     * null.
     */
    private String templetIsChek = "0";
    private String isCheck = "0";
    private String isZhiJian;

    //以下是事件详情的权限列表
    private String isCheckScore = "0";
    /**
     * Like isCheckScore above, this whole group starts at "0", which the setters below document as
     * not allowed, so a new object grants none of these until each one is set.
     */
    private String isCheckQuality = "0";
    private String isCheckSeeComment = "0";
    private String isCheckWriteComment = "0";
    private String isCheckSendDynamic = "0";
    private String isCheckRotateSendDynamic = "0";
    private String isCheckEntryChat = "0";
    private String isCheckNewMember = "0";

    /**
     * Leaves every field at its declared default: "0" for the initialized flags and counters, null
     * for all the rest.
     */
    public ShiShiMol() {

    }

    /**
     * Fills only these six fields and leaves everything else at its default. All parameters are
     * Strings, so two arguments given in the wrong order still compile and land in each other's
     * fields.
     */
    public ShiShiMol(String userIcon, String dyTextContent, String dyUuid, String enclosureUrl, String thingsUuid, String commentParentUuid) {
        this.userIcon = userIcon;
        this.dyTextContent = dyTextContent;
        this.dyUuid = dyUuid;
        this.enclosureUrl = enclosureUrl;
        this.thingsUuid = thingsUuid;
        this.commentParentUuid = commentParentUuid;
    }

    /**
     * Fills the department, the company, the t-prefixed fields and thingCreateDate. It differs
     * from the constructor above only by argument count (seven Strings against six), which is how
     * a call picks between the two.
     */
    public ShiShiMol(String departmentName, String companyName, String tIcon, String tTitle, String tUuid, String tPosition, String thingCreateDate) {
        this.departmentName = departmentName;
        this.companyName = companyName;
        this.tIcon = tIcon;
        this.tTitle = tTitle;
        this.tUuid = tUuid;
        this.tPosition = tPosition;
        this.thingCreateDate = thingCreateDate;
    }

    /**
     * 动态评论内容
     *
     * @return commentContent
     */
    public String getCommentContent() {
        return commentContent;
    }

    /**
     * 动态评论内容
     *
     * @param commentContent 动态评论内容
     */
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getBeizhuanfadongtaiUuid() {
        return beizhuanfadongtaiUuid;
    }

    public void setBeizhuanfadongtaiUuid(String beizhuanfadongtaiUuid) {
        this.beizhuanfadongtaiUuid = beizhuanfadongtaiUuid;
    }

    public String getBeizhuanfadongtairenming() {
        return beizhuanfadongtairenming;
    }

    public void setBeizhuanfadongtairenming(String beizhuanfadongtairenming) {
        this.beizhuanfadongtairenming = beizhuanfadongtairenming;
    }

    public String getBeizhuanfadongtairentouxiang() {
        return beizhuanfadongtairentouxiang;
    }

    public void setBeizhuanfadongtairentouxiang(String beizhuanfadongtairentouxiang) {
        this.beizhuanfadongtairentouxiang = beizhuanfadongtairentouxiang;
    }

    public String getBeizhuanfadongtaizhi() {
        return beizhuanfadongtaizhi;
    }

    public void setBeizhuanfadongtaizhi(String beizhuanfadongtaizhi) {
        this.beizhuanfadongtaizhi = beizhuanfadongtaizhi;
    }

    public String getColumInfo() {
        return columInfo;
    }

    public void setColumInfo(String columInfo) {
        this.columInfo = columInfo;
    }

    public String getWtInfo() {
        return wtInfo;
    }

    public void setWtInfo(String wtInfo) {
        this.wtInfo = wtInfo;
    }

    /**
     * 计数器无网络的时候的缓存状态
     *
     * @return
     */
    public String getNoNetWorkCount() {
        return noNetWorkCount;
    }

    /**
     * 计数器无网络的时候的缓存状态
     *
     * @param noNetWorkCount
     */
    public void setNoNetWorkCount(String noNetWorkCount) {
        this.noNetWorkCount = noNetWorkCount;
    }

    /**
     * 获取附件上传文件的真实名
     *
     * @return
     */
    public String getFileRealName() {
        return fileRealName;
    }

    public void setFileRealName(String fileRealName) {
        this.fileRealName = fileRealName;
    }

    /**
     * 名称
     *
     * @return
     */
    public String getRealName() {
        return realName;
    }

    /**
     * 设置名称
     *
     * @param realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 被抄送的人是否已经关注
     *
     * @return
     */
    public String getIsfocuser() {
        return isfocuser;
    }

    public void setIsfocuser(String isfocuser) {
        this.isfocuser = isfocuser;
    }

    /**
     * 视频路径
     *
     * @return
     */
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * 是否是常规任务
     *
     * @return
     */
    public String getIsNormalWt() {
        return isNormalWt;
    }

    /**
     * 设置是否是常规任务
     *
     * @param isNormalWt
     */
    public void setIsNormalWt(String isNormalWt) {
        this.isNormalWt = isNormalWt;
    }

    /**
     * 事物进度
     *
     * @return
     */
    public String getProgress() {
        return progress;
    }

    /**
     * 设置事物进度
     *
     * @param progress
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * 是否归档
     *
     * @return 0是未归档，1是已归档
     */
    public String getIsArchive() {
        return isArchive;
    }

    /**
     * 将是否归档赋值
     *
     * @param isArchive 0是未归档，1是已归档
     */
    public void setIsArchive(String isArchive) {

        // No check is made, so a value other than "0" or "1", or null, is stored exactly as given.
        this.isArchive = isArchive;
    }

    /**
     * 是不是关注事件
     *
     * @return
     */
    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * 用户昵称
     *
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置用户昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 是否可打分  1可以
     *
     * @return
     */
    public String getIsDaFen() {
        return isDaFen;
    }

    /**
     * 设置是否可打分  1可以
     *
     * @param isDaFen
     */
    public void setIsDaFen(String isDaFen) {
        this.isDaFen = isDaFen;
    }

    /**
     * 删除类型
     *
     * @return
     */
    public String getDeteleType() {
        return deteleType;
    }

    /**
     * 设置是删除哪一个类型
     *
     * @param deteleType
     */
    public void setDeteleType(String deteleType) {
        this.deteleType = deteleType;
    }

    /**
     * 来源
     *
     * @return
     */
    public String getFromType() {
        return fromType;
    }

    /**
     * 设置来源
     *
     * @param fromType
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }


    /**
     * 距离
     *
     * @return
     */
    public String getDistance() {
        return distance;
    }

    /**
     * 设置距离
     *
     * @param distance
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }


    /**
     * 查看事件评论权限
     *
     * @return
     */
    public String getIsSeeComment() {
        return isSeeComment;
    }

    /**
     * 发送动态权限
     *
     * @return
     */
    public String getIsSendDynamic() {
        return isSendDynamic;
    }

    /**
     * 设置发送动态权限
     *
     * @param isSendDynamic
     */
    public void setIsSendDynamic(String isSendDynamic) {
        this.isSendDynamic = isSendDynamic;
    }

    /**
     * 是否允许转发动态权限
     *
     * @return
     */
    public String getIsRotateDynamic() {
        return isRotateDynamic;
    }

    /**
     * 设置是否允许转发动态权限
     *
     * @param isRotateDynamic
     */
    public void setIsRotateDynamic(String isRotateDynamic) {
        this.isRotateDynamic = isRotateDynamic;
    }

    /**
     * 是否允许被质检
     *
     * @return
     */
    public String getIsZhiJian() {
        // Unlike most permission flags this one has no "0" default, so it returns null until
        // setIsZhiJian runs.
        return isZhiJian;
    }

    /**
     * 设置是否允许被质检
     *
     * @param isZhiJian
     */
    public void setIsZhiJian(String isZhiJian) {
        this.isZhiJian = isZhiJian;
    }

    /**
     * 设置查看事件评论权限
     *
     * @param isSeeComment
     */
    public void setIsSeeComment(String isSeeComment) {
        this.isSeeComment = isSeeComment;
    }

    /**
     * 评论权限
     *
     * @return
     */
    public String getIsWriteComment() {
        return isWriteComment;
    }

    /**
     * 设置评论权限
     *
     * @param isWriteComment
     */
    public void setIsWriteComment(String isWriteComment) {
        this.isWriteComment = isWriteComment;
    }

    /**
     * 动态是否点赞
     *
     * @return
     */
    public String getIsPraise() {
        return isPraise;
    }

    /**
     * 设置动态是否点赞
     *
     * @param isPraise
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getFocusAuthor() {
        return focusAuthor;
    }

    public void setFocusAuthor(String focusAuthor) {
        this.focusAuthor = focusAuthor;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getThingsUuid() {
        return thingsUuid;
    }

    public void setThingsUuid(String thingsUuid) {
        this.thingsUuid = thingsUuid;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    /**
     * Returns the "0"-defaulted comment field, which is separate from commentCount (null by
     * default) and commentContent.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }


    /**
     * Declared here without an initializer, so it reads null until setIsfocuser runs.
     */
    private String isfocuser;

    private String video;//视频路径

    /**
     * 获取动态显示
     *
     * @return dynamicOperation
     */
    public String getDynamicOperation() {
        return dynamicOperation;
    }

    /**
     * 设置动态显示
     *
     * @param dynamicOperation 动态操作
     */
    public void setDynamicOperation(String dynamicOperation) {
        this.dynamicOperation = dynamicOperation;
    }

    /**
     * 是否抄送给本人
     *
     * @return isCircusee
     */
    public String getIsCircusee() {
        return isCircusee;
    }

    /**
     * 设置是否抄送给本人
     *
     * @param isCircusee
     */
    public void setIsCircusee(String isCircusee) {
        this.isCircusee = isCircusee;
    }

    /**
     * 用户头像
     *
     * @return icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 设置用户头像
     *
     * @param icon 用户头像
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 获取事件作者UUID
     *
     * @return this.thingsAuthor
     */
    public String getThingsAuthor() {
        return this.thingsAuthor;
    }

    /**
     * 设置事件作者Uuid
     *
     * @param thingsAuthor
     */
    public void setThingsAuthor(String thingsAuthor) {
        this.thingsAuthor = thingsAuthor;
    }

    /**
     * 是否对绩效打分的权限
     *
     * @return isCheckScore
     */
    public String getIsCheckScore() {
        return isCheckScore;
    }

    /**
     * 设置是否对绩效打分的权限
     *
     * @param isCheckScore 0是不可以
     */
    public void setIsCheckScore(String isCheckScore) {
        this.isCheckScore = isCheckScore;
    }

    /**
     * 是否可以对质检质控
     *
     * @return isCheckQuality
     */
    public String getIsCheckQuality() {
        return isCheckQuality;
    }

    /**
     * 是否可以对质检质控进行打分权限
     *
     * @param isCheckQuality 0是不可以
     */
    public void setIsCheckQuality(String isCheckQuality) {
        this.isCheckQuality = isCheckQuality;
    }

    /**
     * 是否可以查看评价
     *
     * @return isCheckSeeComment
     */
    public String getIsCheckSeeComment() {
        return isCheckSeeComment;
    }

    /**
     * 设置是否可查看评价
     *
     * @param isCheckSeeComment 0是不可以
     */
    public void setIsCheckSeeComment(String isCheckSeeComment) {
        this.isCheckSeeComment = isCheckSeeComment;
    }

    /**
     * 是否可以写评价
     *
     * @return isCheckWriteComment
     */
    public String getIsCheckWriteComment() {
        return isCheckWriteComment;
    }

    /**
     * 设置是否可以写评价
     *
     * @param isCheckWriteComment 0是不可以
     */
    public void setIsCheckWriteComment(String isCheckWriteComment) {
        this.isCheckWriteComment = isCheckWriteComment;
    }

    /**
     * 是否可以发送动态
     *
     * @return isCheckSendDynamic
     */
    public String getIsCheckSendDynamic() {
        return isCheckSendDynamic;
    }

    /**
     * 设置是否可以发送动态
     *
     * @param isCheckSendDynamic 0是不可以
     */
    public void setIsCheckSendDynamic(String isCheckSendDynamic) {
        this.isCheckSendDynamic = isCheckSendDynamic;
    }

    /**
     * 是否可以转发到动态
     *
     * @return isCheckRotateSendDynamic
     */
    public String getIsCheckRotateSendDynamic() {
        return isCheckRotateSendDynamic;
    }

    /**
     * 设置是否可以转发动态
     *
     * @param isCheckRotateSendDynamic 0是不可以
     */
    public void setIsCheckRotateSendDynamic(String isCheckRotateSendDynamic) {
        this.isCheckRotateSendDynamic = isCheckRotateSendDynamic;
    }

    /**
     * 是否可以查看事件及聊天信息
     *
     * @return isCheckEntryChat
     */
    public String getIsCheckEntryChat() {
        return isCheckEntryChat;
    }

    /**
     * 设置是否可以查看事件及聊天记录
     *
     * @param isCheckEntryChat 0是不可以
     */
    public void setIsCheckEntryChat(String isCheckEntryChat) {
        this.isCheckEntryChat = isCheckEntryChat;
    }

    /**
     * 是否可以设置新成员
     *
     * @return isCheckNewMember
     */
    public String getIsCheckNewMember() {
        return isCheckNewMember;
    }

    /**
     * 设置是否可以设置新成员
     *
     * @param isCheckNewMember 0是不可以
     */
    public void setIsCheckNewMember(String isCheckNewMember) {
        this.isCheckNewMember = isCheckNewMember;
    }

    /**
     * 获取动态内容
     *
     * @return dynamicTextContent
     */
    public String getDynamicTextContent() {
        return dynamicTextContent;
    }

    /**
     * 设置动态内容
     *
     * @param dynamicTextContent 动态文本
     */
    public void setDynamicTextContent(String dynamicTextContent) {
        this.dynamicTextContent = dynamicTextContent;
    }

    /**
     * 动态评论ParentUuId
     *
     * @return commentParentUuid
     */
    public String getCommentParentUuid() {
        return commentParentUuid;
    }

    public void setCommentParentUuid(String commentParentUuid) {
        this.commentParentUuid = commentParentUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getWtUuid() {
        return wtUuid;
    }


    public void setWtUuid(String wtUuid) {
        this.wtUuid = wtUuid;
    }

    /**
     * Reads wtName, the same field getWtName reads; for example, setWorkName("A") followed by
     * getWtName() returns "A".
     */
    public String getWorkName() {
        return wtName;
    }

    /**
     * Overwrites wtName, so it replaces any value set through setWtName, and the reverse also
     * holds.
     */
    public void setWorkName(String workName) {
        this.wtName = workName;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getDyTextContent() {
        return dyTextContent;
    }


    /**
     * The accessor names put get or set in front of the field name as written, giving
     * gettPosition, settPosition and the matching tIcon, tTitle and tUuid pairs.
     */
    public String gettPosition() {
        return tPosition;
    }

    public void settPosition(String tPosition) {
        this.tPosition = tPosition;
    }

    public String gettIcon() {
        return tIcon;
    }

    public void settIcon(String tIcon) {
        this.tIcon = tIcon;
    }

    public String gettTitle() {
        return tTitle;
    }

    public void settTitle(String tTitle) {
        this.tTitle = tTitle;
    }

    public String gettUuid() {
        return tUuid;
    }

    public void settUuid(String tUuid) {
        this.tUuid = tUuid;
    }

    public String getThingCreateDate() {
        return thingCreateDate;
    }

    public void setThingCreateDate(String thingCreateDate) {
        this.thingCreateDate = thingCreateDate;
    }

    public String getManagerUserIcon() {
        return managerUserIcon;
    }

    public void setManagerUserIcon(String managerUserIcon) {
        this.managerUserIcon = managerUserIcon;
    }

    public String getManagerUserUuid() {
        return managerUserUuid;
    }

    public void setManagerUserUuid(String managerUserUuid) {
        this.managerUserUuid = managerUserUuid;
    }


    public void setDyTextContent(String dyTextContent) {
        this.dyTextContent = dyTextContent;
    }

    public String getDyUuid() {
        return dyUuid;
    }

    public void setDyUuid(String dyUuid) {
        this.dyUuid = dyUuid;
    }


    public String getThingMemberCount() {
        return thingMemberCount;
    }

    public void setThingMemberCount(String thingMemberCount) {
        this.thingMemberCount = thingMemberCount;
    }

    public String getThingTitle() {
        return thingTitle;
    }

    public void setThingTitle(String thingTitle) {
        this.thingTitle = thingTitle;
    }


    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getBaseAttachmentUrl() {
        return baseAttachmentUrl;
    }

    public void setBaseAttachmentUrl(String baseAttachmentUrl) {
        this.baseAttachmentUrl = baseAttachmentUrl;
    }

    /**
     * Backed by commentCount, declared further down with no default, so this returns null until
     * set, unlike getComment, which starts at "0".
     */
    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Stored as text with no unit or format enforced, and null until set.
     */
    private String voiceTime;//语音播放时间

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getWorkTableValJsonStr() {
        return workTableValJsonStr;
    }

    public void setWorkTableValJsonStr(String workTableValJsonStr) {
        this.workTableValJsonStr = workTableValJsonStr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Declared between methods like several other fields; its position in the class has no effect
     * on behaviour.
     */
    private String voice;

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getLaudCount() {
        return laudCount;
    }

    public void setLaudCount(String laudCount) {
        this.laudCount = laudCount;
    }

    /**
     * userName is separate from nickName, realName and name, so each has to be set through its own
     * setter.
     */
    private String userName;
    private String commentCount;

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    /**
     * Not combined with baseAttachmentUrl anywhere in this class.
     */
    private String relativeUrl;

    public String getEnclosureUrl() {
        return enclosureUrl;
    }

    public void setEnclosureUrl(String enclosureUrl) {
        this.enclosureUrl = enclosureUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLeiBie() {
        return leiBie;
    }

    public void setLeiBie(String leiBie) {
        this.leiBie = leiBie;
    }

    /**
     * A separate field from position and tPosition, and null until set.
     */
    private String positionDetail;

    public String getPositionDetail() {
        return positionDetail;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
    }

    private String departmentUuid;

    public String getDepartmentUuid() {
        return departmentUuid;
    }

    public void setDepartmentUuid(String departmentUuid) {
        this.departmentUuid = departmentUuid;
    }

    public String getTempletIsChek() {
        return templetIsChek;
    }

    public void setTempletIsChek(String templetIsChek) {
        this.templetIsChek = templetIsChek;
    }

    /**
     * The second accessor pair over wtName, equivalent to getWorkName and setWorkName.
     */
    public String getWtName() {
        return wtName;
    }

    public void setWtName(String wtName) {
        this.wtName = wtName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    /**
     * Reads thingsTitle, declared at the end of the class, which is separate from thingTitle and
     * tTitle.
     */
    public String getThingsTitle() {
        return thingsTitle;
    }

    public void setThingsTitle(String thingsTitle) {
        this.thingsTitle = thingsTitle;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }


    public String getAvatarPictureUrl() {
        return avatarPictureUrl;
    }

    /**
     * The parameter name differs from the field, but the value is stored in avatarPictureUrl and
     * read back by getAvatarPictureUrl.
     */
    public void setAvatarPictureUrl(String circusAvatarPictureUrl) {
        this.avatarPictureUrl = circusAvatarPictureUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getThingInfo() {
        return thingInfo;
    }

    public void setThingInfo(String thingInfo) {
        this.thingInfo = thingInfo;
    }

    public String getUsersUuids() {
        return usersUuids;
    }

    /**
     * usersUuids and templateUuids each keep one String as given; any splitting into separate ids
     * happens outside this class.
     */
    public void setUsersUuids(String usersUuids) {
        this.usersUuids = usersUuids;
    }

    public String getTemplateUuids() {
        return templateUuids;
    }

    public void setTemplateUuids(String templateUuids) {
        this.templateUuids = templateUuids;
    }

    //创建备忘录的uuids
    private String usersUuids;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Declared after its accessors, without a default, so it reads null until setDescription runs.
     */
    private String description;


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared last and separate from thingTitle, so setThingsTitle does not change what
     * getThingTitle returns.
     */
    private String thingsTitle;
}
