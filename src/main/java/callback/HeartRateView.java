package callback;

import com.solriza.gaofit.db.HeartRateDayModel;

import java.util.Map;

/**
 * Answers of HeartRateCallback.loadData: the day record, or the records of a week or month keyed
 * by yyyy-MM-dd (of a year keyed by MM), null when nothing is stored.
 */
public interface HeartRateView {
    void onDayLoaded(HeartRateDayModel heartRateModel);

    void onRangeLoaded(Map<String, HeartRateDayModel> heartRateModel, String type);
}
