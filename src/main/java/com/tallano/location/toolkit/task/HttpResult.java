package com.tallano.location.toolkit.task;

/**
 * An HTTP answer: status code (-1 when no answer came) and body text.
 */
public class HttpResult {
    public int code = -1;
    public String jsonData;
}
