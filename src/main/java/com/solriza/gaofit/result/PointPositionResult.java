/*
 * Response wrapper extending BaseResponse whose payload is a list of PointPositionBean, a type
 * resolved from this same package.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;

import java.util.List;

public class PointPositionResult extends BaseResponse {
    private List<PointPositionBean> data;


    public List<PointPositionBean> getData() {
        return data;
    }

    public void setData(List<PointPositionBean> data) {
        this.data = data;
    }
}
