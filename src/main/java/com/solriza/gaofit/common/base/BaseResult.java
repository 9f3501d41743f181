package com.solriza.gaofit.common.base;

/**
 * Common head of the older server answers: code 0 means success, msg describes the code.
 */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
