/*
 * Wraps a single public image string, with no accessors or checks.
 */
package com.dalnetix.been;

public class StarImageUrl {
    public String image;
}
