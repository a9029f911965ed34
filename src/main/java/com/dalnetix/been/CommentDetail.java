/*
 * Stores one comment as seven String fields with plain accessors and no logic.
 */
package com.dalnetix.been;

/**
 * Goods / activity comment (queryItemComment objList). parentId is the user replied to, "0" for none.
 */
public class CommentDetail {

    private String userId;
    private String userName;
    private String avatar;
    private String content;
    private String createdOn;
    /**
     * parentId is text, so the no-reply case is tested as "0".equals(parentId). An unset field is
     * null, which that test does not treat as "0", and == on Strings compares references rather
     * than text.
     */
    private String parentId;
    /**
     * parentName is stored separately from parentId, and nothing here keeps the two consistent, so
     * a name can be present alongside parentId "0" if those are the values that were set.
     */
    private String parentName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
