/*
 * Listener for paged app lists: each page with its index, plus a finish signal.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.AppViewModel;

import java.util.List;

public interface TabStoreAppCallback {

    void loadAppSuccess(List<AppViewModel> data, int pageIndex);

    void loadAppFinish();

}
