// Stand-in for AndroidUtilCode's Utils (obfuscated a0_2): b(app) init keeps the Application,
// tracks the started activities for the top activity and tells a0_2.c listeners when the app
// goes to the foreground or the background.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class a0_2 {

    /** App status listener: a = to the foreground, b = to the background. */
    public interface c {
        void a(Activity activity);

        void b(Activity activity);
    }

    static Application app;
    static final LinkedList<Activity> activities = new LinkedList<>();
    static final List<c> listeners = new ArrayList<>();
    static int started;

    private a0_2() {
    }

    /** A later Application (a new process on the same classes, as under Robolectric) replaces the old. */
    public static void b(Application application) {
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
        if (app == null) throw new IllegalStateException("a0_2.b(app) was not called");
        return app;
    }

    static Activity top() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    static void toTop(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    static void notifyStatus(Activity activity, boolean foreground) {
        for (c listener : new ArrayList<>(listeners)) {
            if (foreground) listener.a(activity);
            else listener.b(activity);
        }
    }
}
