/*
 * Shows the most recent stored weight record with its BMI, a BMI status badge and an ideal weight,
 * in kilograms or pounds depending on the saved unit setting. loadLatestWeight reads the latest
 * record from DBHelper, applyDetails derives the BMI and ideal weight into fields, and
 * updateStatus turns the BMI into a status label and background. A broadcast receiver registered
 * in onCreate and unregistered in onDestroy runs loadLatestWeight again whenever the modify-weight
 * action arrives. The ideal weight is kept in kilograms and passed to the history screen and the
 * list adapter.
 */
package com.solriza.gaofit.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.WeightDetails;

import java.util.ArrayList;
import java.util.List;

import adapter.WeightRecordAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import util.NumberUtil;
import util.SpUtil;

@ContentView(R.layout.activity_weight_01)
public class NewWeightActivity extends BaseActivity {

    @ViewInject(R.id.unit_tv)
    public TextView unitTv;
    /**
     * Read once in onCreate, so every later conversion in this screen uses the unit setting as it
     * was when the screen opened.
     */
    public boolean metric;

    //bmi
    @ViewInject(R.id.tv_bmi)
    public TextView bmiTv;

    //理想体重
    @ViewInject(R.id.tv_ideal)
    public TextView idealTv;
    @ViewInject(R.id.tv_ideal_value)
    public TextView idealValueTv;

    @ViewInject(R.id.weight_status_tv)
    public TextView statusTv;
    @ViewInject(R.id.tv_weight_date)
    public TextView dateTv;

    /**
     * Always held in kilograms, whatever unit is displayed; it stays 0 until a record is found.
     */
    public float idealWeight;

    @ViewInject(R.id.tvSelectedWeight)
    public TextView selectedWeightTv;
    @ViewInject(R.id.tvTitleBarTitle)
    public TextView titleBarTitleTv;
    @ViewInject(R.id.iv_icon)
    public ImageView iconIv;
    @ViewInject(R.id.rv_weight_list)
    public RecyclerView weightListRv;
    public WeightRecordAdapter recordAdapter;

    public int selectedIndex = 0;
    /**
     * Written by applyDetails and then read by updateStatus, so the two must run in that order.
     */
    public float bmi = 0;
    public int statusTextRes = R.string.weight_light;
    public int statusColorRes = R.color.weight_blue;
    public int statusImageRes;
    public int sex;
    public float defaultHeight = 175f;
    public dialog.BmiUnitDialog bmiUnitDialog;
    /**
     * Ascending upper bounds for the first three status bands; onCreate swaps in 18.5/25/30 when
     * the language is not Chinese.
     */
    public float[] bmiThresholds = {18.5f, 24.0f, 28.0f};

    /**
     * 绑定广播接收器
     */
    public WeightModifyReceiver weightReceiver;

    @Event(R.id.ibBack)
    private void ibBackClick(View v) {
        finish();
    }

    @Event(R.id.ibPlus)
    private void ibPlusClick(View v) {
        startActivity(new Intent(this, WeightSetActivity.class));
    }

