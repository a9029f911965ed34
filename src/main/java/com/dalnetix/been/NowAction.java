/*
 * Holds one running item as eight String fields with plain accessors. Its fields almost match
 * GoodsFuture, but it carries sellingPrice where GoodsFuture has startingPrice, so the two classes
 * are not interchangeable.
 */
package com.dalnetix.been;

/**
 * Running kill / auction (starCircleAuction now.objList).
 */
public class NowAction {

    private String _id;
    private String image1;
    /**
     * type is kept as raw text; both kinds of sale share this class, so the kind is known only
     * from this field.
     */
    private String type;
    private String userId;
    /**
     * sellingPrice and standardPrice are Strings, so comparing them needs parsing first: "80" and
     * "100" give 80 < 100 as numbers, but "80" sorts after "100" as text.
     */
    private String sellingPrice;
    private String standardPrice;
    private String userName;
    private String title;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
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

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
