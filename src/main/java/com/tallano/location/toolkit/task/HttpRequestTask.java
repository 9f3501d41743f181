/*
 * Captures one request's settings and, on send, runs it through HttpTaskClient on a new thread
 * named "wz-http".
 */
package com.tallano.location.toolkit.task;

/**
 * A request sent in the background; the callback, if any, gets the result there.
 */
public class HttpRequestTask {

    public interface Callback {
        void onResult(HttpResult result);
    }

    private final int timeout;
    private final String userAgent;
    private final String method;
    private final String url;
    private final String body;
    private final boolean gzip;
    private final Callback callback;

    public HttpRequestTask(int timeout, String userAgent, String method, String url, String body,
                           boolean gzip, Callback callback) {
        this.timeout = timeout;
        this.userAgent = userAgent;
        this.method = method;
        this.url = url;
        this.body = body;
        this.gzip = gzip;
        this.callback = callback;
    }

    /**
     * Each call starts a separate thread, so calling send twice sends the request twice.
     */
    public void send() {
        new Thread(() -> {
            HttpResult result = HttpTaskClient.request(url, method, timeout, body, gzip, userAgent);
            if (callback != null) {
                callback.onResult(result);
            }
        }, "wz-http").start();
    }
}
