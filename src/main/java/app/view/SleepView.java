package app.view;

import com.solriza.gaofit.result.SleepDetailBean;

/**
 * Answer of SleepCallback.showData: the sleep summary of the period (null when nothing is
 * stored) with the period type asked for.
 */
public interface SleepView {
    void showSleepData(SleepDetailBean detailResult, String scale);
}
