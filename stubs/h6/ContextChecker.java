// Stand-in for Glide's context check (package name cut short to "h6"): isValid is false for no
// context or a finishing or destroyed activity, where Glide.with would throw.
package h6;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextChecker {
    private ContextChecker() {
    }

    public static boolean isValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
