/*
 * Plain holder for one location reading: coordinates, place text and update time, all strings with
 * no parsing or validation. It does not extend BaseResponse and serves as the payload of
 * LocationPositionResult. Its fields have package-private access, so code in this package can read
 * or write them without going through the accessors.
 */
package com.solriza.gaofit.result;

public class LocationPointBean {

    /**
     * 纬度
     */
    String gtValue;
    /**
     * 经度
     */
    String gnValue;

    /**
     * 处于的位置
     */
    String location;

    /**
     * 最近处于的位置
     */
    String address;

    /**
     * 当前位置的更新时间
     */
    String updateTime;

    public String getAddress() {
        return address;
    }

    public String getGnValue() {
        return gnValue;
    }

    public String getGtValue() {
        return gtValue;
    }

    public String getLocation() {
        return location;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGnValue(String gnValue) {
        this.gnValue = gnValue;
    }

    public void setGtValue(String gtValue) {
        this.gtValue = gtValue;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
