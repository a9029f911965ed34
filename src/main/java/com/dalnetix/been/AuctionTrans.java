/*
 * Stores one bid as five String fields with plain accessors.
 */
package com.dalnetix.been;

/**
 * One bid of an auction (auctionTrans objList); createdOn in epoch seconds.
 */
public class AuctionTrans {

    private String userId;
    private String userName;
    private String avatar;
    /**
     * price is text, so ordering bids by amount needs numeric parsing; as Strings, "90" sorts
     * after "100".
     */
    private String price;
    /**
     * createdOn holds seconds, so it must be multiplied by 1000 before it is passed to
     * java.util.Date; for example, "60" becomes 60000 ms.
     */
    private String createdOn;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
