/*
 * Listener for blood-oxygen results: one day's BloodOxygenModel with its day string, or a week's
 * data with its start day.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.model.BooldOxygenWeekModel;

public interface DataBloodOxygenCallback {

    void loadBloodOxygenDaySuccess(BloodOxygenModel model, String day);

    void loadBloodOxygenWeekSuccess(BooldOxygenWeekModel data, String startDay);

}
