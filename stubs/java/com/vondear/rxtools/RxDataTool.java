/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

public class RxDataTool {

    /**
     * True for null, empty or blank strings.
     */
    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0;
    }
}
