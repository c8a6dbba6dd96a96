/*
 * Null and the zero-length string count as empty; whitespace does not.
 */
package com.welnefen.ads.internals.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
