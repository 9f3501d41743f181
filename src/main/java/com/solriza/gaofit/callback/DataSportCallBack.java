/*
 * Listener for step data: a StepDetailResult with its date, or one day's StepDayModel.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.result.StepDetailResult;

public interface DataSportCallBack {

    void loadStepDetail(StepDetailResult result, String date);

    void loadStepDayDetail(StepDayModel model);

}
