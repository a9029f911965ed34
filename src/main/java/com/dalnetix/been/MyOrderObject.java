/*
 * Holds one order line as public fields that match GoodsBeen's, except that sellerId is an int
 * here and there is no starId. It is Serializable.
 */
package com.dalnetix.been;

import java.io.Serializable;

public class MyOrderObject implements Serializable {

    public String itemAvatar;
    public double price;
    public int quantity;
    public int itemId;
    public String itemName;
    public int userId;
    public int sellerId;
    public int id;
    public String soNo;
    public int createdOn;
    public String soLineNo;
    public int source;

}
