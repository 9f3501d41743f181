/*
 * Listener for heart-rate data: one day's model, or a map of day models keyed by string together
 * with a date.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.db.HeartRateDayModel;

import java.util.Map;

public interface DataHeartRateCallback {


    void loadHeartRateDayDetail(HeartRateDayModel model);

    void loadHeartRateDetail(Map<String, HeartRateDayModel> valueMapper, String date);
}
