// Stand-in for the XQRCode scanner (camera device): no scan ever starts, so no result comes back.
package com.xuexiang.xqrcode;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class XQRCode {

    public static void startScan(Fragment fragment, int requestCode) {
    }

    public static void startScan(Activity activity, int requestCode) {
    }
}
