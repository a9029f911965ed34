/*
 * Models one reserve order as a flat bean: identifiers, status and timestamps, cancellation
 * fields, the receiver's contact and address, shipping fields, and the list of goods. Every value
 * except goods is kept as a String exactly as set, so numeric times and status codes must be
 * parsed or compared by the caller; nothing here validates or converts them.
 */
package com.dalnetix.been;

import java.util.List;

/**
 * Reserve (sponsorship) order (myReserveOrder objList, myReserveOrderDetail). Times are epoch seconds; orderStatus "1".."4", else cancelled.
 */
public class RentBeen {

    private String id;
    private String soNo;
    private String orderStatus;
    /**
     * Kept as a String, not a number, so a caller must parse it before formatting; an unset time
     * stays null rather than zero.
     */
    private String createdOn;
    private String returnTime;
    private String cancelOn;
    private String cancelReason;
    private String receiver;
    private String phoneNo;
    private String address;
    private String expressNo;
    private String express;
    /**
     * Stored by reference: setGoods keeps the caller's list and getGoods hands that same list
     * back, so edits through either side are shared, and it stays null until set.
     */
    private List<GoodsEntity> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSoNo() {
        return soNo;
    }

    public void setSoNo(String soNo) {
        this.soNo = soNo;
    }

    /**
     * A String code, so a check must compare it with equals rather than ==.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getCancelOn() {
        return cancelOn;
    }

    public void setCancelOn(String cancelOn) {
        this.cancelOn = cancelOn;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }
}
