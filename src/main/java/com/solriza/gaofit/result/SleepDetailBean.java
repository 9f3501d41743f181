/*
 * Response object for a sleep summary, carrying beyond BaseResponse stage scores and proportions,
 * a wake-up count, a tip title, a date, average durations per stage as strings, a list of
 * SleepDetailViewModel entries and a map of SleepDataModel keyed by string. Accessors only read or
 * assign their own field, so ints read 0 and the other fields null until set. toString joins all
 * seventeen declared fields but none inherited from BaseResponse.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.SleepDataModel;
import com.solriza.gaofit.model.SleepDetailViewModel;

import java.util.List;
import java.util.Map;

public class SleepDetailBean extends BaseResponse {

    /**
     * 深睡得分
     */
    private int deepScore;
    /**
     * 浅睡得分
     */
    private int lightScore;
    /**
     * 睡觉得分
     */
    private int sleepScore;
    /**
     * 眼动占比
     */
    private String eyeProportion;
    /**
     * 浅睡的占比
     */
    private String lightProportion;
    /**
     * 深睡的占比
     */
    private String deepProportion;
    /**
     * 醒来得分
     */
    private int wakeUpScore;
    /**
     * A separate int from sleepScore; no code here relates the two, so each must be set on its
     * own.
     */
    private int sleepFraction;
    /**
     * 醒来次数
     */
    private int wakeUpNum;
    /**
     * 睡觉提示
     */
    private String tipsTitle;

    /**
     * 日期
     */
    private String date;

    /**
     * 深度睡眠平均时长
     */
    private String deepDurationAvg;
    /**
     * 浅度睡眠平均时长
     */
    private String lightDurationAvg;

    /**
     * 睡眠总平均时长
     */
    private String sleepDurationAvg;
    /**
     * 清醒平均时长
     */
    private String wakeDurationAvg;

    /**
     * 睡眠详情
     */
    private List<SleepDetailViewModel> sleepDetail;

    /**
     * 睡眠数据
     */
    private Map<String, SleepDataModel> sleepMap;

    public String getDate() {
        return date;
    }

    public String getDeepDurationAvg() {
        return deepDurationAvg;
    }

    /**
     * Proportions are strings, so they cannot be summed or compared as numbers without parsing.
     */
    public String getDeepProportion() {
        return deepProportion;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public String getEyeProportion() {
        return eyeProportion;
    }

    public String getLightDurationAvg() {
        return lightDurationAvg;
    }

    public String getLightProportion() {
        return lightProportion;
    }

    public int getLightScore() {
        return lightScore;
    }

    /**
     * Returns the list reference given to setSleepDetail, so edits made to it also change this
     * object's contents.
     */
    public List<SleepDetailViewModel> getSleepDetail() {
        return sleepDetail;
    }

    /**
     * Average durations are strings, so any format or unit comes from whoever calls the setter.
     */
    public String getSleepDurationAvg() {
        return sleepDurationAvg;
    }

    public int getSleepFraction() {
        return sleepFraction;
    }

    /**
     * The same map instance stored by setSleepMap; lookups depend on the string keys the caller
     * chose.
     */
    public Map<String, SleepDataModel> getSleepMap() {
        return sleepMap;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    public String getWakeDurationAvg() {
        return wakeDurationAvg;
    }

    /**
     * Wake-up count as an int; it reads 0 both when unset and when there were no wake-ups.
     */
    public int getWakeUpNum() {
        return wakeUpNum;
    }

    public int getWakeUpScore() {
        return wakeUpScore;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepDurationAvg(String deepDurationAvg) {
        this.deepDurationAvg = deepDurationAvg;
    }

    public void setDeepProportion(String deepProportion) {
        this.deepProportion = deepProportion;
    }

    public void setDeepScore(int deepScore) {
        this.deepScore = deepScore;
    }

    public void setEyeProportion(String eyeProportion) {
        this.eyeProportion = eyeProportion;
    }

    public void setLightDurationAvg(String lightDurationAvg) {
        this.lightDurationAvg = lightDurationAvg;
    }

    public void setLightProportion(String lightProportion) {
        this.lightProportion = lightProportion;
    }

    public void setLightScore(int lightScore) {
        this.lightScore = lightScore;
    }

    /**
     * Keeps the caller's list itself, so entries added to it later are seen through
     * getSleepDetail.
     */
    public void setSleepDetail(List<SleepDetailViewModel> sleepDetail) {
        this.sleepDetail = sleepDetail;
    }

    public void setSleepDurationAvg(String sleepDurationAvg) {
        this.sleepDurationAvg = sleepDurationAvg;
    }

    public void setSleepFraction(int sleepFraction) {
        this.sleepFraction = sleepFraction;
    }

    /**
     * Stores the map reference as passed, null included, without copying.
     */
    public void setSleepMap(Map<String, SleepDataModel> sleepMap) {
        this.sleepMap = sleepMap;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public void setWakeDurationAvg(String wakeDurationAvg) {
        this.wakeDurationAvg = wakeDurationAvg;
    }

    /**
     * Accepts any int, negatives included; there is no range check.
     */
    public void setWakeUpNum(int wakeUpNum) {
        this.wakeUpNum = wakeUpNum;
    }

    public void setWakeUpScore(int wakeUpScore) {
        this.wakeUpScore = wakeUpScore;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation, and the list and map
        // print through their own toString, so the output grows with their entries.
        return "SleepDetailBean{" +
                ", deepScore=" + deepScore +
                ", lightScore=" + lightScore +
                ", sleepScore=" + sleepScore +
                "eyeProportion='" + eyeProportion + '\'' +
                ", lightProportion='" + lightProportion + '\'' +
                ", deepProportion='" + deepProportion + '\'' +
                ", wakeUpScore=" + wakeUpScore +
                ", sleepFraction=" + sleepFraction +
                ", wakeUpNum=" + wakeUpNum +
                ", tipsTitle='" + tipsTitle + '\'' +
                ", date='" + date + '\'' +
                ", deepDurationAvg='" + deepDurationAvg + '\'' +
                ", lightDurationAvg='" + lightDurationAvg + '\'' +
                ", sleepDurationAvg='" + sleepDurationAvg + '\'' +
                ", wakeDurationAvg='" + wakeDurationAvg + '\'' +
                ", sleepDetail=" + sleepDetail +
                ", sleepMap=" + sleepMap +
                '}';
    }
}
