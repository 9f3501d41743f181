/*
 * Paging calls for a dashboard list of a given type, plus its page size.
 */
package com.solriza.gaofit.presenter;

public interface TabStoreDashboardPresenter {

    void refreshDashboards(int type);

    void loadMoreDashboards(int type);

    int getLimit();
}
