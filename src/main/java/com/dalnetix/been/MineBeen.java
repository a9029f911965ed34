/*
 * Holds the signed-in user's profile and account values as twelve String fields with plain
 * accessors. Nothing is parsed or checked, so numeric values stay text and unset fields are null.
 */
package com.dalnetix.been;

/**
 * 登录用户信息（登录接口返回的整个对象）
 */
public class MineBeen {

    private String bgImage;
    /**
     * loginId, id and userCode are three separate identifiers kept side by side. Nothing here
     * links them, so each one must be read from the field that holds it.
     */
    private String loginId;
    private String sex;
    private String id;
    private String avatar;
    private String type;
    /**
     * The accessor is getUsername with a lower-case n, unlike getUserName in the other classes
     * here, so code that works with several of these classes must use each class's own spelling.
     */
    private String username;
    /**
     * freeze, bonusPoint and balance are held as text, so any arithmetic on them needs parsing:
     * "50" and "20" give 70 numerically but "5020" by concatenation.
     */
    private String freeze;
    private String bonusPoint;
    private String balance;
    private String userCode;
    /**
     * verify, like sex and type, is stored as raw text with no values defined in this class, so
     * checks must use equals and allow for null.
     */
    private String verify;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getBonusPoint() {
        return bonusPoint;
    }

    public void setBonusPoint(String bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
