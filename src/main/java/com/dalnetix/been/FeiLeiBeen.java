/*
 * Top of the category tree: a name pair and a picture URL, plus a list of Category nodes that can
 * each carry their own thirdCategory list.
 */
package com.dalnetix.been;

import java.util.List;

/**
 * Top-level goods category (queryAllCategory objList).
 */
public class FeiLeiBeen {

    private String name;
    private String enName;
    private String picUrl;
    /**
     * The getter returns the same list reference the setter stored, and the list is null until
     * set.
     */
    private List<Category> category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }
}
