/*
 * Loads step, calorie and distance statistics for a day, week, month or year and reports them to a
 * DetailCallback. A day comes from CacheHelper as one StepDayModel. Week and month become a
 * yyyyMMdd range read through DBHelper and summarised by buildPeriodResult. A year is read by its
 * yyyy key and summarised per month by buildMonthlyResult. Both builders return null for a null or
 * empty list, and that null is passed on to the view.
 */
package app.presenter;

import android.app.Activity;

import callback.DetailCallback;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.result.StepDetailResult;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepDataPresenterImpl extends BasePresenter<DetailCallback> implements StepDataPresenter {

    public StepDataPresenterImpl(Activity context, DetailCallback listener) {
        super(context, listener);
    }

    @Override
    public void loadStepData(Date time, String index) {
        // Only the literal names day, week, month and year are handled; day is the only one
        // answered from CacheHelper rather than DBHelper.
        if ("day".equals(index)) {
            //每日运动详情
            StepDayModel detail = CacheHelper.getSportDetail(time);
            view.onStepDayLoaded(detail);
        } else {
            List<String> dateStrs = null;
            if ("year".equals(index)) {
                String year = DateUtil.formatDate(time, "yyyy");
                view.onStepDetailLoaded(getYearSteps(year, index), index);
                return;
            } else {
                if ("week".equals(index)) {
                    dateStrs = DateUtil.getWeekDates(time);
                } else if ("month".equals(index)) {
                    dateStrs = DateUtil.getDaysOfMonth(time);
                }

                // Only the first and last dates of the week or month list are used, converted from
                // yyyy-MM-dd to the yyyyMMdd form DBHelper is queried with.
                Date startDay = DateFormatUtils.parseDate(dateStrs.get(0), "yyyy-MM-dd");
                Date endDay = DateFormatUtils.parseDate(dateStrs.get(dateStrs.size() - 1), "yyyy-MM-dd");
                String start = DateUtil.formatDate(startDay, "yyyyMMdd");
                String end = DateUtil.formatDate(endDay, "yyyyMMdd");

                view.onStepDetailLoaded(getRangeSteps(start, end, index), index);
            }
        }

    }

    /**
     * Sums steps, calories and distance over the rows, averages each by the row count with integer
     * division, and maps each row by its date. With type year the key is yyyy-MM, so later rows of
     * a month replace earlier ones.
     */
    public final StepDetailResult buildPeriodResult(List<StepDayModel> list, String type) {
        if (list != null && list.size()>0) {
            StepDetailResult stepResult = new StepDetailResult();
            Map<String, StepDayModel> sortMap = new HashMap<>();
            int stepCount=0,calCount=0,disCount=0;
            for (StepDayModel item:list){
                com.blankj.utilcode.util.LogUtils.i("===StepDayModel===="+item.toString());
                String dateT = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDate(), "yyyyMMdd"), "yyyy-MM-dd");
                if(type.equals("year")){
                  dateT = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDate(), "yyyyMMdd"), "yyyy-MM");
                }
                com.blankj.utilcode.util.LogUtils.i("time:"+dateT);
                // Calories accumulate in disCount and distance in calCount; the setters below pair
                // each back with its own field.
                disCount+=item.getCalorie();
                calCount+=item.getDistance();
                stepCount+=item.getStep();
                sortMap.put(dateT,item);
            }
            stepResult.setCalorieCount(disCount);
            stepResult.setDistanceCount(calCount);
            stepResult.setStepCount(stepCount);
            stepResult.setCalorieAvg(disCount/list.size());
            stepResult.setStepAvg(stepCount/list.size());
            stepResult.setDistanceAvg(calCount/list.size());
            stepResult.setSportDetail(sortMap);
            return stepResult;
        }
        return null;
    }

    /**
     * Totals a year of daily rows into one result with one map entry per month, keyed by the MM
     * part of the date. Each map value is the month's last row, overwritten in place so that its
     * calorie, distance and step fields hold the month's running totals.
     */
    public final StepDetailResult buildMonthlyResult(List<StepDayModel> list) {
        if (list != null && list.size()>0) {
            StepDetailResult stepResult = new StepDetailResult();
            Map<String, StepDayModel> sortMap = new HashMap<>();
            int stepCount=0,calCount=0,disCount=0;
            int yearStep=0,yearCal=0,yearDis=0;
            for (StepDayModel item:list){
                com.blankj.utilcode.util.LogUtils.i("===StepDayModel===="+item.toString());
                String dateT = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDate(), "yyyyMMdd"), "yyyy-MM");
                String[] time = dateT.split("-");
                com.blankj.utilcode.util.LogUtils.i("time:"+dateT);
                StepDayModel stepDayDto = sortMap.get(time[1]);
                // Running month sums reset only when a month key is first seen, so rows of one
                // month must come together. Example: March rows of 4000 and 6000 steps leave the
                // second row at 10000 under key 03.
                if(stepDayDto==null){
                    calCount=0;disCount=0;stepCount=0;
                }
                yearDis+=item.getCalorie();
                yearCal+=item.getDistance();
                yearStep+=item.getStep();
                disCount +=item.getCalorie();
                calCount+=item.getDistance();
                stepCount+=item.getStep();
                item.setCalorie(disCount);
                item.setDistance(calCount);
                item.setStep(stepCount);
                com.blankj.utilcode.util.LogUtils.i("===model===="+item.toString());
                sortMap.put(time[1],item);
            }
            stepResult.setCalorieCount(yearDis);
            stepResult.setDistanceCount(yearCal);
            stepResult.setStepCount(yearStep);
            // Averages divide the yearly totals by the number of daily rows, not by the number of
            // months.
            stepResult.setCalorieAvg(yearDis/list.size());
            stepResult.setStepAvg(yearStep/list.size());
            stepResult.setDistanceAvg(yearCal/list.size());
            stepResult.setSportDetail(sortMap);
            return stepResult;
        }
        return null;
    }

    /**
     * start and end are yyyyMMdd keys; type only chooses the format of the map key.
     */
    public final StepDetailResult getRangeSteps(String start, String end, String type){
        List<StepDayModel> list = DBHelper.getHisSteps(start, end);
        return buildPeriodResult(list,type);
    }

    /**
     * Reads the rows for the yyyy key and groups them by month.
     */
    public final StepDetailResult getYearSteps(String year, String type) {
        List<StepDayModel> list = DBHelper.getHisSteps(year);
        return buildMonthlyResult(list);
    }
}
