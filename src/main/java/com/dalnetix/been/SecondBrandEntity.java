/*
 * Holds one sub-brand as three strings (an id, a user code and an avatar), each exposed through a
 * plain getter and setter with no checks or defaults.
 */
package com.dalnetix.been;

/**
 * Sub-brand (secondBrand of a brand).
 */
public class SecondBrandEntity {

    private String id;
    private String userCode;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
