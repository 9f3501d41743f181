/*
 * Receives one page of sport items together with its page number, and a separate finish signal.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.SportItemModel;

import java.util.List;

public interface SportOutdoorItemCallback {

    void loadSportItemSuccess(List<SportItemModel> sportItemModels, int page);

    void loadSportItemFinish();
}
