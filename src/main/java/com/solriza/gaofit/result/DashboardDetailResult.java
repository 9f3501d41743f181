/*
 * Extends BaseResult with a single DashboardDetailModel payload in data, set and read through
 * plain accessors.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.model.DashboardDetailModel;

public class DashboardDetailResult extends BaseResult {

    private DashboardDetailModel data;

    public DashboardDetailModel getData() {
        return data;
    }

    public void setData(DashboardDetailModel data) {
        this.data = data;
    }
}
