/*
 * Describes one brand linked to a star with five string fields: id, user name, avatar,
 * introduction text and user code. It is a plain bean; values are stored and returned unchanged
 * and stay null until set.
 */
package com.dalnetix.been;

/**
 * Brand of a star.
 */
public class StarBrand {

    private String id;
    private String userName;
    private String avatar;
    private String intro;
    private String userCode;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
