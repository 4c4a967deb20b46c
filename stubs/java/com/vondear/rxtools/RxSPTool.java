/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences file "config".
 */
public class RxSPTool {

    private static final String FILE_NAME = "config";

    private static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name == null ? FILE_NAME : name, Context.MODE_PRIVATE);
    }

    public static void putContent(Context context, String key, String value) {
        preferences(context, null).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when the key is absent.
     */
    public static String getContent(Context context, String key) {
        return preferences(context, null).getString(key, "");
    }

    /**
     * Removes key from the preferences file name; a null name means the file used by
     * putContent/getContent.
     */
    public static void clearPreference(Context context, String key, String name) {
        preferences(context, name).edit().remove(key).apply();
    }
}
