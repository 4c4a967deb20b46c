/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): written from this app's calls; no Weibo app here, so shares are reported as not done. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/** Makes the IWBAPI of an Activity. */
public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new NoClientWBAPI(context);
    }

    /**
     * No Weibo app is installed here, so a share cannot be done: shareMessage() keeps the share as
     * pending and, on the main thread, hands the result to doResultIntent() for the context when
     * the context is a WbShareCallback. doResultIntent() reports a pending share to the callback
     * as onError; with nothing pending it reports nothing.
     */
    private static class NoClientWBAPI implements IWBAPI {
        /** Error code reported for a share when no Weibo app is installed. */
        static final int ERROR_NO_CLIENT = -1;

        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AuthInfo authInfo;
        private WeiboMultiMessage pending;

        NoClientWBAPI(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            pending = message;
            if (context instanceof WbShareCallback) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doResultIntent(null, (WbShareCallback) context);
                    }
                });
            }
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (pending == null) {
                return;
            }
            pending = null;
            callback.onError(new UiError(ERROR_NO_CLIENT, "Weibo app is not installed", null));
        }
    }
}
