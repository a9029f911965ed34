package com.dalnetix.been;

/**
 * Goods picture-and-text detail (goodsDetailText objList), HTML.
 */
public class GoodsRichText {

    private String attribute2;

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }
}
