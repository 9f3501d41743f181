package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;

/**
 * Response wrapper whose payload is one string, null until set.
 */
public class StringResult extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
