/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Image part of a Weibo share. */
public class ImageObject {
    private Bitmap imageData;

    public void setImageData(Bitmap bitmap) {
        this.imageData = bitmap;
    }
}
