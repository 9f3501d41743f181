/*
 * Keeps one Sport row per date string, user and device: an existing row has its step, calorie,
 * distance and target values replaced, otherwise a new row is inserted with all fields.
 */
package com.solriza.gaofit.db.helper;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.Sport;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SportHelper {

    /**
     * date is matched by exact string equality, so it must use the same format as the stored rows
     * or a duplicate row for the same day is inserted.
     */
    public static void addSport(int userId, int deviceId, String date, int step, float calories, float distance, int
            target) {
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            Sport sport = db.selector(Sport.class).where("date", "=", date)
                    .and("user_id", "=", userId)
                    .and("device_id", "=", deviceId).findFirst();
            if (sport != null) {
                // The lookup fields date, user and device stay as found; only the four metrics
                // change.
                sport.setStep(step);
                sport.setCalorie(calories);
                sport.setDistance(distance);
                sport.setTarget(target);
                db.saveOrUpdate(sport);
            } else {
                sport = new Sport();
                sport.setDate(date);
                sport.setUserId(userId);
                sport.setDeviceId(deviceId);
                sport.setStep(step);
                sport.setTarget(target);
                sport.setCalorie(calories);
                sport.setDistance(distance);
                db.saveBindingId(sport);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }
}
