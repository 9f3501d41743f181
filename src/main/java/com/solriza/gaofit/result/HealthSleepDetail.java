/*
 * Response object for a sleep health query, holding on top of BaseResponse a proportion, score and
 * threshold for each stage (eye, light, deep, wake-up), an overall sleep score and threshold, tip
 * text, the date or date range and a map of SleepDetail entries. Scores are ints and read 0 when
 * never set, while proportions and thresholds stay strings, so no arithmetic happens here. Each
 * accessor only reads or assigns its own field, and nothing checks the values against each other.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.model.SleepDetail;

import java.util.List;
import java.util.Map;

public class HealthSleepDetail extends BaseResponse{
    /**
     * 一段时间的日期
     */
    private String date;
    /**
     * Kept apart from date; no accessor derives one from the other, so callers must fill both when
     * both are wanted.
     */
    private List<String> dateList;
    /**
     * 眼动占比
     */
    private String eyeProportion;
    /**
     * 眼动评分值
     */
    private int eyeScore;
    /**
     * 眼动得分阈值
     */
    private String eyeThreshold;
    /**
     * 浅睡占比
     */
    private String lightProportion;
    /**
     * 浅睡评分值
     */
    private int lightScore;
    /**
     * 浅睡阈值
     */
    private String lightThreshold;
    /**
     * 深睡占比
     */
    private String deepProportion;
    /**
     * 深度睡眠得分
     */
    private int deepScore;
    /**
     * 深度睡眠阈值
     */
    private String deepThreshold;
    /**
     * 醒来得分
     */
    private int wakeUpScore;
    /**
     * 醒来阈值
     */
    private String wakeUpThreshold;
    /**
     * 睡觉分数
     */
    private int sleepScore;
    /**
     * 睡觉阈值
     */
    private String sleepThreshold;
    /**
     * 提示标题
     */
    private String tipsTitle;
    /**
     * 提示内容
     */
    private String tipsContent;
    /**
     * 睡眠详情
     */
    private Map<String, SleepDetail> sleepDetail;
    /**
     * Free-form string with no accepted values checked here; it is stored and returned exactly as
     * set.
     */
    private String queryType;

    public String getDate() {
        return date;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public String getDeepProportion() {
        return deepProportion;
    }

    /**
     * Returns 0 when setDeepScore was never called, which cannot be told apart here from a real
     * score of zero.
     */
    public int getDeepScore() {
        return deepScore;
    }

    public String getDeepThreshold() {
        return deepThreshold;
    }

    public String getEyeProportion() {
        return eyeProportion;
    }

    public int getEyeScore() {
        return eyeScore;
    }

    public String getEyeThreshold() {
        return eyeThreshold;
    }

    public String getLightProportion() {
        return lightProportion;
    }

    public int getLightScore() {
        return lightScore;
    }

    public String getLightThreshold() {
        return lightThreshold;
    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * Returns the same map instance given to setSleepDetail, so changes made through either
     * reference are visible through the other.
     */
    public Map<String, SleepDetail> getSleepDetail() {
        return sleepDetail;
    }

    /**
     * Overall score kept apart from the stage scores; nothing here computes it from the deep,
     * light, eye or wake-up scores.
     */
    public int getSleepScore() {
        return sleepScore;
    }

    /**
     * The threshold is a string, so comparing it with the int sleepScore means parsing it first,
     * which this class does not do.
     */
    public String getSleepThreshold() {
        return sleepThreshold;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    public int getWakeUpScore() {
        return wakeUpScore;
    }

    public String getWakeUpThreshold() {
        return wakeUpThreshold;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * through getDateList.
     */
    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public void setDeepProportion(String deepProportion) {
        this.deepProportion = deepProportion;
    }

    public void setDeepScore(int deepScore) {
        this.deepScore = deepScore;
    }

    public void setDeepThreshold(String deepThreshold) {
        this.deepThreshold = deepThreshold;
    }

    public void setEyeProportion(String eyeProportion) {
        this.eyeProportion = eyeProportion;
    }

    public void setEyeScore(int eyeScore) {
        this.eyeScore = eyeScore;
    }

    public void setEyeThreshold(String eyeThreshold) {
        this.eyeThreshold = eyeThreshold;
    }

    public void setLightProportion(String lightProportion) {
        this.lightProportion = lightProportion;
    }

    public void setLightScore(int lightScore) {
        this.lightScore = lightScore;
    }

    public void setLightThreshold(String lightThreshold) {
        this.lightThreshold = lightThreshold;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * Assigns the map as passed, null included; the format of its string keys is not checked here.
     */
    public void setSleepDetail(Map<String, SleepDetail> sleepDetail) {
        this.sleepDetail = sleepDetail;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public void setSleepThreshold(String sleepThreshold) {
        this.sleepThreshold = sleepThreshold;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public void setWakeUpScore(int wakeUpScore) {
        this.wakeUpScore = wakeUpScore;
    }

    public void setWakeUpThreshold(String wakeUpThreshold) {
        this.wakeUpThreshold = wakeUpThreshold;
    }

}
