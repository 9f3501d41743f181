/*
 * Listener for paged dashboard lists: a page of DashboardModel items with its index, plus separate
 * finish and error signals.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.DashboardModel;

import java.util.List;

public interface TabStoreDashboardCallback {

    void loadDashboardsSuccess(List<DashboardModel> data, int pageIndex);

    void loadDashboardsFinish();

    void loadDashboardsError();


}
