/*
 * Holds one auction's display and pricing values as twenty-four String fields with plain
 * accessors. Nothing is parsed or checked here, so callers convert prices, counts and times
 * themselves and must handle null for any field that was never set.
 */
package com.dalnetix.been;

/**
 * Kill / auction detail (auctionDetail obj). startTime and endTime are epoch seconds.
 */
public class AuctionDetail {

    /**
     * _id keeps the underscore in both the field and its accessor names (get_id, set_id), so the
     * property is _id rather than id.
     */
    private String _id;
    private String title;
    /**
     * The six images are separate fields rather than a list, so collecting them means reading
     * image1 through image6 in turn; any of them may be null if it was never set.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    /**
     * All four prices are Strings, so arithmetic needs parsing first: "100" + "10" concatenates to
     * "10010", while the parsed numbers add to 110.
     */
    private String sellingPrice;
    private String standardPrice;
    private String startingPrice;
    private String upPrice;
    private String praise;
    /**
     * isItemPraise and isFavorites are flags stored as text rather than booleans, so they are
     * tested with equals against the value that was set. An unset field is null, and null fails
     * any such equals test.
     */
    private String isItemPraise;
    private String isFavorites;
    /**
     * Per the class comment these times hold seconds, while System.currentTimeMillis() gives
     * milliseconds, so a countdown needs a unit conversion. For example, endTime "1000" is
     * 1,000,000 ms; comparing without converting is off by a factor of 1000.
     */
    private String startTime;
    private String endTime;
    /**
     * quantity and remainQty are both Strings. The class does not keep remainQty at or below
     * quantity, so that relation holds only if the values that were set respect it.
     */
    private String quantity;
    private String remainQty;
    private String avatar;
    private String userName;
    private String describe;
    private String attribute2;
    /**
     * status is plain text with no set of allowed values defined here, and nothing in this class
     * restricts it.
     */
    private String status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getImage6() {
        return image6;
    }

    public void setImage6(String image6) {
        this.image6 = image6;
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

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIsItemPraise() {
        return isItemPraise;
    }

    public void setIsItemPraise(String isItemPraise) {
        this.isItemPraise = isItemPraise;
    }

    public String getIsFavorites() {
        return isFavorites;
    }

    public void setIsFavorites(String isFavorites) {
        this.isFavorites = isFavorites;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemainQty() {
        return remainQty;
    }

    public void setRemainQty(String remainQty) {
        this.remainQty = remainQty;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
