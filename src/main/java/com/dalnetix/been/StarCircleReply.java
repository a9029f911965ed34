/*
 * Holds one reply in a circle thread. It links a post id with the star and the fan involved, each
 * by id, name and avatar, plus the reply text and type. Every field, including createdOn and _id,
 * is a String, whereas CircleAllStarBeen keeps both as ints, so values move between the two only
 * after conversion. Accessors only store and return, and every field is null until set.
 */
package com.dalnetix.been;

public class StarCircleReply {

    private String postId;

    private String starAvatar;
    private String starId;
    /**
     * Because createdOn is a String, sorting by it compares text. For example, "9" sorts after
     * "10", since '9' is greater than '1'.
     */
    private String createdOn;
    private String fansId;
    private String _id;
    private String fansAvatar;
    /**
     * type is a String, so its values are matched as text, with case and spacing counting.
     */
    private String type;
    private String replyContext;
    private String starName;
    private String fansName;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * The underscore in _id carries into get_id and set_id, and this id is separate from postId,
     * starId and fansId.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }

    public String getFansAvatar() {
        return fansAvatar;
    }

    public void setFansAvatar(String fansAvatar) {
        this.fansAvatar = fansAvatar;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStarAvatar() {
        return starAvatar;
    }

    public void setStarAvatar(String starAvatar) {
        this.starAvatar = starAvatar;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
