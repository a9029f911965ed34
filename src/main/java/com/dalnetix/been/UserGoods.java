/*
 * Holds one product listing: title, remarks, up to six image strings in separate fields, two
 * prices, stock and sales counts, attributes, appoints, comments and a per-viewer praise flag.
 * sellingPrice and standardPrice are Strings, while counts such as quantity, salesNum, praise and
 * transmit are ints, so comparing or summing prices needs parsing first. Accessors only store and
 * return, and no link is kept between related fields such as quantity and salesNum, or praise and
 * isItemPraise.
 */
package com.dalnetix.been;

import java.util.List;

public class UserGoods {

    private int transmit;
    private int status;
    private int salesNum;
    /**
     * image1 through image6 are independent fields, and their order of declaration has no effect.
     * A listing with fewer than six images leaves the remaining fields null.
     */
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    /**
     * appoints, attrs and comments start as null. Their setters store the caller's list itself
     * rather than a copy, so outside edits show through the getters.
     */
    private List<String> appoints;
    private String args;
    private String remarks;
    private int createdOn;
    /**
     * Prices as Strings compare by text, so "9.90" and "9.9" differ with equals. Parsed as
     * BigDecimal, compareTo treats them as equal, while BigDecimal.equals still does not, because
     * their scales differ.
     */
    private String sellingPrice;
    private String title;
    private String image2;
    private String image1;
    /**
     * _id is a String here, while CircleAllStarBeen keeps _id as an int.
     */
    private String _id;
    /**
     * createdBy and userId are separate ints, and neither setter changes the other.
     */
    private int createdBy;
    private String standardPrice;
    /**
     * isItemPraise and starUse are ints rather than booleans, so any value is accepted, and an
     * unset one reads as 0.
     */
    private int isItemPraise;
    private List<GoodsAttrs> attrs;
    private int starUse;
    /**
     * quantity and salesNum are stored independently; setting salesNum does not lower quantity,
     * and no check stops either from going negative.
     */
    private int quantity;
    private int praise;
    private List<CommentDetail> comments;
    private int userId;

    public void setTransmit(int transmit) {
        this.transmit = transmit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSalesNum(int salesNum) {
        this.salesNum = salesNum;
    }

    public void setAppoints(List<String> appoints) {
        this.appoints = appoints;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCreatedOn(int createdOn) {
        this.createdOn = createdOn;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }

    public void setIsItemPraise(int isItemPraise) {
        this.isItemPraise = isItemPraise;
    }

    public void setAttrs(List<GoodsAttrs> attrs) {
        this.attrs = attrs;
    }

    public void setStarUse(int starUse) {
        this.starUse = starUse;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    /**
     * Stores the comments list reference as given; null or empty lists are kept unchanged.
     */
    public void setComments(List<CommentDetail> comments) {
        this.comments = comments;
    }

    public int getTransmit() {
        return transmit;
    }

    public int getStatus() {
        return status;
    }

    public int getSalesNum() {
        return salesNum;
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

    public List<String> getAppoints() {
        return appoints;
    }

    public String getArgs() {
        return args;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getCreatedOn() {
        return createdOn;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage1() {
        return image1;
    }

    public String get_id() {
        return _id;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getStandardPrice() {
        return standardPrice;
    }

    public int getIsItemPraise() {
        return isItemPraise;
    }

    public List<GoodsAttrs> getAttrs() {
        return attrs;
    }

    public int getStarUse() {
        return starUse;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this listing's
     * comments.
     */
    public List<CommentDetail> getComments() {
        return comments;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }


}
