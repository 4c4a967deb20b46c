/*
 * Receives live comments for one numbered room over NATS and posts new comments over HTTP through
 * SendComment. The constructor works out the room's subject and post URL. connectToChannel opens
 * the connection on a background thread and reports back on the caller's thread. Only after that
 * succeeds can startSubscribe listen on the subject. Only one subscription is kept at a time, and
 * a reconnect drops it, so the caller must subscribe again after each successful connect.
 */
package tv.ixtavik.commentlib;

import android.os.Handler;

import io.nats.client.AsyncSubscription;
import io.nats.client.Connection;
import io.nats.client.Nats;

import java.io.IOException;

public class Commenter {
    private static final String serverUrl = "tcp://messager.example:4222";
    private static final String sendComment = "http://live.example/?a=ajaxSetComment&c=activity&id=";
    private Connection nc;
    private String subject;
    private String sendCommentUrl;
    private AsyncSubscription subscription;
    private String user;
    private String userId;
    private String avatarUrl;

    /**
     * For roomNum 7 the subject becomes "comment-7" and the post URL is sendComment followed by
     * "7"; the avatar stays empty until setAvatarUrl is called.
     */
    public Commenter(int roomNum, String user, String userId) {
        subject = String.format("comment-%d", roomNum);
        sendCommentUrl = String.format("%s%d", sendComment, roomNum);
        this.user = user;
        this.userId = userId;
        avatarUrl = "";
    }

    public interface IConnectCallback {
        void handle(String err);
    }

    public void connectToChannel(IConnectCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one; the callback then runs there with null on success or the
        // exception text on failure.
        Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection previous = nc;
                    // When the "commentlib.nats" system property is set, it replaces the built-in
                    // server address.
                    nc = Nats.connect(System.getProperty("commentlib.nats", serverUrl));
                    // The old connection is closed only after the new one opens; if connecting
                    // throws, nc and its subscription are left as they were.
                    if (previous != null && !previous.isClosed()) {
                        previous.close();
                        // The old subscription went with the closed connection.
                        subscription = null;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.handle(null);
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.handle(err.toString());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void finalize() {
        if (nc != null && !nc.isClosed()) {
            nc.close();
        }
    }

    public boolean isConnected() {
        return nc != null && !nc.isClosed();
    }

    public void pubilsh(String text, SendComment.Callback callback) {
        SendComment.sendCommentRequest(
                sendCommentUrl,
                text,
                user,
                userId,
                avatarUrl,
                callback
        );
    }

    public interface IMessageCallback {
        void handle(String text, String user);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns null on success or the exception text on failure; before connectToChannel has
     * succeeded nc is null, and the resulting NullPointerException comes back as text.
     */
    public String startSubscribe(IMessageCallback callback) {
        try {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // The message body is decoded with the platform default charset, and the second
            // callback argument is the message subject.
            subscription = nc.subscribe(subject, msg ->
                    callback.handle(new String(msg.getData()), new String(msg.getSubject()))
            );
            return null;
        } catch (IllegalArgumentException err) {
            err.printStackTrace();
            return err.toString();
        } catch (NullPointerException err) {
            err.printStackTrace();
            return err.toString();
        } catch (IllegalStateException err) {
            err.printStackTrace();
            return err.toString();
        } catch (IOException err) {
            err.printStackTrace();
            return err.toString();
        }
    }

    public void unsubscribe() {
        if (subscription == null) return;
        // On IOException the field keeps the subscription, so a later call tries again.
        try {
            subscription.unsubscribe();
            subscription = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
