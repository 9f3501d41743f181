package app.presenter;

import android.content.Context;

import callback.HeartRateView;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Heart rate of the day from CacheHelper, of a week, month or year from the DBHelper day records
 * (the same job as the old presenter.DataHeartRatePresenterImpl, on the current DateUtil).
 */
public class HeartRatePresenter extends BasePresenter<HeartRateView> implements HeartRateCallback {

    public HeartRatePresenter(Context context, HeartRateView view) {
        super(context, view);
    }

    @Override
    public void loadData(Date date, String type) {
        if ("day".equals(type)) {
            view.onDayLoaded(CacheHelper.getHeartRate(date));
        } else if ("year".equals(type)) {
            view.onRangeLoaded(getYearDetail(DateUtil.formatDate(date, "yyyy")), type);
        } else {
            List<String> dates = "week".equals(type) ? DateUtil.getWeekDates(date) : DateUtil.getDaysOfMonth(date);
            String start = DateUtil.formatDate(DateFormatUtils.parseDate(dates.get(0), "yyyy-MM-dd"), "yyyyMMdd");
            String end = DateUtil.formatDate(DateFormatUtils.parseDate(dates.get(dates.size() - 1), "yyyy-MM-dd"), "yyyyMMdd");
            view.onRangeLoaded(getRangeDetail(start, end), type);
        }
    }

    /**
     * Day records keyed by yyyy-MM-dd; each carries the lowest (non-zero) and highest rate seen up
     * to its date.
     */
    private Map<String, HeartRateDayModel> getRangeDetail(String start, String end) {
        List<HeartRateDayModel> models = DBHelper.getHisRate(start, end);
        if (models == null || models.isEmpty()) {
            return null;
        }
        Map<String, HeartRateDayModel> map = new HashMap<>();
        int minHr = 0;
        int maxHr = 0;
        for (HeartRateDayModel item : models) {
            String date = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDateTime(), "yyyyMMdd"), "yyyy-MM-dd");
            if (item.getMinHR() > 0) {
                minHr = minHr == 0 ? item.getMinHR() : Math.min(minHr, item.getMinHR());
            }
            maxHr = Math.max(maxHr, item.getMaxHR());
            item.setMinHR(minHr);
            item.setMaxHR(maxHr);
            map.put(date, item);
        }
        return map;
    }

    /**
     * One record per month keyed by MM: the average of the month's daily averages over the days
     * with readings, and the lowest and highest rate seen up to that month.
     */
    private Map<String, HeartRateDayModel> getYearDetail(String year) {
        List<HeartRateDayModel> models = DBHelper.getHisRate(year);
        if (models == null || models.isEmpty()) {
            return null;
        }
        Map<String, HeartRateDayModel> map = new HashMap<>();
        int minHr = 0;
        int maxHr = 0;
        int sumHr = 0;
        int count = 0;
        for (HeartRateDayModel item : models) {
            String month = DateUtil.formatDate(DateFormatUtils.parseDate(item.getDateTime(), "yyyyMMdd"), "MM");
            if (map.get(month) == null) {
                sumHr = 0;
                count = 0;
            }
            if (item.getMinHR() > 0) {
                sumHr += item.getAvgHR();
                count++;
                minHr = minHr == 0 ? item.getMinHR() : Math.min(minHr, item.getMinHR());
            }
            maxHr = Math.max(maxHr, item.getMaxHR());
            item.setAvgHR(count > 0 ? sumHr / count : 0);
            item.setDateTime(month);
            item.setMaxHR(maxHr);
            item.setMinHR(minHr);
            map.put(month, item);
        }
        return map;
    }
}
