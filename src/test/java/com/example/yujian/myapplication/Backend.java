package com.example.yujian.myapplication;

import android.os.Looper;

import com.example.yujian.myapplication.utils.OkHttp;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stub backend in-process on a free port and points the app's requests at it. */
public class Backend extends ExternalResource {

    public StubBackend server;

    @Override
    protected void before() throws Throwable {
        server = new StubBackend(0).start();
        System.setProperty(OkHttp.BACKEND_SETTING, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(OkHttp.BACKEND_SETTING);
        server.stop();
    }

    /** Runs the main looper until the condition holds, while network answers come in. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
