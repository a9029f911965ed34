/*
 * Holds one goods item's display fields as eighteen Strings plus two lists, comments and attrs,
 * that reuse CommentDetail and GoodsAttrs. The accessors only store and return values, without
 * parsing, so prices, counts and flags stay text and any unset field is null.
 */
package com.dalnetix.been;

import java.util.List;

/**
 * Goods detail (goodsDetail obj).
 */
public class GoodsDetail {

    /**
     * _id uses an underscore in the field and accessor names (get_id), matching AuctionDetail, so
     * code handling both classes reads the id the same way.
     */
    private String _id;
    private String title;
    /**
     * The six images are separate fields rather than a list, so a gallery must read image1 to
     * image6 one by one, and any of them can be null.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    /**
     * Prices are Strings: "12.5" + "1" concatenates to "12.51", so any total must parse them
     * first. Double.parseDouble throws on null or non-numeric text.
     */
    private String sellingPrice;
    private String standardPrice;
    private String praise;
    /**
     * quantity is also text, so a check such as stock above zero needs Integer.parseInt, which
     * throws NumberFormatException on an empty or non-numeric value.
     */
    private String quantity;
    /**
     * isItemPraise and isBlacklist are flags stored as text, so they are tested with equals,
     * keeping in mind that an unset field is null.
     */
    private String isItemPraise;
    private String type;
    private String isBlacklist;
    private String brandId;
    private String brandName;
    private String userCode;
    /**
     * comments is stored and returned as the same list reference, so changing the returned list
     * changes this object; both lists are null until set.
     */
    private List<CommentDetail> comments;
    private List<GoodsAttrs> attrs;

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

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getIsItemPraise() {
        return isItemPraise;
    }

    public void setIsItemPraise(String isItemPraise) {
        this.isItemPraise = isItemPraise;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsBlacklist() {
        return isBlacklist;
    }

    public void setIsBlacklist(String isBlacklist) {
        this.isBlacklist = isBlacklist;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public List<CommentDetail> getComments() {
        return comments;
    }

    public void setComments(List<CommentDetail> comments) {
        this.comments = comments;
    }

    public List<GoodsAttrs> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<GoodsAttrs> attrs) {
        this.attrs = attrs;
    }
}
