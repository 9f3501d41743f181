package app.presenter;

/**
 * Looks up the weather for a position.
 */
public interface WeatherLocationCallback {
    void queryWeatherByLocation(double latitude, double longitude);
}
