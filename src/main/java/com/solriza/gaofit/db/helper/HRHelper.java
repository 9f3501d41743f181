/*
 * Records heart-rate readings and daily step summaries. A reading goes into the HeartRate table at
 * most once per timestamp, to the second; a step summary becomes a JSON cache entry through
 * CacheHelper.add under a per-day key.
 */
package com.solriza.gaofit.db.helper;

import com.google.gson.Gson;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRate;
import com.solriza.gaofit.model.SportDetailModel;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 心率数据记录 帮助类
 */

public class HRHelper {

    private static final String KEY_SPORT = "SPORT_";

    /**
     * The first reading stored for a given second wins: a later call with the same timestamp
     * returns without changing the stored value.
     */
    public static void addHeartRate(Date date, int heartRate) {
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            HeartRate heartRateModel = db.selector(HeartRate.class).where("time", "=", DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss")).findFirst();
            if (heartRateModel != null) {
                return;
            }
            heartRateModel = new HeartRate();
            heartRateModel.setTime(DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
            heartRateModel.setHr(heartRate);
            db.saveBindingId(heartRateModel);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    public static void addHeartStep(Date date, int step, float distance, float calorie) {
        SportDetailModel sportDetailModel = new SportDetailModel();
        // The JSON date uses slashes while the key below uses yyyyMMdd, so a second call for the
        // same day replaces the earlier summary.
        sportDetailModel.setDate(DateUtil.formatDate(date, "yyyy/MM/dd"));
        sportDetailModel.setStep(step);
        sportDetailModel.setCalorie(calorie);
        sportDetailModel.setDistance(distance);
        CacheHelper.add(KEY_SPORT + DateUtil.formatDate(date, "yyyyMMdd"), new Gson().toJson(sportDetailModel));
    }
}
