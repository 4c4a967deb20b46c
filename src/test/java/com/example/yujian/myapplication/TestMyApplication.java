package com.example.yujian.myapplication;

import com.facebook.soloader.SoLoader;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Robolectric's application for the tests: Fresco's native loader in test mode, and each test starts with a
 * fresh Picasso and with ButterKnife's click guard open (a test that ends right after a click leaves it shut).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Fresco's native loader cannot load its libraries under Robolectric, so it is put in test
        // mode first.
        SoLoader.setInTestMode();
        try {
            // Picasso keeps its instance in a static field; clearing it makes this test build a
            // new one.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // If a library renames these fields, every test fails here at once.
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
