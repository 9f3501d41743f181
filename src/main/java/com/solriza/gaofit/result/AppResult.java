/*
 * Response wrapper extending BaseResponse whose payload is a list of AppViewModel; the list
 * reference is stored and returned exactly as given, without copying.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.AppViewModel;

import java.util.List;

public class AppResult extends BaseResponse {
    private List<AppViewModel> data;

    public List<AppViewModel> getData() {
        return data;
    }

    public void setData(List<AppViewModel> data) {
        this.data = data;
    }
}
