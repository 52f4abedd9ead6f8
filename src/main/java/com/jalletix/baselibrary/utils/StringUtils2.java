/*
 * Null-safe emptiness check for strings; whitespace counts as content.
 */
package com.jalletix.baselibrary.utils;

public class StringUtils2 {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
