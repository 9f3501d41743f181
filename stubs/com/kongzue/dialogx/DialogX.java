// Stand-in for DialogX's DialogX: init(ctx) tracks the resumed activity the dialogs show on;
// globalTheme holds the theme (kept, the stand-in dialogs have one look).
package com.kongzue.dialogx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class DialogX {

    public enum THEME {LIGHT, DARK, AUTO}

    public static THEME globalTheme = THEME.LIGHT;

    static WeakReference<Activity> top = new WeakReference<>(null);
    /** The Application whose activities are followed; a later one (a new process) is followed instead. */
    private static Application registered;

    private DialogX() {
    }

    public static void init(Context context) {
        if (context instanceof Activity) top = new WeakReference<>((Activity) context);
        if (registered == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) return;
        registered = (Application) context.getApplicationContext();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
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
                if (top.get() == activity) top = new WeakReference<>(null);
            }
        });
    }
}
