/*
 * Lets the user set weight, body-fat percentage, height and sex with three rulers and two buttons,
 * then saves the values locally and, when a named device is bound, sends them to that device.
 * onCreate reads the unit system first. initValues then fills the fields and rulers from the
 * latest stored record or from fixed defaults, and the ruler listeners keep the fields updated.
 * The weight and height fields hold kilograms and centimetres in both unit systems; only the
 * rulers and labels use pounds and inches in imperial mode. Nothing is saved until the OK button
 * writes a new dated record and closes the screen.
 */
package com.solriza.gaofit.ui.activity;

import command.DeviceCommandHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.view.ruleview.RuleView;

import java.util.Date;

import device.BleDeviceManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import util.DateUtils;
import util.SettingUtils;
import util.UnitUtils;

@ContentView(R.layout.activity_weight_set)
public class WeightSetActivity extends BaseActivity {
    @ViewInject(R.id.tv_weight_unit)
    public TextView tv_weight_unit;
    @ViewInject(R.id.rv_weight)
    public RuleView rv_weight;
    @ViewInject(R.id.tv_fat_unit)
    public TextView tv_fat_unit;
    @ViewInject(R.id.rv_fat)
    public RuleView rv_fat;
    @ViewInject(R.id.height_ru)
    public RuleView height_ru;
    @ViewInject(R.id.tv_height_unit)
    public TextView tv_height_unit;
    @ViewInject(R.id.boy_btn)
    public ImageButton boyBtn;
    @ViewInject(R.id.girl_btn)
    public ImageButton girlBtn;

    public boolean isMetric, isFirst = true;
    /**
     * Kept in kilograms, percent and centimetres whatever the display unit, because tvOkClick
     * stores and sends them as they are.
     */
    public float weight, fat, height;
    public String unit;
    /**
     * 1 matches the boy button and 0 the girl button, as set by the click handlers.
     */
    public int sex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.weight_set));
        // Must be read before initValues, which picks the ruler ranges and label units from it.
        isMetric = SettingUtils.isMetric(this);
        unit = isMetric ? "kg" : "lb";
        initValues();
        bindRulerListeners();
    }

    public void bindRulerListeners() {
        rv_weight.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // In imperial mode the ruler reports pounds, so the value is turned back into
                // kilograms before it is kept; the label still shows the ruler's own number.
                if (isMetric)
                    weight = value;
                else {
                    weight = UnitUtils.lbToKg(value);
                }
                tv_weight_unit.setText(getString(R.string.title_weight) + "(" + value + unit + ")");
            }
        });
        rv_fat.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                fat = value;
                tv_fat_unit.setText(getString(R.string.weight_fat) + "(" + fat + "%)");
            }
        });
        height_ru.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Inches from the ruler become centimetres rounded to a whole number, matching the
                // whole-centimetre steps of the metric ruler.
                if (isMetric)
                    height = value;
                else {
                    height = UnitUtils.round(UnitUtils.inToCm(value), 0);
                }
                tv_height_unit.setText(getString(R.string.profile_height) + "(" + value + (isMetric ? "cm" : "in") + ")");
            }
        });
    }

    public void initValues() {
        // The most recent stored record fills every field; without one, the defaults are 175 cm,
        // 60 kg, 20 percent and sex 1.
        WeightDetails weightDetails = DBHelper.latelyWeight();
        if (weightDetails != null) {
            weight = weightDetails.getWeight();
            fat = weightDetails.getFat();
            height = weightDetails.getHeight();
            sex = weightDetails.getSex();
        } else {
            height = 175;
            weight = 60;
            fat = 20;
            sex = 1;
        }
        String heightUnit;
        float min, max, defaultValue, step;
        // Metric height runs from 50 to 300 cm in steps of 1. Imperial height runs from 20 to 150
        // inches in steps of 0.1, starting from the stored height converted to inches.
        if (isMetric) {
            tv_weight_unit.setText(getString(R.string.title_weight) + "(" + weight + "kg)");
            heightUnit = getString(R.string.profile_height) + "(" + (height) + "cm)";
            min = 50;
            max = 300;
            defaultValue = height;
            step = 1;
        } else {
            // Weight is turned into pounds for a while, so the label and the weight ruler both
            // show the imperial value.
            weight = UnitUtils.round(UnitUtils.kgToLb(weight), 1);
            tv_weight_unit.setText(getString(R.string.title_weight) + "(" + weight + "lb)");
            heightUnit = getString(R.string.profile_height) + "(" + UnitUtils.round(UnitUtils.cmToIn(height), 1) + "in)";
            min = 20;
            max = 150;
            defaultValue = UnitUtils.round(UnitUtils.cmToIn(height), 1);
            step = (float) 0.1;
        }
        height_ru.setValue(min, max, defaultValue, step, 10);
        // Rounded to one decimal to match the ruler's 0.1 step; in imperial mode it goes back to
        // kilograms right after the ruler is set, so the field again holds kilograms.
        weight = UnitUtils.round(weight, 1);
        rv_weight.setValue(0, 500, weight, (float) 0.1, 10);
        if (!isMetric)
            weight = UnitUtils.lbToKg(weight);
        rv_fat.setValue(0, 100, fat, (float) 0.1, 10);
        tv_fat_unit.setText(getString(R.string.weight_fat) + "(" + fat + "%)");
        tv_height_unit.setText(heightUnit);
        // The button for the sex not chosen is dimmed, the same look the click handlers give.
        ImageButton imgBtn = (sex == 1) ? girlBtn : boyBtn;
        imgBtn.setAlpha(0.4f);
    }

    @Event(value = R.id.back_icon)
    private void backClick(View view) {
        finish();
    }

    @Event(value = R.id.tv_ok)
    private void tvOkClick(View view) {
        // The new record is dated today in yyyy-MM-dd form; weight and height are rounded to one
        // decimal for both storage and the device.
        String date = DateUtils.format(new Date(), "yyyy-MM-dd");
        WeightDetails weightDetails = new WeightDetails();
        weightDetails.setWeight(UnitUtils.round(weight, 1));
        weightDetails.setFat(fat);
        weightDetails.setHeight(UnitUtils.round(height, 1));
        weightDetails.setTime(date);
        weightDetails.setSex(sex);
        // A bound device with no name is treated like no device: nothing is sent, but the record
        // is still saved.
        BleDevice currentDevice = BleDeviceManager.getBoundDevice(WatchApplication.appContext);
        // push to device
        if (currentDevice != null && !TextUtils.isEmpty(currentDevice.getName())) {
            DeviceCommandHelper.sendBodyInfo(getBaseContext(), currentDevice.getType(), UnitUtils.round(height, 1), UnitUtils.round(weight, 1), sex, 25);
        }
        // save info to local
        DBHelper.addWeight(weightDetails);
        // The broadcast announces the change only after the record is stored; then the screen
        // closes.
        sendBroadcast(new Intent("com.weitetech.wear.MODIFY_WEIGHT"));
        finish();
    }

    @Event(value = R.id.boy_btn)
    private void boyBtnClick(View view) {
        // Full opacity marks the chosen button and 0.4 the other.
        boyBtn.setAlpha(1f);
        girlBtn.setAlpha(0.4f);
        sex = 1;
    }

    @Event(value = R.id.girl_btn)
    private void girlBtnClick(View view) {
        boyBtn.setAlpha(0.4f);
        girlBtn.setAlpha(1f);
        sex = 0;
    }

}
