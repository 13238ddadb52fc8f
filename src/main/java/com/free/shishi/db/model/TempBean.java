/*
 * Plain holder, not Serializable, that pairs a columnName with two values, valOne and valTwo, and
 * also carries three optional text fields. Its only constructor requires the three pair fields, so
 * there is no no-argument form. createDate, tianxierenName and tongxunluRen stay null until their
 * setters run.
 */
package com.free.shishi.db.model;

public class TempBean {
    private String createDate;
    private String tianxierenName;
    private String tongxunluRen;
    private String columnName;
    private String valOne;
    private String valTwo;

    /**
     * Sets only the three pair fields. For example, new TempBean(col, a, b) leaves createDate,
     * tianxierenName and tongxunluRen null; null arguments are stored as given.
     */
    public TempBean(String columnName, String valOne, String valTwo) {
        this.columnName = columnName;
        this.valOne = valOne;
        this.valTwo = valTwo;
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

    public String getTongxunluRen() {
        return tongxunluRen;
    }

    public void setTongxunluRen(String tongxunluRen) {
        this.tongxunluRen = tongxunluRen;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getValOne() {
        return valOne;
    }

    public void setValOne(String valOne) {
        this.valOne = valOne;
    }

    public String getValTwo() {
        return valTwo;
    }

    public void setValTwo(String valTwo) {
        this.valTwo = valTwo;
    }
}
