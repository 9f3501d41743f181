/*
 * Declares a call that loads step data for a date and period type.
 */
package com.solriza.gaofit.presenter;

import java.util.Date;

public interface DataSportPresenter {
    void getStepTypeDetail(Date date, String type);
}
