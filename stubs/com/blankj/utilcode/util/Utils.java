// Stand-in for AndroidUtilCode's Utils: init(app) keeps the Application, tracks the started
// activities for the top activity and tells the OnAppStatusChangedListener listeners when the app
// goes to the foreground or the background.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Utils {

    /** App status listener. */
    public interface OnAppStatusChangedListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    static Application app;
    static final LinkedList<Activity> activities = new LinkedList<>();
    static final List<OnAppStatusChangedListener> listeners = new ArrayList<>();
    static int started;

    private Utils() {
    }

    /** A later Application (a new process on the same classes, as under Robolectric) replaces the old. */
    public static void init(Application application) {
        if (app == application) return;
        app = application;
        activities.clear();
        started = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                toTop(activity);
                if (started++ == 0) notifyStatus(activity, true);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A configuration change that stops and restarts an activity reports background
                // and then foreground here; the library counts such restarts apart and reports
                // neither.
                if (started > 0 && --started == 0) notifyStatus(activity, false);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    static Application app() {
        if (app == null) throw new IllegalStateException("Utils.init(app) was not called");
        return app;
    }

    static Activity top() {
        // Gives the most recently touched activity even if it is finishing, whereas the library
        // skips activities that are finishing or destroyed.
        return activities.isEmpty() ? null : activities.getLast();
    }

    static void toTop(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    static void notifyStatus(Activity activity, boolean foreground) {
        for (OnAppStatusChangedListener listener : new ArrayList<>(listeners)) {
            if (foreground) listener.onForeground(activity);
            else listener.onBackground(activity);
        }
    }
}
