package com.example.yujian.myapplication.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus registration. A fragment whose view is rebuilt registers again while still registered,
 * which EventBus would reject, so each call checks the current state first.
 */
public class EventUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregistering twice is also harmless because of this check.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
