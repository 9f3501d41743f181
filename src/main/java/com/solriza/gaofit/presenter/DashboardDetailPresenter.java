/*
 * Contract for loading one dashboard's details by its numeric id.
 */
package com.solriza.gaofit.presenter;

public interface DashboardDetailPresenter {

    void loadDashboardDetail(long id);

}
