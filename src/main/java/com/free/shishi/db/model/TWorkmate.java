/*
 * Serializable bean for one workmate entry: four strings and a selection flag, with getters and
 * setters only.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 认识的人：同事的
 *
 */
public class TWorkmate implements Serializable {

    private static final long serialVersionUID = 1L;
    private String workerName;// 姓名
    private String workerPhone;// 电话
    private String partment;// 部门
    private String icon;// 图标
    /**
     * A primitive boolean, so it starts as false (not selected) and can never be null, unlike the
     * string fields.
     */
    private boolean isSelect;//是否被选中

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPartment() {
        return partment;
    }

    public void setPartment(String partment) {
        this.partment = partment;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerPhone() {
        return workerPhone;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }

    /**
     * The accessor pair isSelect and setSelect reads and writes the isSelect field.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
