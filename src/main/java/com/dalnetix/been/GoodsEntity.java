/*
 * Holds one goods line as five String fields with plain accessors.
 */
package com.dalnetix.been;

/**
 * Goods line of a reserve order (RentBeen.goods).
 */
public class GoodsEntity {

    private String itemId;
    private String image1;
    private String title;
    /**
     * price and quantity are text, so a line total needs both parsed: price "20" and quantity "3"
     * give 60 only after conversion, while concatenation gives "203".
     */
    private String price;
    private String quantity;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
