/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * A stack of the live activities. RxTool.init fills it from the activity lifecycle; addActivity
 * can also be called directly.
 */
public class RxActivityTool {

    private static final Stack<Activity> activityStack = new Stack<Activity>();

    public static void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
