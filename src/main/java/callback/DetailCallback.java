package callback;

import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.result.StepDetailResult;

/**
 * Answers of StepDataPresenter.loadStepData: the day record for "day", the summed range result
 * (with the range key passed in) for "week", "month" and "year".
 */
public interface DetailCallback {
    void onStepDayLoaded(StepDayModel model);

    void onStepDetailLoaded(StepDetailResult result, String type);
}
