/*
 * Represents one cart row with typed fields: an int row id and quantity, a double unit price, and
 * string goods id, name and avatar. It implements Serializable, so a row can be written with Java
 * serialization, for example as an Intent extra.
 */
package com.dalnetix.been;

import java.io.Serializable;

/**
 * Row of the shopping cart or the reserve cart (shopcartList / myReserve objList). id is the cart
 * row id, itemId the goods id.
 */
public class ShopingCarBeen implements Serializable {

    private int id;
    private String itemId;
    private String itemName;
    private String itemAvatar;
    /**
     * A double, so multiplying it by qty for a total can show binary rounding error.
     */
    private double itemPrice;
    private int qty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAvatar() {
        return itemAvatar;
    }

    public void setItemAvatar(String itemAvatar) {
        this.itemAvatar = itemAvatar;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
