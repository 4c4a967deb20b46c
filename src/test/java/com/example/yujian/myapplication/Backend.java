package com.example.yujian.myapplication;

import android.content.Context;
import android.os.Looper;

import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.RxSPTool;

import org.junit.rules.ExternalResource;

import okhttp3.OkHttpClient;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stub backend in-process on a free port and points the app's requests at it. */
public class Backend extends ExternalResource {

    public StubBackend server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system choose a free port, so parallel or consecutive runs don't clash.
        server = new StubBackend(0).start();
        System.setProperty(OkHttp.BACKEND_SETTING, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(OkHttp.BACKEND_SETTING);
        // A call still in flight would answer into the next test, and a pooled connection to this server could be
        // taken up by the next one on the same port: end both before the next test starts.
        OkHttpClient client = OkHttp.getInstance().getClient();
        client.dispatcher().cancelAll();
        // The wait for cancelled calls is capped at 5 s; after that, teardown goes on regardless.
        long end = System.currentTimeMillis() + 5000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Eviction comes after the calls have ended, so no finished call can return a connection
        // to the pool afterwards.
        client.connectionPool().evictAll();
        server.stop();
    }

    /** From now on the app's requests find nothing listening, as without a network. */
    public static void offline() {
        System.setProperty(OkHttp.BACKEND_SETTING, "http://127.0.0.1:1");
    }

    /** From now on the app's requests reach the stub backend again. */
    public void online() {
        System.setProperty(OkHttp.BACKEND_SETTING, server.url());
    }

    /** While the flag is set the route's requests fail as a dropped connection does; the count says how many did. */
    public AtomicInteger cut(String route, AtomicBoolean down) {
        AtomicInteger failed = new AtomicInteger();
        // The current handler is captured before it is replaced, so requests pass through
        // unchanged while the flag is clear. Cutting the same route twice chains both wrappers.
        StubBackend.Handler real = server.handler(route);
        server.on(route, req -> {
            if (down.get()) {
                // The count rises before the throw, so restore can see a failure even though the
                // request itself never answers.
                failed.incrementAndGet();
                throw new IllegalStateException("connection dropped");
            }
            return real.handle(req);
        });
        return failed;
    }

    /** Lets the failures that were asked for come in, then brings the connection back. */
    public static void restore(AtomicBoolean down, AtomicInteger... failed) {
        for (AtomicInteger f : failed) {
            // Each counter must show at least one failure, with each wait limited by waitFor's 10
            // s.
            waitFor(() -> f.get() > 0);
        }
        // A further 300 ms of looper steps lets the app handle those failures before the route
        // answers again.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
        down.set(false);
    }

    /** Waits until no request is on the way and its answer has been handled. */
    public static void settled() {
        OkHttpClient client = OkHttp.getInstance().getClient();
        // Queued calls count too, since they have not started running yet; the final idle runs the
        // answers posted to the main thread.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded user with this uid in, as the app stores a login. */
    public void logIn(Context context, int uid) {
        // get(0) throws if no seeded user has this uid. The row's JSON text is stored under
        // "userinfo".
        RxSPTool.putContent(context, "userinfo", server.find("users", "uid", String.valueOf(uid)).get(0).toString());
    }

    /**
     * Runs the main looper until the condition holds, while network answers come in; the clock moves 10 ms a
     * step, so that delayed work on other loopers (Picasso's batches) is done too.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of wall time; fail ends the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