    @Event(R.id.iv_arrow)
    private void recordIvClick(View v) {
        Intent intent = new Intent(this, WeightHistoryActivity.class);
        intent.putExtra("IDEAL_WEIGHT", idealWeight);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();

        metric = SpUtil.isMetric(this);
        LogUtils.i("isMetric：" + metric);
        // 初始化广播接收器
        weightReceiver = new WeightModifyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.weitetech.wear.MODIFY_WEIGHT");
        // Registered here and unregistered in onDestroy; the null check there covers a failure
        // before this point.
        registerReceiver(weightReceiver, filter);

        // 设置标题和图标
        titleBarTitleTv.setText(getString(R.string.title_weight));
        titleBarTitleTv.setTextColor(getColor(R.color.white));
        iconIv.setVisibility(View.VISIBLE);
        unitTv.setText(SpUtil.isMetric(this) ? "kg" : "lb");
        if (!util.LanguageUtil.isChinese()) {
            // Replaced before loadLatestWeight runs, so the first status shown already uses the
            // table chosen for the language.
            bmiThresholds = new float[]{18.5f, 25.0f, 30.0f};
        }
        loadLatestWeight();
        initBmiDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weightReceiver != null) {
            unregisterReceiver(weightReceiver);
        }
    }

    /**
     * 数据接收广播
     */
    public class WeightModifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check also guards direct
            // calls with another action.
            if ("com.weitetech.wear.MODIFY_WEIGHT".equals(intent.getAction())) {
                notifyWeightChanged(NewWeightActivity.this); // 通知Activity数据更新
            }
        }
    }

    /**
     * Height is taken in centimetres. Example: 70 kg at 175 cm gives 70 / (1.75 × 1.75) = 22.857,
     * × 10 = 228.57, rounded to 229, / 10 = 22.9. Sex is stored before showIdealWeight runs
     * because the coefficient depends on it.
     */
    public final void applyDetails(WeightDetails details) {
        float weight = details.getWeight();
        float height = details.getHeight();
        bmi = Math.round(weight / ((height / 100) * (height / 100)) * 10f) / 10f;
        sex = details.getSex();
        showIdealWeight(height);
    }

    public final void showIdealWeight(float height) {
        // Converts centimetres to metres before squaring.
        height /= 100f;
        float coeff = sex == 1 ? 22.0f : 20.0f;
        // Example: sex 1 at 175 cm gives 22 × 1.75 × 1.75 = 67.375 kg; any other sex value uses 20
        // and gives 61.25 kg.
        float idealWeightKg = coeff * height * height;
        idealWeight = idealWeightKg;
        String unit = metric ? "kg" : "lb";
        float value = metric ? idealWeightKg : NumberUtil.round(NumberUtil.kgToLb(idealWeightKg), 1);
        idealTv.setText(getString(R.string.weight_ideal) + ":" + NumberUtil.round(value, 1) + unit);
        idealValueTv.setText(NumberUtil.round(value, 1) +(metric?"kg":"lb"));
    }

    public final void updateStatus(float bmi, float[] thresholds) {
        // 根据BMI更新状态
        if (bmi < thresholds[0]) {
            statusImageRes = R.mipmap.weight_img_pq;
            statusTextRes = R.string.weight_light;
            statusColorRes = R.drawable.weight_round_bg_blue;
        } else if (bmi < thresholds[1]) {
            statusImageRes = R.mipmap.weight_img_bz;
            statusTextRes = R.string.normal;
            statusColorRes = R.drawable.weight_round_bg_green;
        } else if (bmi < thresholds[2]) {
            statusImageRes = R.mipmap.weight_img_pz;
            statusTextRes = R.string.weight_partial;
            statusColorRes = R.drawable.weight_round_bg_yellow;
        } else {
            statusImageRes = R.mipmap.weight_img_gz;
            statusTextRes = R.string.weight_heavy;
            statusColorRes = R.drawable.weight_round_bg_red;
        }

        bmiTv.setText(String.valueOf(bmi));
        statusTv.setText(statusTextRes);
        statusTv.setBackgroundResource(statusColorRes);
    }

    /**
     * Also rebuilds the layout manager and adapter on each call, so a broadcast-triggered reload
     * hands the adapter the newly computed ideal weight.
     */
    public final void loadLatestWeight() {
        WeightDetails weightDetails = DBHelper.latelyWeight();
        if (weightDetails != null) {
            applyDetails(weightDetails);
            // Must follow applyDetails, which sets the bmi field read here.
            updateStatus(bmi, bmiThresholds);
            dateTv.setText(weightDetails.getTime());
            // Imperial users see the stored kilogram weight converted to pounds and rounded to one
            // decimal.
            selectedWeightTv.setText(String.valueOf(metric ? weightDetails.getWeight() : NumberUtil.round(NumberUtil.kgToLb(weightDetails.getWeight()), 1)));
        } else {
            // 如果未找到体重数据，显示占位符
            statusTv.setText("--");
            dateTv.setText("--");
            bmiTv.setText("--");
            idealTv.setText(getString(R.string.weight_ideal) + ":--");
            idealValueTv.setText("--");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Created after the branch above so it receives the ideal weight just computed, or 0 when
        // nothing was stored yet.
        recordAdapter = new WeightRecordAdapter(null, idealWeight, this);
        weightListRv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        weightListRv.setAdapter(recordAdapter);

        // 加载初始数据
        loadSampleRecords("", "");
    }

    public final void initBmiDialog() {
        bmiUnitDialog = new dialog.BmiUnitDialog(this);
    }

    public void loadSampleRecords(String userSex, String userHeight) {
        // 模拟两条记录
        WeightDetails record1 = new WeightDetails();
        record1.setWeight(80);
        record1.setSex(1);
        record1.setFat(25);
        record1.setHeight(175);
        record1.setTime("2024-05-21");
        record1.setId(1);

        WeightDetails record2 = new WeightDetails();
        record2.setWeight(60);
        record2.setSex(0);
        record2.setFat(20);
        record2.setHeight(175);
        record2.setTime("2024-05-22");
        record2.setId(2);

        List<WeightDetails> weightDetails = new ArrayList<>();
        weightDetails.add(record1);
        weightDetails.add(record2);
        recordAdapter.setRecords(weightDetails);
        recordAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tv_bmi_unit:
                if (!bmiUnitDialog.isShowing()) {
                    bmiUnitDialog.show();
                }
                break;
        }
    }

    /**
     * Static entry point used by the receiver to reload this activity's data on the main thread.
     */
    public static void notifyWeightChanged(NewWeightActivity activity) {
        activity.loadLatestWeight();  // 调用该方法可以更新UI
    }
}
