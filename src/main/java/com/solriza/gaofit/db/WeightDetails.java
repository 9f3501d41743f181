/*
 * Table entity with getters and setters for a weight reading and the fat, height and sex recorded
 * with it. id is generated on insert and has a setter but no getter.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One weight record per day (time is yyyy-MM-dd), with the body metrics taken with it.
 */
@Table(name = "weight_details")
public class WeightDetails {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "weight")
    private float weight;

    @Column(name = "fat")
    private float fat;

    @Column(name = "height")
    private float height;

    /**
     * Kept as an int code, so callers must agree on what each value means.
     */
    @Column(name = "sex")
    private int sex;

    /**
     * A date with no time part, so two readings on the same day carry the same value.
     */
    @Column(name = "time")
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
