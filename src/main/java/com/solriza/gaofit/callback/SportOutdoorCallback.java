/*
 * Single-method listener that receives a loaded OutdoorSportModel on success.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.OutdoorSportModel;

public interface SportOutdoorCallback {

    void loadSportSuccess(OutdoorSportModel model);
}
