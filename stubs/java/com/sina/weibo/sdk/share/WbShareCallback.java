/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/** Outcome of a share. */
public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
