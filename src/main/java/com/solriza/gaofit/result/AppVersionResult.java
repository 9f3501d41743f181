/*
 * Response wrapper extending BaseResponse with a single AppVersionModel payload, stored and
 * returned by plain accessors without checks.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.AppVersionModel;

public class AppVersionResult extends BaseResponse {
    private AppVersionModel data;

    public AppVersionModel getData() {
        return data;
    }

    public void setData(AppVersionModel data) {
        this.data = data;
    }
}
