package com.jalnoren.utils;

public class StringUtil {
    /**
     * The full name of a system permission, e.g. "CAMERA" gives "android.permission.CAMERA".
     */
    public static String getPermission(String name) {
        return "android.permission." + name;
    }
}
