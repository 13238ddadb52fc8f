/*
 * Holds the single aliased column, key, of an aggregate query's result row as a String, whatever
 * number the query returns.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * Row of an aggregate query such as "max(cacheIndex) as key" or "sum(mesCount) as key".
 */
public class Entity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
