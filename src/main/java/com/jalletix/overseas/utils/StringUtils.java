/*
 * Null-safe string checks, and a helper that takes the bare file name from a path or URL.
 */
package com.jalletix.overseas.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The file name of a path or URL without folder and extension, e.g. "http://h/a/b_size_1_2.png"
     * gives "b_size_1_2".
     */
    public static String getNameNoExt(String path) {
        // With no slash, lastIndexOf gives -1, so the whole string is the name; dots in folder
        // names are ignored, and "a.tar.gz" gives "a.tar".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }
}
