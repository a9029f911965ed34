/*
 * Holds one feed item as five String fields with plain accessors.
 */
package com.dalnetix.been;

/**
 * Goods of the home feed (queryHomeGoods objList); recommend "1" = new.
 */
public class HomeGoods {

    private String id;
    private String image1;
    private String title;
    /**
     * recommend is text, so the new-item check is "1".equals(recommend). That form returns false
     * for an unset null field, whereas recommend.equals("1") would throw.
     */
    private String recommend;
    private String standardPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }
}
