// Stand-in for AndroidUtilCode's ProcessUtils: getCurrentProcessName() is the current process name.
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // At most 256 bytes of cmdline are read, so a longer name is cut short, whereas
            // AndroidUtilCode reads the whole line.
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) len++;
            return new String(buf, 0, len, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
