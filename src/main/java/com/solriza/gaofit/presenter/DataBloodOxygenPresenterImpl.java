/*
 * Builds blood oxygen summaries for a day, week, month or year from local storage and pushes them
 * to the page callback synchronously. getBloodOxygenDetail picks the source by period type. The
 * day comes from CacheHelper, the year from DBHelper grouped into monthly averages, and week or
 * month from a DBHelper date range turned into a per-day map. Both summary paths share the same
 * min and max rules and return null when storage has no rows.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.callback.DataBloodOxygenCallback;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.model.BooldOxygenWeekModel;
import com.solriza.gaofit.utils.DateUtil;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBloodOxygenPresenterImpl extends BasePresenterImpl<DataBloodOxygenCallback> implements DataBloodOxygenPresenter {

    /**
     * Period type strings compared against the type argument with equals, so matching is
     * case-sensitive.
     */
    private String MONTH = "month";
    private String DAY = "day";
    private String WEEK = "week";
    private String YEAR = "year";

    public DataBloodOxygenPresenterImpl(Context context, DataBloodOxygenCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    public void getBloodOxygenDetail(Date date, String type) {
        if (DAY.equals(type)) {
            BloodOxygenModel model = CacheHelper.getAllBloodOxygenModel(date);
            pageView.loadBloodOxygenDaySuccess(model, type);
            return;
        }

        if (YEAR.equals(type)) {
            String startDate = DateUtil.formatDate(date, "yyyy");
            BooldOxygenWeekModel oxygenModel = getBloodOxygenDetail(startDate);
            pageView.loadBloodOxygenWeekSuccess(oxygenModel, type);
            return;
        }


        List<String> weekDate = null;
        if (WEEK.equals(type)) {
            weekDate = DateUtil.getWeekDates(date);
        } else if (MONTH.equals(type)) {
            weekDate = DateUtil.getDaysOfMonth(date);
        }
        // The date lists hold yyyy-MM-dd strings; only the first and last entries are used,
        // converted to yyyyMMdd as the bounds of the range query.
        String startDate = DateUtil.formatDate(TimeUtils.string2Date(weekDate.get(0), "yyyy-MM-dd"), "yyyyMMdd");
        String endDate = DateUtil.formatDate(TimeUtils.string2Date(weekDate.get(weekDate.size() - 1), "yyyy-MM-dd"), "yyyyMMdd");
        pageView.loadBloodOxygenWeekSuccess(getBloodOxygenDetail(startDate, endDate), type);
    }

    /**
     * Averages the daily values of the given year per month.
     */
    private BooldOxygenWeekModel getBloodOxygenDetail(String year) {
        List<BloodOxygenModel> hisSpo = DBHelper.getHisSpo(year);
        if (hisSpo == null || hisSpo.size() <= 0) {
            return null;
        }

        BooldOxygenWeekModel resutlModel = new BooldOxygenWeekModel();
        // Min and max start from the first row. Once min holds a nonzero value it skips zero
        // readings, while max takes every row.
        int minBrs = hisSpo.get(0).getMinBloodOxygen();
        int maxBrs = hisSpo.get(0).getMaxBloodOxygen();

        Map<String, Integer> resultMp = new HashMap<>();

        int count = 0;
        int brs = 0;
        for (BloodOxygenModel item : hisSpo) {
            String startDate = DateUtil.formatDate(TimeUtils.string2Date(item.getDate(), "yyyyMMdd"), "yyyy-MM");
            // The running sum and count reset only the first time a month key appears, so the rows
            // of one month must arrive together for the average to cover only that month.
            if (resultMp.get(startDate) == null) {
                count = 0;
                brs = 0;
            }

            brs += item.getAvgBloodOxygen();
            count ++;

            if (minBrs == 0) {
                minBrs = item.getMinBloodOxygen();
            } else {
                if (item.getMinBloodOxygen() > 0) {
                    minBrs = Math.min(minBrs, item.getMinBloodOxygen());
                }
            }
            maxBrs = Math.max(maxBrs, item.getMaxBloodOxygen());

            // The map entry is overwritten after each row, leaving the integer average of that
            // month's rows, e.g. 97 and 98 give 195 / 2 = 97.
            resultMp.put(startDate, brs / count);
        }


        resutlModel.setMinBooldOxygen(minBrs);
        resutlModel.setMaxBooldOxygen(maxBrs);
        resutlModel.setMap(resultMp);
        LogUtils.d("===year===" + resutlModel.toString());
        return resutlModel;
    }

    /**
     * Turns a row list into min, max and a map from each row's date string to its average; a later
     * row with the same date replaces the earlier one.
     */
    private BooldOxygenWeekModel getBloodOxygen(List<BloodOxygenModel> model) {
        if (model == null || model.size() <= 0) {
            return null;
        }

        BooldOxygenWeekModel oxygenModel = new BooldOxygenWeekModel();
        int minBrs = model.get(0).getMinBloodOxygen();
        int maxBrs = model.get(0).getMaxBloodOxygen();

        Map<String, Integer> mp = new HashMap<>();
        for (BloodOxygenModel item : model) {
            LogUtils.d("====getBloodOxygen===" + item.toString());
            if (minBrs == 0) {
                minBrs = item.getMinBloodOxygen();
            } else {
                if (item.getMinBloodOxygen() > 0) {
                    minBrs = Math.min(minBrs, item.getMinBloodOxygen());
                }
            }
            maxBrs = Math.max(maxBrs, item.getMaxBloodOxygen());
            mp.put(item.getDate(), item.getAvgBloodOxygen());
        }
        oxygenModel.setMinBooldOxygen(minBrs);
        oxygenModel.setMaxBooldOxygen(maxBrs);
        oxygenModel.setMap(mp);
        LogUtils.d("===getBloodOxygen===" + oxygenModel.toString());
        return oxygenModel;
    }

    private BooldOxygenWeekModel getBloodOxygenDetail(String startDate, String endDate) {
        List<BloodOxygenModel> model = DBHelper.getHisSpo(startDate, endDate);
        return getBloodOxygen(model);
    }

}
