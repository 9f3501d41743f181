/*
 * Maps one row of the xUtils blood_fat_day table, a per-day record of four lipid series named
 * TCHO, HDL, LDL and TG. For each series it keeps a float average, a float last reading and a
 * string of values. Beside these sit a shared last time, a count and a page number, with raw and
 * calibration data kept as strings. The class only stores and returns values. Nothing here
 * computes the averages or keeps them in step with the value strings, so the code that fills a row
 * sets each one itself.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "blood_fat_day")
public class BloodFatDayModel {

    /**
     * autoGen = true lets the database assign the id on insert, so a new object's id need not be
     * set before it is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "date_time")
    private String dateTime;
    /**
     * Unset float fields read as 0.0, which looks the same as a stored zero reading.
     */
    @Column(name = "avg_tcho_value")
    private float avgTCHOValue;
    @Column(name = "avg_hdl_value")
    private float avgHDLValue;
    @Column(name = "avg_ldl_value")
    private float avgLDLValue;
    @Column(name = "avg_tg_value")
    private float avgTGValue;
    @Column(name = "last_tcho_value")
    private float lastTCHOValue;
    @Column(name = "last_hdl_value")
    private float lastHDLValue;
    @Column(name = "last_ldl_value")
    private float lastLDLValue;
    @Column(name = "last_tg_value")
    private float lastTGValue;
    /**
     * lastTime is one string shared by all four last values rather than one time per series.
     */
    @Column(name = "last_time")
    private String lastTime;
    /**
     * The per-series value strings are stored exactly as given, and nothing here splits or checks
     * them, so their format is set by the code that writes them.
     */
    @Column(name = "tcho_values")
    private String TCHOValues;
    @Column(name = "hdl_values")
    private String HDLValues;
    @Column(name = "ldl_values")
    private String LDLValues;
    @Column(name = "tg_values")
    private String TGValues;
    /**
     * count and page are plain ints stored as given; neither is derived from the other fields in
     * this class.
     */
    @Column(name = "count")
    private int count;

    @Column(name = "page")
    private int page;

    //原始数据
    @Column(name ="original_value")
    private String originalValue;
    //校准时间
    @Column(name ="calibration_time")
    private String calibrationTime;
    //校准值
    @Column(name ="calibration_value")
    private String calibrationValue;
    //校准日期
    private String calibrationDate;


    public float getAvgHDLValue() {
        return avgHDLValue;
    }

    public float getAvgLDLValue() {
        return avgLDLValue;
    }

    public float getAvgTCHOValue() {
        return avgTCHOValue;
    }

    public float getAvgTGValue() {
        return avgTGValue;
    }

    public String getCalibrationDate() {
        return calibrationDate;
    }

    public String getCalibrationTime() {
        return calibrationTime;
    }

    public String getCalibrationValue() {
        return calibrationValue;
    }

    public int getCount() {
        return count;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getHDLValues() {
        return HDLValues;
    }

    public int getId() {
        return id;
    }

    public String getLDLValues() {
        return LDLValues;
    }

    public float getLastHDLValue() {
        return lastHDLValue;
    }

    public float getLastLDLValue() {
        return lastLDLValue;
    }

    public float getLastTCHOValue() {
        return lastTCHOValue;
    }

    public float getLastTGValue() {
        return lastTGValue;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getPage() {
        return page;
    }

    public String getTCHOValues() {
        return TCHOValues;
    }

    public String getTGValues() {
        return TGValues;
    }

    public void setAvgHDLValue(float avgHDLValue) {
        this.avgHDLValue = avgHDLValue;
    }

    public void setAvgLDLValue(float avgLDLValue) {
        this.avgLDLValue = avgLDLValue;
    }

    public void setAvgTCHOValue(float avgTCHOValue) {
        this.avgTCHOValue = avgTCHOValue;
    }

    public void setAvgTGValue(float avgTGValue) {
        this.avgTGValue = avgTGValue;
    }

    public void setCalibrationDate(String calibrationDate) {
        this.calibrationDate = calibrationDate;
    }

    public void setCalibrationTime(String calibrationTime) {
        this.calibrationTime = calibrationTime;
    }

    public void setCalibrationValue(String calibrationValue) {
        this.calibrationValue = calibrationValue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setHDLValues(String HDLValues) {
        this.HDLValues = HDLValues;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLDLValues(String LDLValues) {
        this.LDLValues = LDLValues;
    }

    public void setLastHDLValue(float lastHDLValue) {
        this.lastHDLValue = lastHDLValue;
    }

    public void setLastLDLValue(float lastLDLValue) {
        this.lastLDLValue = lastLDLValue;
    }

    public void setLastTCHOValue(float lastTCHOValue) {
        this.lastTCHOValue = lastTCHOValue;
    }

    public void setLastTGValue(float lastTGValue) {
        this.lastTGValue = lastTGValue;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTCHOValues(String TCHOValues) {
        this.TCHOValues = TCHOValues;
    }

    public void setTGValues(String TGValues) {
        this.TGValues = TGValues;
    }

    @Override
    public String toString() {
        return "BloodFatDayModel{" +
                "id=" + id +
                ", dateTime='" + dateTime + '\'' +
                ", avgTCHOValue=" + avgTCHOValue +
                ", avgHDLValue=" + avgHDLValue +
                ", avgLDLValue=" + avgLDLValue +
                ", avgTGValue=" + avgTGValue +
                ", lastTCHOValue=" + lastTCHOValue +
                ", lastHDLValue=" + lastHDLValue +
                ", lastLDLValue=" + lastLDLValue +
                ", lastTGValue=" + lastTGValue +
                ", lastTime='" + lastTime + '\'' +
                ", TCHOValues='" + TCHOValues + '\'' +
                ", HDLValues='" + HDLValues + '\'' +
                ", LDLValues='" + LDLValues + '\'' +
                ", TGValues='" + TGValues + '\'' +
                ", count=" + count +
                ", page=" + page +
                '}';
    }
}
