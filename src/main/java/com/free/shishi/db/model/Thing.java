/*
 * Carries one thing found by the contact search, taken from the things array: its uuid, its title
 * and its icon, all strings that stay null when the result lacks them.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * A 事事 found by the contact search (things array).
 */
public class Thing implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String thingTitle;
    private String icon;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getThingTitle() {
        return thingTitle;
    }

    public void setThingTitle(String thingTitle) {
        this.thingTitle = thingTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
