/*
 * Holds a user's profile: photo, sex, mobile, email, QR code, user type and four status flags. The
 * flags isIdentity, isBindBankcard, isSetPayPassword and isRecommend are Strings, not booleans, so
 * callers must compare them as text. Each field stays null until its setter runs, and the
 * accessors only store and return.
 */
package com.dalnetix.been;

public class UserCenterBeen {

    private String photo;
    /**
     * The String flags compare exactly, so "true" and "TRUE", or "1" and " 1", are different
     * values. Checking a flag on null with equals throws a NullPointerException, while a constant
     * compared with equals against the field does not.
     */
    private String isIdentity;
    private String isBindBankcard;
    private String isSetPayPassword;
    private String sex;
    private String mobile;
    /**
     * qrCode and photo are kept as given; nothing here checks their format.
     */
    private String qrCode;
    private String isRecommend;
    private String email;
    private String userType;

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIsIdentity(String isIdentity) {
        this.isIdentity = isIdentity;
    }

    public void setIsBindBankcard(String isBindBankcard) {
        this.isBindBankcard = isBindBankcard;
    }

    public void setIsSetPayPassword(String isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIsIdentity() {
        return isIdentity;
    }

    public String getIsBindBankcard() {
        return isBindBankcard;
    }

    public String getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getEmail() {
        return email;
    }

    /**
     * userType follows the same pattern as the other fields: stored and returned unchanged, and
     * null until setUserType runs.
     */
    public String getUserType() {
        return userType;
    }


    public void setUserType(String userType) {
        this.userType = userType;
    }
}
