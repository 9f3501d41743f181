/*
 * Stores and reads the watch's health and activity records in one SQLite database through the
 * xUtils DbManager API, with every static method opening the database from the shared config
 * returned by getDBConfig. Writes from device sync arrive in two frames per day for heart rate,
 * steps, blood pressure, blood sugar, blood fat and uric acid. Page 1 is parked in a static field,
 * and page 2 for the same date merges into it and writes one row. Reads select rows by exact date
 * string, a date prefix with LIKE, or an inclusive BETWEEN range. When a written day is today, an
 * Android broadcast tells listeners to refresh.
 */
package com.solriza.gaofit.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.SportDetailModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.pojo.MessageAlert;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import app.device.DeviceStorage;

/**
 * Static-only helper; nothing is instantiated. Most methods catch DbException, log it, and return
 * null, false, 0 or an empty result. The select* methods for blood readings rethrow it wrapped in
 * RuntimeException, and getMinAndMaxWeightValue catches any Exception.
 */
public class DBHelper {

    //基础病史
    private static UricAcidDayModel uricAcidDayModel;
    /**
     * Holds the page-1 blood-pressure frame until page 2 for the same dateTime arrives;
     * addBloodPressureHis merges into this object, saves it and sets it back to null.
     */
    private static BloodPressureDayModel bloodPressureDayModel;
    /**
     * Page-1 blood-fat frame waiting for its page 2; addBloodFatHis mutates, saves and then clears
     * it, so it is non-null only between the two frames.
     */
    private static BloodFatDayModel bloodFatDayModel;
    /**
     * Page-1 blood-sugar frame parked by addBloodSugarHis; after page 2 for the same dateTime is
     * merged and saved, the field is reset to null.
     */
    private static BloodSugarDayModel bloodSugarDayModel;
    //心率历史数据
    private static HeartRateDayModel mHeartRateDayModel;
    //计步历史数据
    private static StepDayModel mStepDayModel;
    //配置
    private static DbManager.DaoConfig daoConfig;

