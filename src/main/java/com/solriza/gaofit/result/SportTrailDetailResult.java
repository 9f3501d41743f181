/*
 * Response wrapper extending BaseResponse carrying one SportDetailOutdoorModel payload, null until
 * setData assigns it through the accessor.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.SportDetailOutdoorModel;

public class SportTrailDetailResult extends BaseResponse {
    private SportDetailOutdoorModel data;

    public SportDetailOutdoorModel getData() {
        return data;
    }

    public void setData(SportDetailOutdoorModel data) {
        this.data = data;
    }
}
