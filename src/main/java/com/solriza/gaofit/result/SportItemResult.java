package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.SportItemModel;

import java.util.List;

/**
 * Response wrapper for one page of outdoor sport records; count is the total across all pages.
 */
public class SportItemResult extends BaseResponse {
    private int count;
    private List<SportItemModel> data;

    public int getCount() {
        return count;
    }

    public List<SportItemModel> getData() {
        return data;
    }
}
