/*
 * Shows the stored weight entries between a start date and an end date, reloads the list whenever
 * either date changes, and lets the user delete every entry in that range. onCreate must run
 * initDefaultDates before setupHistoryList, because the first sets minDate, maxDate and the
 * confirm dialog that loadWeights and the delete click rely on. Dates arrive from the built-in
 * date picker or from a result carrying a select_date extra, and are kept as yyyy-MM-dd strings.
 * After a delete the list is emptied and a MODIFY_WEIGHT broadcast is sent so other components can
 * react.
 */
package com.solriza.gaofit.ui.activity;

import app.dialog.ConfirmDialog;
import com.solriza.gaofit.utils.StringUtil;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.InputCallback;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.feature.weight.WeightHisAdapter;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.LayoutUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 体重记录---历史
 */
@ContentView(R.layout.activity_weight_history)
public class WeightHistoryActivity extends BaseActivity {

    @ViewInject(R.id.no_data_tv)
    public TextView no_data_tv;

    @ViewInject(R.id.rc_weight_his)
    public RecyclerView rc_weight_his;

    @ViewInject(R.id.tv_weight_his_min)
    public TextView tv_weight_his_min;

    @ViewInject(R.id.tv_weight_his_max)
    public TextView tv_weight_his_max;
    @ViewInject(R.id.iv_center)
    public ImageView iv_center;
    public WeightHisAdapter adapter;
    /**
     * Read from the IDEAL_WEIGHT extra in setupHistoryList, with 65 when the extra is absent, and
     * handed to the adapter.
     */
    public float idealWeight;
    /**
     * Last list returned by loadWeights; the delete icon opens the confirm dialog only when this
     * is non-null and non-empty.
     */
    public List<WeightDetails> weights;
    /**
     * minDate and maxDate bound the shown range as yyyy-MM-dd strings; initDefaultDates sets them
     * to 30 days ago and today.
     */
    public String minDate;
    public String maxDate;
    public ConfirmDialog confirmDialog;

    /**
     * Opens a date picker preset to time, which must parse as yyyy-MM-dd; min is 0 for the start
     * date and any other value for the end date, and it is carried through to onDatePicked.
     */
    public final void showDatePicker(String time, final int min) {
        Calendar calendar = Calendar.getInstance();
        Date date = DateFormatUtils.parseToDate(time, "yyyy-MM-dd");
        calendar.setTime(date);

        final WeightHistoryActivity activity = this;
        final DatePickerDialog dpd = new DatePickerDialog(this, (view, i, i1, i2) -> activity.onDatePicked(min, view, i, i1, i2)
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the latest day the picker offers, so neither bound can be moved into the
        // future.
        dpd.getDatePicker().setMaxDate(DateFormatUtils.toMillis(new Date()));
        dpd.show();
    }

    private void onDatePicked(int min, DatePicker view, int i, int i1, int i2) {
        // DatePicker reports a zero-based month, so month index 2 becomes 3 before fillZero with
        // width 2; the result keeps the yyyy-MM-dd form that showDatePicker parses back on the
        // next open.
        String birth = i + "-" + StringUtil.fillZero(i1 + 1, 2) + "-" + StringUtil.fillZero(i2, 2);
        if (min==0){
            minDate=birth;
            tv_weight_his_min.setText(birth);
        }else{
            maxDate=birth;
            tv_weight_his_max.setText(birth);
        }

        // loadWeights takes the end date first and the start date second.
        loadWeights(maxDate, minDate);
        adapter.notifyDataSetChanged();
    }

    @Event({R.id.ibBack, R.id.tv_weight_his_min, R.id.tv_weight_his_max, R.id.iv_delete_history})
    private void ivBackClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tv_weight_his_min:
                showDatePicker(minDate, 0);
                break;
            case R.id.tv_weight_his_max:
                showDatePicker(maxDate, 1);
                break;
            case R.id.iv_delete_history:
                // With nothing loaded there is no prompt; the actual delete happens in the
                // dialog's commit callback.
                if (weights != null && weights.size() > 0) {
                    confirmDialog.setMessage(getString(R.string.weight_delete));
                    confirmDialog.show();
                }
                break;
        }
    }

    @SuppressLint("WrongConstant")
    public void setupHistoryList() {
        idealWeight = getIntent().getFloatExtra("IDEAL_WEIGHT", 65);
        adapter = new WeightHisAdapter(idealWeight);

        rc_weight_his.setAdapter(adapter);
        loadWeights(maxDate, minDate);
    }

    /**
     * The parameters arrive as (end, start) and are passed to DBHelper as (start, end); the
     * no-data label is shown only when the query returns null.
     */
    public void loadWeights(String Wweight, String min) {
        weights = DBHelper.getWeights(min, Wweight);
        no_data_tv.setVisibility(weights == null ? View.VISIBLE : View.GONE);
        adapter.submitList(weights);
        adapter.notifyDataSetChanged();
    }



    /**
     * deleteWeights passes the start date as oldDate and the end date as Wweight.
     */
    public final void deleteWeightRange(String oldDate, String Wweight) {
        DBHelper.deleteWeight(oldDate, Wweight);
    }

    public void initDefaultDates() {
        boolean rtl = LayoutUtils.isRtl();
        // In right-to-left layouts the arrow between the two date labels is swapped for a
        // left-pointing one.
        if(rtl)iv_center.setImageResource(R.drawable.ic_left_arrow);
        // The confirm dialog is created here, before any click can reach the delete branch that
        // shows it.
        initConfirmDialog();

        maxDate = DateUtil.formatDate(new Date(),"yyyy-MM-dd");
        LogUtils.i("当前日期："+maxDate);
        tv_weight_his_max.setText(maxDate);

         // Thirty days before today; any '/' in the string shiftDays returns is changed to '-' so
         // minDate has the same dash form as maxDate.
         minDate=DateFormatUtils.shiftDays(-30,DateFormatUtils.parseToDate(maxDate, "yyyy-MM-dd")).replace('/', '-');
         LogUtils.i("oldDate日期："+minDate);
        tv_weight_his_min.setText(minDate);

    }

    public final void initConfirmDialog() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCallback(new InputCallback() {
            @Override
            public void commit() {
                // Uses the range shown at the moment the user confirms, not the range at the time
                // the dialog was built.
                deleteWeights(maxDate,minDate);

                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {

                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Clears the screen without querying again: the no-data label is shown, the adapter gets an
     * empty list, and the broadcast tells listeners that weights changed.
     */
    public void deleteWeights(String max,String min) {
        deleteWeightRange(min,max);
        no_data_tv.setVisibility(View.VISIBLE);
        adapter.submitList(Collections.emptyList());
        adapter.notifyDataSetChanged();
        sendBroadcast(new Intent("com.weitetech.wear.MODIFY_WEIGHT"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // Request code 4 carries a new end date and 5 a new start date; any other successful
        // result still falls through to refresh both labels and reload.
        switch (requestCode) {
            case 4:
                maxDate = data.getStringExtra("select_date");
                break;

            case 5:
                minDate = data.getStringExtra("select_date");
                break;
        }

        tv_weight_his_max.setText(maxDate);
        tv_weight_his_min.setText(minDate);
        loadWeights(maxDate, minDate);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        initDefaultDates();
        setupHistoryList();
    }


}
