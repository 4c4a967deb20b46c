/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSImplQaView;
import com.gensee.view.GSVideoView;

/**
 * Live-session player. join() reports a successful join and the start of the video to the
 * listener; leave() reports the end of the video and the leave. Callbacks are posted to the main
 * thread, as the app's screens expect; release() drops any that have not run yet.
 */
public class Player {
    /** Join result reported by a successful join (the app shows it as the welcome tip). */
    public static final int JOIN_OK = 6;
    /** Leave reason reported when the app itself leaves. */
    public static final int LEAVE_NORMAL = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private boolean joined;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private GSImplChatView chatView;
    private GSImplQaView qaView;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setGSChatView(GSImplChatView chatView) {
        this.chatView = chatView;
    }

    public void setGSQaView(GSImplQaView qaView) {
        this.qaView = qaView;
    }

    /** Joins the session; a second join while joined is ignored. */
    public void join(Context context, InitParam initParam, OnPlayListener listener) {
        this.listener = listener;
        if (joined) {
            return;
        }
        joined = true;
        final OnPlayListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onJoin(JOIN_OK);
                l.onVideoBegin();
            }
        });
    }

    /** Leaves the session if joined. */
    public void leave() {
        if (!joined) {
            return;
        }
        joined = false;
        final OnPlayListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoEnd();
                l.onLeave(LEAVE_NORMAL);
            }
        });
    }

    /** Frees the player: pending callbacks are dropped and the views are let go. */
    public void release(Context context) {
        handler.removeCallbacksAndMessages(null);
        joined = false;
        listener = null;
        videoView = null;
        docView = null;
        chatView = null;
        qaView = null;
    }

    public boolean isJoined() {
        return joined;
    }
}
