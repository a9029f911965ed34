/*
 * Holds one private sale as six String fields with plain accessors and no logic.
 */
package com.dalnetix.been;

/**
 * Private auction of a star (starPrivateAuction objList).
 */
public class PrivateAuction {

    /**
     * _id is read through get_id, as in the other sale classes.
     */
    private String _id;
    private String type;
    /**
     * userId and type are kept as plain text, and nothing here checks them against anything.
     */
    private String userId;
    private String image1;
    private String title;
    /**
     * sellingPrice is text, so it can be displayed directly, but arithmetic needs parsing first.
     */
    private String sellingPrice;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
