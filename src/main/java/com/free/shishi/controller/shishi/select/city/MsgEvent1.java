package com.free.shishi.controller.shishi.select.city;

/**
 * Posted by LeftFragment when a province row is clicked; MiddleFragment shows msgs and keeps type.
 */
public class MsgEvent1 {
    private String[] msgs;
    private int type;

    public MsgEvent1(String[] msgs, int type) {
        this.msgs = msgs;
        this.type = type;
    }

    public String[] getMsgs() {
        return msgs;
    }

    public int getType() {
        return type;
    }
}
