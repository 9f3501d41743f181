/*
 * Stores Gson JSON snapshots of health results in the key/value CacheEntity table and reads typed
 * rows back from the same xUtils database. Writers serialize a model and hand it to add, which
 * updates the row with that key or inserts a new one. Readers rebuild the key from a prefix plus a
 * date string with dashes removed, so a reader finds a writer's entry only when both produce the
 * same digits. Other readers query entity tables directly by a date_time or date column. A
 * DbException is logged and never rethrown, so callers get whatever the method held before the
 * query, usually null.
 */
package com.solriza.gaofit.db.helper;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.CacheEntity;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.model.AllBooldOxygenModel;
import com.solriza.gaofit.model.BooldOxygenWeekModel;
import com.solriza.gaofit.model.HeartRateModel;
import com.solriza.gaofit.model.StepDayResultModel;
import com.solriza.gaofit.model.UserHealthModel;
import com.solriza.gaofit.result.HealthSleepDetail;
import com.solriza.gaofit.result.HeartRateResult;
import com.solriza.gaofit.result.StepDetailResult;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CacheHelper {

    private static final String KEY_HEALTH_START = "HEALTH_";
    private static final String KEY_SLEEP = "SLEEP_";
    private static final String KEY_SPORT_DETAIL = "SPORT_DETAIL_";
    private static final String KEY_HEART_RATE = "HEART_RATE_";
    private static final String KEY_BLOOD_OXYGEN = "BLOOD_OXYGEN_";

    /**
     * 周
     */
    private static final String WEEK = "week";
    /**
     * 月
     */
    private static final String MONTH = "month";
    /**
     * 年
     */
    private static final String YEAR = "year";
    /**
     * 日
     */
    private static final String DAY = "day";

    /**
     * Upsert by key: findFirst takes the first matching row, so only that row is updated if
     * duplicates exist. Both paths stamp the current time. saveBindingId writes the generated id
     * back into the new entity.
     */
    public static void add(final String key, final String content) {
        try {
            DbManager db = x.getDb(DBHelper.getDBConfig());
            CacheEntity cacheEntity = db.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if (cacheEntity != null) {
                cacheEntity.setContent(content);
                cacheEntity.setTime(new Date());
                db.saveOrUpdate(cacheEntity);
            } else {
                cacheEntity = new CacheEntity();
                cacheEntity.setKey(key);
                cacheEntity.setContent(content);
                cacheEntity.setTime(new Date());
                db.saveBindingId(cacheEntity);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    public static void addSportDetail(StepDayResultModel result) {
        // Key is the prefix plus the result's date with dashes stripped, so a yyyy-MM-dd date
        // gives prefix plus eight digits; addSportDataDetail uses the same prefix, so the two
        // overloads overwrite each other's entry for the same date.
        add(KEY_SPORT_DETAIL + result.getDate().replace("-", ""), new Gson().toJson(result));
    }

    public static void addSportDataDetail(StepDetailResult result) {

        add(KEY_SPORT_DETAIL + result.getDate().replace("-", ""), new Gson().toJson(result));
    }

    /**
     * Prefix match on date_time; since getDayModel stores and looks up that column as yyyyMMdd, a
     * six-digit year-month prefix selects every day of that month. On a DbException the empty list
     * created here is returned, not null.
     */
    public static <T> List<T> getModelsByLike(String date, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        DbManager db = x.getDb(DBHelper.getDBConfig());
        try {
            result = db.selector(clazz).where("date_time", "like", date + "%").findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    /**
     * Exact match on date_time as yyyyMMdd; returns null when no row matches or the query fails.
     */
    public static <T> T getDayModel(Date date, Class<T> clazz) {
        String dateStr = DateFormatUtils.format(date, "yyyyMMdd");
        T t = null;
        DbManager db = x.getDb(DBHelper.getDBConfig());
        try {
            t = db.selector(clazz)
                    .where("date_time", "=", dateStr)
                    .findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return t;
    }

    /**
     * Month uses yyyyMM and year uses yyyy; any other type, including week or day, falls to the
     * list branch, which joins the first and last entries with dashes removed, so two yyyy-MM-dd
     * entries give the prefix plus sixteen digits. With no usable list the key stays empty.
     */
    public static StepDetailResult getSportDetail(Date date, String type, List<String> dateList) {
        StepDetailResult stepDetailResult = null;
        String key = "";
        if (MONTH.equals(type)) {
            key = KEY_SPORT_DETAIL + DateUtil.formatDate(date, "yyyyMM");
        } else if (YEAR.equals(type)) {
            key = KEY_SPORT_DETAIL + DateUtil.formatDate(date, "yyyy");
        } else if (dateList != null && dateList.size() > 0) {
            key = KEY_SPORT_DETAIL + dateList.get(0).replace("-", "") + dateList.get(dateList.size() - 1).replace("-", "");
        }

        DbManager db = x.getDb(DBHelper.getDBConfig());

        try {
            CacheEntity cacheEntity = (CacheEntity) db.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if (cacheEntity != null) {
                stepDetailResult = new Gson().fromJson(cacheEntity.getContent(), StepDetailResult.class);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return stepDetailResult;
    }

    /**
     * Reads StepDayModel straight from its table by the "date" column, not date_time, formatted
     * yyyyMMdd; the cache table is not consulted.
     */
    public static StepDayModel getSportDetail(Date date) {
        StepDayModel result = null;
        String key = DateUtil.formatDate(date, "yyyyMMdd");
        DbManager db = x.getDb(DBHelper.getDBConfig());

        try {
            result = db.selector(StepDayModel.class).where("date", "=", key).findFirst();
            if (result != null) {
                LogUtil.e("当天步数:" + result.getStep());
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return result;
    }

    public static void addHealth(UserHealthModel model) {
        add(KEY_HEALTH_START + model.getDate().replace("-", ""), new Gson().toJson(model));
    }

    /**
     * Round-trips with addHealth only when the stored model's date was yyyy-MM-dd or already
     * yyyyMMdd, since the key here is always eight digits.
     */
    public static UserHealthModel getHealth(Date date) {
        UserHealthModel result = null;
        String key = KEY_HEALTH_START + DateUtil.formatDate(date, "yyyyMMdd");
        DbManager db = x.getDb(DBHelper.getDBConfig());

        try {
            CacheEntity cacheEntity = db.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if (cacheEntity != null) {
                result = new Gson().fromJson(cacheEntity.getContent(), UserHealthModel.class);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return result;
    }

    public static HealthSleepDetail getSleep(Date date, String type, List<String> dateList) {
        HealthSleepDetail sleepDetail = null;

        // Starts from the day key so that an unknown type with an empty or null list still looks
        // up a single day; the DAY branch below repeats this value.
        String key = KEY_SLEEP + DateUtil.formatDate(date, "yyyyMMdd");
        if (DAY.equals(type)) {
            key = KEY_SLEEP + DateUtil.formatDate(date, "yyyyMMdd");
        } else if (MONTH.equals(type)) {
            key = KEY_SLEEP + DateUtil.formatDate(date, "yyyyMM");
        } else if (YEAR.equals(type)) {
            key = KEY_SLEEP + DateUtil.formatDate(date, "yyyy");
        } else if (dateList != null && dateList.size() > 0) {
            key = KEY_SLEEP + dateList.get(0).replace("-", "") + dateList.get(dateList.size() - 1).replace("-", "");
        }

        DbManager db = x.getDb(DBHelper.getDBConfig());

        try {
            CacheEntity cacheEntity = db.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if (cacheEntity != null) {
                sleepDetail = new Gson().fromJson(cacheEntity.getContent(), HealthSleepDetail.class);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return sleepDetail;
    }

    /**
     * Same key scheme as addHealth; a day-range entry is only found by getSleep when the model's
     * date holds the concatenated range it expects.
     */
    public static void addSleep(HealthSleepDetail model) {
        add(KEY_SLEEP + model.getDate().replace("-", ""), new Gson().toJson(model));
    }

    /**
     * Same key rules as the sport version: no day branch, so a day or week type needs dateList to
     * build a key.
     */
    public static HeartRateResult getHeartRate(Date date, String type, List<String> dateList) {
        HeartRateResult heartRateResult = null;
        String key = "";
        if (MONTH.equals(type)) {
            key = KEY_HEART_RATE + DateUtil.formatDate(date, "yyyyMM");
        } else if (YEAR.equals(type)) {
            key = KEY_HEART_RATE + DateUtil.formatDate(date, "yyyy");
        } else if (dateList != null && dateList.size() > 0) {
            key = KEY_HEART_RATE + dateList.get(0).replace("-", "") + dateList.get(dateList.size() - 1).replace("-", "");
        }

        DbManager db = x.getDb(DBHelper.getDBConfig());

        try {
            CacheEntity cacheEntity = db.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if (cacheEntity != null) {
                heartRateResult = new Gson().fromJson(cacheEntity.getContent(), HeartRateResult.class);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return heartRateResult;
    }

    /**
     * Both overloads share KEY_HEART_RATE, so a HeartRateResult and a HeartRateModel with the same
     * date digits replace each other; this one takes getDate, the next getDateTime.
     */
    public static void addHeartRate(HeartRateResult result) {
        add(KEY_HEART_RATE + result.getDate().replace("-", ""), new Gson().toJson(result));
    }

    public static void addHeartRate(HeartRateModel model) {
        add(KEY_HEART_RATE + model.getDateTime().replace("-", ""), new Gson().toJson(model));
    }

    /**
     * Direct table read of HeartRateDayModel by date_time as yyyyMMdd; logs the row when found.
     */
    public static HeartRateDayModel getHeartRate(Date date) {
        String dateStr = DateUtil.formatDate(date, "yyyyMMdd");
        HeartRateDayModel model = null;
        DbManager db = x.getDb(DBHelper.getDBConfig());
        try {
            model = db.selector(HeartRateDayModel.class)
                    .where("date_time", "=", dateStr)
                    .findFirst();
            if (null != model) {
                LogUtils.i("获取 日心率数据:" + model.toString());
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return model;
    }

    public static BooldOxygenWeekModel getBooldOxygenWeekModel(Date date, String type, List<String> dateList) {
        BooldOxygenWeekModel booldOxygenWeekModel = null;
        String key = "";
        // Only a week type with a non-empty list or a year type builds a key; month, day and other
        // types leave it empty.
        if (WEEK.equals(type)) {
            if (dateList != null && dateList.size() > 0) {
                key = KEY_BLOOD_OXYGEN + dateList.get(0).replace("-", "") + dateList.get(dateList.size() - 1).replace("-", "");
            }
        } else if (YEAR.equals(type)) {
            key = KEY_BLOOD_OXYGEN + DateUtil.formatDate(date, "yyyy");
        }

        CacheEntity cacheEntity = null;
        DbManager db = x.getDb(DBHelper.getDBConfig());
        try {
            cacheEntity = db.selector(CacheEntity.class).where("key", "=", key).findFirst();
            if (cacheEntity != null) {
                booldOxygenWeekModel = new Gson().fromJson(cacheEntity.getContent(), BooldOxygenWeekModel.class);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return booldOxygenWeekModel;
    }

    /**
     * Despite the name, reads one BloodOxygenModel row for the single day matching yyyyMMdd in its
     * "date" column.
     */
    public static BloodOxygenModel getAllBloodOxygenModel(Date date) {
        BloodOxygenModel result = null;

        String key = DateUtil.formatDate(date, "yyyyMMdd");
        LogUtils.i("BloodOxygenModel, key:" + key);
        DbManager db = x.getDb(DBHelper.getDBConfig());

        try {
            result = db.selector(BloodOxygenModel.class).where("date", "=", key).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }

        return result;
    }

    /**
     * Both overloads share KEY_BLOOD_OXYGEN, so the full and weekly models for the same date
     * digits overwrite each other.
     */
    public static void addBloodOxygenDataDetail(AllBooldOxygenModel booldOxygenModel) {
        add(KEY_BLOOD_OXYGEN + booldOxygenModel.getDate().replace("-", ""), new Gson().toJson(booldOxygenModel));
    }

    public static void addBloodOxygenDataDetail(BooldOxygenWeekModel booldOxygenModel) {
        add(KEY_BLOOD_OXYGEN + booldOxygenModel.getDate().replace("-", ""), new Gson().toJson(booldOxygenModel));
    }

    /**
     * BETWEEN includes both bounds and compares the strings as stored, so beginDate and endDate
     * must use the same format as date_time. Unlike getModelsByLike, a failed query returns null.
     */
    public static <T> List<T> getModelsByBetween(String beginDate, String endDate, Class<T> clazz) {
        List<T> result = null;
        DbManager db = x.getDb(DBHelper.getDBConfig());
        try {
            result = db.selector(clazz)
                    .where("date_time", "between", new String[]{beginDate, endDate})
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }
}
