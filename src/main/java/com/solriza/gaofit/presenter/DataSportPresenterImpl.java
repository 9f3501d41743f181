/*
 * Loads stored step records for a day, week, month or year and hands totals and averages to the
 * page callback. getStepTypeDetail picks the source by period type: the day view comes straight
 * from CacheHelper, week and month read a yyyyMMdd range, and year reads a yyyy key, both through
 * DBHelper. Range results are summed and keyed per record date, while year results are also rolled
 * into running per-month totals. An empty result reaches the callback as null.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.callback.DataSportCallBack;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.result.StepDetailResult;
import com.solriza.gaofit.utils.DateUtil;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSportPresenterImpl extends BasePresenterImpl<DataSportCallBack> implements DataSportPresenter {

    private String MONTH = "month";
    private String DAY = "day";
    private String WEEK = "week";
    private String YEAR = "year";

    public DataSportPresenterImpl(Activity context, DataSportCallBack pageView) {
        super(context, pageView);
    }

    @Override
    public void getStepTypeDetail(Date date, String type) {
        if (DAY.equals(type)) {
            // The day view skips the aggregators and uses a separate callback method,
            // loadStepDayDetail.
            StepDayModel day = CacheHelper.getSportDetail(date);
            pageView.loadStepDayDetail(day);
        } else if (YEAR.equals(type)) {
            String start = DateUtil.formatDate(date, "yyyy");
            StepDetailResult bean = getYearStepDetails(start, type);
            pageView.loadStepDetail(bean, type);
        } else {
            List<String> weekDate = null;
            if (WEEK.equals(type)) {
                weekDate = DateUtil.getWeekDates(date);
            } else if (MONTH.equals(type)) {
                weekDate = DateUtil.getDaysOfMonth(date);
            }
            // Only the first and last dates of the list are used, reformatted from yyyy-MM-dd to
            // the yyyyMMdd keys stored with each record.
            String start = weekDate.get(0);
            String startTime = DateUtil.formatDate(TimeUtils.string2Date(start, "yyyy-MM-dd"), "yyyyMMdd");
            String end = weekDate.get(weekDate.size() - 1);
            String endTime = DateUtil.formatDate(TimeUtils.string2Date(end, "yyyy-MM-dd"), "yyyyMMdd");
            StepDetailResult bean = getWeekStepDetails(startTime, endTime, type);
            pageView.loadStepDetail(bean, type);
        }
    }

    private StepDetailResult getWeekStepDetails(String start, String end, String type) {
        List<StepDayModel> stepList = DBHelper.getHisSteps(start, end);
        return getStepDetails(stepList, type);
    }

    private StepDetailResult getYearStepDetails(String start, String type) {
        List<StepDayModel> stepList = DBHelper.getHisSteps(start);
        return getStepYearDetails(stepList);
    }

    /**
     * Sums calories, distance and steps, keys each record by yyyy-MM-dd, or yyyy-MM when type is
     * year, and stores integer averages over the record count; a repeated key keeps only the later
     * record.
     */
    private StepDetailResult getStepDetails(List<StepDayModel> stepList, String type) {
        StepDetailResult bean;
        if (stepList != null && stepList.size() > 0) {
            bean = new StepDetailResult();
            Map<String, StepDayModel> stepMap = new HashMap<>();
            int calorie = 0;
            int distance = 0;
            int step = 0;
            String time;
            for (StepDayModel model : stepList) {
                LogUtils.d("===StepDayModel====" + model.toString());
                time = DateUtil.formatDate(TimeUtils.string2Date(model.getDate(), "yyyyMMdd"), "yyyy-MM-dd");
                if (type.equals(YEAR)) {
                    time = DateUtil.formatDate(TimeUtils.string2Date(model.getDate(), "yyyyMMdd"), "yyyy-MM");
                }
                LogUtils.d("time:" + time);
                calorie += model.getCalorie();
                distance += model.getDistance();
                step += model.getStep();
                stepMap.put(time, model);
            }
            bean.setCalorieCount(calorie);
            bean.setDistanceCount(distance);
            bean.setStepCount(step);
            bean.setCalorieAvg(calorie / stepList.size());
            bean.setStepAvg(step / stepList.size());
            bean.setDistanceAvg(distance / stepList.size());
            bean.setSportDetail(stepMap);
            return bean;
        }
        return null;
    }

    /**
     * Year roll-up: each record joins running totals for its two-digit month key, cut from its
     * yyyy-MM date, plus separate sums over the whole year.
     */
    private StepDetailResult getStepYearDetails(List<StepDayModel> stepList) {
        StepDetailResult bean;
        if (stepList != null && stepList.size() > 0) {
            bean = new StepDetailResult();
            Map<String, StepDayModel> stepMap = new HashMap<>();
            int calorie = 0, distance = 0, step = 0;
            int calorieSum = 0, distanceSum = 0, stepSum = 0;
            String time;
            for (StepDayModel model : stepList) {
                LogUtils.d("===StepDayModel====" + model.toString());
                Date date = TimeUtils.string2Date(model.getDate(), "yyyyMMdd");
                time = DateUtil.formatDate(date, "yyyy-MM");
                String[] dateStr = time.split("-");
                LogUtils.d("time:" + time);
                // Running totals reset only when a month key first appears, so each month's
                // records are expected to be adjacent in the list.
                if (stepMap.get(dateStr[1]) == null) {
                    calorie = 0;
                    distance = 0;
                    step = 0;
                }
                calorie += model.getCalorie();
                distance += model.getDistance();
                step += model.getStep();
                // Year sums read each record's own values before the setters below change them;
                // placed after the setters they would add running totals instead.
                calorieSum += model.getCalorie();
                distanceSum += model.getDistance();
                stepSum += model.getStep();
                // The record object itself is overwritten with the month's running totals and
                // stored, so the month's last record carries its total; 3000 then 4000 steps in
                // month 05 leave 7000 under key 05.
                model.setCalorie(calorie);
                model.setDistance(distance);
                model.setStep(step);
                LogUtils.d("===model====" + model.toString());
                stepMap.put(dateStr[1], model);
            }
            bean.setCalorieCount(calorieSum);
            bean.setDistanceCount(distanceSum);
            bean.setStepCount(stepSum);
            // Averages divide by the number of daily records, not months, with integer division.
            bean.setCalorieAvg(calorieSum / stepList.size());
            bean.setStepAvg(stepSum / stepList.size());
            bean.setDistanceAvg(distanceSum / stepList.size());
            bean.setSportDetail(stepMap);
            return bean;
        }
        return null;
    }
}
