// Stand-in for grantor's PermissionsUtil: checks with ContextCompat.checkSelfPermission; missing
// permissions are asked for through the Activity Result API of the given (or else the top)
// activity, and the listener hears permissionGranted (all given) or permissionDenied (those
// refused). With showTip and a TipInfo, a refusal first shows the tip, whose confirm button
// opens the app's settings page. c(ctx, perms) is the obfuscated hasPermission.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionsUtil {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public static class TipInfo {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    private PermissionsUtil() {
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean c(Context context, String... permissions) {
        return hasPermission(context, permissions);
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions) {
        requestPermission(context, listener, permissions, true, null);
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions, boolean showTip, TipInfo tip) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        Activity activity = activityOf(context);
        // Without a ComponentActivity in the context chain or at the top, the listener hears
        // permissionDenied at once, unlike grantor, which starts its own activity to ask and so
        // works from any context.
        if (!(activity instanceof ComponentActivity) || activity.isFinishing()) {
            listener.permissionDenied(missing(context, permissions));
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            final List<ActivityResultLauncher<String[]>> holder = new ArrayList<>(1);
            holder.add(host.getActivityResultRegistry().register("grantor#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        holder.get(0).unregister();
                        String[] denied = missing(host, permissions);
                        if (denied.length == 0) listener.permissionGranted(permissions);
                        else if (showTip && tip != null && !host.isFinishing()) showTip(host, tip, listener, denied);
                        else listener.permissionDenied(denied);
                    }));
            holder.get(0).launch(permissions);
        });
    }

    private static void showTip(Activity activity, TipInfo tip, PermissionListener listener, String[] denied) {
        new AlertDialog.Builder(activity)
                .setTitle(tip.title)
                .setMessage(tip.content)
                .setCancelable(false)
                .setNegativeButton(tip.cancel, (d, w) -> listener.permissionDenied(denied))
                .setPositiveButton(tip.ensure, (d, w) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    listener.permissionDenied(denied);
                })
                .show();
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) out.add(p);
        }
        return out.toArray(new String[0]);
    }

    private static Activity activityOf(Context context) {
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return (Activity) c;
            if (((ContextWrapper) c).getBaseContext() == c) break;
        }
        return ActivityUtils.getTopActivity();
    }
}
