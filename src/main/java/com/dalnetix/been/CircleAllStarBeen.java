/*
 * Carries one circle post: author details, post text, images, counts, nested replies, linked goods
 * and per-viewer flags. Each accessor reads or writes one field with no checks or conversion. No
 * count is recomputed from the list it describes, so imageCount and image, or commentCount and
 * reply, can disagree if they are set separately. The class does not implement Serializable,
 * unlike BaseBeen, GoodsBeen and MyOrderBeen.
 */
package com.dalnetix.been;

import java.util.List;

public class CircleAllStarBeen {

    /**
     * createdOn is an int, so it holds at most 2147483647. A time counted in seconds fits, but one
     * counted in milliseconds (about 1.7e12 today) does not.
     */
    private int createdOn;
    private String avatar;
    private String weiboId;
    private int imageCount;
    private String city;
    private String userName;
    /**
     * Every list field starts as null and stays null until its setter runs, so callers must check
     * before iterating.
     */
    private List<String> image;
    private int transmit;
    private String context;
    private int praise;
    private int userId;
    private int type;
    private int _id;

    private int commentCount;
    /**
     * reply and linkGoods are typed lists, but the setters accept null or empty lists and store
     * them as given.
     */
    private List<AllReplyBeen> reply;
    private int flag;
    private List<CircleGoodsBeen> linkGoods;
    /**
     * isPrsise and isFavorites are ints rather than booleans, so any int value is accepted and
     * stored. An unset flag reads as 0.
     */
    private int isPrsise;
    private int isFavorites;
    /**
     * stick is a String, unlike the int flags, so its state is compared as text.
     */
    private String stick;

    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public List<CircleGoodsBeen> getLinkGoods() {
        return linkGoods;
    }

    public void setLinkGoods(List<CircleGoodsBeen> linkGoods) {
        this.linkGoods = linkGoods;
    }

    public void setTransmit(int transmit) {
        this.transmit = transmit;
    }

    public int getTransmit() {
        return transmit;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getImage. The same holds for setReply and setLinkGoods.
     */
    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCreatedOn(int createdOn) {
        this.createdOn = createdOn;
    }

    public int getCreatedOn() {
        return createdOn;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * The underscore in _id carries into the accessor names set_id and get_id. This id is separate
     * from userId and weiboId.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getPraise() {
        return praise;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public List<AllReplyBeen> getReply() {
        return reply;
    }

    public void setReply(List<AllReplyBeen> reply) {
        this.reply = reply;
    }

    public void setIsPrsise(int isPrsise) {
        this.isPrsise = isPrsise;
    }

    public int getIsPrsise() {
        return isPrsise;
    }

    public int getIsFavorites() {
        return isFavorites;
    }

    public void setIsFavorites(int isFavorites) {
        this.isFavorites = isFavorites;
    }

}
