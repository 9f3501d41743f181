/*
 * Contract for loading heart rate data for a date and period.
 */
package com.solriza.gaofit.presenter;

import java.util.Date;

public interface DataHeartRatePresenter {

    void getHeartRateDetail(Date date, String type);

}
