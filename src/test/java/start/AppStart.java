package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import java.util.ArrayList;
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

/**
 * The start command (host side only, not part of the test run): it starts the local replacement of
 * the app's server (stubs/server; the hosts file in surefire's argLine points the app's host names
 * at it), then Robolectric creates the
 * application named in the manifest, launches the launcher activity (or -Dstart.activity with
 * -Dstart.extras=key=value,...), runs the main looper, follows each activity the screen starts,
 * saves a PNG of every screen it reaches under target/start/ and prints the texts on screen.
 * -Dstart.relaunch=N opens the app N more times in the same process (a later run).
 * -Dstart.clicks=id1,id2 clicks those views (by id name) on the last screen or the dialog it shows,
 * one PNG each (and one of the dialog while one is open).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-port-xhdpi")
public class AppStart {

    private static final File OUT = new File("target/start");
    private int shot;

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        File[] old = OUT.listFiles();
        if (old != null) for (File f : old) f.delete();
        server.LocalServer.start();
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
        }
    }

    private Activity follow(Activity current) throws Exception {
        for (int hop = 0; hop < 6; hop++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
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

    /** Three seconds, on the main looper's clock and in real time (network answers come from other threads). */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
