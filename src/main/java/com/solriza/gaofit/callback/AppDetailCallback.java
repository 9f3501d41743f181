/*
 * Listener handed an AppDetailViewModel when an app's detail is ready.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.AppDetailViewModel;

public interface AppDetailCallback {

    void loadAppDetailSuccess(AppDetailViewModel model);

}
