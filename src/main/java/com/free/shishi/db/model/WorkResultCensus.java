/*
 * Serializable pair of two strings, oneRow and twoRow, that the only constructor sets together and
 * the setters can change later.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 *
 * 工作统计
 *
 *
 */
public class WorkResultCensus implements Serializable {

    private static final long serialVersionUID = 4985299559448524884L;
    private String oneRow;
    private String twoRow;

    /**
     * The only constructor, so both values are supplied up front; null is accepted and stored as
     * given.
     */
    public WorkResultCensus(String oneRow,String twoRow){
        this.oneRow = oneRow;
        this.twoRow = twoRow;
    }
    public String getOneRow() {
        return oneRow;
    }

    public void setOneRow(String oneRow) {
        this.oneRow = oneRow;
    }

    public String getTwoRow() {
        return twoRow;
    }

    public void setTwoRow(String twoRow) {
        this.twoRow = twoRow;
    }
}