    /**
     * Builds the DaoConfig lazily on first call and returns the same instance afterwards, so every
     * query in this class goes through one database name and version.
     */
    public static DbManager.DaoConfig getDBConfig() {
        if (daoConfig == null) {
            // The null check and assignment are not synchronized; the first caller's config
            // becomes the cached one.
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("GaoFit4.db")
                    .setDbVersion(2)//数据库版本号
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        // Runs each time the database is opened and turns on write-ahead logging,
                        // which lets reads proceed while another connection writes.
                        @Override
                        public void onDbOpened(DbManager db) {
                            // 开启WAL
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    });// 数据库更新操作
        }
        return daoConfig;
    }


    /**
     * 获取某个日期的运动数据
     *
     * @param date
     * @return
     */
    public static Sport getDateSport(String date) {
        // Returns the first Sport row whose date column equals the given string exactly, or null
        // when no row matches or the query throws.
        Sport sport = null;
        DbManager db = x.getDb(getDBConfig());
        try {
            sport = db.selector(Sport.class)
                    .where("date", "=", date).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sport;
    }

    /**
     * 获取某个日期的目标步数，没有则取该日期之前最近的一条
     *
     * @param date
     * @return
     */
    public static SportTarget getSportTarget(String date) {
        // Result stays null unless one of the two lookups below finds a row.
        SportTarget sportTarget = null;

        DbManager db = x.getDb(getDBConfig());
        try {
            // Tries an exact match on the requested date first.
            sportTarget = db.selector(SportTarget.class)
                    .where("date", "=", date)
                    .findFirst();

            // Loads every SportTarget only to log each date and target; the list plays no part in
            // the returned value.
            List<SportTarget> list = db.selector(SportTarget.class).findAll();
            if(list!=null && list.size()>0){
                for (SportTarget target:list){
                    LogUtils.i("保存目标步数："+target.getDate()+" "+target.getTarget());
                }
            }

            // Fallback to the nearest earlier target: orderBy(..., true) sorts descending, so with
            // targets stored for days A and C and a query for day B between them, date < B leaves
            // only A. A comes back even though no target was set on B. Dates compare as text, so
            // this ordering holds only for a fixed-width date format.
            if (sportTarget == null) {
                sportTarget = db.selector(SportTarget.class)
                        .where("date", "<", date)
                        .orderBy("date",true)
                        .limit(1).findFirst();
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sportTarget;
    }

    /**
     * 保存某个日期的目标步数
     *
     * @param sportTarget
     */
    public static void addSportTarget(SportTarget sportTarget) {
        // Upsert keyed on date: if a row for sportTarget's date exists, only its target is
        // changed; otherwise the passed object is inserted as a new row.
        DbManager db = x.getDb(getDBConfig());
        SportTarget target = null;
        try {
            target = db.selector(SportTarget.class)
                    .where("date", "=", sportTarget.getDate()).findFirst();
            if (target != null) {
                // Only the target field is copied onto the stored row; other fields of the
                // argument are not written when a row already exists.
                target.setTarget(sportTarget.getTarget());
                LogUtils.i("设置目标步数："+target.getDate()+", "+target.getTarget());
                db.saveOrUpdate(target);
            } else {
                LogUtils.i("设置目标步数："+sportTarget.getDate()+", "+sportTarget.getTarget());
                db.save(sportTarget);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Inserts a Sleep summary for a date only when none exists yet; a second call for the same
     * date returns without changing the stored row.
     */
    public static void addSleep(String date, String beginTime, String endTime, int lightSleepTime, int deepSleepTime, String times) {
        DbManager db = x.getDb(getDBConfig());
        Sleep sleep = null;
        try {
            sleep = db.selector(Sleep.class)
                    .where("date", "=", date).findFirst();
            // First write wins; later calls with different times or durations for this date are
            // dropped.
            if (sleep != null) {
                return;
            }
            sleep = new Sleep();
            sleep.setDate(date);
            sleep.setBeginTime(beginTime);
            sleep.setEndTime(endTime);
            sleep.setLightSleepTime(lightSleepTime);
            sleep.setDeepSleepTime(deepSleepTime);
            sleep.setTypes(times);
            // saveBindingId writes the row and sets the generated id back onto the sleep object.
            db.saveBindingId(sleep);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Always inserts a new WeightDetails row stamped with today's yyyy-MM-dd, with weight 60, fat
     * 20, height 175 and sex 0, even if today already has a row.
     */
    public static void addWeight() {
        DbManager db = x.getDb(getDBConfig());
        String formatDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        try {
            WeightDetails weightDetails = new WeightDetails();
            weightDetails.setWeight(60f);
            weightDetails.setFat(20f);
            weightDetails.setHeight(175f);
            weightDetails.setSex(0);
            weightDetails.setTime(formatDate);
            db.save(weightDetails);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Sets today's weight: updates the weight of the first row whose time matches today's
     * yyyy-MM-dd, or inserts a row holding only weight and time.
     */
    public static void addWeight(float weight) {
        DbManager db = x.getDb(getDBConfig());
        String formatDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        try {
            // LIKE with no % or _ in the pattern matches the whole string, so this acts as an
            // equality test on time.
            WeightDetails weightDetails = db.selector(WeightDetails.class)
                    .where("time", "LIKE", formatDate)
                    .findFirst();
            if (weightDetails != null) {
                weightDetails.setWeight(weight);
                db.saveOrUpdate(weightDetails);
            } else {
                // A new row gets only weight and time; fat, height and sex keep whatever defaults
                // WeightDetails has.
                weightDetails = new WeightDetails();
                weightDetails.setWeight(weight);
                weightDetails.setTime(formatDate);
                db.save(weightDetails);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Upsert keyed on the argument's time string: copies weight, fat, height and sex onto an
     * existing row, or saves the argument itself when no row matches.
     */
    public static void addWeight(WeightDetails weightDetails) {
        DbManager db = x.getDb(getDBConfig());
        try {
            WeightDetails weightDetailsLocal = db.selector(WeightDetails.class)
                    .where("time", "LIKE", weightDetails.getTime())
                    .findFirst();
            if (weightDetailsLocal != null) {
                // The stored row keeps its own id and time; only these four measurements are
                // overwritten.
                weightDetailsLocal.setWeight(weightDetails.getWeight());
                weightDetailsLocal.setFat(weightDetails.getFat());
                weightDetailsLocal.setHeight(weightDetails.getHeight());
                weightDetailsLocal.setSex(weightDetails.getSex());
                db.saveOrUpdate(weightDetailsLocal);
            } else {
                db.save(weightDetails);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 获取某天的睡眠详情
     *
     * @param time
     * @return
     */
    public static SleepDetails getHisDaySleep(String time) {
        LogUtils.i("===getHisDaySleep===time:" + time);
        SleepDetails sleepDetails = null;
        DbManager db = x.getDb(getDBConfig());
        try {
            // Exact match on date, so the caller must pass the same format the rows were saved
            // with. Returns null when nothing matches or the query fails.
            sleepDetails = db.selector(SleepDetails.class)
                    .where("date", "=", time).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        if (sleepDetails != null) {
            LogUtils.i("sleepDetails:" + sleepDetails.toString());
        } else {
            LogUtils.i("sleepDetails == null");
        }
        return sleepDetails;
    }

    /**
     * Prefix search: time + "%" matches every row whose date string starts with time, so a
     * year-month prefix returns all days of that month. Returns null on a DbException.
     */
    public static List<SleepDetails> getHisSleep(String time) {
        DbManager db = x.getDb(getDBConfig());
        List<SleepDetails> sleepDetailsList = null;
        try {
            sleepDetailsList = db.selector(SleepDetails.class)
                    .where("date", "LIKE", time + "%").findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sleepDetailsList;
    }

    /**
     * BETWEEN is inclusive at both ends and compares the date strings as text, so both bounds must
     * use the stored date format.
     */
    public static List<SleepDetails> getHisSleep(String startTime, String endTime) {
        DbManager db = x.getDb(getDBConfig());
        List<SleepDetails> sleepDetailsList = null;
        try {
            sleepDetailsList = db.selector(SleepDetails.class)
                    .where("date", "between", new String[]{startTime, endTime})
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sleepDetailsList;
    }

    /**
     * Saves or replaces the sleep-detail row for model's date. For today it first writes the
     * formatted duration and the sleep score to preferences, and afterwards broadcasts a refresh.
     */
    public static void addHisSleep(SleepDetails model, Context context) {
        // The preferences are written before the database step, so they are updated even if the
        // save below fails.
        if (DateUtil.isToday(model.getDate())) {
            DeviceStorage.saveStringPref(WatchApplication.instance, "sleepDuration", DateUtil.formatMinutes(model.getSleepDuration()));
            DeviceStorage.saveIntPref(WatchApplication.instance, "sleepQuality", model.getSleepFraction());
        }
        DbManager db = x.getDb(getDBConfig());
        try {
            SleepDetails sleepDetails = db.selector(SleepDetails.class)
                    .where("date", "=", model.getDate()).findFirst();
            // Copying the stored row's id onto model makes saveOrUpdate overwrite that row instead
            // of adding a second row for the same date.
            if (sleepDetails != null && sleepDetails.getDate().equals(model.getDate())) {
                model.setId(sleepDetails.getId());
                LogUtils.i("====sleepDetails====" + model);
                db.saveOrUpdate(model);
            } else {
                LogUtils.i("====model====" + model);
                db.save(model);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        // The broadcast follows the save attempt so listeners reading the database see the new
        // row; it is sent even when the save threw.
        if (DateUtil.isToday(model.getDate())) {
            LogUtils.i("更新当天睡眠数据");
            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_SLEEP_DATA"));
        }
    }

    /**
     * Upserts the blood-oxygen row keyed on date, but only when the average is above 0. For
     * today's date it then broadcasts a refresh whether or not anything was written.
     */
    public static void addHisSpo(BloodOxygenModel model, Context context) {
        DbManager db = x.getDb(getDBConfig());
        try {
            BloodOxygenModel bloodOxygenModels = db.selector(BloodOxygenModel.class)
                    .where("date", "=", model.getDate()).findFirst();
            if (bloodOxygenModels != null && bloodOxygenModels.getDate().equals(model.getDate())) {
                model.setId(bloodOxygenModels.getId());
                LogUtils.i("====bloodOxygenModel====" + model);

                int avgBloodOxygen = model.getAvgBloodOxygen();
                // A zero average is not written, which matches the avg_blood_oxygen > 0 filter in
                // both getHisSpo queries.
                if(avgBloodOxygen>0){
                    db.saveOrUpdate(model);
                }
            } else {
                LogUtils.i("====model====" + model);

                int avgBloodOxygen = model.getAvgBloodOxygen();
                if(avgBloodOxygen>0){
                    db.save(model);
                }
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        // The broadcast depends only on the date being today, not on whether a row was saved.
        if (model != null) {
            if (DateUtil.isToday(model.getDate())) {
                LogUtils.i("更新当天血氧数据");
                context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_BLOOD_OXYGEN_DATA"));
            }
        }
    }

    /**
     * Inclusive text range on date, keeping only rows with a positive average; null on failure.
     */
    public static List<BloodOxygenModel> getHisSpo(String startTime, String endTime) {
        DbManager db = x.getDb(getDBConfig());
        List<BloodOxygenModel> bloodOxygenModelList = null;
        try {
            bloodOxygenModelList = db.selector(BloodOxygenModel.class)
                    .where("date", "between", new String[]{startTime, endTime}).and("avg_blood_oxygen",">",0)
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return bloodOxygenModelList;
    }

    /**
     * Every row whose date starts with time and whose average is above 0, for example all days of
     * a month when given a month prefix.
     */
    public static List<BloodOxygenModel> getHisSpo(String time) {
        DbManager db = x.getDb(getDBConfig());
        List<BloodOxygenModel> bloodOxygenModelList = null;
        try {
            bloodOxygenModelList = db.selector(BloodOxygenModel.class)
                    .where("date", "LIKE", time + "%").and("avg_blood_oxygen",">",0)
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return bloodOxygenModelList;
    }

    /**
     * Same upsert-and-broadcast pattern as addHisSpo, keyed on date_time; rows whose average
     * temperature is not above 0 are neither inserted nor updated.
     */
    public static void addHisTem(TemperatureDayModel model, Context context) {
        DbManager db = x.getDb(getDBConfig());
        try {
            TemperatureDayModel temperatureDayModel = db.selector(TemperatureDayModel.class)
                    .where("date_time", "=", model.getDateTime()).findFirst();
            if (temperatureDayModel != null && temperatureDayModel.getDateTime().equals(model.getDateTime())) {
                model.setId(temperatureDayModel.getId());
                LogUtils.i("====temperatureDayModel====" + model);

                //体温平均值
                float avgBleHeat = model.getAvgValue();
                if(avgBleHeat>0){
                    db.saveOrUpdate(model);
                }
            } else {
                LogUtils.i("====model====" + model);

                //体温平均值
                float avgBleHeat = model.getAvgValue();
                // avgValue is a float, so any positive fraction such as 0.1 passes this check.
                if(avgBleHeat>0){
                    db.save(model);
                }
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        if (model != null) {
            if (DateUtil.isToday(model.getDateTime())) {
                LogUtils.i("更新当天温度数据");
                context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_TEMP_DATA"));
            }
        }
    }

    /**
     * Merges the two heart-rate frames the device sends for one day into a single row. Page 1 must
     * arrive before page 2 with the same dateTime; a page-2 frame with no matching cached page 1
     * writes nothing.
     */
    public static void addBleHisHate(HeartRateDayModel model, Context context) {
        //先缓存心率数据
        if (model != null && model.getPage() == 1) {
            // Page 1 is only stashed; the database is not touched until the matching page 2
            // arrives. The cache is left in place after the merge and is replaced only by the next
            // page-1 frame.
            mHeartRateDayModel = model;
            return;
        }
        // Merging requires the cached frame and the incoming frame to carry the same dateTime; a
        // frame for another day skips straight to the broadcast check.
        if (mHeartRateDayModel != null && mHeartRateDayModel.getDateTime().equals(model.getDateTime())) {
            DbManager db = x.getDb(getDBConfig());
            try {
                //控制存一条 因为每次同步有两帧数据
                //从数据库中取出此日的数据
                HeartRateDayModel li = db.selector(HeartRateDayModel.class)
                        .where("date_time", "=", model.getDateTime()).findFirst();


                // A fresh object receives the merged values; neither the cached frame nor the
                // incoming frame is modified.
                HeartRateDayModel heartRateDayModel = new HeartRateDayModel();
                //两帧都有值时取较小值，否则取非零的那个
                int minHR = 0;
                // Zero is treated as no reading: minima 62 and 58 give 58, while 0 and 58 give 58
                // through the max branch instead of 0.
                if(mHeartRateDayModel.getMinHR()!=0 && model.getMinHR()!=0){
                    minHR = Math.min(mHeartRateDayModel.getMinHR(),model.getMinHR());
                }else{
                    minHR = Math.max(mHeartRateDayModel.getMinHR(),model.getMinHR());
                }
                heartRateDayModel.setMinHR(minHR);

                // Max takes the larger of the two frames; two zeros stay 0.
                heartRateDayModel.setMaxHR(Math.max(mHeartRateDayModel.getMaxHR(), model.getMaxHR()));
                // Totals and counts are summed so the average below covers both frames.
                heartRateDayModel.setTotalHR(mHeartRateDayModel.getTotalHR() + model.getTotalHR());
                heartRateDayModel.setPage(model.getPage());
                heartRateDayModel.setDateTime(mHeartRateDayModel.getDateTime());
                heartRateDayModel.setId(mHeartRateDayModel.getId());
                heartRateDayModel.setCount(mHeartRateDayModel.getCount() + model.getCount());
                heartRateDayModel.setLastHr(model.getLastHr() > 0  ? model.getLastHr() : mHeartRateDayModel.getLastHr());
                if (heartRateDayModel.getCount() != 0) {
                    // Integer division truncates: totals 1450 over 20 readings give 72, not 72.5.
                    // With a zero count the average is never set and keeps its default.
                    heartRateDayModel.setAvgHR(heartRateDayModel.getTotalHR() / heartRateDayModel.getCount());
                }
                // The per-reading strings are joined by plain concatenation, page 1 first, with no
                // separator added here.
                heartRateDayModel.setHeartRates(mHeartRateDayModel.getHeartRates() + model.getHeartRates());
                // If a row for the day exists, its id replaces page 1's id so saveOrUpdate
                // rewrites that row; otherwise page 1's id stays.
                if (li != null && li.getDateTime().equals(mHeartRateDayModel.getDateTime())) {
                    heartRateDayModel.setId(li.getId());

                    LogUtils.i(" saveOrUpdate：："+heartRateDayModel.toString());

                    int avgHR = heartRateDayModel.getAvgHR();
                    // Rows whose merged average is not above 0 are not written, matching the
                    // avg_hr > 0 filter in getHisRate.
                    if(avgHR>0){
                        db.saveOrUpdate(heartRateDayModel);
                    }
                } else {

                    LogUtils.i(" save：："+heartRateDayModel.toString());

                    int avgHR = heartRateDayModel.getAvgHR();
                    if(avgHR>0){
                        db.save(heartRateDayModel);
                    }
                }
            } catch (DbException e) {
                LogUtil.e(e.getMessage());
            }
        }
        // Only the page-2 frame of today triggers the refresh, so listeners are told once per sync
        // after the merge attempt.
        if (model != null) {
            if (DateUtil.isToday(model.getDateTime())) {
                if(model.getPage()==2){
                    LogUtils.i("更新当天心率数据");
                    context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_RATE_DATA"));
                }
            }
        }
    }

    /**
     * Inclusive text range on date_time limited to rows with avg_hr above 0; null when the query
     * throws.
     */
    public static List<HeartRateDayModel> getHisRate(String startTime, String endTime) {
        DbManager db = x.getDb(getDBConfig());
        List<HeartRateDayModel> heartRateDayModelList = null;
        try {
            heartRateDayModelList = db.selector(HeartRateDayModel.class)
                    .where("date_time", "between", new String[]{startTime, endTime}).and("avg_hr",">",0)
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return heartRateDayModelList;
    }

    /**
     * Every row whose date_time starts with the given prefix and whose average is above 0.
     */
    public static List<HeartRateDayModel> getHisRate(String time) {
        DbManager db = x.getDb(getDBConfig());
        List<HeartRateDayModel> heartRateDayModelList = null;
        try {
            heartRateDayModelList = db.selector(HeartRateDayModel.class)
                    .where("date_time", "LIKE", time + "%")
                    .and("avg_hr",">",0).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return heartRateDayModelList;
    }

    /**
     * Two-frame merge for daily step totals, following the same page 1 then page 2 order as
     * addBleHisHate. Page 1 is cached in mStepDayModel, page 2 for the same date is summed into a
     * new object, and a row is written only when total steps are above 0.
     */
    public static void addBleHisStep(StepDayModel model,Context context){

        //先缓存第一帧计步数据
        if (model != null && model.getPage() == 1) {
            // Page 1 is only held; it is replaced by the next page-1 frame and is not cleared
            // after merging.
            mStepDayModel = model;
            return;
        }
        if (mStepDayModel!=null && mStepDayModel.getDate().equals(model.getDate())) {
            // The stored device settings supply today's step target; it is loaded before the query
            // and used only when the day is today.
            BleDevice stepTarget = DeviceStorage.loadDevice(WatchApplication.instance);
            DbManager db = x.getDb(getDBConfig());
            try {
                //从数据库中取出此日的数据

                //控制存一条 因为每次同步有两帧数据
                StepDayModel li = db.selector(StepDayModel.class)
                        .where("date", "=", model.getDate()).findFirst();
                StepDayModel stepDayModel = new StepDayModel();
                // Calories, distance and steps are plain sums of the two frames, e.g. 3200 + 4100
                // steps store 7300.
                stepDayModel.setCalorie(mStepDayModel.getCalorie() + model.getCalorie());
                stepDayModel.setDistance(mStepDayModel.getDistance() + model.getDistance());
                stepDayModel.setStep(mStepDayModel.getStep() + model.getStep());
                stepDayModel.setPage(model.getPage());

                // Today's target comes from the device's sport target when a device is stored. For
                // another day, a target that reads 0 on the newly built object is set to 8000.
                if(DateUtil.isToday(mStepDayModel.getDate())){
                    if(stepTarget!=null){
                        stepDayModel.setTarget(stepTarget.getSportTarget());
                    }
                }else {
                    int target = stepDayModel.getTarget();
                    if(target==0){
                        stepDayModel.setTarget(8000);
                    }
                }

                stepDayModel.setDate(mStepDayModel.getDate());
                stepDayModel.setId(mStepDayModel.getId());
                // The per-interval strings are joined by concatenation, page 1 first, with no
                // separator added here.
                stepDayModel.setSteps(mStepDayModel.getSteps() + model.getSteps());
                stepDayModel.setDistances(mStepDayModel.getDistances() + model.getDistances());
                stepDayModel.setCalories(mStepDayModel.getCalories() + model.getCalories());

                // When the day already has a row, its id is used so saveOrUpdate replaces it
                // rather than adding another row for that date.
                if(li!=null && li.getDate().equals(mStepDayModel.getDate())){

                    stepDayModel.setId(li.getId());

                    LogUtils.i(" saveOrUpdate：："+stepDayModel.toString());

                    //步数大于0的情况才去缓存
                    int step = stepDayModel.getStep();
                    // Days with no steps are not written, matching the step > 0 filter in
                    // getHisSteps.
                    if(step>0){
                        db.saveOrUpdate(stepDayModel);
                    }
                }else{

                    LogUtils.i(" saveOrUpdate：："+stepDayModel.toString());

                    //步数大于0的情况才去缓存
                    int step = stepDayModel.getStep();
                    if(step>0){
                        db.save(stepDayModel);
                    }
                }
            } catch (DbException e) {
                LogUtil.e(e.getMessage());
            }
        }
        // Only today's page-2 frame sends the refresh broadcast, after the merge attempt.
        if (model != null) {
            if (DateUtil.isToday(model.getDate())) {
                if(model.getPage()==2){
                    LogUtils.i("更新当天计步数据");
                    context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_STEP_DATA"));
                }
            }
        }
    }

    /**
     * 范围查询
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @return
     */
    public static List<StepDayModel> getHisSteps(String startTime, String endTime) {
        // Inclusive text range on date restricted to rows with steps above 0; null if the query
        // throws.
        DbManager db = x.getDb(getDBConfig());
        List<StepDayModel> stepDayModelList = null;
        try {
            stepDayModelList = db.selector(StepDayModel.class)
                    .where("date", "between", new String[]{startTime, endTime})
                    .and("step",">",0).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return stepDayModelList;
    }

    /**
     * All rows whose date starts with time and whose step count is above 0, such as every day of a
     * month given its prefix.
     */
    public static List<StepDayModel> getHisSteps(String time) {
        LogUtils.i("======time====="+time);
        DbManager db = x.getDb(getDBConfig());
        List<StepDayModel> stepDayModelList = null;
        try {
            stepDayModelList = db.selector(StepDayModel.class)
                    .where("date", "LIKE", time + "%")
                    .and("step",">",0).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return stepDayModelList;
    }

    /**
     * 某个日期的所有步数
     *
     * @param date
     * @return
     */
    public static List<SportDetail> getWeekDateSportList(String date) {
        // Exact match on date, capped at 7 rows; null on failure.
        DbManager db = x.getDb(getDBConfig());
        List<SportDetail> sportDetails = null;
        try {
            sportDetails = db.selector(SportDetail.class)
                    .where("date", "=", date).limit(7).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sportDetails;
    }

    /**
     * Builds the 7 day strings ending on the given day, oldest first: offsets 0 to -6 are added
     * newest first and then reversed. For day D the result runs D-6 … D, each formatted by
     * DateFormatUtils.formatDayOffset.
     */
    public static List<String> getWeekDate(String time) {
        List<String> weekList = new ArrayList<>();
        Date date = DateFormatUtils.parseDate(time, "yyyy/MM/dd");
        for (int i = 0; i < 7; i++) {
            // The input must parse as yyyy/MM/dd; the output format is whatever formatDayOffset
            // produces.
            weekList.add(DateFormatUtils.formatDayOffset(-i, date));
        }
        // Reversal turns the newest-first list into chronological order.
        Collections.reverse(weekList);

        return weekList;
    }

    /**
     * 某个日期的所有步数
     *
     * @param date
     * @return
     */
    public static List<SportDetail> getDateSportDetail(String date) {
        // Matches time by prefix, so a day string returns every SportDetail recorded during that
        // day; null on failure.
        DbManager db = x.getDb(getDBConfig());
        List<SportDetail> sportDetailList = null;
        try {
            sportDetailList = db.selector(SportDetail.class)
                    .where("time", "like", date + "%")
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sportDetailList;
    }

    /**
     * 每日心跳时间点
     *
     * @param date
     */
    public static List<HeartRate> getHeartRate(Date date) {
        // Formats the date as yyyy-MM-dd and returns that day's HeartRate rows in ascending time
        // order, using a prefix match on time.
        String time = DateUtil.formatDate(date, "yyyy-MM-dd");
        DbManager db = x.getDb(getDBConfig());
        List<HeartRate> heartRateList = null;
        try {
            heartRateList = db.selector(HeartRate.class)
                    .where("time", "like", time + "%")
                    .orderBy("time")
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return heartRateList;
    }

    /**
     * Deletes every SportSceneDetail row whose sport_id equals the argument; failures are only
     * logged.
     */
    public static void deleteSportSceneDetail(int sportId) {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.delete(SportSceneDetail.class, WhereBuilder.b("sport_id", "=", sportId));
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Returns the first SportScene row in whatever order the query yields, or null.
     */
    public static SportScene getSportScene() {
        DbManager db = x.getDb(getDBConfig());
        SportScene sportScene = null;
        try {
            sportScene = db.selector(SportScene.class).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sportScene;
    }

    /**
     * All detail rows whose sport_id equals the argument, which is named type here.
     */
    public static List<SportSceneDetail> getSportSceneDetails(int type) {
        DbManager db = x.getDb(getDBConfig());
        List<SportSceneDetail> list = null;
        try {
            list = db.selector(SportSceneDetail.class).where("sport_id", "=", type).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * Same lookup as the one-argument overload, with at most limit rows.
     */
    public static List<SportSceneDetail> getSportSceneDetails(int type, int limit) {
        DbManager db = x.getDb(getDBConfig());
        List<SportSceneDetail> list = null;
        try {
            list = db.selector(SportSceneDetail.class).where("sport_id", "=", type).limit(limit).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * orderBy(..., true) sorts descending, so this returns the SportScene of the given type with
     * the largest sportTime, or null.
     */
    public static SportScene getMaxTimeSport(int type) {
        DbManager db = x.getDb(getDBConfig());
        SportScene sportScene = null;
        try {
            sportScene = db.selector(SportScene.class)
                    .where("type", "=", type).orderBy("sportTime", true).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sportScene;
    }

    /**
     * Newest HeartRate by descending time; 0 both when no row exists and when the query fails, so
     * callers cannot tell those cases apart.
     */
    public static int getLastHR() {
        DbManager db = x.getDb(getDBConfig());
        int heartRate = 0;
        try {
            HeartRate rate = db.selector(HeartRate.class)
                    .orderBy("time", true)
                    .limit(1).findFirst();
            if (rate != null) {
                heartRate = rate.getHr();
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return heartRate;
    }

    /**
     * Looks up the Sleep row whose date is today's yyyy-MM-dd; unlike getSleepDetail, the caller
     * does not pick the date.
     */
    public static Sleep getLastNightSleep() {
        String date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        DbManager db = x.getDb(getDBConfig());
        Sleep sleep = null;
        try {
            sleep = db.selector(Sleep.class)
                    .where("date", "=", date).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sleep;
    }


    /**
     * Exact match on the caller's date string; null when absent or on failure.
     */
    public static Sleep getSleepDetail(String time) {
        DbManager db = x.getDb(getDBConfig());
        Sleep sleep = null;
        try {
            sleep = db.selector(Sleep.class)
                    .where("date", "=", time).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sleep;
    }

    /**
     * Uses "=" on time, while the addWeight methods use LIKE with the same value; with no
     * wildcards in the string both match the same rows.
     */
    public static WeightDetails getWeight(String time) {
        DbManager db = x.getDb(getDBConfig());
        WeightDetails weightDetails = null;
        try {
            weightDetails = db.selector(WeightDetails.class)
                    .where("time", "=", time).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return weightDetails;
    }

    /**
     * Descending time order makes this the WeightDetails with the greatest time string, or null.
     */
    public static WeightDetails latelyWeight() {
        DbManager db = x.getDb(getDBConfig());
        WeightDetails weightDetails = null;
        try {
            weightDetails = db.selector(WeightDetails.class)
                    .orderBy("time", true).findFirst();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return weightDetails;
    }

    /**
     * 获取某天缓存的运动数据
     *
     * @param dateTime 日期
     * @return
     */
    public static SportDetailModel getTimeHeartStep(Date dateTime) {
        // Reads a cached JSON snapshot from CacheEntity and decodes it into a SportDetailModel. An
        // empty model is returned when the key is absent and null when the query fails.
        DbManager db = x.getDb(getDBConfig());
        String formatDate = DateUtil.formatDate(dateTime, "yyyyMMdd");
        // The cache key is SPORT_ followed by the day in yyyyMMdd, so one entry exists per day.
        String date = "SPORT_" + formatDate;
        LogUtil.e("当天日期:" + date);
        SportDetailModel sportDetailModel = null;
        try {
            CacheEntity cacheEntities = db.selector(CacheEntity.class)
                    .where("key", "=", date).findFirst();
            if (cacheEntities != null) {
                String content = cacheEntities.getContent();
                // Gson maps the stored JSON onto SportDetailModel's fields.
                sportDetailModel = new Gson().fromJson(content, SportDetailModel.class);
                LogUtil.e("当天步数:" + sportDetailModel.getStep());
            } else {
                // A missing entry gives a new model instead of null, so callers can read fields
                // without a null check in that case.
                sportDetailModel = new SportDetailModel();
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sportDetailModel;
    }

    /**
     * 添加蓝牙源数据表
     *
     * @param content 源数据
     * @return 缓存源数据
     */
    public static BleSrc addBleSrc(String content) {
        // Stores a raw BLE payload once: if a row with identical content exists, that row is
        // returned unchanged, including its uploaded flag. Otherwise a new row is saved with
        // uploaded false and the current time.
        DbManager db = x.getDb(getDBConfig());
        BleSrc src = null;
        try {
            src = db.selector(BleSrc.class).where("content", "=", content).findFirst();

            // Duplicate payloads are not stored twice; the existing row's upload state is kept.
            if (src != null) {
                LogUtil.d("蓝牙原数据已存在，忽略存储," + src.isUploaded());
                return src;
            }
            src = new BleSrc();
            src.setContent(content);
            src.setUploaded(false);
            src.setTime(new Date());
            // The timestamp set here is what delOldBleSrcCache compares against when pruning.
            db.save(src);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
            // On a database error null is returned, even if a new object was already built.
            src = null;
        }
        return src;
    }

    /**
     * 动态心率尚未上传成功记录
     *
     * @return 未上传心率列表
     */
    public static List<HeartRate> getUploadedHeartRate() {
        // Returns up to 30 HeartRate rows whose uploaded flag is false, i.e. records still to
        // send, in the order the query yields.
        DbManager db = x.getDb(getDBConfig());
        List<HeartRate> hr = null;
        try {
            hr = db.selector(HeartRate.class).where("uploaded", "=", false).limit(30).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return hr;
    }

    /**
     * 尚未上传成功的睡眠记录
     *
     * @return 未上传睡眠列表
     */
    public static List<Sleep> getUploadedSleep() {
        // Up to 30 Sleep rows with uploaded false; null on failure.
        DbManager db = x.getDb(getDBConfig());
        List<Sleep> s = null;
        try {
            s = db.selector(Sleep.class).where("uploaded", "=", false).limit(30).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return s;
    }

    /**
     * Up to 30 Sport rows with uploaded false; null on failure.
     */
    public static List<Sport> getUploadedSport() {
        DbManager db = x.getDb(getDBConfig());
        List<Sport> s = null;
        try {
            s = db.selector(Sport.class).where("uploaded", "=", false).limit(30).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return s;
    }

    /**
     * Up to 30 SportDetail rows with uploaded false; null on failure.
     */
    public static List<SportDetail> getUploadedSportDetail() {
        DbManager db = x.getDb(getDBConfig());
        List<SportDetail> sd = null;
        try {
            sd = db.selector(SportDetail.class).where("uploaded", "=", false).limit(30).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return sd;
    }


    /**
     * 最近30日日期列表
     *
     * @return 所有日子的列表
     */
    public static List<String> getMonthDate(String date) {
        // Same construction as getWeekDate over 30 days: day strings from 29 days before the
        // parsed yyyy/MM/dd date through the date itself, oldest first.
        List<String> list = new ArrayList<>();
        Date zeroDate = DateFormatUtils.parseDate(date, "yyyy/MM/dd");
        for (int i = 0; i < 30; i++) {
            list.add(DateFormatUtils.formatDayOffset(-i, zeroDate));
        }
        Collections.reverse(list);
        return list;


    }

    /**
     * Drops the whole database through dropDb, removing every table this class uses.
     */
    public static void clearAll() {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.dropDb();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Performs the same dropDb call as clearAll.
     */
    public static void deleteAll() {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.dropDb();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 清除8天前的蓝牙数据记录
     */
    public static void delOldBleSrcCache() {
        // Deletes BleSrc rows whose time is earlier than the current moment minus 8 days and logs
        // how many rows were removed.
        DbManager db = x.getDb(getDBConfig());
        // The cutoff keeps the time of day, so a row saved exactly 8 days ago minus a second is
        // kept until a later call.
        Date date = DateUtil.minusDays(new Date(),8);
        try {
            int success = db.delete(BleSrc.class, WhereBuilder.b("time", "< ", date));
            LogUtil.d("成功删除" + success + "条蓝牙缓存数据");
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Generic primary-key lookup for any mapped class; null when absent or on failure.
     */
    public static <T> T getById(Class<T> c, int id) {
        DbManager db = x.getDb(getDBConfig());
        T t = null;
        try {
            t = db.findById(c, id);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return t;
    }

    /**
     * Inserts t and writes the generated id back onto it, then returns the same object; on failure
     * it is returned without an id set here.
     */
    public static <T> T add(T t) {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.saveBindingId(t);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return t;
    }

    /**
     * saveOrUpdate inserts or replaces by the object's id.
     */
    public static void update(Object t) {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.saveOrUpdate(t);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Deletes the row matching the object; failures are only logged.
     */
    public static void delete(Object t) {

        DbManager db = x.getDb(getDBConfig());
        try {
            db.delete(t);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Newest-first weights, at most limit rows. The returned list is never null: a failed query
     * gives an empty list.
     */
    public static List<WeightDetails> getWeights(int limit) {
        DbManager db = x.getDb(getDBConfig());
        // Results are copied into this list so a null from findAll still yields an empty list.
        List<WeightDetails> list = new ArrayList<>();
        List<WeightDetails> all = null;
        try {
            all = db.selector(WeightDetails.class)
                    .orderBy("time", true)
                    .limit(limit).findAll();
            if (all != null) {
                list.addAll(all);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * Inclusive text range on time; unlike getWeights(int), this returns null on failure.
     */
    public static List<WeightDetails> getWeights(String startTime, String endTime) {
        DbManager db = x.getDb(getDBConfig());
        List<WeightDetails> list = null;
        try {
            list = db.selector(WeightDetails.class)
                    .where("time", "between", new String[]{startTime, endTime})
                    .findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * Deletes weight rows with time inside the inclusive range, using the same bounds rule as
     * getWeights(String, String).
     */
    public static void deleteWeight(String startTime, String endTime) {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.delete(WeightDetails.class, WhereBuilder.b("time", "between", new String[]{startTime, endTime}));
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Upsert keyed on package_name: sets appSwitch on an existing row or inserts a new row holding
     * only the package name and switch.
     */
    public static void addAppInfo(String packageName, boolean appSwitch) {
        DbManager db = x.getDb(getDBConfig());
        try {
            AppInfo appInfo = db.selector(AppInfo.class)
                    .where("package_name", "=", packageName)
                    .findFirst();
            if (appInfo != null) {
                appInfo.setAppSwitch(appSwitch);
                LogUtils.i("addAppInfo:" + appInfo.toString());
                db.saveOrUpdate(appInfo);
            } else {
                appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setAppSwitch(appSwitch);
                db.save(appInfo);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Same upsert keyed on info's package name, but a new row is the passed object itself, so all
     * its fields are saved; for an existing row only the switch changes.
     */
    public static void addAppInfo(AppInfo info) {
        DbManager db = x.getDb(getDBConfig());
        try {
            String packageName = info.getPackageName();
            AppInfo appInfo = db.selector(AppInfo.class)
                    .where("package_name", "=", packageName)
                    .findFirst();

            if (appInfo != null) {
                // Other fields of info are ignored when the package already has a row.
                appInfo.setAppSwitch(info.isAppSwitch());
                LogUtils.i("addAppInfo:" + appInfo.toString());
                db.saveOrUpdate(appInfo);
            } else {
                LogUtils.i("addAppInfo:" + info.toString());
                db.save(info);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Saves each alert's switch through addAppInfo, one database round trip per alert.
     */
    public static void setAppInfo(List<MessageAlert> list) {
        for (MessageAlert alert : list) {
            // Package names that are empty after trimming are skipped; the untrimmed name is what
            // gets stored.
            if (TextUtils.isEmpty(alert.getPackageName().trim())) {
                continue;
            }
            LogUtils.i("添加的应用 包名：" + alert.getPackageName() + ",开关：" + alert.isOpen());
            addAppInfo(alert.getPackageName(), alert.isOpen());
        }
    }

    /**
     * Returns the stored switch for a package, or false when no row exists or the query fails.
     */
    public static boolean getAppInfoSwitch(String packageName) {
        DbManager db = x.getDb(getDBConfig());
        boolean appSwitch = false;
        try {
            AppInfo appInfo = db.selector(AppInfo.class)
                    .where("package_name", "=", packageName)
                    .findFirst();
            if (appInfo != null) {
                appSwitch = appInfo.isAppSwitch();
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return appSwitch;
    }

    /**
     * Every AppInfo row, or null when the query throws.
     */
    public static List<AppInfo> getAllAppInfo() {
        DbManager db = x.getDb(getDBConfig());
        List<AppInfo> all = null;
        try {
            all = db.selector(AppInfo.class).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return all;
    }

    /**
     * Removes all AppInfo rows; the table itself stays.
     */
    public static void deleteAllAppInfo() {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.delete(AppInfo.class);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Clears both scene tables; if the first delete throws, the second is not run.
     */
    public static void deleteSportScene() {
        DbManager db = x.getDb(getDBConfig());
        try {
            db.delete(SportScene.class);
            db.delete(SportSceneDetail.class);
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 获取未上传的源数据
     */
    public static List<BleSrc> getUploadBle(int limit) {
        // Up to limit BleSrc rows whose uploaded flag is false; null on failure.
        DbManager db = x.getDb(getDBConfig());
        List<BleSrc> list = null;
        try {
            list = db.selector(BleSrc.class).where("uploaded", "=", false).limit(limit).findAll();
        } catch (DbException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * 体重记录
     * @return 按体重升序和降序各取第一条的体重，出错时为 (0, 0)
     */
    public static Pair<Float,Float> getMinAndMaxWeightValue() {

        // Starts as (0, 0), which is what the caller gets when anything below throws.
        Pair<Float,Float> pair = new Pair<>(0f,0f);
        try {
            DbManager db = x.getDb(getDBConfig());
            // orderBy(..., false) sorts ascending, so the first row holds the smallest weight;
            // true sorts descending for the largest.
            WeightDetails minWeight = db.selector(WeightDetails.class).orderBy("weight",false).findFirst();
            WeightDetails maxWeight = db.selector(WeightDetails.class).orderBy("weight",true).findFirst();
            // The catch takes any Exception, so an empty table that makes either lookup come back
            // without a row also ends with (0, 0) rather than propagating.
            pair = new Pair<>(minWeight.getWeight(), maxWeight.getWeight());
        }catch (Exception e){
            LogUtils.w(e);
        }

        return pair;
    }

    /**
     * 获取血压
     * @param startTime
     * @return
     */
    public static BloodPressureDayModel selectBloodPressure(String startTime) {
        // Exact match on date_time. Unlike most lookups here, a DbException is rethrown wrapped in
        // RuntimeException, so callers see a crash rather than null.
        DbManager db = x.getDb(getDBConfig());
        try {
            BloodPressureDayModel bloodPressureDayModel = db.selector(BloodPressureDayModel.class).where("date_time", "=", startTime).findFirst();
            return bloodPressureDayModel;
        } catch (DbException e) {
            // Wrapping lets the exception leave a method that declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }
    /**
     * 获取血糖
     * @param startTime
     * @return
     */
    public static BloodSugarDayModel selectBloodSugar(String startTime) {
        // Exact date_time lookup for blood sugar; null when absent, RuntimeException on a database
        // error.
        DbManager db = x.getDb(getDBConfig());
        try {
            BloodSugarDayModel bloodPressureDayModel = db.selector(BloodSugarDayModel.class).where("date_time", "=", startTime).findFirst();
            return bloodPressureDayModel;
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取血脂
     * @param startTime
     * @return
     */
    public static BloodFatDayModel selectBloodFat(String startTime) {
        // Exact date_time lookup for blood fat; null when absent, RuntimeException on a database
        // error.
        DbManager db = x.getDb(getDBConfig());
        try {
            BloodFatDayModel bloodPressureDayModel = db.selector(BloodFatDayModel.class).where("date_time", "=", startTime).findFirst();
            return bloodPressureDayModel;
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取尿酸
     * @param startTime
     * @return
     */
    public static UricAcidDayModel selectUricAcid(String startTime) {
        // Exact date_time lookup for uric acid; null when absent, RuntimeException on a database
        // error.
        DbManager db = x.getDb(getDBConfig());
        try {
            UricAcidDayModel bloodPressureDayModel = db.selector(UricAcidDayModel.class).where("date_time", "=", startTime).findFirst();
            return bloodPressureDayModel;
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Merges page 2 of a blood-fat day into the cached page 1 and writes one row. The first
     * argument is the incoming frame, and model is the row already stored for that day, if any,
     * whose id makes the write an update. Unlike heart rate and steps, the cache is cleared after
     * a merge.
     */
    public static void addBloodFatHis(BloodFatDayModel bloodFatDayModel,BloodFatDayModel model,Context context) {

        //先缓存数据
        if (bloodFatDayModel != null && bloodFatDayModel.getPage() == 1) {
            // Page 1 is cached and nothing else happens; a later page 1 replaces an earlier one
            // not yet merged.
            DBHelper.bloodFatDayModel = bloodFatDayModel;
            return;
        }
        // A page 2 whose dateTime differs from the cached frame is ignored, and the cache keeps
        // waiting.
        if (DBHelper.bloodFatDayModel != null && DBHelper.bloodFatDayModel.getDateTime().equals(bloodFatDayModel.getDateTime())) {
            DbManager db = x.getDb(getDBConfig());
            try {
                //控制存一条 因为每次同步有两帧数据

                DBHelper.bloodFatDayModel.setPage(bloodFatDayModel.getPage());
                // Last time and last values take page 2's data only when page 2 has them, i.e.
                // non-null or above 0; otherwise page 1's stay.
                if(bloodFatDayModel.getLastTime()!=null){
                    DBHelper.bloodFatDayModel.setLastTime(bloodFatDayModel.getLastTime());
                }
                if(bloodFatDayModel.getLastTCHOValue()>0){
                    DBHelper.bloodFatDayModel.setLastTCHOValue(bloodFatDayModel.getLastTCHOValue());
                }
                if(bloodFatDayModel.getLastHDLValue()>0){
                    DBHelper.bloodFatDayModel.setLastHDLValue(bloodFatDayModel.getLastHDLValue());
                }
                if(bloodFatDayModel.getLastLDLValue()>0){
                    DBHelper.bloodFatDayModel.setLastLDLValue(bloodFatDayModel.getLastLDLValue());
                }
                if(bloodFatDayModel.getLastTGValue()>0){
                    DBHelper.bloodFatDayModel.setLastTGValue(bloodFatDayModel.getLastTGValue());
                }

                // Averages and count change only when page 2 has readings. When page 1's count is
                // 0, the weighted average reduces to page 2's average: 0·x + 5.0·3 over 3 is 5.0.
                if(bloodFatDayModel.getCount()>0){
                    int oldCount = DBHelper.bloodFatDayModel.getCount();
                    int newCount = oldCount+bloodFatDayModel.getCount();
                    DBHelper.bloodFatDayModel.setCount(newCount);

                    // Each new average weighs the two frames' averages by their counts. For
                    // example, 4.2 over 3 readings and 5.0 over 1 give (12.6 + 5.0) / 4 = 4.4
                    // before ByteUtil.formatFloatFixed(…, 2).
                    float newTCHOAvg = DBHelper.bloodFatDayModel.getAvgTCHOValue()*oldCount+bloodFatDayModel.getAvgTCHOValue()*bloodFatDayModel.getCount();
                    DBHelper.bloodFatDayModel.setAvgTCHOValue(Float.parseFloat(ByteUtil.formatFloatFixed(newTCHOAvg / newCount,2)));
                    float newHDLAvg = DBHelper.bloodFatDayModel.getAvgHDLValue()*oldCount+bloodFatDayModel.getAvgHDLValue()*bloodFatDayModel.getCount();
                    DBHelper.bloodFatDayModel.setAvgHDLValue(Float.parseFloat(ByteUtil.formatFloatFixed(newHDLAvg / newCount,2)));
                    float newLDLAvg = DBHelper.bloodFatDayModel.getAvgLDLValue()*oldCount+bloodFatDayModel.getAvgLDLValue()*bloodFatDayModel.getCount();
                    DBHelper.bloodFatDayModel.setAvgLDLValue(Float.parseFloat(ByteUtil.formatFloatFixed(newLDLAvg / newCount,2)));
                    float newTGAvg = DBHelper.bloodFatDayModel.getAvgTGValue()*oldCount+bloodFatDayModel.getAvgTGValue()*bloodFatDayModel.getCount();
                    DBHelper.bloodFatDayModel.setAvgTGValue(Float.parseFloat(ByteUtil.formatFloatFixed(newTGAvg / newCount,2)));

                }
                // The per-reading strings and the raw original value are concatenated, page 1
                // first, with no separator added here.
                DBHelper.bloodFatDayModel.setTCHOValues(DBHelper.bloodFatDayModel.getTCHOValues()+bloodFatDayModel.getTCHOValues());
                DBHelper.bloodFatDayModel.setHDLValues(DBHelper.bloodFatDayModel.getHDLValues()+bloodFatDayModel.getHDLValues());
                DBHelper.bloodFatDayModel.setLDLValues(DBHelper.bloodFatDayModel.getLDLValues()+bloodFatDayModel.getLDLValues());
                DBHelper.bloodFatDayModel.setTGValues(DBHelper.bloodFatDayModel.getTGValues()+bloodFatDayModel.getTGValues());
                DBHelper.bloodFatDayModel.setOriginalValue(DBHelper.bloodFatDayModel.getOriginalValue()+bloodFatDayModel.getOriginalValue());

                // A stored row for the same dateTime lends its id so saveOrUpdate overwrites it;
                // without one the merged object is inserted.
                if (model != null && model.getDateTime().equals(DBHelper.bloodFatDayModel.getDateTime())) {
                    DBHelper.bloodFatDayModel.setId(model.getId());

                    LogUtils.i(" saveOrUpdate：："+DBHelper.bloodFatDayModel.toString());

                    //总胆固醇平均值
                    float avgTC = DBHelper.bloodFatDayModel.getAvgTCHOValue();
                    // Only the total cholesterol average gates the write; a zero there skips
                    // saving even if the other averages are positive.
                    if(avgTC>0){
                        db.saveOrUpdate(DBHelper.bloodFatDayModel);
                    }
                } else {

                    LogUtils.i(" save：："+DBHelper.bloodFatDayModel.toString());

                    //总胆固醇平均值
                    float avgTC = DBHelper.bloodFatDayModel.getAvgTCHOValue();
                    if(avgTC>0){
                        db.save(DBHelper.bloodFatDayModel);
                    }
                }

                // The refresh is sent when the merged day is today and the frame just merged is
                // page 2, whether or not a row was written.
                if (DBHelper.bloodFatDayModel != null) {
                    if (DateUtil.isToday(DBHelper.bloodFatDayModel.getDateTime())) {
                        if(DBHelper.bloodFatDayModel.getPage()==2){
                            LogUtils.i("更新血脂数据");
                            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_BLOOD_FAT_PRESSURE_DATA"));
                        }
                    }
                }

                // Clearing the cache means a repeated page 2 without a new page 1 does nothing.
                DBHelper.bloodFatDayModel = null;

            } catch (DbException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * Merges page 2 of a blood-pressure day into the cached page 1 and writes one row. Extremes,
     * their times, last values, totals and averages are all combined into the cached object, and
     * model, when dated the same day, supplies the id to overwrite.
     */
    public static void addBloodPressureHis(BloodPressureDayModel bloodPressureDayModel,BloodPressureDayModel model,Context context) {

        //先缓存数据
        if (bloodPressureDayModel != null && bloodPressureDayModel.getPage() == 1) {
            DBHelper.bloodPressureDayModel = bloodPressureDayModel;
            return;
        }
        if (DBHelper.bloodPressureDayModel != null && DBHelper.bloodPressureDayModel.getDateTime().equals(bloodPressureDayModel.getDateTime())) {
            DbManager db = x.getDb(getDBConfig());
            try {
                //控制存一条 因为每次同步有两帧数据

                DBHelper.bloodPressureDayModel.setPage(bloodPressureDayModel.getPage());
                // Page 2's max/min times replace page 1's only where page 2's value is the one kept.
                if(bloodPressureDayModel.getMinDiastoleTime()!=null && (DBHelper.bloodPressureDayModel.getMinDiastoleValue()==0 || bloodPressureDayModel.getMinDiastoleValue()<=DBHelper.bloodPressureDayModel.getMinDiastoleValue())){
                    DBHelper.bloodPressureDayModel.setMinDiastoleTime(bloodPressureDayModel.getMinDiastoleTime());
                }
                if(bloodPressureDayModel.getMinSystolicTime()!=null && (DBHelper.bloodPressureDayModel.getMinSystolicValue()==0 || bloodPressureDayModel.getMinSystolicValue()<=DBHelper.bloodPressureDayModel.getMinSystolicValue())){
                    DBHelper.bloodPressureDayModel.setMinSystolicTime(bloodPressureDayModel.getMinSystolicTime());
                }
                // The comparisons use page 1's values before they are merged below. With equal
                // maxima, e.g. both 140, the >= gives page 2's time.
                if(bloodPressureDayModel.getMaxSystolicTime()!=null && bloodPressureDayModel.getMaxSystolicValue()>=DBHelper.bloodPressureDayModel.getMaxSystolicValue()){
                    DBHelper.bloodPressureDayModel.setMaxSystolicTime(bloodPressureDayModel.getMaxSystolicTime());
                }
                if(bloodPressureDayModel.getMaxDiastoleTime()!=null && bloodPressureDayModel.getMaxDiastoleValue()>=DBHelper.bloodPressureDayModel.getMaxDiastoleValue()){
                    DBHelper.bloodPressureDayModel.setMaxDiastoleTime(bloodPressureDayModel.getMaxDiastoleTime());
                }
                if(bloodPressureDayModel.getLastTime()!=null){
                    DBHelper.bloodPressureDayModel.setLastTime(bloodPressureDayModel.getLastTime());
                }

                // Zero means no reading: minima 0 and 112 keep 112 through max, while 118 and 112
                // keep 112 through min.
                int minSystolic = 0;
                if(DBHelper.bloodPressureDayModel.getMinSystolicValue()!=0 && bloodPressureDayModel.getMinSystolicValue()!=0){
                    minSystolic = Math.min(DBHelper.bloodPressureDayModel.getMinSystolicValue(),bloodPressureDayModel.getMinSystolicValue());
                }else{
                    minSystolic = Math.max(DBHelper.bloodPressureDayModel.getMinSystolicValue(),bloodPressureDayModel.getMinSystolicValue());
                }
                DBHelper.bloodPressureDayModel.setMinSystolicValue(minSystolic);

                int minDiastole = 0;
                if(DBHelper.bloodPressureDayModel.getMinDiastoleValue()!=0 && bloodPressureDayModel.getMinDiastoleValue()!=0){
                    minDiastole = Math.min(DBHelper.bloodPressureDayModel.getMinDiastoleValue(),bloodPressureDayModel.getMinDiastoleValue());
                }else{
                    minDiastole = Math.max(DBHelper.bloodPressureDayModel.getMinDiastoleValue(),bloodPressureDayModel.getMinDiastoleValue());
                }
                DBHelper.bloodPressureDayModel.setMinDiastoleValue(minDiastole);

                DBHelper.bloodPressureDayModel.setMaxSystolicValue(Math.max(DBHelper.bloodPressureDayModel.getMaxSystolicValue(),bloodPressureDayModel.getMaxSystolicValue()));
                DBHelper.bloodPressureDayModel.setMaxDiastoleValue(Math.max(DBHelper.bloodPressureDayModel.getMaxDiastoleValue(),bloodPressureDayModel.getMaxDiastoleValue()));
                DBHelper.bloodPressureDayModel.setDiastoleValues(DBHelper.bloodPressureDayModel.getDiastoleValues()+bloodPressureDayModel.getDiastoleValues());
                DBHelper.bloodPressureDayModel.setSystolicValues(DBHelper.bloodPressureDayModel.getSystolicValues()+bloodPressureDayModel.getSystolicValues());

                if(bloodPressureDayModel.getLastDiastoleValue()>0){
                    DBHelper.bloodPressureDayModel.setLastDiastoleValue(bloodPressureDayModel.getLastDiastoleValue());
                }
                if(bloodPressureDayModel.getLastSystolicValue()>0){
                    DBHelper.bloodPressureDayModel.setLastSystolicValue(bloodPressureDayModel.getLastSystolicValue());
                }

                // Runs when either frame has readings, so newCount is at least 1 and the divisions
                // below cannot divide by zero for non-negative counts.
                if(DBHelper.bloodPressureDayModel.getCount()>0 || bloodPressureDayModel.getCount()>0){
                    int newCount = DBHelper.bloodPressureDayModel.getCount()+bloodPressureDayModel.getCount();

                    DBHelper.bloodPressureDayModel.setCount(newCount);
                    int newSystolic = DBHelper.bloodPressureDayModel.getTotalSystolicValue()+bloodPressureDayModel.getTotalSystolicValue();
                    int newDiastole = DBHelper.bloodPressureDayModel.getTotalDiastoleValue()+bloodPressureDayModel.getTotalDiastoleValue();
                    // Integer division truncates: systolic totals 360 over 3 and 250 over 2 give
                    // 610 / 5 = 122; 611 would also give 122.
                    DBHelper.bloodPressureDayModel.setAvgSystolicValue(newSystolic/newCount);
                    DBHelper.bloodPressureDayModel.setAvgDiastoleValue(newDiastole/newCount);

                    DBHelper.bloodPressureDayModel.setTotalDiastoleValue(newDiastole);
                    DBHelper.bloodPressureDayModel.setTotalSystolicValue(newSystolic);
                }

                // The stored row's id is reused when model is the same day, making saveOrUpdate
                // replace it.
                if (model != null && model.getDateTime().equals(DBHelper.bloodPressureDayModel.getDateTime())) {
                    DBHelper.bloodPressureDayModel.setId(model.getId());

                    //舒张压平均值
                    int avgTC = DBHelper.bloodPressureDayModel.getAvgDiastoleValue();
                    // The diastolic average alone gates both writes; a day whose merged diastolic
                    // average is 0 is not stored.
                    if(avgTC>0){
                        db.saveOrUpdate(DBHelper.bloodPressureDayModel);
                    }
                } else {

                    LogUtils.i(" save：："+DBHelper.bloodPressureDayModel.toString());

                    //舒张压平均值
                    int avgTC = DBHelper.bloodPressureDayModel.getAvgDiastoleValue();
                    if(avgTC>0){
                        db.save(DBHelper.bloodPressureDayModel);
                    }
                }

                // The refresh goes out only for today and only after a page-2 merge, whether or
                // not the row was written.
                if (DBHelper.bloodPressureDayModel != null) {
                    if (DateUtil.isToday(DBHelper.bloodPressureDayModel.getDateTime())) {
                        if(DBHelper.bloodPressureDayModel.getPage()==2){
                            LogUtils.i("更新当天血压数据");
                            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_BLOOD_PRESSURE_DATA"));
                        }
                    }
                }

                // Cleared so the next page 1 starts a fresh merge.
                DBHelper.bloodPressureDayModel = null;

            } catch (DbException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
    /**
     * Merges page 2 of a blood-sugar day into the cached page 1. It combines min, max, last value,
     * count, total, float average and the reading strings, then saves or updates one row before
     * clearing the cache.
     */
    public static void addBloodSugarHis(BloodSugarDayModel bloodSugarDayModel,BloodSugarDayModel model,Context context) {

        //先缓存数据
        if (bloodSugarDayModel != null && bloodSugarDayModel.getPage() == 1) {
            DBHelper.bloodSugarDayModel = bloodSugarDayModel;
            return;
        }
        if (DBHelper.bloodSugarDayModel != null && DBHelper.bloodSugarDayModel.getDateTime().equals(bloodSugarDayModel.getDateTime())) {
            DbManager db = x.getDb(getDBConfig());
            try {
                //控制存一条 因为每次同步有两帧数据

                DBHelper.bloodSugarDayModel.setPage(bloodSugarDayModel.getPage());

                // Zero means no reading: 0 and 5.6 give 5.6 through max, while 6.1 and 5.6 give
                // 5.6 through min.
                float minSugar = 0;
                if(DBHelper.bloodSugarDayModel.getMinValue()!=0 && bloodSugarDayModel.getMinValue()!=0){
                    minSugar = Math.min(DBHelper.bloodSugarDayModel.getMinValue(),bloodSugarDayModel.getMinValue());
                }else{
                    minSugar = Math.max(DBHelper.bloodSugarDayModel.getMinValue(),bloodSugarDayModel.getMinValue());
                }
                DBHelper.bloodSugarDayModel.setMinValue(minSugar);

                DBHelper.bloodSugarDayModel.setMaxValue(Math.max(DBHelper.bloodSugarDayModel.getMaxValue(),bloodSugarDayModel.getMaxValue()));

                if(bloodSugarDayModel.getLastValue()>0){
                    DBHelper.bloodSugarDayModel.setLastValue(bloodSugarDayModel.getLastValue());
                }

                // Count, total and average change only when page 2 has readings. The average is
                // float: totals 16.5 over 3 and 12.0 over 2 give 28.5 / 5 = 5.7.
                if(bloodSugarDayModel.getCount()>0){
                    int newCount = DBHelper.bloodSugarDayModel.getCount()+bloodSugarDayModel.getCount();

                    DBHelper.bloodSugarDayModel.setCount(newCount);
                    float newSugar = DBHelper.bloodSugarDayModel.getTotalValue()+bloodSugarDayModel.getTotalValue();

                    DBHelper.bloodSugarDayModel.setAvgValue(newSugar/newCount);
                    DBHelper.bloodSugarDayModel.setTotalValue(newSugar);
                }

                DBHelper.bloodSugarDayModel.setBloodSugarValues(DBHelper.bloodSugarDayModel.getBloodSugarValues()+bloodSugarDayModel.getBloodSugarValues());

                // model is the stored row for the day when one exists; matching dateTime copies
                // its id so the write replaces it.
                if (model != null && model.getDateTime().equals(DBHelper.bloodSugarDayModel.getDateTime())) {
                    DBHelper.bloodSugarDayModel.setId(model.getId());

                    LogUtils.i(" saveOrUpdate：："+DBHelper.bloodSugarDayModel.toString());

                    //血糖平均值
                    float avgBleHeat = DBHelper.bloodSugarDayModel.getAvgValue();
                    if(avgBleHeat>0){
                        db.saveOrUpdate(DBHelper.bloodSugarDayModel);
                    }
                } else {

                    LogUtils.i(" save：："+DBHelper.bloodSugarDayModel.toString());

                    //血糖平均值
                    float avgBleHeat = DBHelper.bloodSugarDayModel.getAvgValue();
                    if(avgBleHeat>0){
                        db.save(DBHelper.bloodSugarDayModel);
                    }
                }

                if (DBHelper.bloodSugarDayModel != null) {
                    if (DateUtil.isToday(DBHelper.bloodSugarDayModel.getDateTime())) {
                        if(DBHelper.bloodSugarDayModel.getPage()==2){
                            LogUtils.i("更新当天血糖数据");
                            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_BLOOD_SUGAR_PRESSURE_DATA"));
                        }
                    }
                }

                // Cache cleared after every merge attempt that reached this point.
                DBHelper.bloodSugarDayModel = null;

            } catch (DbException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
    /**
     * Merges page 2 of a uric-acid day into the cached page 1. Min and max times, extremes, last
     * value, integer average and reading strings are combined, then one row is saved or updated,
     * and the cache is cleared.
     */
    public static void addUricAcidHis(UricAcidDayModel uricAcidDayModel,UricAcidDayModel model,Context context) {

        //先缓存数据
        if (uricAcidDayModel != null && uricAcidDayModel.getPage() == 1) {
            DBHelper.uricAcidDayModel = uricAcidDayModel;
            return;
        }
        // A null incoming frame ends here before any dereference of its dateTime below.
        if (uricAcidDayModel==null) {
            return;
        }
        if (DBHelper.uricAcidDayModel != null && DBHelper.uricAcidDayModel.getDateTime().equals(uricAcidDayModel.getDateTime())) {
            DbManager db = x.getDb(getDBConfig());
            try {
                //控制存一条 因为每次同步有两帧数据

                DBHelper.uricAcidDayModel.setPage(uricAcidDayModel.getPage());

                // The time of the minimum follows page 2 when the cached minimum is 0 or page 2's
                // is lower or equal; the maximum's time follows page 2 on a tie or a higher value.
                if(uricAcidDayModel.getMinValueTime()!=null && (DBHelper.uricAcidDayModel.getMinValue()==0 || uricAcidDayModel.getMinValue()<=DBHelper.uricAcidDayModel.getMinValue())){
                    DBHelper.uricAcidDayModel.setMinValueTime(uricAcidDayModel.getMinValueTime());
                }
                if(uricAcidDayModel.getMaxValueTime()!=null && uricAcidDayModel.getMaxValue()>=DBHelper.uricAcidDayModel.getMaxValue()){
                    DBHelper.uricAcidDayModel.setMaxValueTime(uricAcidDayModel.getMaxValueTime());
                }
                if(uricAcidDayModel.getLastTime()!=null){
                    DBHelper.uricAcidDayModel.setLastTime(uricAcidDayModel.getLastTime());
                }

                // Zero means no reading: 0 and 320 give 320 through max, while 350 and 320 give
                // 320 through min.
                int minSugar = 0;
                if(DBHelper.uricAcidDayModel.getMinValue()!=0 && uricAcidDayModel.getMinValue()!=0){
                    minSugar = Math.min(DBHelper.uricAcidDayModel.getMinValue(),uricAcidDayModel.getMinValue());
                }else{
                    minSugar = Math.max(DBHelper.uricAcidDayModel.getMinValue(),uricAcidDayModel.getMinValue());
                }
                DBHelper.uricAcidDayModel.setMinValue(minSugar);

                DBHelper.uricAcidDayModel.setMaxValue(Math.max(DBHelper.uricAcidDayModel.getMaxValue(),uricAcidDayModel.getMaxValue()));

                if(uricAcidDayModel.getLastValue()>0){
                    DBHelper.uricAcidDayModel.setLastValue(uricAcidDayModel.getLastValue());
                }

                if(uricAcidDayModel.getCount()>0){
                    int newCount = DBHelper.uricAcidDayModel.getCount()+uricAcidDayModel.getCount();

                    DBHelper.uricAcidDayModel.setCount(newCount);
                    // Integer total and average: totals 900 over 3 and 700 over 2 give 1600 / 5 =
                    // 320; 1602 would still give 320 after truncation.
                    int newSugar = DBHelper.uricAcidDayModel.getTotalValue()+uricAcidDayModel.getTotalValue();

                    DBHelper.uricAcidDayModel.setAvgValue(newSugar/newCount);
                    DBHelper.uricAcidDayModel.setTotalValue(newSugar);
                }

                DBHelper.uricAcidDayModel.setUricAcidValues(DBHelper.uricAcidDayModel.getUricAcidValues()+uricAcidDayModel.getUricAcidValues());

                // A stored row for the same dateTime supplies the id so saveOrUpdate overwrites it
                // rather than adding a second row for the day.
                if (model != null && model.getDateTime().equals(DBHelper.uricAcidDayModel.getDateTime())) {
                    DBHelper.uricAcidDayModel.setId(model.getId());

                    LogUtils.i(" saveOrUpdate：："+DBHelper.uricAcidDayModel.toString());

                    //尿酸平均值
                    int avgBleHeat = DBHelper.uricAcidDayModel.getAvgValue();
                    if(avgBleHeat>0){
                        db.saveOrUpdate(DBHelper.uricAcidDayModel);
                    }
                } else {

                    LogUtils.i(" save：："+DBHelper.uricAcidDayModel.toString());

                    //尿酸平均值
                    int avgBleHeat = DBHelper.uricAcidDayModel.getAvgValue();
                    if(avgBleHeat>0){
                        db.save(DBHelper.uricAcidDayModel);
                    }
                }

                if (DBHelper.uricAcidDayModel != null) {
                    if (DateUtil.isToday(DBHelper.uricAcidDayModel.getDateTime())) {
                        if(DBHelper.uricAcidDayModel.getPage()==2){
                            LogUtils.i("更新当天尿酸数据");
                            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_URIC_ACID_PRESSURE_DATA"));
                        }
                    }
                }

                // Reset so the next day's page 1 starts a fresh merge; a stray page 2 afterwards
                // is ignored.
                DBHelper.uricAcidDayModel = null;

            } catch (DbException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

}
