/*
 * Builds sleep summaries for a day, week, month or year from locally stored sleep records and
 * passes them to a SleepView. showData turns the date and period into a day key, a year key or a
 * yyyyMMdd start and end range. It then calls getDaySleep, getYearSleep or getRangeSleep, each of
 * which reads through DBHelper. Day results carry a cleaned timeline of intervals, range results
 * average the rows and keep one entry per date, and year results keep one average per month. Each
 * of the three paths passes null to the view when there are no rows.
 */
package app.presenter;

import android.app.Activity;

import app.view.SleepView;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.model.SleepDataModel;
import com.solriza.gaofit.model.SleepDetailViewModel;
import com.solriza.gaofit.result.SleepDetailBean;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepPresenter extends BasePresenter<SleepView> implements SleepCallback {

    /**
     * These four strings are the period names showData accepts; they are compared with equals, so
     * case must match.
     */
    public String monthKey = "month";
    public String dayKey = "day";
    public String weekKey = "week";
    public String yearKey = "year";

    public SleepPresenter(Activity context, SleepView listener) {
        super(context, listener);
    }

    @Override
    public void showData(Date time, String type) {
        // Only the week and month branches fill dateStrs; day and year return early.
        List<String> dateStrs = null;
        //单日睡眠数据
        if (dayKey.equals(type)) {
            String day = DateUtil.formatDate(time, "yyyyMMdd");
            //获取单日睡眠数据
            view.showSleepData(getDaySleep(day), type);
            return;
        } else if (weekKey.equals(type)) { //周睡眠数据
            dateStrs = DateUtil.getWeekDates(time);
        } else if (monthKey.equals(type)) {  //月睡眠数据
            dateStrs = DateUtil.getDaysOfMonth(time);
        } else if (yearKey.equals(type)) {// 年睡眠数据
            String year = DateUtil.formatDate(time, "yyyy");
            view.showSleepData(getYearSleep(year), type);
            return;
        }

        // The date lists are in yyyy-MM-dd form. Only their first and last entries are used,
        // reformatted to the yyyyMMdd keys DBHelper is queried with.
        Date startDay = DateFormatUtils.parseDate(dateStrs.get(0), "yyyy-MM-dd");
        Date endDay = DateFormatUtils.parseDate(dateStrs.get(dateStrs.size() - 1), "yyyy-MM-dd");
        String start = DateUtil.formatDate(startDay, "yyyyMMdd");
        String end = DateUtil.formatDate(endDay, "yyyyMMdd");
        view.showSleepData(getRangeSleep(start, end), type);
    }


    /**
     * Reads one day's record by its yyyyMMdd key, or returns null when none exists. Durations pass
     * through DateUtil.formatMinutes, and the deep and light proportions divide those minutes by
     * total sleep minutes.
     */
    public final SleepDetailBean getDaySleep(String day) {

        SleepDetails sleepDay = DBHelper.getHisDaySleep(day);

        if (sleepDay == null) {
            com.blankj.utilcode.util.LogUtils.i("DBHelper睡眠数据为空");
            return null;
        }
        SleepDetailBean sleepResult = new SleepDetailBean();
        sleepResult.setDate(day);
        sleepResult.setSleepFraction(sleepDay.getSleepFraction());
        sleepResult.setDeepDurationAvg(DateUtil.formatMinutes(sleepDay.getDeepDuration()));
        sleepResult.setLightDurationAvg(DateUtil.formatMinutes(sleepDay.getLightDuration()));
        sleepResult.setSleepDurationAvg(DateUtil.formatMinutes(sleepDay.getSleepDuration()));
        sleepResult.setWakeDurationAvg(DateUtil.formatMinutes(sleepDay.getWakeDuration()));
        sleepResult.setDeepProportion(DeviceStringUtils.formatPercent((double) sleepDay.getDeepDuration() / (double) sleepDay.getSleepDuration()));
        sleepResult.setLightProportion(DeviceStringUtils.formatPercent((double) sleepDay.getLightDuration() / (double) sleepDay.getSleepDuration()));
        sleepResult.setWakeUpNum(sleepDay.getWakeUpNumber());
        sleepResult.setSleepFraction(sleepDay.getSleepFraction());

        // The stored detail string is a comma-separated list of time=type pairs, split on '=' with
        // the type parsed as an integer.
        String[] sleepDetail = sleepDay.getSleepDetails().split(",");

        List<SleepDetailViewModel> sleepDetails = new ArrayList<>();
        int preType = 0;

        for (int i = 0; i < sleepDetail.length; i++) {
            // A pair is kept unless both it and the last kept pair have type 3. For
            // t1=1,t2=3,t3=3,t4=2 the timeline keeps t1, t2 and t4. preType moves only on kept
            // pairs.
            String sleepInfo[] = sleepDetail[i].split("=");
            //剔除连续重复出现的类型3睡眠状态
            if (i == 0 || (Integer.parseInt(sleepInfo[1]) != 3 || preType != 3)) {
                preType = Integer.parseInt(sleepInfo[1]);
                SleepDetailViewModel sleepDto = new SleepDetailViewModel();
                sleepDto.setTime(sleepInfo[0]);
                sleepDto.setType(Integer.parseInt(sleepInfo[1]));
                sleepDetails.add(sleepDto);
            }
        }
        sleepResult.setSleepDetail(sleepDetails);
        // Proportions are read back as integers after removing '%', so parseInt throws if
        // formatPercent yields a decimal. Hours are the text before the first ':' of the formatted
        // total duration.
        int lightProportion = Integer.parseInt(sleepResult.getLightProportion().replace("%", ""));
        int deepProportion = Integer.parseInt(sleepResult.getDeepProportion().replace("%", ""));
        // Each score is 1 below its band, 2 inside it inclusive and 3 above it. The bands are 7 to
        // 8 total hours, a 20 to 60 percent deep share and a 55 to 75 percent light share. For
        // example, 6 hours, 25% deep and 80% light give 1, 2 and 3.
        int sleepTime = Integer.parseInt(sleepResult.getSleepDurationAvg().split(":")[0]);

        //计算睡眠分数
        sleepResult.setSleepScore(sleepTime < 7 ? 1 : (sleepTime <= 8 ? 2 : 3));
        sleepResult.setDeepScore(deepProportion < 20 ? 1 : (deepProportion <= 60 ? 2 : 3));
        sleepResult.setLightScore(lightProportion < 55 ? 1 : (lightProportion <= 75 ? 2 : 3));

        com.blankj.utilcode.util.LogUtils.i("===getDaySleepDetails===" + sleepResult.toString());

        return sleepResult;
    }

    /**
     * Averages daily records into one SleepDetailBean and maps each day, as yyyy-MM-dd, to its own
     * formatted durations; returns null for a null or empty list. Every average is an integer
     * division by the row count, so fractions of a minute are dropped.
     */
    public final SleepDetailBean summarizeSleepList(List<SleepDetails> list) {
        if (list != null && list.size() > 0) {
            SleepDetailBean detailResult = null;
            Map<String, SleepDataModel> sleepMap = new HashMap<>();
            int deepTime = 0, lightTime = 0, wakeTime = 0, sleepTime = 0, dayOfAwake = 0;
            for (SleepDetails item : list) {
                com.blankj.utilcode.util.LogUtils.i("==getDaySleepDetails==" + item.toString());
                String time = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDate(), "yyyyMMdd"), "yyyy-MM-dd");
                // getSleepFraction values are summed into sleepTime, which later yields the
                // average fraction, not a duration.
                dayOfAwake = dayOfAwake + item.getWakeUpNumber();
                sleepTime = sleepTime + item.getSleepFraction();
                deepTime = deepTime + item.getDeepDuration();
                lightTime = lightTime + item.getLightDuration();
                wakeTime = wakeTime + item.getWakeDuration();
                SleepDataModel sleepDto = new SleepDataModel(
                        DateUtil.formatMinutes(item.getSleepDuration())
                        ,
                        DateUtil.formatMinutes(item.getLightDuration())
                        ,
                        DateUtil.formatMinutes(item.getDeepDuration())
                        ,
                        DateUtil.formatMinutes(item.getWakeDuration())
                );
                // Two rows with the same date share a key, so the later one replaces the earlier
                // in the map.
                sleepMap.put(time, sleepDto);
            }

            detailResult = new SleepDetailBean();

            int deepAvg = deepTime / list.size();
            int lightAvg = lightTime / list.size();
            int wakeAvg = wakeTime / list.size();
            // The average total is the sum of the three averaged parts, not an average of the
            // stored total durations. Example: deep minutes of 100, 130 and 95 over three rows
            // average 108, since 325/3 truncates.
            int sleepAvg = deepAvg + lightAvg + wakeAvg;

            detailResult.setDeepDurationAvg(DateUtil.formatMinutes(deepAvg));
            detailResult.setLightDurationAvg(DateUtil.formatMinutes(lightAvg));
            detailResult.setWakeDurationAvg(DateUtil.formatMinutes(wakeAvg));

            detailResult.setSleepFraction(sleepTime / list.size());
            // The wake-up count is averaged per row and truncated; 3, 4 and 4 give 3.
            detailResult.setWakeUpNum(dayOfAwake / list.size());
            detailResult.setSleepDurationAvg(DateUtil.formatMinutes(sleepAvg));
            detailResult.setDeepProportion(DeviceStringUtils.formatPercent((double) deepAvg / (double) sleepAvg));
            detailResult.setLightProportion(DeviceStringUtils.formatPercent((double) lightAvg / (double) sleepAvg));
            detailResult.setSleepMap(sleepMap);
            // Scoring uses the same bands as getDaySleep, applied to the averaged values.
            int lightProportion = Integer.parseInt(detailResult.getLightProportion().replace("%", ""));
            int deepProportion = Integer.parseInt(detailResult.getDeepProportion().replace("%", ""));
            int sleepT = Integer.parseInt(detailResult.getSleepDurationAvg().split(":")[0]);
            //计算睡眠分数
            detailResult.setSleepScore(sleepT < 7 ? 1 : (sleepT <= 8 ? 2 : 3));
            detailResult.setDeepScore(deepProportion < 20 ? 1 : (deepProportion <= 60 ? 2 : 3));
            detailResult.setLightScore(lightProportion < 55 ? 1 : (lightProportion <= 75 ? 2 : 3));
            return detailResult;
        }
        return null;
    }

    /**
     * Loads the rows between the two yyyyMMdd keys and summarises them, returning null when there
     * are none.
     */
    public final SleepDetailBean getRangeSleep(String start, String end) {
        List<SleepDetails> list = DBHelper.getHisSleep(start, end);
        return summarizeSleepList(list);
    }

    /**
     * Summarises a year's rows for a yyyy key. Totals and overall averages span every row.
     * sleepMap holds one entry per month, keyed by the MM part of the date, with that month's
     * averaged durations.
     */
    public final SleepDetailBean getYearSleep(String year) {
        List<SleepDetails> list = DBHelper.getHisSleep(year);
        // 把一个月的数据放在一起计算平均
        if (list != null && list.size() > 0) {
            SleepDetailBean detailResult = null;
            Map<String, SleepDataModel> sleepMap = new HashMap<>();
            int deepTime = 0, lightTime = 0, wakeTime = 0, sleepTime = 0, dayOfAwake = 0;
            int midWakeloadTime = 0;
            int midDeepTime = 0;
            int midSleepTime = 0;
            int monthCount = 0;
            for (SleepDetails item : list) {
                com.blankj.utilcode.util.LogUtils.i("==getDaySleepDetails==" + item.toString());
                String[] time = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDate(), "yyyyMMdd"), "yyyy-MM").split("-");
                // The month counters reset only when a month key is first seen, so they need all
                // rows of a month to arrive next to each other.
                SleepDataModel sleepDto = sleepMap.get(time[1]);
                if (sleepDto == null) {
                    monthCount = 0;
                    midDeepTime = 0;
                    midSleepTime = 0;
                    midWakeloadTime = 0;
                }
                monthCount = monthCount + 1;
                midDeepTime += item.getDeepDuration();
                midSleepTime += item.getLightDuration();
                midWakeloadTime += item.getWakeDuration();
                sleepTime = sleepTime + item.getSleepFraction();
                deepTime = deepTime + item.getDeepDuration();
                lightTime = lightTime + item.getLightDuration();
                wakeTime = wakeTime + item.getWakeDuration();
                // deepTT averages light minutes (midSleepTime) and lightAA averages deep minutes.
                // They go into SleepDataModel in the same light-then-deep order that
                // summarizeSleepList uses.
                int deepTT = midSleepTime / monthCount;
                int lightAA = midDeepTime / monthCount;
                int awK = midWakeloadTime / monthCount;
                String sleepAvg1 = DateUtil.formatMinutes(deepTT + lightAA + awK);
                String deepTime1 = DateUtil.formatMinutes(deepTT);
                String lightTime1 = DateUtil.formatMinutes(lightAA);
                String wakeTime1 = DateUtil.formatMinutes(awK);
                sleepDto = new SleepDataModel(sleepAvg1, deepTime1, lightTime1, wakeTime1);
                // The month's entry is rewritten on every row, so after its last row it holds the
                // whole month's average. Example: light minutes of 300, 320 and 310 give 310.
                sleepMap.put(time[1], sleepDto);
            }

            detailResult = new SleepDetailBean();
            int deepAvg = deepTime / list.size();
            int lightAvg = lightTime / list.size();
            int wakeAvg = wakeTime / list.size();
            int sleepAvg = deepAvg + lightAvg + wakeAvg;

            com.blankj.utilcode.util.LogUtils.i("平均深睡时间：" + deepAvg);
            com.blankj.utilcode.util.LogUtils.i("平均深睡时间：" + DateUtil.formatMinutes(deepAvg));
            detailResult.setDeepDurationAvg(DateUtil.formatMinutes(deepAvg));
            detailResult.setLightDurationAvg(DateUtil.formatMinutes(lightAvg));
            detailResult.setWakeDurationAvg(DateUtil.formatMinutes(wakeAvg));
            // The average fraction here is taken over all rows of the year, not per month.
            detailResult.setSleepFraction(sleepTime / list.size());
            detailResult.setSleepDurationAvg(DateUtil.formatMinutes(sleepAvg));
            detailResult.setDeepProportion(DeviceStringUtils.formatPercent((double) deepAvg / (double) sleepAvg));
            detailResult.setLightProportion(DeviceStringUtils.formatPercent((double) lightAvg / (double) sleepAvg));
            detailResult.setSleepMap(sleepMap);
            return detailResult;
        }
        return null;
    }
}
