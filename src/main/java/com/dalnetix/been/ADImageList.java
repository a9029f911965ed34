/*
 * Holds one banner entry as ten String fields with plain getters and setters. Nothing is computed,
 * validated or derived, so each value reads back exactly as it was last set, and a field that was
 * never set stays null.
 */
package com.dalnetix.been;

/**
 * Banner / carousel image with the action a tap starts (getBanner objList).
 */
public class ADImageList {

    /**
     * id is a String, like every field here, so comparing two ids needs equals rather than ==,
     * which compares references.
     */
    private String id;
    private String imageUrl;
    /**
     * actionType and actionId are separate raw Strings that the class does not tie together, so
     * code that reads one should read the other from the same object.
     */
    private String actionType;
    private String actionId;
    private String attribute1;
    private String title;
    private String type;
    private String userName;
    private String userId;
    private String userCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
