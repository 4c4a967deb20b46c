/*
 * Tests Commenter against a real nats-server started on a free local port for each test and
 * stopped afterwards, with the Backend rule standing in for the comment backend. Each test creates
 * a Commenter for room 7 and user "101", connects, then subscribes. Callbacks write into
 * one-element arrays, and Backend.waitFor polls until they are filled. The tests cover a comment
 * going round trip, errors coming back as values rather than exceptions, and a reconnect.
 */
package tv.ixtavik.commentlib;

import com.example.yujian.myapplication.Backend;

import io.nats.client.Connection;
import io.nats.client.Nats;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static com.example.yujian.myapplication.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Live comments: a comment posted to the backend comes back to the room's subscribers through nats-server. */
@RunWith(RobolectricTestRunner.class)
public class CommenterTest {

    @Rule
    public final Backend backend = new Backend();

    private Process nats;
    private int port;

    @Before
    public void startNats() throws Exception {
        // Port 0 makes the OS pick a free port, and the socket is closed again so nats-server can
        // bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        nats = new ProcessBuilder("nats-server", "-a", "127.0.0.1", "-p", String.valueOf(port)).start();
        // Polls up to 100 times at 50 ms, about five seconds in all. If the server never accepts a
        // connection, the loop just ends and the test fails later on connecting.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        // Cleared again in stopNats, so no later test sees the URL of a server that has been
        // stopped.
        System.setProperty("commentlib.nats", "nats://127.0.0.1:" + port);
    }

    @After
    public void stopNats() {
        System.clearProperty("commentlib.nats");
        nats.destroy();
    }

    @Test
    public void aPostedCommentReachesTheRoomsSubscribers() {
        Commenter commenter = new Commenter(7, "张医生", "101");
        String[] connected = {null, null};
        // A null error means the connection succeeded; any other value is the error text, kept so
        // the assertion can show it.
        commenter.connectToChannel(err -> connected[0] = err == null ? "ok" : err);
        Backend.waitFor(() -> connected[0] != null);
        assertEquals("ok", connected[0]);
        assertTrue(commenter.isConnected());

        String[] received = {null, null};
        assertEquals(null, commenter.startSubscribe((text, subject) -> {
            received[1] = subject;
            received[0] = text;
        }));
        String[] answer = {null};
        commenter.pubilsh("讲得好", ret -> answer[0] = ret);
        Backend.waitFor(() -> received[0] != null && answer[0] != null);
        assertEquals("讲得好", received[0]);
        // The subject is "comment-" followed by the room number given to the constructor, here 7.
        assertEquals("comment-7", received[1]);
        assertTrue(answer[0].contains("\"result\":\"0\""));
        // The backend stored the comment under room 7 with the user id "101" passed as the third
        // constructor argument.
        assertEquals("101", backend.server.find("comments", "id", "7").get(0).get("userID").getAsString());
    }

    @Test
    public void failuresAreReportedNotThrown() {
        Commenter commenter = new Commenter(7, "张医生", "101");
        assertNotNull("subscribing before connecting", commenter.startSubscribe((text, subject) -> { }));
        // Waiting for the process to exit ensures connectToChannel meets a dead server.
        nats.destroy();
        Backend.waitFor(() -> !nats.isAlive());
        String[] connected = {null};
        commenter.connectToChannel(err -> connected[0] = err == null ? "ok" : err);
        Backend.waitFor(() -> connected[0] != null);
        assertFalse("ok".equals(connected[0]));
        assertFalse(commenter.isConnected());
    }

    @Test
    public void reconnectingClosesTheOldConnectionAndTheRoomStillComesThrough() throws Exception {
        Commenter commenter = new Commenter(7, "张医生", "101");
        String[] connected = {null};
        commenter.connectToChannel(err -> connected[0] = err == null ? "ok" : err);
        Backend.waitFor(() -> connected[0] != null);
        assertEquals(null, commenter.startSubscribe((text, subject) -> { }));
        // The first connection is kept so the test can check that reconnecting closed it.
        Connection first = field(commenter, "nc");

        connected[0] = null;
        commenter.connectToChannel(err -> connected[0] = err == null ? "ok" : err);
        Backend.waitFor(() -> connected[0] != null);
        assertEquals("ok", connected[0]);
        assertTrue(first.isClosed());
        String[] received = {null};
        assertEquals(null, commenter.startSubscribe((text, subject) -> received[0] = text));
        // published straight to the room (the stub backend keeps its NATS connection from the first test)
        try (Connection other = Nats.connect("nats://127.0.0.1:" + port)) {
            other.publish("comment-7", "再讲一遍".getBytes(StandardCharsets.UTF_8));
            other.flush();
        }
        Backend.waitFor(() -> received[0] != null);
        assertEquals("再讲一遍", received[0]);
    }
}
