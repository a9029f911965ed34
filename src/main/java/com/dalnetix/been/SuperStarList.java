/*
 * Represents one star in a list with an id, user name, avatar, a skip address and a brand flag.
 * Each field is a String stored and returned unchanged through its getter and setter.
 */
package com.dalnetix.been;

/**
 * Star of the home strip (getSuperStar objList); existBrand "1" = has brands.
 */
public class SuperStarList {

    private String id;
    private String userName;
    private String avatar;
    private String skipAddr;
    /**
     * A String flag compared by value; null until set, which a caller must treat as distinct from
     * "1".
     */
    private String existBrand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSkipAddr() {
        return skipAddr;
    }

    public void setSkipAddr(String skipAddr) {
        this.skipAddr = skipAddr;
    }

    public String getExistBrand() {
        return existBrand;
    }

    public void setExistBrand(String existBrand) {
        this.existBrand = existBrand;
    }
}
