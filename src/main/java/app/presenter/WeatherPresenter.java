package app.presenter;

import android.content.Context;

import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;
import com.solriza.gaofit.utils.WeatherParser;

import java.util.List;
import java.util.Locale;

import contract.WeatherUpdateListener;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches current conditions and the coming days' forecast for a position in one request and
 * hands both, as WeatherParser reads them, to the listener on the main thread.
 */
public class WeatherPresenter extends BasePresenter<WeatherUpdateListener> implements WeatherLocationCallback {

    public WeatherPresenter(Context context, WeatherUpdateListener listener) {
        super(context, listener);
    }

    @Override
    public void queryWeatherByLocation(double latitude, double longitude) {
        RequestParams params = new RequestParams("http://weather.vendor.example/api/v1/weather/getWeatherByLocation");
        params.addBodyParameter("latitude", String.valueOf(latitude));
        params.addBodyParameter("longitude", String.valueOf(longitude));
        Locale locale = Locale.getDefault();
        params.addBodyParameter("lang", locale.getLanguage() + "_" + locale.getCountry());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WeatherParser parser = WeatherParser.getInstance();
                TodayWeather todayWeather = parser.parseCurrentWeather(result);
                List<WeeklyWeahter> weekly = parser.parseWeeklyForecast(result, todayWeather.getLocation());
                view.onWeatherUpdate(todayWeather, weekly);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("天气查询失败 " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
