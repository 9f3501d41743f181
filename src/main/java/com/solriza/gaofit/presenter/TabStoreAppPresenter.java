/*
 * Paging calls for an app list: reload from page one or fetch the next page.
 */
package com.solriza.gaofit.presenter;

public interface TabStoreAppPresenter {

    void refreshApp();

    void loadMoreApp();
}
