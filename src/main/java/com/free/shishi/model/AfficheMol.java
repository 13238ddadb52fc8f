/*
 * Serializable holder for one announcement's id, title, content and date, all kept as strings
 * behind plain getters and setters.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 公告的实体类
 *
 */

public class AfficheMol implements Serializable {
    /**
     * A fixed id keeps earlier serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = -8833666320676178254L;
    private String tzUuid;        //公告uuid

    private String tzTitle;        //公告标题

    private String tzContent;        //公告内容

    private String tzDate;        //公告发布日期

    public String getTzUuid() {
        return tzUuid;
    }

    public void setTzUuid(String tzUuid) {
        this.tzUuid = tzUuid;
    }

    public String getTzTitle() {
        return tzTitle;
    }

    public void setTzTitle(String tzTitle) {
        this.tzTitle = tzTitle;
    }

    public String getTzContent() {
        return tzContent;
    }

    public void setTzContent(String tzContent) {
        this.tzContent = tzContent;
    }

    public String getTzDate() {
        return tzDate;
    }

    /**
     * The date stays a string; no format is checked.
     */
    public void setTzDate(String tzDate) {
        this.tzDate = tzDate;
    }
}
