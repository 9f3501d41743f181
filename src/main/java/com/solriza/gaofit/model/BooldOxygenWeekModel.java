package com.solriza.gaofit.model;

import java.util.Map;

/**
 * Blood oxygen over a week or a year: the lowest and highest values and one value per date in
 * map. Cached as JSON by CacheHelper.
 */
public class BooldOxygenWeekModel {

    private String date;
    private int maxBooldOxygen;
    private int minBooldOxygen;
    private Map<String, Integer> map;

    public String getDate() {
        return date;
    }

    public int getMaxBooldOxygen() {
        return maxBooldOxygen;
    }

    public void setMaxBooldOxygen(int maxBooldOxygen) {
        this.maxBooldOxygen = maxBooldOxygen;
    }

    public int getMinBooldOxygen() {
        return minBooldOxygen;
    }

    public void setMinBooldOxygen(int minBooldOxygen) {
        this.minBooldOxygen = minBooldOxygen;
    }

    public Map<String, Integer> getMap() {
        return map;
    }

    public void setMap(Map<String, Integer> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return "BooldOxygenWeekModel{date='" + date + "', maxBooldOxygen=" + maxBooldOxygen
                + ", minBooldOxygen=" + minBooldOxygen + ", map=" + map + '}';
    }
}
