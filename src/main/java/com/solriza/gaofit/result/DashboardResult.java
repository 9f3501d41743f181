package com.solriza.gaofit.result;

import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.model.DashboardModel;

import java.util.List;

/**
 * Result wrapper carrying one page of dashboards; data stays null until set.
 */
public class DashboardResult extends BaseResult {
    private List<DashboardModel> data;

    public List<DashboardModel> getData() {
        return data;
    }
}
