/*
 * Contract for fetching one app's details by its numeric id.
 */
package com.solriza.gaofit.presenter;

public interface AppDetailPresenter {

    void loadAppDetail(long id);

}
