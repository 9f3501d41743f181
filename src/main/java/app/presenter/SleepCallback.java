package app.presenter;

import java.util.Date;

/**
 * Loads the stored sleep of the period around a date: type "day", "week", "month" or "year".
 */
public interface SleepCallback {
    void showData(Date time, String type);
}
