/*
 * Serializable pair of an image address and a name for one grid cell, with no validation; both
 * fields stay null until set.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * A head image and name cell of the member grids.
 */
public class MessageGroupImg implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imgUrl;
    private String friendName;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
}
