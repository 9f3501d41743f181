/*
 * Checks device connectivity and signs request bodies. Each addBaseParams variant adds a sign
 * parameter computed from the parameters already present. Both signers sort the string parameter
 * keys, join their values in that order, append a fixed suffix and take the MD5. All other
 * parameters must be added before a variant is called, because parameters added later are not
 * covered by the sign.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;

public class NetUtil {

    private static String[] verifyHostName={"api.vendor.example"};

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a manager exists and an active network reports itself available.
        // A null manager or no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    @SuppressWarnings("ConstantConditions")
    public static RequestParams addBaseParams(RequestParams params) {
        // channelId is added before signing, so its value is part of the sign. The sign parameter
        // is added afterwards, so it is never part of its own input.
        params.addBodyParameter("channelId", "2");
        params.addBodyParameter("sign", getSign(params));
        return params;
    }

    @SuppressWarnings("ConstantConditions")
    public static RequestParams addBaseParams2(RequestParams params) {
        params.addBodyParameter("sign", getSign(params));
        return params;
    }

    @SuppressWarnings("ConstantConditions")
    public static RequestParams addBaseParams3(RequestParams params) {
        params.addBodyParameter("sign", getSign2(params));
        return params;
    }

    private static String getSign(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < params.getStringParams().size(); i++) {
            keys.add(params.getStringParams().get(i).key);
        }
        // Only values are concatenated, in sorted key order, with no keys or separators. For
        // params b=2 and a=1 the input is "12" followed by the suffix. Null values are skipped.
        Collections.sort(keys);
        for (String key : keys) {
            String value = params.getStringParameter(key);
            if (value != null) {
                sb.append(value);
            }
        }
        sb.append("SIGN_SALT_PLACEHOLDER");
        return MD5Util.getMd5(sb.toString());
    }

    private static String getSign2(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < params.getStringParams().size(); i++) {
            keys.add(params.getStringParams().get(i).key);
        }
        Collections.sort(keys);
        for (String key : keys) {
            String value = params.getStringParameter(key);
            if (value != null) {
                sb.append(value);
            }
        }
        // Same steps as getSign except for this suffix, so the two give different signs for the
        // same parameters.
        sb.append("&key=SIGN_KEY_PLACEHOLDER");
        return MD5Util.getMd5(sb.toString());
    }

}
