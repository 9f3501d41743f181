package contract;

import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;

import java.util.List;

/**
 * Receives the weather WeatherPresenter fetched for a location.
 */
public interface WeatherUpdateListener {
    void onWeatherUpdate(TodayWeather todayWeather, List<WeeklyWeahter> weeklyWeahters);
}
