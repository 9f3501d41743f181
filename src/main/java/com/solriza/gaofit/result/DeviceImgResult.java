package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;

/**
 * Response wrapper whose payload is the device image URL, null until set.
 */
public class DeviceImgResult extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
