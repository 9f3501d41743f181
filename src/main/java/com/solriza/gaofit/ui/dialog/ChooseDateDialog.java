/*
 * Shows a date wheel picker set to a year, month and day passed as arguments, and returns the
 * picked date as a string through a callback. The arguments are read in onCreate, the picker is
 * found in onViewCreated, and initView then styles it and sets the starting date. Confirming
 * closes the dialog and passes the picker's selected date to the listener registered through
 * setOnClickListener.
 */
package com.solriza.gaofit.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;
import com.zyyoona7.picker.DatePickerView;
import com.zyyoona7.picker.ex.DayWheelView;
import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class ChooseDateDialog extends DialogFragment implements View.OnClickListener {
    private WheelView wvInteger;
    private WheelView wvDecimals;
    private float weight;
    private OnClickListener onClickListener;
    private List<Integer> integers;
    private List<String> decimals;

    private DatePickerView datePickerView;
    /**
     * Start date from the arguments; each is 0 when its key is missing.
     */
    private int year;
    private int month;
    private int day;

    public static ChooseDateDialog newInstance(int year, int month, int day) {
        ChooseDateDialog chooseDateDialog = new ChooseDateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        chooseDateDialog.setArguments(bundle);
        return chooseDateDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        year = getArguments().getInt("year", 0);
        month = getArguments().getInt("month", 0);
        day = getArguments().getInt("day", 0);
        // Logs the three values read from the arguments.
        LogUtil.d("生日：年"+year+"月："+month+"日："+day);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_choose_date, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePickerView = view.findViewById(R.id.date_picker_view);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        initView();
    }

    /**
     * Sets the look and the start date on the whole picker before the per-wheel label formats are
     * applied.
     */
    private void initView() {
        datePickerView.setShowLabel(false);
        datePickerView.setTextSize(16,true);
        datePickerView.setCurved(true);
        datePickerView.setCurvedArcDirectionFactor(0.8f);
        // Cyclic wheels wrap around from the last item to the first.
        datePickerView.setCyclic(true);
        datePickerView.setSelectedDay(day);
        datePickerView.setSelectedMonth(month);
        datePickerView.setSelectedYear(year);
        datePickerView.setLineSpacing(12,true);
        datePickerView.setVisibleItems(6);
        datePickerView.setNormalItemTextColorRes(R.color.hint_text_color);
        datePickerView.setSelectedItemTextColor(Color.parseColor("#67D19A"));
        YearWheelView yearWv = datePickerView.getYearWv();
        MonthWheelView monthWv = datePickerView.getMonthWv();
        DayWheelView dayWv = datePickerView.getDayWv();
        // Each wheel shows its number followed by a localised unit label and a space. The day uses
        // "%02d", so day 5 shows as "05" followed by the day label, while year and month are not
        // padded.
        yearWv.setIntegerNeedFormat("%d"+getString(R.string.year)+" ");
        monthWv.setIntegerNeedFormat("%d"+getString(R.string.month)+" ");
        dayWv.setIntegerNeedFormat("%02d"+getString(R.string.day)+" ");

    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    @Override
    public void onClick(View v) {
        // The dialog closes first; the selected date is still read from the picker afterwards.
        dismiss();
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (null != onClickListener) {
                    // The date string comes in whatever format the picker library produces.
                    String selectedDate = datePickerView.getSelectedDate();
                    onClickListener.confirm(selectedDate);
                }
                break;
        }
    }

    public interface OnClickListener {
        void confirm(String date);
    }
}
