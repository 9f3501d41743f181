/*
 * Signs xUtils request parameters: it joins the values of all string parameters in ascending key
 * order, appends a fixed salt, hashes the result with MD5 and adds that hash as the "sign" body
 * parameter. It also reports whether the device has an available active network.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;

public class RequestSigner {

    public static String[] hosts = {"api.example"};

    public static RequestParams addChannelAndSign(RequestParams params) {
        // channelId is added before signing so it is among the signed values; sign goes in last
        // because it is computed from everything already present.
        params.addBodyParameter("channelId", "2");
        params.addBodyParameter("sign", generateSign(params));
        return params;
    }

    public static RequestParams addSign(RequestParams params) {
        params.addBodyParameter("sign", generateSign(params));
        return params;
    }

    public static String generateSign(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<>();
        for (int j = 0; j < params.getStringParams().size(); j++) {
            com.blankj.utilcode.util.LogUtils.i("请求参数：" + params.getStringParams().get(j).key);
            keys.add(params.getStringParams().get(j).key);
        }
        // Uses natural String order, so uppercase keys sort before lowercase. Only values enter
        // the string, with no keys or separators: a="1", b="2" yields "12" before the salt.
        Collections.sort(keys);
        for (String key : keys) {
            com.blankj.utilcode.util.LogUtils.i("排序请求参数：" + params.getStringParameter(key));
            String value = params.getStringParameter(key);
            // Parameters whose value lookup returns null add nothing to the string.
            if (value != null) {
                sb.append(value);
            }
        }
        // logged before the salt is appended so the secret never reaches the log
        com.blankj.utilcode.util.LogUtils.i("排序请求参数字符串：" + sb.toString());
        sb.append("YOUR_SIGN_SALT");
        String sign = MD5Util.getMd5(sb.toString());
        return sign;
    }

    /**
     * Returns false when the connectivity service or the active network is missing; otherwise the
     * active network's availability decides.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
