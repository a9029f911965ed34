/*
 * Models a category node whose thirdCategory list has the same type, so one class holds both
 * levels.
 */
package com.dalnetix.been;

import java.util.List;

/**
 * Goods category; second-level categories hold their third-level ones in thirdCategory.
 */
public class Category {

    private String id;
    private String name;
    /**
     * The setter stores this list reference and the getter returns it unchanged. It is null until
     * set, so iterating it needs a null check.
     */
    private List<Category> thirdCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(List<Category> thirdCategory) {
        this.thirdCategory = thirdCategory;
    }
}
