/*
 * Builds heart rate data for a day, week, month or year from local storage and hands it to the
 * page callback synchronously. The day model comes from CacheHelper. Week and month query DBHelper
 * over the first and last dates of the period and key each row by yyyy-MM-dd, while the year query
 * is keyed by two-digit month. Both DB paths write running min and max values back into the
 * returned row objects and return null when no rows exist.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.callback.DataHeartRateCallback;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.utils.DateUtil;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHeartRatePresenterImpl extends BasePresenterImpl<DataHeartRateCallback> implements DataHeartRatePresenter {

    private String MONTH = "month";
    private String DAY = "day";
    private String WEEK = "week";
    private String YEAR = "year";

    public DataHeartRatePresenterImpl(Activity context, DataHeartRateCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    public void getHeartRateDetail(Date date, String type) {
        if (DAY.equals(type)) {
            HeartRateDayModel heartRateModel = CacheHelper.getHeartRate(date);
            pageView.loadHeartRateDayDetail(heartRateModel);
        } else if (YEAR.equals(type)) {
            String startDate = DateUtil.formatDate(date, "yyyy");
            Map<String, HeartRateDayModel> map = getRateYearDetail(startDate);
            pageView.loadHeartRateDetail(map, type);
        } else {
            List<String> weekDate = null;
            if (WEEK.equals(type)) {
                weekDate = DateUtil.getWeekDates(date);
            } else if (MONTH.equals(type)) {
                weekDate = DateUtil.getDaysOfMonth(date);
            }
            // Week and month are bounded by the first and last yyyy-MM-dd entries of the list,
            // converted to yyyyMMdd for the query.
            String startDate = DateUtil.formatDate(TimeUtils.string2Date(weekDate.get(0), "yyyy-MM-dd"), "yyyyMMdd");
            String endDate = DateUtil.formatDate(TimeUtils.string2Date(weekDate.get(weekDate.size() - 1), "yyyy-MM-dd"), "yyyyMMdd");

            pageView.loadHeartRateDetail(getRateDetail(startDate, endDate), type);
        }
    }


    private Map<String, HeartRateDayModel> getRateDetail(String startDate, String endDate) {
        List<HeartRateDayModel> model = DBHelper.getHisRate(startDate, endDate);
        if (model == null || model.size() <= 0) {
            return null;
        }

        Map<String, HeartRateDayModel> mp = new HashMap<>();
        int minHr = 0;
        int maxHr = 0;
        for (HeartRateDayModel item : model) {
            LogUtils.d("=====HeartRateDayModel=====" + item);
            String date = DateUtil.formatDate(TimeUtils.string2Date(item.getDateTime(), "yyyyMMdd"), "yyyy-MM-dd");
            // Zero minimums are skipped, so minHr stays 0 until a positive value appears.
            if (item.getMinHR() > 0) {
                if (minHr == 0) {
                    minHr = item.getMinHR();
                } else {
                    minHr = Math.min(minHr, item.getMinHR());
                }
            }
            maxHr = Math.max(maxHr, item.getMaxHR());

            // Each row is overwritten with the running min and max so far, not its own, e.g. row
            // minimums 60, 0, 55 become 60, 60, 55.
            item.setMinHR(minHr);
            item.setMaxHR(maxHr);
            mp.put(date, item);
        }
        return mp;
    }

    private Map<String, HeartRateDayModel> getRateYearDetail(String startDate) {
        List<HeartRateDayModel> model = DBHelper.getHisRate(startDate);
        if (model == null || model.size() <= 0) {
            return null;
        }

        Map<String, HeartRateDayModel> mp = new HashMap<>();
        int minHr = 0;
        int maxHr = 0;
        int avgHr = 0;
        int count = 0;
        for (HeartRateDayModel item : model) {
            String temp = DateUtil.formatDate(TimeUtils.string2Date(item.getDateTime(), "yyyyMMdd"), "yyyy-MM");
            String[] date = temp.split("-");
            // The average and count reset only when a month is first seen, so one month's rows
            // must be consecutive.
            if (mp.get(date[1]) == null) {
                avgHr = 0;
                count = 0;
            }
            // Every row's average is summed, but only rows with a positive minimum are counted.
            // For example, averages 70, 0, 80 with minimums 60, 0, 62 give 150 / 2 = 75.
            avgHr += item.getAvgHR();

            if (item.getMinHR() > 0) {
                count ++;
                if (minHr == 0) {
                    minHr = item.getMinHR();
                } else {
                    minHr = Math.min(minHr, item.getMinHR());
                }
            }
            maxHr = Math.max(maxHr, item.getMaxHR());

            // The stored item for a month is its last row, relabelled with the month and given the
            // running average plus the year-so-far min and max.
            item.setAvgHR(count > 0 ? avgHr / count : 0);
            item.setDateTime(date[1]);
            item.setMaxHR(maxHr);
            item.setMinHR(minHr);

            mp.put(date[1], item);
        }

        return mp;
    }

}
