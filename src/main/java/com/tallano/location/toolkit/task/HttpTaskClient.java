/*
 * Makes one blocking HttpURLConnection round trip with a JSON content type, an optional User-Agent
 * and an optionally gzipped body, and collects the status and response text into an HttpResult. An
 * exception is logged and keeps the fields already set, so code may hold a status while jsonData
 * is still null.
 */
package com.tallano.location.toolkit.task;

import com.tallano.location.toolkit.e.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Blocking JSON requests to the location servers.
 */
public class HttpTaskClient {

    /**
     * Public entry point that sends no User-Agent header; HttpRequestTask uses the package-level
     * overload to pass one.
     */
    public static HttpResult request(String url, String method, int timeout, String body, boolean gzip) {
        return request(url, method, timeout, body, gzip, null);
    }

    /**
     * A failed connection gives code -1 and no body; gzip compresses the body.
     */
    static HttpResult request(String url, String method, int timeout, String body, boolean gzip, String userAgent) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // The same timeout, in milliseconds, bounds both connecting and each read.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (body != null) {
                byte[] data = body.getBytes(StandardCharsets.UTF_8);
                if (gzip) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    // The gzip stream has to be closed before toByteArray, so that its trailer is
                    // flushed into the buffer.
                    try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                        out.write(data);
                    }
                    data = zipped.toByteArray();
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            result.code = connection.getResponseCode();
            // A status of 400 or above reads the error stream, which can be null; in that case
            // jsonData stays null and code still holds the status.
            InputStream in = result.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    text.write(buffer, 0, n);
                }
                in.close();
                result.jsonData = text.toString("UTF-8");
            }
        } catch (Exception e) {
            Logger.e("HTTP", url + " " + e);
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including after an exception.
                connection.disconnect();
            }
        }
        return result;
    }
}
