/*
 * Turns a date and a period type into blood oxygen data for a BloodOxygenDataListener. A day comes
 * straight from CacheHelper. A week or month reads the DBHelper day records between the first and
 * last dates of that period. A year reads the year's records and averages them per month. Week,
 * month and year all go through withRange, which adds the lowest non-zero minimum and the highest
 * maximum of the records read, and an empty or null read gives null.
 */
package app.presenter;

import android.content.Context;

import callback.BloodOxygenDataListener;

import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.model.BooldOxygenWeekModel;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blood oxygen of the day from CacheHelper, of a week, month or year from the DBHelper day
 * records (the same job as the old presenter.DataBloodOxygenPresenterImpl, on the current
 * DateUtil).
 */
public class BloodOxygenPresenter extends BasePresenter<BloodOxygenDataListener> implements BloodOxygenCallback {

    public BloodOxygenPresenter(Context context, BloodOxygenDataListener view) {
        super(context, view);
    }

    @Override
    public void loadData(Date date, String type) {
        if ("day".equals(type)) {
            view.onDayDataLoaded(CacheHelper.getAllBloodOxygenModel(date), type);
        } else if ("year".equals(type)) {
            // Year summaries also arrive through onWeekDataLoaded, keyed by yyyy-MM instead of by
            // day.
            view.onWeekDataLoaded(getYearDetail(DateUtil.formatDate(date, "yyyy")), type);
        } else {
            // Any type other than day, year or week, including null, is treated as month.
            List<String> dates = "week".equals(type) ? DateUtil.getWeekDates(date) : DateUtil.getDaysOfMonth(date);
            // Only the first and last entries matter: they are turned from yyyy-MM-dd into the
            // yyyyMMdd bounds of the query.
            String start = DateUtil.formatDate(DateFormatUtils.parseDate(dates.get(0), "yyyy-MM-dd"), "yyyyMMdd");
            String end = DateUtil.formatDate(DateFormatUtils.parseDate(dates.get(dates.size() - 1), "yyyy-MM-dd"), "yyyyMMdd");
            view.onWeekDataLoaded(summarize(DBHelper.getHisSpo(start, end)), type);
        }
    }

    /** Daily averages keyed by yyyyMMdd, with the lowest (non-zero) and highest of the range. */
    private BooldOxygenWeekModel summarize(List<BloodOxygenModel> models) {
        if (models == null || models.isEmpty()) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        for (BloodOxygenModel item : models) {
            // A later record for the same date replaces an earlier one.
            map.put(item.getDate(), item.getAvgBloodOxygen());
        }
        return withRange(models, map);
    }

    /** The mean of each month's daily averages, keyed by yyyy-MM. */
    private BooldOxygenWeekModel getYearDetail(String year) {
        List<BloodOxygenModel> models = DBHelper.getHisSpo(year);
        if (models == null || models.isEmpty()) {
            return null;
        }
        Map<String, Integer> sums = new HashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (BloodOxygenModel item : models) {
            String month = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDate(), "yyyyMMdd"), "yyyy-MM");
            Integer sum = sums.get(month);
            Integer count = counts.get(month);
            sums.put(month, (sum == null ? 0 : sum) + item.getAvgBloodOxygen());
            counts.put(month, (count == null ? 0 : count) + 1);
        }
        Map<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, Integer> entry : sums.entrySet()) {
            // Integer division truncates: daily averages 97 and 98 give 195 / 2 = 97.
            map.put(entry.getKey(), entry.getValue() / counts.get(entry.getKey()));
        }
        return withRange(models, map);
    }

    private BooldOxygenWeekModel withRange(List<BloodOxygenModel> models, Map<String, Integer> map) {
        int min = 0;
        int max = 0;
        for (BloodOxygenModel item : models) {
            // Zero minimums are skipped, and min stays 0 until a positive one appears: minimums 0,
            // 95, 93 give 93, and all zeros give 0.
            if (item.getMinBloodOxygen() > 0) {
                min = min == 0 ? item.getMinBloodOxygen() : Math.min(min, item.getMinBloodOxygen());
            }
            max = Math.max(max, item.getMaxBloodOxygen());
        }
        BooldOxygenWeekModel result = new BooldOxygenWeekModel();
        result.setMinBooldOxygen(min);
        result.setMaxBooldOxygen(max);
        result.setMap(map);
        return result;
    }
}
