/*
 * Describes one line of goods: item name and image, unit price, quantity, and ids tying it to a
 * user, a seller and the order numbers soNo and soLineNo. It is Serializable, and MyOrderBeen
 * keeps a list of these, so serializing an order serializes each one. Accessors store and return
 * fields as they are; nothing computes a line total or checks that quantity is positive.
 */
package com.dalnetix.been;

import java.io.Serializable;

public class GoodsBeen implements Serializable {

    private String itemAvatar;
    /**
     * price is a double, so decimal amounts are stored in binary. For example, 0.1 added three
     * times gives 0.30000000000000004, so exact equality on computed amounts can fail.
     */
    private double price;
    private int quantity;
    private int itemId;
    private String itemName;
    private int userId;
    /**
     * sellerId and starId are Strings, while userId, itemId and id are ints. The two kinds cannot
     * be compared without conversion.
     */
    private String sellerId;
    private int id;
    private String soNo;
    /**
     * createdOn is an int, limited to 2147483647. It defaults to 0 until setCreatedOn runs.
     */
    private int createdOn;
    private String soLineNo;
    /**
     * source is a plain int with no range check; its meaning is not fixed in this class.
     */
    private int source;
    private String starId;

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public void setCreatedOn(int createdOn) {
        this.createdOn = createdOn;
    }

    public int getCreatedOn() {
        return createdOn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setItemAvatar(String itemAvatar) {
        this.itemAvatar = itemAvatar;
    }

    public String getItemAvatar() {
        return itemAvatar;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSoLineNo(String soLineNo) {
        this.soLineNo = soLineNo;
    }

    public String getSoLineNo() {
        return soLineNo;
    }

    public void setSoNo(String soNo) {
        this.soNo = soNo;
    }

    public String getSoNo() {
        return soNo;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

}
