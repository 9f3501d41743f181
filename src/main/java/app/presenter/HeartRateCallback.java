package app.presenter;

import java.util.Date;

/**
 * Loads the stored heart rate of the period around a date: type "day", "week", "month" or "year".
 */
public interface HeartRateCallback {
    void loadData(Date date, String type);
}
