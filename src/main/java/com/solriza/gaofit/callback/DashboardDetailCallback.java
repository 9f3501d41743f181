/*
 * Listener handed a DashboardDetailModel when a dashboard's detail is ready.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.DashboardDetailModel;

public interface DashboardDetailCallback {

    void loadDetailSuccess(DashboardDetailModel model);

}
