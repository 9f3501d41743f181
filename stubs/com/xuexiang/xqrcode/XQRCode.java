// Stand-in for the XQRCode scanner (a camera device): a scan is asked for with the SCAN intent,
// which no activity here answers on a phone, so no result comes back there. A host that stands in
// for the camera (the start runner, a test) answers it with what the scanner hands back: an extra
// "result_type" (1 = read) and "result_data" (the text of the code).
package com.xuexiang.xqrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class XQRCode {
    public static final String ACTION_SCAN = "com.xuexiang.xqrcode.SCAN";

    public static void startScan(Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void startScan(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
