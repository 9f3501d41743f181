/*
 * Declares one callback that asks for the weather at a latitude and longitude.
 */
package app.presenter;

public interface WeatherLocationCallback {
    void queryWeatherByLocation(double latitude, double longitude);
}
