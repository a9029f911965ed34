/*
 * Keeps four String values for a linked goods card, with plain accessors.
 */
package com.dalnetix.been;

/**
 * Goods linked to a star-circle post (CircleAllStarBeen.linkGoods).
 */
public class CircleGoodsBeen {

    /**
     * id is a String, so matching it against another id uses equals.
     */
    private String id;
    private String image1;
    private String title;
    /**
     * sellingPrice is text, so adding prices needs parsing first: as Strings, "5" + "5" gives
     * "55".
     */
    private String sellingPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
