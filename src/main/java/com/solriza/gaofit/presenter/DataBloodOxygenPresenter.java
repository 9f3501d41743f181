/*
 * Contract for loading blood oxygen data for a date and period.
 */
package com.solriza.gaofit.presenter;

import java.util.Date;

public interface DataBloodOxygenPresenter {

    void getBloodOxygenDetail(Date date, String type);

}
