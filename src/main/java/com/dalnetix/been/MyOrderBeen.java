/*
 * Holds one order: prices, payment, shipping and comment statuses, receiver address, invoice text,
 * courier details and the list of goods in it. It is Serializable, so serializing an order also
 * needs every element of goods to be Serializable, which GoodsBeen is. Every method reads or
 * writes exactly one field with no checks. So totalPrice, payablePrice, actualPrice and freight
 * are never derived from each other or from goods, and a caller wanting a sum must compute it.
 * Region data appears twice, as int codes and as names, and nothing keeps them matched.
 */
package com.dalnetix.been;

import java.io.Serializable;
import java.util.List;

public class MyOrderBeen implements Serializable {

    /**
     * actualPrice, freight, payablePrice and totalPrice are doubles. For example, 0.1 + 0.2 yields
     * 0.30000000000000004, so summing and then comparing with == can fail.
     */
    private double actualPrice;
    private String address;
    private String attribute4;
    /**
     * cancelOn and createdOn are ints, while deliveryTime is a String. Time values therefore come
     * in two forms and cannot be ordered against each other directly.
     */
    private int cancelOn;
    /**
     * province, city and district hold int codes beside provinceName, cityName and districtName.
     * Setting one of a pair leaves the other unchanged.
     */
    private int city;
    private String cityName;
    /**
     * commentStatus, orderStatus, payStatus, payType and shippingStatus are plain ints. No range
     * is checked, and an unset status reads as 0.
     */
    private int commentStatus;
    private int createdOn;
    private String deliveryTime;
    private String express;
    private String expressDetail;
    private String expressNo;
    private double freight;
    private int id;
    private String invoiceDetail;
    private String invoiceHead;
    private int orderStatus;
    /**
     * orderType and type are two independent String fields, and setting one does not touch the
     * other.
     */
    private String orderType;
    private int payStatus;
    private int payType;
    private double payablePrice;
    private int province;
    private String provinceName;
    private String receiver;
    private int shippingStatus;
    /**
     * soNo and soLineNo share their names with fields on GoodsBeen, but nothing here copies or
     * checks them against the goods list.
     */
    private String soLineNo;
    private String soNo;
    private double totalPrice;
    private String tradeNo;
    private String type;
    private int userId;
    private String zipCode;
    private int district;
    private String districtName;
    private String phoneNo;
    /**
     * sellerId is a String here and in GoodsBeen, but an int in MyOrderObject.
     */
    private String sellerId;
    /**
     * goods is null until setGoods runs. An order can also hold an empty list, which getGoods
     * returns as is.
     */
    private List<GoodsBeen> goods;

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setCancelOn(int cancelOn) {
        this.cancelOn = cancelOn;
    }

    public int getCancelOn() {
        return cancelOn;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getCity() {
        return city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCreatedOn(int createdOn) {
        this.createdOn = createdOn;
    }

    public int getCreatedOn() {
        return createdOn;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpress() {
        return express;
    }

    public void setExpressDetail(String expressDetail) {
        this.expressDetail = expressDetail;
    }

    public String getExpressDetail() {
        return expressDetail;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreight() {
        return freight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setInvoiceDetail(String invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    public String getInvoiceDetail() {
        return invoiceDetail;
    }

    public void setInvoiceHead(String invoiceHead) {
        this.invoiceHead = invoiceHead;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayablePrice(double payablePrice) {
        this.payablePrice = payablePrice;
    }

    public double getPayablePrice() {
        return payablePrice;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getProvince() {
        return province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public int getShippingStatus() {
        return shippingStatus;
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

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change the order's
     * goods.
     */
    public void setGoods(List<GoodsBeen> goods) {
        this.goods = goods;
    }

    public List<GoodsBeen> getGoods() {
        return goods;
    }

}
