package contract;

import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;

import java.util.List;

/**
 * Receives the weather WeatherPresenter fetched: today and the following days.
 */
public interface WeatherUpdateListener {
    void onWeatherUpdate(TodayWeather todayWeather, List<WeeklyWeahter> weeklyWeahters);
}
