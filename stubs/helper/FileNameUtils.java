// Stand-in for PictureSelector's DateUtils.getCreateFileName (cut-short name helper.FileNameUtils).
package helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** prefix + the current time to the millisecond, e.g. CROP_20240101_120000123. */
    public static String create(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }
}
