/*
 * Pairs one brand's profile Strings with a list of SecondBrandEntity children and a UI-only
 * boolean, all exposed through getters and setters.
 */
package com.dalnetix.been;

import java.util.List;

/**
 * Brand with its sub-brands (queryBrandAry objList). isMore is local UI state.
 */
public class AttachBrandBeen {

    private String id;
    private String userCode;
    private String userName;
    private String intro;
    private String avatar;
    private String backImg;
    /**
     * The setter stores the list reference and the getter returns that same reference, so changes
     * made through getSecondBrand show up in this object. The list is null until it is set.
     */
    private List<SecondBrandEntity> secondBrand;
    /**
     * isMore is a primitive boolean, so it starts false. The getter is isMore() and the setter is
     * setIsMore(...), so toggling it takes setIsMore(!isMore()).
     */
    private boolean isMore;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public List<SecondBrandEntity> getSecondBrand() {
        return secondBrand;
    }

    public void setSecondBrand(List<SecondBrandEntity> secondBrand) {
        this.secondBrand = secondBrand;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }
}
