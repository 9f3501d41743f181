package callback;

import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.model.BooldOxygenWeekModel;

/**
 * Answers of BloodOxygenCallback.loadData: the day record, or the week, month or year summary
 * (null when nothing is stored), each with the period type asked for.
 */
public interface BloodOxygenDataListener {
    void onDayDataLoaded(BloodOxygenModel model, String type);

    void onWeekDataLoaded(BooldOxygenWeekModel stepWeekModel, String period);
}
