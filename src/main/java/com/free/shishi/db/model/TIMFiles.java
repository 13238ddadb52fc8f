/*
 * Describes one row of the chat files list: an icon, the file's name, size and time, and the party
 * it was sent to. All of these are kept as display strings.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * A file row in the chat files list.
 */
public class TIMFiles implements Serializable {
    private static final long serialVersionUID = 1L;
    private String icon;
    private String filesName;
    /**
     * Size and time are strings, and nothing in this class parses or formats them.
     */
    private String filesSize;
    private String filesTime;
    private String filesTo; // 发送对象

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFilesName() {
        return filesName;
    }

    public void setFilesName(String filesName) {
        this.filesName = filesName;
    }

    public String getFilesSize() {
        return filesSize;
    }

    public void setFilesSize(String filesSize) {
        this.filesSize = filesSize;
    }

    public String getFilesTime() {
        return filesTime;
    }

    public void setFilesTime(String filesTime) {
        this.filesTime = filesTime;
    }

    public String getFilesTo() {
        return filesTo;
    }

    public void setFilesTo(String filesTo) {
        this.filesTo = filesTo;
    }
}
