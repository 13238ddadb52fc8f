/*
 * Carries the district names posted by MiddleFragment when a city row is tapped.
 */
package com.free.shishi.controller.shishi.select.city;

public class MsgEvent2 {
    private String[] msgs;

    public MsgEvent2(String[] msga) {
        this.msgs=msga;
    }

    public String[] getMsgs() {
        return msgs;
    }
}
