/*
 * Stores one reply as plain fields with getter and setter pairs and no other logic.
 */
package com.dalnetix.been;

/**
 * Reply on a star-circle post (CircleAllStarBeen.reply). parentId 0 = top level.
 */
public class AllReplyBeen {

    /**
     * parentId is the only primitive field, so a reply whose parentId was never set reads 0 rather
     * than null. That is the same value the class comment gives a top-level reply, so a missing
     * value cannot be told apart from an explicit 0.
     */
    private int parentId;
    private String avatar;
    private String userName;
    private String createdOn;
    private String content;
    private String parentName;
    /**
     * userId and postId are Strings while parentId is an int, so comparing parentId with them
     * first needs a conversion such as String.valueOf(12), which gives "12".
     */
    private String userId;
    private String postId;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
