/*
 * Loads stored sleep records for a day, week, month or year, turns them into one SleepDetailBean
 * and passes it to the page callback. getSleepDetail picks the query by period type. A day reads
 * one record, a week or month reads a yyyyMMdd date range, and a year reads everything under a
 * yyyy key. Range results go through the list aggregator, which keys entries by day, and year
 * results through an aggregator that keeps running per-month averages. Durations are formatted
 * with DateUtil.formatMinutes and averaged with integer division. The day and range paths also
 * turn proportions and the average length into one-to-three scores, and an empty result reaches
 * the callback as null.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.callback.DataSleepCallback;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.model.SleepDataModel;
import com.solriza.gaofit.model.SleepDetailViewModel;
import com.solriza.gaofit.result.SleepDetailBean;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.StringUtil;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSleepPresenterImpl extends BasePresenterImpl<DataSleepCallback> implements DataSleepPresenter {
    /**
     * Period type values matched against the type argument; equals is called on the constant, so
     * the type must match exactly, case included.
     */
    private String MONTH = "month";
    private String DAY = "day";
    private String WEEK = "week";
    private String YEAR = "year";

    public DataSleepPresenterImpl(Activity context, DataSleepCallback pageView) {
        super(context, pageView);
    }

    @Override
    public void getSleepDetail(Date date, String type) {
        CacheHelper.getSleep(date, type, DateUtil.getWeekDates(date));
        if (DAY.equals(type)) {
            SleepDetailBean bean = getDaySleepDetails(DateUtil.formatDate(date, "yyyyMMdd"));
            pageView.loadSleepDetail(bean, type);
        } else if (YEAR.equals(type)) {
            SleepDetailBean bean = getSleepYearDetails(DateUtil.formatDate(date, "yyyy"));
            pageView.loadSleepDetail(bean, type);
        } else {
            // Week and month both arrive as lists of yyyy-MM-dd strings; the first entry is taken
            // as the start and the last as the end, each reparsed and reformatted as yyyyMMdd to
            // match the keys the range query uses.
            List<String> weekDate = null;
            if (WEEK.equals(type)) {
                weekDate = DateUtil.getWeekDates(date);
            } else if (MONTH.equals(type)) {
                weekDate = DateUtil.getDaysOfMonth(date);
            }
            String start = weekDate.get(0);
            String startTime = DateUtil.formatDate(TimeUtils.string2Date(start, "yyyy-MM-dd"), "yyyyMMdd");
            String end = weekDate.get(weekDate.size() - 1);
            String endTime = DateUtil.formatDate(TimeUtils.string2Date(end, "yyyy-MM-dd"), "yyyyMMdd");
            SleepDetailBean bean = getSleepDetails(startTime, endTime);
            pageView.loadSleepDetail(bean, type);
        }
    }

    private SleepDetailBean getSleepDetails(String start, String end) {
        List<SleepDetails> sleepList = DBHelper.getHisSleep(start, end);
        return getDaySleepDetails(sleepList);
    }

    /**
     * Year figures: each record adds to overall sums and to running sums for its two-digit month
     * key, such as 03, cut from the yyyy-MM form of its date.
     */
    private SleepDetailBean getSleepYearDetails(String date) {
        List<SleepDetails> sleepList = DBHelper.getHisSleep(date);
        if (sleepList != null && sleepList.size() > 0) {
            Map<String, SleepDataModel> sleepMap = new HashMap<>();
            int lightDuration = 0, deepDuration = 0, wakeDuration = 0, sleepFraction = 0;
            // Running sums and day count for the month being accumulated; they live across
            // iterations and are cleared only when a new month key first appears.
            int currentLightAvg = 0, currentDeepAvg = 0, currentWakeAvg = 0, currentDayNum = 0;
            int lightDurationAvg, deepDurationAvg, wakeDurationAvg, sleepDurationAvg;
            String date0;
            for (SleepDetails details : sleepList) {
                LogUtils.d("==getDaySleepDetails==" + details.toString());
                Date date1 = TimeUtils.string2Date(details.getDate(), "yyyyMMdd");
                String[] dateStr = DateUtil.formatDate(date1, "yyyy-MM").split("-");
                String month = dateStr[1];
                // The reset happens only for a month with no map entry yet, so each month's sums
                // are right only when that month's records are adjacent in the list.
                if (sleepMap.get(month) == null) {
                    currentLightAvg = 0;
                    currentDeepAvg = 0;
                    currentWakeAvg = 0;
                    currentDayNum = 0;
                }

                currentDayNum++;
                currentDeepAvg += details.getDeepDuration();
                currentLightAvg += details.getLightDuration();
                currentWakeAvg += details.getWakeDuration();

                deepDuration += details.getDeepDuration();
                lightDuration += details.getLightDuration();
                wakeDuration += details.getWakeDuration();
                sleepFraction += details.getSleepFraction();

                // Averages are recomputed after every record and the map entry overwritten, so a
                // month's last record leaves its final value; deep minutes 120 then 91 give 120,
                // then 211 / 2 = 105.
                lightDurationAvg = currentLightAvg / currentDayNum;
                deepDurationAvg = currentDeepAvg / currentDayNum;
                wakeDurationAvg = currentWakeAvg / currentDayNum;
                sleepDurationAvg = lightDurationAvg + deepDurationAvg + wakeDurationAvg;

                date0 = DateUtil.formatMinutes(sleepDurationAvg);

                // By value, the model receives the formatted month averages of total, light, deep
                // and wake time, in the same order the list aggregator passes per-day values.
                String sleepDuration = DateUtil.formatMinutes(lightDurationAvg);
                String lightDuration0 = DateUtil.formatMinutes(deepDurationAvg);
                String deepDuration0 = DateUtil.formatMinutes(wakeDurationAvg);
                sleepMap.put(month, new SleepDataModel(date0, sleepDuration, lightDuration0, deepDuration0));
            }
            SleepDetailBean bean = new SleepDetailBean();
            // Overall averages divide by the record count, not the month count, and the total is
            // the sum of the three stage averages, so wake time counts toward it.
            deepDurationAvg = deepDuration / sleepList.size();
            lightDurationAvg = lightDuration / sleepList.size();
            wakeDurationAvg = wakeDuration / sleepList.size();
            sleepDurationAvg = deepDurationAvg + lightDurationAvg + wakeDurationAvg;
            LogUtils.d("平均深睡时间：" + deepDurationAvg);
            LogUtils.d("平均深睡时间：" + DateUtil.formatMinutes(deepDurationAvg));
            bean.setDeepDurationAvg(DateUtil.formatMinutes(deepDurationAvg));
            bean.setLightDurationAvg(DateUtil.formatMinutes(lightDurationAvg));
            bean.setWakeDurationAvg(DateUtil.formatMinutes(wakeDurationAvg));
            bean.setSleepFraction(sleepFraction / sleepList.size());
            bean.setSleepDurationAvg(DateUtil.formatMinutes(sleepDurationAvg));
            // Unlike the other two paths, this one sets no wake-up count and no scores.
            bean.setDeepProportion(StringUtil.doubleToSymbol((double) (deepDurationAvg) / sleepDurationAvg));
            bean.setLightProportion(StringUtil.doubleToSymbol((double) (lightDurationAvg) / sleepDurationAvg));
            bean.setSleepMap(sleepMap);
            return bean;
        }
        return null;
    }

    /**
     * Aggregates a week or month: sums each stage, wake-ups and fraction, keeps one formatted
     * SleepDataModel per day, then stores integer averages over the record count and derives
     * scores.
     */
    private SleepDetailBean getDaySleepDetails(List<SleepDetails> sleepList) {
        SleepDetailBean bean;
        if (sleepList != null && sleepList.size() > 0) {
            bean = new SleepDetailBean();
            Map<String, SleepDataModel> sleepMap = new HashMap<>();
            int lightDuration = 0, deepDuration = 0, wakeDuration = 0, wakeUpNumber = 0, sleepFraction = 0;
            String date;
            for (SleepDetails details : sleepList) {
                LogUtils.d("==getDaySleepDetails==" + details.toString());

                // Two records with the same date leave only the later one in the map, though both
                // count toward the sums.
                date = DateUtil.formatDate(TimeUtils.string2Date(details.getDate(), "yyyyMMdd"), "yyyy-MM-dd");
                wakeUpNumber += details.getWakeUpNumber();
                sleepFraction += details.getSleepFraction();
                deepDuration += details.getDeepDuration();
                lightDuration += details.getLightDuration();
                wakeDuration += details.getWakeDuration();

                // Per-day entries use the record's stored sleep duration, while the averages below
                // rebuild the total from the stage minutes.
                String sleepDuration = DateUtil.formatMinutes(details.getSleepDuration());
                String lightDuration0 = DateUtil.formatMinutes(details.getLightDuration());
                String deepDuration0 = DateUtil.formatMinutes(details.getDeepDuration());
                String wakeDuration0 = DateUtil.formatMinutes(details.getWakeDuration());
                sleepMap.put(date, new SleepDataModel(sleepDuration, lightDuration0, deepDuration0, wakeDuration0));
            }

            int deepDurationAvg = deepDuration / sleepList.size();
            int lightDurationAvg = lightDuration / sleepList.size();
            int wakeDurationAvg = wakeDuration / sleepList.size();
            // Averages of 100 deep, 250 light and 30 wake minutes give 380, and both proportions
            // below are taken against that 380.
            int sleepDurationAvg = deepDurationAvg + lightDurationAvg + wakeDurationAvg;
            bean.setDeepDurationAvg(DateUtil.formatMinutes(deepDurationAvg));
            bean.setLightDurationAvg(DateUtil.formatMinutes(lightDurationAvg));
            bean.setWakeDurationAvg(DateUtil.formatMinutes(wakeDurationAvg));
            bean.setSleepFraction(sleepFraction / sleepList.size());
            bean.setWakeUpNum(wakeUpNumber / sleepList.size());
            bean.setSleepDurationAvg(DateUtil.formatMinutes(sleepDurationAvg));
            bean.setDeepProportion(StringUtil.doubleToSymbol((double) deepDurationAvg / sleepDurationAvg));
            bean.setLightProportion(StringUtil.doubleToSymbol((double) lightDurationAvg / sleepDurationAvg));
            bean.setSleepMap(sleepMap);
            // Scores read back the formatted strings: a proportion must parse as an integer once %
            // is removed, and the average text must start with hours before a colon, or parseInt
            // throws.
            int light = Integer.parseInt(bean.getLightProportion().replace("%", ""));
            int deep = Integer.parseInt(bean.getDeepProportion().replace("%", ""));
            int hour = Integer.parseInt(bean.getSleepDurationAvg().split(":")[0]);
            // Under 7 hours scores 1, 7 or 8 scores 2, more scores 3; deep share under 20 is 1 and
            // up to 60 is 2; light share under 55 is 1 and up to 75 is 2.
            bean.setSleepScore(hour < 7 ? 1 : hour <= 8 ? 2 : 3);
            bean.setDeepScore(deep < 20 ? 1 : deep <= 60 ? 2 : 3);
            bean.setLightScore(light < 55 ? 1 : light <= 75 ? 2 : 3);
            return bean;
        }
        return null;
    }

    /**
     * One night from a single record, its values copied as the averages, with the stage timeline
     * added; null when no record exists for the key.
     */
    private SleepDetailBean getDaySleepDetails(String date) {
        SleepDetails details = DBHelper.getHisDaySleep(date);
        if (details == null) {
            return null;
        }
        SleepDetailBean bean = new SleepDetailBean();
        bean.setDate(date);
        bean.setSleepFraction(details.getSleepFraction());
        bean.setDeepDurationAvg(DateUtil.formatMinutes(details.getDeepDuration()));
        bean.setLightDurationAvg(DateUtil.formatMinutes(details.getLightDuration()));
        bean.setSleepDurationAvg(DateUtil.formatMinutes(details.getSleepDuration()));
        bean.setWakeDurationAvg(DateUtil.formatMinutes(details.getWakeDuration()));
        bean.setDeepProportion(StringUtil.doubleToSymbol((double) details.getDeepDuration() / details.getSleepDuration()));
        bean.setLightProportion(StringUtil.doubleToSymbol((double) details.getLightDuration() / details.getSleepDuration()));
        bean.setWakeUpNum(details.getWakeUpNumber());
        bean.setSleepFraction(details.getSleepFraction());
        // The detail string is read as comma-separated time=type pairs; the part after = must be
        // an integer, and a piece without = throws ArrayIndexOutOfBoundsException.
        String[] split = details.getSleepDetails().split(",");
        List<SleepDetailViewModel> detailViewModelList = new ArrayList<>();
        for (String s : split) {
            String[] split1 = s.split("=");
            SleepDetailViewModel model = new SleepDetailViewModel();
            model.setTime(split1[0]);
            model.setType(Integer.parseInt(split1[1]));
            detailViewModelList.add(model);
        }
        bean.setSleepDetail(detailViewModelList);
        // Scored with the same thresholds as the range path, from the strings set above.
        int light = Integer.parseInt(bean.getLightProportion().replace("%", ""));
        int deep = Integer.parseInt(bean.getDeepProportion().replace("%", ""));
        int hour = Integer.parseInt(bean.getSleepDurationAvg().split(":")[0]);
        bean.setSleepScore(hour < 7 ? 1 : hour <= 8 ? 2 : 3);
        bean.setDeepScore(deep < 20 ? 1 : deep <= 60 ? 2 : 3);
        bean.setLightScore(light < 55 ? 1 : light <= 75 ? 2 : 3);
        LogUtils.d("===getDaySleepDetails===" + bean.toString());
        return bean;
    }
}
