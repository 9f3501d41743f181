/*
 * Keeps one SportDetail row per hour, user and device, inserting the row on the first call in that
 * hour and overwriting its step, calorie and distance values on later calls. The hour comes from
 * the device clock at call time, not from the caller.
 */
package com.solriza.gaofit.db.helper;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SportDetail;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SportDetailHelper {
    public static void addSportDetail(int userId, int deviceId, int step, float calories, float distance) {
        // Truncated to the hour, so every call within the same hour maps to one row; a reading
        // that arrives late is filed under the hour it is processed.
        String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH");
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            SportDetail sportDetailModel = db.selector(SportDetail.class)
                    .where("time", "=", time)
                    .and("user_id", "=", userId)
                    .and("device_id", "=", deviceId)
                    .findFirst();
            // Only a new row gets time, user and device set; those three fields form the lookup
            // key and are not changed on update.
            if (sportDetailModel == null) {
                sportDetailModel = new SportDetail();
                sportDetailModel.setTime(time);
                sportDetailModel.setStep(step);
                sportDetailModel.setUserId(userId);
                sportDetailModel.setDeviceId(deviceId);
                sportDetailModel.setCalorie(calories);
                sportDetailModel.setDistance(distance);
                db.saveBindingId(sportDetailModel);
            } else {
                // Values are replaced, not added, so the row holds whatever the last call in that
                // hour passed.
                sportDetailModel.setStep(step);
                sportDetailModel.setCalorie(calories);
                sportDetailModel.setDistance(distance);
                db.saveOrUpdate(sportDetailModel);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }
}
