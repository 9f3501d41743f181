/*
 * Contract for loading sleep data for a date and period.
 */
package com.solriza.gaofit.presenter;

import java.util.Date;

public interface DataSleepPresenter {

    void getSleepDetail(Date date, String type);

}
