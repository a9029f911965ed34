/*
 * Holds one search-result item as four strings: id, first image, title and selling price.
 */
package com.dalnetix.been;

/**
 * Goods of a search result (allGoodsNew objList).
 */
public class SearchGoodBeen {

    /**
     * The leading underscore carries into the accessor names, which are get_id and set_id rather
     * than getId and setId.
     */
    private String _id;
    private String image1;
    private String title;
    /**
     * The price is a String, so any arithmetic needs parsing first.
     */
    private String sellingPrice;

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
