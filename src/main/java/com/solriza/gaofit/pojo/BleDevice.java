/*
 * Mutable snapshot of a watch. It holds identity (mac, name, deviceId, imei, modelName), readings
 * such as step, distance, calorie, battery, heart rate and the Spo pair, and sleep figures. It
 * also holds settings such as screen brightness and the automatic measurement switches with their
 * time values. Each getter and setter copies a field directly, except getSportTarget, which
 * supplies a default. Weight has both an int and a float setter, and toString prints only part of
 * the state.
 */
package com.solriza.gaofit.pojo;

public class BleDevice {
    /**
     * Kept as the raw string passed to setMac, with no format check or normalisation in this
     * class.
     */
    private String mac;
    private String name;
    /**
     * A plain int code; this class defines no constants for it and does not check it.
     */
    private int type;
    private int step;
    private float distance;
    private float calorie;
    private int battery;
    private int sportTarget;
    private boolean brightScreen;
    private boolean autoMeasuringHeartRate;
    /**
     * Paired with autoMeasuringHeartRate. The switch and its time value are stored separately, so
     * turning the switch off leaves this value unchanged.
     */
    private int autoMeasuringHeartRateTime;
    private String version;
    /**
     * Height, weight and sex repeat fields of User but are set independently here, and nothing in
     * this class keeps the two in step.
     */
    private float height;
    private float weight;
    private int sex;
    private int hr;
    private int avgHr;
    /**
     * The date string and sleepDuration are stored as given, without parsing, so any format rules
     * belong to the code that fills them.
     */
    private String updateDate;
    private int sleepQuality;
    private String sleepDuration;
    private String imei;
    /**
     * Uses the same switch-and-time pairing as the heart-rate fields: setting one does not change
     * the other.
     */
    private int autoMeasuringHeartBoTime;
    private boolean autoMeasuringHeartBo;
    private String deviceId;
    private String imgUrl;
    /**
     * Kept as one opaque string, which this class neither splits nor interprets.
     */
    private String viewShowMarks;
    private String modelName;
    private int Spo;
    private int avgSpo;

    public int getAutoMeasuringHeartBoTime() {
        return autoMeasuringHeartBoTime;
    }

    public int getAutoMeasuringHeartRateTime() {
        return autoMeasuringHeartRateTime;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getBattery() {
        return battery;
    }

    public float getCalorie() {
        return calorie;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public float getDistance() {
        return distance;
    }

    public float getHeight() {
        return height;
    }

    public int getHr() {
        return hr;
    }

    public String getImei() {
        return imei;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMac() {
        return mac;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getSleepDuration() {
        return sleepDuration;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public int getSportTarget() {
        // A zero or negative target reads as 1000, matching User.getTarget. toString still prints
        // the raw field, so the two values can differ.
        return sportTarget <= 0 ? 1000 : sportTarget;
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getVersion() {
        return version;
    }

    public String getViewShowMarks() {
        return viewShowMarks;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isAutoMeasuringHeartBo() {
        return autoMeasuringHeartBo;
    }

    public boolean isAutoMeasuringHeartRate() {
        return autoMeasuringHeartRate;
    }

    public boolean isBrightScreen() {
        return brightScreen;
    }

    public void setAutoMeasuringHeartBo(boolean autoMeasuringHeartBo) {
        this.autoMeasuringHeartBo = autoMeasuringHeartBo;
    }

    public void setAutoMeasuringHeartBoTime(int autoMsBoTime) {
        this.autoMeasuringHeartBoTime = autoMsBoTime;
    }

    public void setAutoMeasuringHeartRate(boolean autoMeasuringHeartRate) {
        this.autoMeasuringHeartRate = autoMeasuringHeartRate;
    }

    public void setAutoMeasuringHeartRateTime(int autoMeasuringHeartRateTime) {
        this.autoMeasuringHeartRateTime = autoMeasuringHeartRateTime;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBrightScreen(boolean brightScreen) {
        this.brightScreen = brightScreen;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSleepDuration(String sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setSportTarget(int sportTarget) {
        this.sportTarget = sportTarget;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setViewShowMarks(String viewShowMarks) {
        this.viewShowMarks = viewShowMarks;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Overload for whole-number input, where the int is widened to float, so setWeight(60) and
     * setWeight(60f) store the same value. An int argument selects this overload, and a float
     * argument selects the other one.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Leaves out avgHr, sleepQuality, sleepDuration, imei, both Bo fields, viewShowMarks, Spo
        // and avgSpo. Two devices can therefore print the same text while differing in those
        // fields.
        return "BleDevice{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", step=" + step +
                ", calorie=" + calorie +
                ", distance=" + distance +
                ", battery=" + battery +
                ", sportTarget=" + sportTarget +
                ", brightScreen=" + brightScreen +
                ", autoMeasuringHeartRate=" + autoMeasuringHeartRate +
                ", autoMeasuringHeartRateTime=" + autoMeasuringHeartRateTime +
                ", height=" + height +
                ", weight=" + weight +
                ", sex=" + sex +
                ", version='" + version + '\'' +
                ", hr=" + hr +
                ", updateDate='" + updateDate + '\'' +
                ", deviceId=" + deviceId +
                ", imgUrl='" + imgUrl + '\'' +
                ", modelName='" + modelName + '\'' +
                '}';
    }

}
