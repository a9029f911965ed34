/*
 * Holds one brand entry as seven String fields with plain accessors and no logic.
 */
package com.dalnetix.been;

/**
 * Brand of the user (myBrand objList).
 */
public class MyBrandBeen {

    private String id;
    private String userName;
    /**
     * desc and intro are two separate text fields, and nothing here copies one into the other, so
     * each returns only what was set on it.
     */
    private String desc;
    private String intro;
    private String avatar;
    private String userCode;
    /**
     * flag is text with no meaning defined here. It should be tested with equals, because an unset
     * field is null and == compares references.
     */
    private String flag;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
