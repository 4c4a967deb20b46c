/* Stand-in backend: the live room's comment post (tv.ixtavik.commentlib), published to the room's NATS subject. */
package stubserver;

import io.nats.client.Connection;
import io.nats.client.Nats;

import java.nio.charset.StandardCharsets;

class CommentlibApi {

    private static Connection nats;

    static void register(StubBackend b) {
        // POST /?a=ajaxSetComment&c=activity&id={room} {text, user, userID, avatarUrl}: store it, publish the text
        b.on("/", req -> {
            if (!"ajaxSetComment".equals(req.get("a"))) {
                return StubBackend.fail("1", "unknown action");
            }
            try {
                if (nats == null || nats.isClosed()) {
                    nats = Nats.connect(System.getProperty("commentlib.nats", "nats://127.0.0.1:4222"));
                }
                nats.publish("comment-" + req.get("id"), req.get("text").getBytes(StandardCharsets.UTF_8));
                nats.flush();
            } catch (Exception e) {
                return StubBackend.fail("1", e.toString());
            }
            b.table("comments").add(StubBackend.GSON.toJsonTree(req.params));
            return StubBackend.ok(req.params);
        });
    }
}
