/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/** Several local images of a Weibo share. */
public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
