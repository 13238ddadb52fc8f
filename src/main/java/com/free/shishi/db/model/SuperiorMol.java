/*
 * Carries the direct superior's name and nickname as returned by the createSuperior call; both are
 * plain strings and stay null when they are not set.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 直接上级, returned by /company/createSuperior.
 */
public class SuperiorMol implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String nickName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
