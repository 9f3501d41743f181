package com.tallano.location.toolkit.e;

import android.content.Context;
import android.text.TextUtils;

/**
 * The server addresses: the option's own when set, else the defaults. Reports have no default.
 */
public class ServerUrlProvider {

    private static final String TRACE_URL = "https://api.locator.example/positioning/trace/v1/traces";

    public static String getTraceUrl(Context context, String traceUrl) {
        return TextUtils.isEmpty(traceUrl) ? TRACE_URL : traceUrl;
    }

    public static String getReportUrls(Context context, String reportUrls) {
        return TextUtils.isEmpty(reportUrls) ? "" : reportUrls;
    }
}
