/*
 * Holds the header data for a star or brand page: name, avatar, background image, introduction,
 * user code and a follow flag. All six fields are strings stored as set, with no parsing or
 * defaults.
 */
package com.dalnetix.been;

/**
 * Star or brand page header (queryStarInfo / queryBrandInfo userInfo); isFavorites "0" = not followed.
 */
public class StarInfo {

    private String userName;
    private String avatar;
    private String backImg;
    private String intro;
    private String userCode;
    /**
     * Kept as a String flag, so a caller compares it with equals; null until set, which is not the
     * same as "0".
     */
    private String isFavorites;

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

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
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

    public String getIsFavorites() {
        return isFavorites;
    }

    public void setIsFavorites(String isFavorites) {
        this.isFavorites = isFavorites;
    }
}
