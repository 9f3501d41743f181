package com.solriza.gaofit.core.common.base;

/**
 * Common head of the server's answers: code 0 means success, msg describes the code.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
