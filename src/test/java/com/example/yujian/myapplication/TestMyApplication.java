package com.example.yujian.myapplication;

import com.facebook.soloader.SoLoader;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/** Robolectric's application for the tests: Fresco's native loader in test mode, and a fresh Picasso each test. */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
