/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class RxClipboardTool {

    /**
     * Puts plain text on the clipboard.
     */
    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
