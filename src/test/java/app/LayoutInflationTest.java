package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.solriza.gaofit.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every layout of the app's own (R.layout fields with a file under src/main/res/layout*) inflates
 * under the app theme; the failure lists each layout that throws with the cause. Layouts R.layout
 * takes over from the libraries' AARs are inflated by those libraries in themes of their own
 * (dialog and picker overlays, landscape-only files) and are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Set<String> own = ownLayouts();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!own.contains(field.getName())) {
                continue;
            }
            int id = field.getInt(null);
            count++;
            // a <merge> root needs a parent to attach to; other roots only take its layout params
            FrameLayout parent = new FrameLayout(activity);
            try {
                boolean merge = "merge".equals(rootTag(activity, id));
                View root = inflater.inflate(id, parent, merge);
                // measured and laid out as on a phone screen (drawing waits for each screen's data)
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            } catch (Throwable t) {
                failures.add(field.getName() + ": " + describe(t));
            }
        }
        assertEquals(own.size(), count);
        assertTrue(failures.size() + " of " + count + " layouts fail to inflate:\n"
                + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Every binding class with a static inflate(...) builds from its layout: each view the binding
     * requires is found under its id and is of the type the binding holds.
     */
    @Test
    public void everyBindingFindsItsViews() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : bindingClassNames(new File("target/classes"), "")) {
            Class<?> type = Class.forName(name);
            if (!ViewBinding.class.isAssignableFrom(type)) {
                continue;
            }
            FrameLayout parent = new FrameLayout(activity);
            try {
                Method inflate;
                try {
                    inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    count++;
                    inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    // a <merge> layout's binding takes the parent it attaches to
                    inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    count++;
                    inflate.invoke(null, inflater, parent);
                }
            } catch (NoSuchMethodException e) {
                // bind(View) only: the layout is chosen by the caller
            } catch (Throwable t) {
                failures.add(name + ": " + describe(t));
            }
        }
        assertTrue(count > 0);
        assertTrue(failures.size() + " of " + count + " bindings fail:\n"
                + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Bindings with bind(View) only, on the layouts their callers inflate (dialog and sign-in
     * page bodies); bindings of included layouts are checked through their parents' inflate.
     */
    @Test
    public void bindOnlyBindingsFindTheirViews() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        String[][] pairs = {
                {"app.binding.LoginOptionsBinding", "dialog_login_method_choose"},
                {"app.binding.FeedbackBinding", "dialog_feedback"},
                {"app.binding.OtherNumberBinding", "layout_fusion_custom_body"},
                {"app.binding.PaymentBinding", "dialog_payment_method_choose"},
                {"app.binding.DatePickerDialogBinding", "dialog_date_choose2"},
                {"app.binding.InputDialogBinding", "dialog_small_input"},
                {"app.binding.GenderBinding", "dialog_sex_choose"},
                {"app.binding.WheelPickerDialogBinding", "dialog_two_data_choose"},
        };
        List<String> failures = new ArrayList<>();
        for (String[] pair : pairs) {
            try {
                int id = R.layout.class.getField(pair[1]).getInt(null);
                View root = inflater.inflate(id, new FrameLayout(activity), false);
                Class.forName(pair[0]).getMethod("bind", View.class).invoke(null, root);
            } catch (Throwable t) {
                failures.add(pair[0] + " on " + pair[1] + ": " + describe(t));
            }
        }
        assertTrue(failures.size() + " of " + pairs.length + " bindings fail:\n"
                + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Every class with xUtils' @ContentView finds each of its @ViewInject fields in that layout,
     * under the id and of the field's type (x.view().inject throws otherwise).
     */
    @Test
    public void everyViewInjectFieldIsInItsLayout() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : classNames(new File("target/classes"), "", ".class")) {
            Class<?> type;
            try {
                type = Class.forName(name, false, getClass().getClassLoader());
            } catch (Throwable t) {
                continue;
            }
            ContentView contentView = type.getAnnotation(ContentView.class);
            if (contentView == null) {
                continue;
            }
            count++;
            View root;
            try {
                root = inflater.inflate(contentView.value(), new FrameLayout(activity), false);
            } catch (Throwable t) {
                failures.add(name + ": " + describe(t));
                continue;
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject == null) {
                        continue;
                    }
                    View view = root.findViewById(inject.value());
                    if (view == null) {
                        failures.add(name + "." + field.getName() + ": no view "
                                + activity.getResources().getResourceEntryName(inject.value()));
                    } else if (!field.getType().isInstance(view)) {
                        failures.add(name + "." + field.getName() + ": " + view.getClass().getName()
                                + " is no " + field.getType().getName());
                    }
                }
            }
        }
        assertTrue(count > 0);
        assertTrue(failures.size() + " failures in " + count + " @ContentView classes:\n"
                + String.join("\n", failures), failures.isEmpty());
    }

    private static List<String> bindingClassNames(File dir, String pkg) {
        return classNames(dir, pkg, "Binding.class");
    }

    private static List<String> classNames(File dir, String pkg, String suffix) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                names.addAll(classNames(file, pkg + name + ".", suffix));
            } else if (name.endsWith(suffix) && !name.contains("$")) {
                names.add(pkg + name.substring(0, name.length() - 6));
            }
        }
        return names;
    }

    /** names of the layout files in src/main/res/layout and its qualified twins */
    private static Set<String> ownLayouts() {
        Set<String> names = new TreeSet<>();
        File[] dirs = new File("src/main/res").listFiles((dir, name) -> name.equals("layout") || name.startsWith("layout-"));
        assertTrue("src/main/res/layout not found from " + new File("").getAbsolutePath(), dirs != null && dirs.length > 0);
        for (File dir : dirs) {
            for (String file : dir.list()) {
                if (file.endsWith(".xml")) {
                    names.add(file.substring(0, file.length() - 4));
                }
            }
        }
        return names;
    }

    private static String rootTag(AppCompatActivity activity, int id) throws Exception {
        android.content.res.XmlResourceParser parser = activity.getResources().getLayout(id);
        try {
            int type;
            while ((type = parser.next()) != org.xmlpull.v1.XmlPullParser.START_TAG
                    && type != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            return parser.getName();
        } finally {
            parser.close();
        }
    }

    /** the innermost cause's message and the first app frame, so each failure fits a line or two */
    private static String describe(Throwable t) {
        Throwable root = t;
        StringBuilder sb = new StringBuilder(String.valueOf(t.getMessage()));
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
            sb.append(" <- ").append(root.getClass().getSimpleName()).append(": ").append(root.getMessage());
        }
        StringWriter trace = new StringWriter();
        root.printStackTrace(new PrintWriter(trace));
        for (String line : trace.toString().split("\n")) {
            if (line.contains("com.solriza") || line.contains("stubs")) {
                sb.append(" @ ").append(line.trim());
                break;
            }
        }
        return sb.toString().replace('\n', ' ');
    }
}
