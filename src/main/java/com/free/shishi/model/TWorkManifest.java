/*
 * Holds one serializable record of string fields: work-table fields (the wt* group and
 * workTableName), column fields (the col* group), and values, people, counts and remarks attached
 * to them. It has no logic. Every field is a String with a plain getter and setter, so callers
 * fill and read it one field at a time. No method validates, parses or derives one field from
 * another. Because it implements Serializable, a whole instance can be written out and read back
 * with its field values intact.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor, so every field starts as null until its setter is
 * called, and a getter returns null for anything never set.
 */
public class TWorkManifest implements Serializable {

    /**
     * Java serialization compares this fixed stream id when reading. Changing it makes previously
     * serialized instances fail to deserialize with InvalidClassException. Keeping it lets streams
     * written before fields were added or removed still be read.
     */
    private static final long serialVersionUID = -8398349036052917915L;

    /**
     * workTableName and wtName are separate fields set by separate setters, and nothing here keeps
     * them in step.
     */
    private String workTableName;
    private String wtUuid;
    private String wtName;
    private String wtInfo;
    private String wtType;
    /**
     * colUuid, colType and colName describe a single column per instance; a record covering
     * several columns would need several instances or the text-valued fields below.
     */
    private String colUuid;
    private String colType;
    private String colName;
    private String value;
    private String publisher;
    private String thingsName;
    private String tianbiaoren;
    private String createDate;
    private String tianxieren;
    private String tianxierenName;
    private String tongxunluRen;
    private String contentType;
    private String attachment;
    /**
     * ratingCount is kept as text like everything else, so a non-numeric string is stored without
     * complaint, and any arithmetic or sorting on it has to parse it first.
     */
    private String ratingCount;
    private String columInfo;
    /**
     * attachments is independent of attachment: setting one never changes the other. The same
     * holds for colVals and colVal, columName and colName, and the remark, remarks, remarkValue
     * and colRemark fields.
     */
    private String attachments;
    private String remarks;
    private String columName;
    private String colVals;
    private String dongtaiUuid;
    private String chakancishu;
    private String fenshu;
    private String pingjunfen;
    private String dafenren;
    private String selectVal;
    private String colVal;

    public String getColRemark() {
        return colRemark;
    }

    public void setColRemark(String colRemark) {
        this.colRemark = colRemark;
    }

    /**
     * Declared below its accessors, which Java allows because field references do not depend on
     * declaration order; it behaves like the fields above and starts null.
     */
    private String colRemark;

    public String getColumInfo() {
        return columInfo;
    }

    public void setColumInfo(String columInfo) {
        this.columInfo = columInfo;
    }

    public String getColumName() {
        return columName;
    }

    public void setColumName(String columName) {
        this.columName = columName;
    }

    public String getFenshu() {
        return fenshu;
    }

    public void setFenshu(String fenshu) {
        this.fenshu = fenshu;
    }

    public String getPingjunfen() {
        return pingjunfen;
    }

    public void setPingjunfen(String pingjunfen) {
        this.pingjunfen = pingjunfen;
    }

    public String getDafenren() {
        return dafenren;
    }

    public void setDafenren(String dafenren) {
        this.dafenren = dafenren;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getColVals() {
        return colVals;
    }

    public void setColVals(String colVals) {
        this.colVals = colVals;
    }

    public String getDongtaiUuid() {
        return dongtaiUuid;
    }

    public void setDongtaiUuid(String dongtaiUuid) {
        this.dongtaiUuid = dongtaiUuid;
    }

    public String getChakancishu() {
        return chakancishu;
    }

    public void setChakancishu(String chakancishu) {
        this.chakancishu = chakancishu;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getThingsName() {
        return thingsName;
    }

    public void setThingsName(String thingsName) {
        this.thingsName = thingsName;
    }

    public String getTianbiaoren() {
        return tianbiaoren;
    }

    public void setTianbiaoren(String tianbiaoren) {
        this.tianbiaoren = tianbiaoren;
    }

    public String getWorkTableName() {
        return workTableName;
    }

    public void setWorkTableName(String workTableName) {
        this.workTableName = workTableName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTianxierenName() {
        return tianxierenName;
    }

    public void setTianxierenName(String tianxierenName) {
        this.tianxierenName = tianxierenName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTongxunluRen() {
        return tongxunluRen;
    }

    public void setTongxunluRen(String tongxunluRen) {
        this.tongxunluRen = tongxunluRen;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getTianxieren() {
        return tianxieren;
    }

    public void setTianxieren(String tianxieren) {
        this.tianxieren = tianxieren;
    }

    /**
     * workValue and remark, like remarkValue further down, sit outside the main field block but
     * are ordinary instance fields and are included in serialization.
     */
    private String workValue;
    private String remark;

    public String getWorkValue() {
        return workValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColVal() {
        return colVal;
    }

    public void setColVal(String colVal) {
        this.colVal = colVal;
    }

    public void setWorkValue(String workValue) {
        this.workValue = workValue;
    }

    private String remarkValue;

    public String getRemarkValue() {
        return remarkValue;
    }

    public void setRemarkValue(String remarkValue) {
        this.remarkValue = remarkValue;
    }

    public String getColUuid() {
        return colUuid;
    }

    public void setColUuid(String colUuid) {
        this.colUuid = colUuid;
    }

    public String getWtUuid() {
        return wtUuid;
    }

    public void setWtUuid(String wtUuid) {
        this.wtUuid = wtUuid;
    }

    public String getWtName() {
        return wtName;
    }

    public void setWtName(String wtName) {
        this.wtName = wtName;
    }

    public String getWtInfo() {
        return wtInfo;
    }

    public void setWtInfo(String wtInfo) {
        this.wtInfo = wtInfo;
    }

    public String getWtType() {
        return wtType;
    }

    public void setWtType(String wtType) {
        this.wtType = wtType;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public String getSelectVal() {
        return selectVal;
    }

    public void setSelectVal(String selectVal) {
        this.selectVal = selectVal;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }


}
