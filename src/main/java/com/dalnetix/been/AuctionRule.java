/*
 * Wraps a single HTML String in content, which is null until set and is neither escaped nor
 * checked.
 */
package com.dalnetix.been;

/**
 * Rule text (queryRule obj), HTML.
 */
public class AuctionRule {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
