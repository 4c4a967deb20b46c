package com.example.yujian.myapplication.utils;

/**
 * Remembers what the last share was sent to: 1 or 2, as set by the share screens.
 */
public class TagUtil {
    private static int shareType;

    public static void setShareType(int type) {
        // Overwritten on every call. It stays 0 until the first share sets it.
        shareType = type;
    }
}
