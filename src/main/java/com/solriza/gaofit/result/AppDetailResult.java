/*
 * Response wrapper that inherits BaseResponse's common fields and adds one AppDetailViewModel
 * payload, null until setData is called.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.AppDetailViewModel;

public class AppDetailResult extends BaseResponse {

    private AppDetailViewModel data;

    public AppDetailViewModel getData() {
        return data;
    }

    public void setData(AppDetailViewModel data) {
        this.data = data;
    }
}
