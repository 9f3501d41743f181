/*
 * Sends the position and the device language as a GET request signed by RequestSigner. On success
 * it parses the same answer text twice with the shared WeatherParser, once for today and once for
 * the coming days. The listener receives both in one call. Failures are only logged, so the
 * listener hears nothing then, nor on a cancel.
 */
package app.presenter;

import android.content.Context;

import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.utils.RequestSigner;
import com.solriza.gaofit.utils.WeatherParser;

import java.util.Locale;

import contract.WeatherUpdateListener;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches the weather for a position and hands today and the next days, as WeatherParser reads
 * them, to the listener.
 */
public class WeatherPresenter extends BasePresenter<WeatherUpdateListener> implements WeatherLocationCallback {

    public WeatherPresenter(Context context, WeatherUpdateListener listener) {
        super(context, listener);
    }

    @Override
    public void queryWeatherByLocation(double latitude, double longitude) {
        RequestParams params = new RequestParams("http://api.example/api/v1/weather/getWeatherByLocation");
        // Coordinates go out as Java's decimal text of the doubles.
        params.addBodyParameter("latitude", String.valueOf(latitude));
        params.addBodyParameter("longitude", String.valueOf(longitude));
        // Only the language, such as en, without the country.
        params.addBodyParameter("lang", Locale.getDefault().getLanguage());
        RequestSigner.addChannelAndSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WeatherParser parser = WeatherParser.getInstance();
                TodayWeather today = parser.parseCurrentWeather(result);
                // Today is parsed first because the forecast takes its location from it.
                view.onWeatherUpdate(today, parser.parseWeeklyForecast(result, today.getLocation()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("weather: " + ex.getMessage());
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
