/*
 * Response wrapper extending BaseResponse with one LocationPointBean payload; the field is
 * protected, so subclasses can set it directly.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;

public class LocationPositionResult extends BaseResponse {

    protected LocationPointBean data;

    public LocationPointBean getData() {
        return data;
    }

    public void setData(LocationPointBean data) {
        this.data = data;
    }
}
