/*
 * Response wrapper extending BaseResponse with one OutdoorSportModel payload, assigned and read by
 * plain accessors.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.OutdoorSportModel;

public class SportResult extends BaseResponse {
    private OutdoorSportModel data;

    public OutdoorSportModel getData() {
        return data;
    }

    public void setData(OutdoorSportModel data) {
        this.data = data;
    }
}
