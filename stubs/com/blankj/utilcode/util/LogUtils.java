// Stand-in for AndroidUtilCode's LogUtils: the contents are joined into one line and sent to
// Logcat under the global tag, and appended to a dated file in the log dir when file output is on.
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogUtils {

    public static final class Config {
        boolean logSwitch = true;
        boolean consoleSwitch = true;
        boolean fileSwitch;
        /**
         * The default tag here is the fixed text LogUtils, whereas the library, when no global tag
         * is set, tags each line with the calling class.
         */
        String tag = "LogUtils";
        File dir;

        public Config setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Config setConsoleSwitch(boolean on) {
            consoleSwitch = on;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            tag = globalTag;
            return this;
        }

        public Config setLog2FileSwitch(boolean on) {
            fileSwitch = on;
            return this;
        }

        public Config setDir(File logDir) {
            dir = logDir;
            return this;
        }
    }

    private static final Config CONFIG = new Config();
    private static ExecutorService fileExecutor;

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    /**
     * Contents are only joined with spaces here, unlike the library, which adds a border and a
     * head line with the thread and call site.
     */
    static void log(int level, Object... contents) {
        if (!CONFIG.logSwitch) return;
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object o : contents) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
            }
        }
        String msg = sb.toString();
        if (CONFIG.consoleSwitch) Log.println(level, CONFIG.tag, msg);
        // Without setDir nothing goes to a file here, whereas the library then writes to its
        // default log folder in app storage.
        if (CONFIG.fileSwitch && CONFIG.dir != null) toFile(level, msg);
    }

    private static synchronized void toFile(int level, String msg) {
        if (fileExecutor == null) fileExecutor = Executors.newSingleThreadExecutor();
        final Date now = new Date();
        final File dir = CONFIG.dir;
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + "VDIWE".charAt(Math.max(0, Math.min(4, level - Log.VERBOSE))) + "/" + CONFIG.tag + ": " + msg + "\n";
        fileExecutor.execute(() -> {
            if (!dir.isDirectory() && !dir.mkdirs()) return;
            File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line);
            } catch (IOException e) {
                Log.e(CONFIG.tag, "log to file failed", e);
            }
        });
    }
}
