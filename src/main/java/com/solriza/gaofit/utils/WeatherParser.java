/*
 * Reads weather-service JSON into the app's weather records. parseLocationKey pulls a numeric
 * location key, parseCurrentWeather fills a TodayWeather from current conditions and today's
 * forecast, and parseWeeklyForecast builds WeeklyWeahter entries for the following six days. Each
 * parser catches JSON errors, prints them and returns whatever it had filled so far, so callers
 * can receive 0, a partly filled object or a short list instead of an exception. formatDate and
 * formatTime slice timestamp strings at fixed character positions.
 */
package com.solriza.gaofit.utils;

import android.util.Log;

import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {
    public static WeatherParser instance = null;

    /**
     * Lazy creation without synchronisation: concurrent first calls can each create an instance
     * before one is stored.
     */
    public static WeatherParser getInstance(){
        if(instance!=null){
            return instance;
        }
        if(instance==null){
            instance = new WeatherParser();
        }
        return instance;
    }

    public int parseLocationKey(String jsonData) {
        int roomCode = 0;
        JSONArray mJsonArray;
        try {
            // Tries the array form first and takes Key from element 0; an empty array returns 0.
            // Any JSONException here, including when the text is an object or element 0 lacks Key,
            // falls to the object form. That form reads a top-level Key or else Location.Key, and
            // if it also fails the result stays 0.
            mJsonArray = new JSONArray(jsonData);
            if (mJsonArray.length() > 0) {
                JSONObject mJsonObject_0 = (JSONObject) mJsonArray.get(0);
                roomCode = mJsonObject_0.getInt("Key");
            }
        } catch (JSONException e) {
            JSONObject mObject;
            try {
                mObject = new JSONObject(jsonData);
                if (!mObject.isNull("Key")) {
                    roomCode = mObject.getInt("Key");
                } else {
                    roomCode = mObject.getJSONObject("Location").getInt("Key");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return roomCode;
    }

    /**
     * 解析当前天气
     * @param response
     * @return
     */
    public TodayWeather parseCurrentWeather(String response){
        TodayWeather todayWeather = new TodayWeather();

        try {
            JSONObject mObject = new JSONObject(response);
            // Responses carry the key and city name either at top level or inside Location, and
            // both shapes are handled here.
            if (!mObject.isNull("Key")) {
                todayWeather.setLocation(mObject.getString("Key"));
                todayWeather.setCityName(mObject.getString("LocalizedName"));
            } else {
                todayWeather.setLocation(mObject.getJSONObject("Location").getString("Key"));
                todayWeather.setCityName(mObject.getJSONObject("Location").getString("LocalizedName"));
            }
            // The time zone is always read from Location. A response with only a top-level Key
            // stops here, leaving location and city set and every later field at its default.
            todayWeather.setTimeZone(mObject.getJSONObject("Location").getJSONObject("TimeZone").getString("Name"));

            JSONObject mJsonObject_0 = mObject.getJSONObject("CurrentConditions");
            //天气图标
            todayWeather.setWeatherIcon(mJsonObject_0.getInt("WeatherIcon"));
            //天气描述
            todayWeather.setWeatherText(mJsonObject_0.getString("WeatherText"));
            //紫外线强度
            todayWeather.setUVIndex(mJsonObject_0.getInt("UVIndex"));
            //温度
            todayWeather.setTemp(mJsonObject_0.getJSONObject("Temperature").getInt("Value"));
            // Element 0 of DailyForecasts is treated as today; parseWeeklyForecast starts at
            // element 1.
            JSONArray mJsonArray_0 = mObject.getJSONObject("ForecastSummary").getJSONArray("DailyForecasts");
            //空气质量
            todayWeather.setAirQuality(mJsonArray_0.getJSONObject(0).getJSONArray("AirAndPollen").getJSONObject(0).getInt("Value"));

            //当日最高温
            todayWeather.setHighTemp(mJsonArray_0.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Maximum").getInt("Value"));
            //当日最低温
            todayWeather.setLowTemp(mJsonArray_0.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Minimum").getInt("Value"));

            //湿度
            String mRelativeHumidity = mJsonObject_0.getString("RelativeHumidity");
            todayWeather.setRelativeHumidity(mRelativeHumidity);
            //日落时间
            String mSunSet = mJsonArray_0.getJSONObject(0).getJSONObject("Sun").getString("Set");
            // Sun times pass through formatTime, which keeps only the hour and minute.
            todayWeather.setSunSetTime(formatTime(mSunSet));
            //日升时间
            String mSunRise = mJsonArray_0.getJSONObject(0).getJSONObject("Sun").getString("Rise");
            todayWeather.setSunRiseTime(formatTime(mSunRise));
            //降雨概率
            int mDayRainProbability = mJsonArray_0.getJSONObject(0).getJSONObject("Day").getInt("RainProbability");
            todayWeather.setDayRainProbability(mDayRainProbability);
            int mNightRainProbability = mJsonArray_0.getJSONObject(0).getJSONObject("Night").getInt("RainProbability");
            todayWeather.setNightRainProbability(mNightRainProbability);

            // The update time is the moment of parsing in epoch milliseconds, stored as a string.
            todayWeather.setUpdateDate(String.valueOf(System.currentTimeMillis()));

            // Pressure is optional: when it is absent or null the value stays "0", otherwise its
            // integer Value is used.
            String pressure = "0";
            if (!mJsonObject_0.isNull("Pressure")) {
                pressure = String.valueOf(mJsonObject_0.getJSONObject("Pressure").getInt("Value"));
            }
            todayWeather.setPressure(pressure);

            // Location elevation is stored as the ceiling value. Because it is set last, any
            // earlier failure leaves it unset.
            int mValue = mObject.getJSONObject("Location").getJSONObject("GeoPosition").getJSONObject("Elevation").getInt("Value");
            todayWeather.setCeiling(String.valueOf(mValue));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return todayWeather;
    }

    /**
     * 解析后六天的天气数据
     * @param response
     * @param locationKey
     * @return
     */
    public List<WeeklyWeahter> parseWeeklyForecast(String response, String locationKey) {
        List<WeeklyWeahter> weeklyWeahterList = new ArrayList<>();
        JSONArray mJsonArray;
        JSONObject mObject;
        try {
            mObject = new JSONObject(response);
            mJsonArray = mObject.getJSONObject("ForecastSummary").getJSONArray("DailyForecasts");
            // Indices 1 to 6 skip today. If DailyForecasts has fewer than 7 entries, getJSONObject
            // throws, the loop ends, and the list keeps the days already added.
            for (int i=1; i < 7; i++) {
                WeeklyWeahter weeklyWeahter = new WeeklyWeahter();
                weeklyWeahter.setLocation(locationKey);
                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                // dateT only feeds the log line; the setter below formats the same date again.
                String dateT = formatDate(mJsonObject.getString("Date"));
                Log.d("JsonParser","日期："+dateT);
                weeklyWeahter.setDate(formatDate(mJsonObject.getString("Date")));
                weeklyWeahter.setHighTemp(mJsonObject.getJSONObject("Temperature").getJSONObject("Maximum").getInt("Value"));
                weeklyWeahter.setLowTemp(mJsonObject.getJSONObject("Temperature").getJSONObject("Minimum").getInt("Value"));
                weeklyWeahter.setWeatherIcon(mJsonObject.getJSONObject("Day").getInt("Icon"));
                weeklyWeahterList.add(weeklyWeahter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weeklyWeahterList;
    }


    public final String formatDate(String str) {
        // Keeps characters 0-3, 5-6 and 8-9, so a "yyyy-MM-ddTHH:mm..." timestamp becomes
        // "yyyyMMdd". Strings shorter than 10 characters throw StringIndexOutOfBoundsException.
        return str.substring(0, 4) + str.substring(5, 7) + str.substring(8, 10);
    }

    public final String formatTime(String str) {
        // Takes characters 11-12 and 14-15, turning "yyyy-MM-ddTHH:mm..." into "HH:mm". Input
        // shorter than 16 characters throws StringIndexOutOfBoundsException.
        return (String) str.subSequence(11, 13) + ":" + (String) (str.subSequence(14, 16));
    }
}
