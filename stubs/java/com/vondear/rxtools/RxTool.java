/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vondear.rxtools.interfaces.OnSimpleListener;

/**
 * Holds the application context used by the context-free tools (RxToast), and keeps
 * RxActivityTool's stack up to date from the activity lifecycle.
 */
public class RxTool {

    private static Context context;

    /**
     * Call once from Application.onCreate (or a test's setup) with the application context.
     */
    public static void init(Context context) {
        RxTool.context = context.getApplicationContext();
        if (RxTool.context instanceof Application) {
            ((Application) RxTool.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    RxActivityTool.addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    RxActivityTool.removeActivity(activity);
                }
            });
        }
    }

    /**
     * The context given to init; throws if init was never called.
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("RxTool.init(context) was not called");
        }
        return context;
    }

    /**
     * Runs the listener on the main thread after delayTime milliseconds.
     */
    public static void delayToDo(long delayTime, final OnSimpleListener onSimpleListener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSimpleListener.doSomething();
            }
        }, delayTime);
    }
}
