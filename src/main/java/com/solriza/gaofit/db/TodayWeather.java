/*
 * Carries a snapshot of today's weather for one city: current, high and low temperatures, day and
 * night rain chances, pressure, humidity, sunrise and sunset times, time zone, update time, an
 * icon code, UV index, a description and air quality. The class carries the xUtils @Table name
 * TodayWeather. All state is plain fields whose getters and setters copy values without any
 * checks, and toString renders them for logs. Temperatures, rain chances, icon, UV index and air
 * quality are ints, while pressure, humidity and all times are strings, so callers format or parse
 * those themselves.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Table;

@Table(name = "TodayWeather")
public class TodayWeather {

    private String ceiling; //云层高度
    private String cityName;//天气城市
    /**
     * The rain chances are plain ints; the setters enforce no range, so any int can be stored.
     */
    private int dayRainProbability; // 白天下雨概率
    private int highTemp;           //最高温度
    /**
     * Stored as a string separately from cityName; its format is whatever the writer supplies.
     */
    private String location;
    private int lowTemp;            //最低温度
    private int nightRainProbability;   // 晚间下雨概率
    private String pressure;        //气压
    private String relativeHumidity;// 相对湿度
    private String sunRiseTime;     //日出时间
    private String sunSetTime;      //日落时间
    /**
     * Whole-number int, like highTemp and lowTemp; no unit is stated or converted anywhere in this
     * class.
     */
    private int temp;               //温度
    /**
     * Kept as a string, so any time zone arithmetic must parse it first.
     */
    private String timeZone;        //时区
    private String updateDate;      //数据跟新时间
    /**
     * An int code rather than an image; turning it into a picture happens outside this class.
     */
    private int weatherIcon;        //天气图标
    /**
     * Unlike the other fields this name starts with capitals; its accessors are getUVIndex and
     * setUVIndex, and toString prints it as UVIndex.
     */
    private int UVIndex;

    private String weatherText; // 天气描述

    private int airQuality;         // 空气质量

    public int getAirQuality() {
        return airQuality;
    }

    public String getCeiling() {
        return ceiling;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDayRainProbability() {
        return dayRainProbability;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public String getLocation() {
        return location;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public int getNightRainProbability() {
        return nightRainProbability;
    }

    public String getPressure() {
        return pressure;
    }

    public String getRelativeHumidity() {
        return relativeHumidity;
    }

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public int getTemp() {
        return temp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setAirQuality(int airQuality) {
        this.airQuality = airQuality;
    }

    public void setCeiling(String ceiling) {
        this.ceiling = ceiling;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDayRainProbability(int dayRainProbability) {
        this.dayRainProbability = dayRainProbability;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
    }

    public void setNightRainProbability(int nightRainProbability) {
        this.nightRainProbability = nightRainProbability;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setRelativeHumidity(String relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public void setSunRiseTime(String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUVIndex(int UVIndex) {
        this.UVIndex = UVIndex;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    @Override
    public String toString() {
        // Lists all eighteen fields for logging; string fields except weatherText are shown in
        // single quotes.
        return "TodayWeather{" +
                "ceiling='" + ceiling + '\'' +
                ", cityName='" + cityName + '\'' +
                ", dayRainProbability=" + dayRainProbability +
                ",highTemp=" + highTemp +
                ", location='" + location + '\'' +
                ", lowTemp=" + lowTemp +
                ", nightRainProbability=" + nightRainProbability +
                ", pressure='" + pressure + '\'' +
                ", relativeHumidity='" + relativeHumidity + '\'' +
                ", sunRiseTime='" + sunRiseTime + '\'' +
                ", sunSetTime='" + sunSetTime + '\'' +
                ", temp=" + temp +
                ", timeZone='" + timeZone + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", weatherIcon=" + weatherIcon +
                ", UVIndex=" + UVIndex +
                ", weatherText=" + weatherText +
                ", airQuality=" + airQuality +
                '}';
    }
}//end class
