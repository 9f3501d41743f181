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
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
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

import network.NetworkUtils2;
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
 * -Dstart.clicks=id1,id2 clicks those views (by id name, or text=... for the view showing that text)
 * on the last screen or the dialog it shows, one PNG each (and one of the dialog while one is open);
 * as a finger does, a tap on a view that takes no clicks goes to the nearest one around it that does.
 * It follows the screens a click opens;
 * a screen that finishes hands back to the one below it. Services the app starts run as on a
 * phone, and the user grants the permissions the app asks for.
 * -Dstart.watch=type:name puts a watch in range (watch.WatchStandIn, a stand-in on Robolectric's
 * Bluetooth shadows); a QR scan the app starts reads that watch's code.
 * -Dstart.workouts=N and -Dstart.ecg=N: once the app has bound that watch and a user is signed in,
 * the watch uploads N recorded outdoor workouts (of today) and N ECG recordings (of the last hour)
 * to the server, as a type-10 watch does itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-port-xhdpi")
public class AppStart {

    private static final File OUT = new File("target/start");
    private static final Phone PHONE = new Phone();
    private final Deque<Activity> screens = new ArrayDeque<>();
    private WatchStandIn watch;
    private boolean uploaded;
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
            String text = id.trim().startsWith("text=") ? id.trim().substring(5) : null;
            int res = text != null ? 0 : current.getResources().getIdentifier(id.trim(), "id", current.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View v = null;
            if (dialog != null && dialog.isShowing()) v = text != null
                    ? tappedText(dialog.getWindow().getDecorView(), text) : res == 0 ? null : tapped(shownView(dialog.getWindow().getDecorView(), res));
            if (v == null) v = text != null
                    ? tappedText(current.getWindow().getDecorView(), text) : res == 0 ? null : tapped(shownView(current.getWindow().getDecorView(), res));
            if (v == null) {
                System.out.println("== no view '" + id + "' on " + current.getClass().getSimpleName());
                continue;
            }
            v.performClick();
            idle();
            watchUploads();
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

    /**
     * The bound watch uploads what it recorded (once): workouts of today, each a loop around a park
     * with a point every 30 s, and ECG recordings of ten seconds at 250 Hz (a beat each 0.8 s).
     */
    private void watchUploads() throws Exception {
        int workouts = Integer.getInteger("start.workouts", 0);
        int recordings = Integer.getInteger("start.ecg", 0);
        if (uploaded || watch == null || !watch.isConnected() || NetworkUtils2.userLiveData.getValue() == null
                || workouts + recordings == 0) return;
        uploaded = true;
        watch.account = NetworkUtils2.userLiveData.getValue().getToken();
        for (int i = 0; i < workouts; i++) {
            int points = 40 + 20 * i;
            double radius = 0.004 * (i + 1);
            double[] track = new double[points * 2];
            for (int p = 0; p < points; p++) {
                track[2 * p] = 22.54 + radius * Math.sin(2 * Math.PI * p / (points - 1));
                track[2 * p + 1] = 114.05 + radius * (1 - Math.cos(2 * Math.PI * p / (points - 1)));
            }
            watch.uploadWorkout(i % 3 + 1, 1500 * (i + 1), 90 * (i + 1), 110 + 8 * i,
                    LocalDate.now().atTime(7 + (3 * i) % 15, 0), 30, track);
        }
        for (int i = 0; i < recordings; i++) {
            int[] samples = new int[2500];
            for (int t = 0; t < samples.length; t++) {
                int inBeat = t % 200;
                samples[t] = inBeat < 4 ? 15000 - 3500 * inBeat : inBeat < 8 ? -3000 : inBeat < 60 ? 0
                        : (int) (2500 * Math.sin(Math.PI * (inBeat - 60) / 50.0) * (inBeat < 110 ? 1 : 0));
            }
            watch.uploadEcg(System.currentTimeMillis() - 600_000L * (recordings - i), samples, i % 2 == 0
                    ? Map.of("normal", 72) : Map.of("normal", 64, "unifocalPvc", 3, "tachycardia", 5));
        }
        System.out.println("== the watch uploaded " + workouts + " workouts and " + recordings + " ECG recordings");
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

    /** The view a tap on v reaches: v or the nearest view around it that takes clicks (v when none does). */
    private static View tapped(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.isClickable()) return at;
        }
        return v;
    }

    /** The view a tap on the first shown text (on a view that takes the tap) reaches. */
    private static View tappedText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View at = tapped(view);
            if (at.isClickable()) return at;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = tappedText(group.getChildAt(i), text);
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
