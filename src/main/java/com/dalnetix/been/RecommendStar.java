/*
 * Carries one recommended star as three strings (id, user name and avatar), filled through setters
 * and read back through getters; no field is checked or defaulted.
 */
package com.dalnetix.been;

/**
 * Star offered after sign-up (getRecommendStar objList).
 */
public class RecommendStar {

    private String id;
    private String userName;
    private String avatar;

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
}
