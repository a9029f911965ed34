package com.dalnetix.been;

/**
 * Not Serializable.
 */
public class Code {

    /**
     * No access modifier, so any class in com.dalnetix.been can read or write these fields
     * directly, skipping the setters.
     */
    String userPhone;//用户手机号
    String codeType;//动态码类型

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
