/*
 * Holds only a brand id and an avatar as Strings, both null until set, with no other logic.
 */
package com.dalnetix.been;

/**
 * Brand logo (queryBrand objList).
 */
public class BrandBeen {

    private String id;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
