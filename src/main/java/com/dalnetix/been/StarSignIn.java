/*
 * Holds one star entry: id, name, avatar, sign, intro, callPoint and rowNo, plus the viewer's
 * isFavorites flag. All fields except isFavorites are Strings, so rowNo and callPoint must be
 * parsed before arithmetic or a numeric sort. As text, "10" sorts before "9". Accessors only store
 * and return.
 */
package com.dalnetix.been;

public class StarSignIn {

    private String avatar;
    private String userName;
    private String id;
    private String sign;
    private String callPoint;
    private String rowNo;
    private String intro;

    /**
     * isFavorites is an int that reads 0 until set; any int value is accepted.
     */
    private int isFavorites;

    public int getIsFavorites() {
        return isFavorites;
    }

    public void setIsFavorites(int isFavorites) {
        this.isFavorites = isFavorites;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCallPoint(String callPoint) {
        this.callPoint = callPoint;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public String getCallPoint() {
        return callPoint;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }


}
