package app.presenter;

import java.util.Date;

/**
 * Loads the stored blood oxygen of the period around a date: type "day", "week", "month" or
 * "year".
 */
public interface BloodOxygenCallback {
    void loadData(Date date, String type);
}
