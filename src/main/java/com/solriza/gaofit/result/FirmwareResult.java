/*
 * Response wrapper extending BaseResponse that carries one FirmwareViewModel payload, null until
 * setData assigns it.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.FirmwareViewModel;

public class FirmwareResult extends BaseResponse{

    private FirmwareViewModel data;

    public FirmwareViewModel getData() {
        return data;
    }

    public void setData(FirmwareViewModel data) {
        this.data = data;
    }
}
