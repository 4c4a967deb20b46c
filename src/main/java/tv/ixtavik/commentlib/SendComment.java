/*
 * Runs RequestHttp's comment request on a new thread and hands its string result to the callback
 * on the thread that called sendCommentRequest, which must have a Looper for the Handler.
 */
package tv.ixtavik.commentlib;

import android.os.Handler;

public class SendComment {
    public interface Callback {
        void onResponse(String ret);
    }

    public static void sendCommentRequest(
            String url,
            String text,
            String user,
            String userID,
            String avatarUrl,
            Callback callback
    ) {
        Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ret = RequestHttp.sendCommentRequest(url, text, user, userID, avatarUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ret);
                    }
                });
            }
        }).start();
    }
}
