/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/**
 * Looks up a recording on a site. getVodObject() answers, on the main thread, with a play URL
 * made from the domain and number of the request.
 */
public class VodSite {

    /** Answers of a lookup on the site. */
    public interface OnVodListener {
        void onVodObject(String url);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onChatHistory(String id, List<ChatMsg> chatMsgs, int pageIndex, boolean more);

        void onQaHistory(String id, List<QAMsg> qaMsgs, int pageIndex, boolean more);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam initParam) {
        final OnVodListener l = listener;
        final String url = "gensee-vod://" + initParam.getDomain() + "/" + initParam.getNumber();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onVodObject(url);
            }
        });
    }
}
