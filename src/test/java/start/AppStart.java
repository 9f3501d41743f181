package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.xuexiang.xqrcode.XQRCode;

import watch.Phone;
import watch.WatchStandIn;

/**
 * The start command (host side only, not part of the test run): it starts the local replacement of
 * the app's server (stubs/server; the hosts file in surefire's argLine points the app's host names
 * at it), then Robolectric creates the
 * application named in the manifest, launches the launcher activity (or -Dstart.activity with
 * -Dstart.extras=key=value,...), runs the main looper, follows each activity the screen starts,
 * saves a PNG of every screen it reaches under target/start/ and prints the texts on screen.
 * -Dstart.relaunch=N opens the app N more times in the same process (a later run).
 * -Dstart.clicks=id1,id2 clicks those views (by id name) on the last screen or the dialog it shows,
 * one PNG each (and one of the dialog while one is open), and follows the screens a click opens;
 * a screen that finishes hands back to the one below it. Services the app starts run as on a
 * phone, and the user grants the permissions the app asks for.
 * -Dstart.watch=type:name puts a watch in range (watch.WatchStandIn, a stand-in on Robolectric's
 * Bluetooth shadows); a QR scan the app starts reads that watch's code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-port-xhdpi")
public class AppStart {

    private static final File OUT = new File("target/start");
    private static final Phone PHONE = new Phone();
    private final Deque<Activity> screens = new ArrayDeque<>();
    private WatchStandIn watch;
    private int shot;

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        File[] old = OUT.listFiles();
        if (old != null) for (File f : old) f.delete();
        server.LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        String watchSpec = System.getProperty("start.watch", "");
        if (!watchSpec.isEmpty()) {
            String[] typeAndName = watchSpec.split(":", 2);
            watch = WatchStandIn.install("C0:FF:EE:00:00:01", typeAndName[1], Integer.parseInt(typeAndName[0]));
        }
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) name = launcherFromManifest();
        Intent intent = new Intent();
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        Activity current = null;
        // -Dstart.relaunch=N: the user opens the app N more times (same process and storage)
        for (int run = 0; run <= Integer.getInteger("start.relaunch", 0); run++) {
            current = follow(open(Class.forName(name).asSubclass(Activity.class), new Intent(intent)));
        }
        String clicks = System.getProperty("start.clicks", "");
        for (String id : clicks.split(",")) {
            if (id.trim().isEmpty()) continue;
            int res = current.getResources().getIdentifier(id.trim(), "id", current.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View v = res == 0 ? null : dialog != null && dialog.isShowing()
                    ? shownView(dialog.getWindow().getDecorView(), res) : null;
            if (v == null && res != 0) v = shownView(current.getWindow().getDecorView(), res);
            if (v == null) {
                System.out.println("== no view '" + id + "' on " + current.getClass().getSimpleName());
                continue;
            }
            v.performClick();
            idle();
            capture(current, current.getClass().getSimpleName() + "-" + id.trim());
            current = follow(current);
            while (current.isFinishing() && !screens.isEmpty()) {
                current = screens.pop();
                System.out.println("== back to " + current.getClass().getName());
                idle();
                capture(current, current.getClass().getSimpleName());
            }
        }
    }

    private Activity follow(Activity current) throws Exception {
        for (int hop = 0; hop < 6; hop++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && watch != null && XQRCode.ACTION_SCAN.equals(next.getAction())) {
                // the camera reads the QR code on the watch's screen
                Intent scan = new Intent().putExtra("result_type", 1).putExtra("result_data", watch.qrCode());
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, scan);
                idle();
                capture(current, current.getClass().getSimpleName() + "-scanned");
                continue;
            }
            if (next == null || next.getComponent() == null) break;
            if (!current.isFinishing()) screens.push(current);
            current = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        return current;
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        System.out.println("== opening " + cls.getName());
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        Activity activity = controller.get();
        capture(activity, cls.getSimpleName());
        return activity;
    }

    /**
     * Three seconds, on the main looper's clock and in real time (network answers come from other
     * threads); services started meanwhile are created (once) and get their start command.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PHONE.runStartedServices();
            Thread.sleep(100);
        }
    }

    private void capture(Activity activity, String label) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) shoot(dialog.getWindow().getDecorView(), label + "-dialog");
        shoot(activity.getWindow().getDecorView(), label);
    }

    private void shoot(View root, String label) throws Exception {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        // a device lays the window out before each frame it draws
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, String.format("%02d-%s.png", ++shot, label));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + label + " -> " + png.getPath());
        for (String t : texts) System.out.println("   " + t);
    }

    /** The view with that id that is on screen (an id can stand in several layouts at once). */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static String launcherFromManifest() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no launcher in the manifest");
        return m.group(1);
    }
}
