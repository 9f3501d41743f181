/*
 * Listener handed a SleepDetailBean together with the date string it covers.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.result.SleepDetailBean;

public interface DataSleepCallback {
    void loadSleepDetail(SleepDetailBean model, String date);
}
