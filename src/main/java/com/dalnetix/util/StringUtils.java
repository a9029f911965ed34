/*
 * Delegates to String.indexOf, so matching is case-sensitive.
 */
package com.dalnetix.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * sub 第一次出现的位置，没有时为 -1
     */
    public static int firstIndexOf(String s, String sub) {
        return s.indexOf(sub);
    }
}
