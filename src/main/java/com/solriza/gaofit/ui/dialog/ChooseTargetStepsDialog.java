/*
 * Lets the user pick a daily step target from 1000 to 20000 in steps of 1000 on a styled wheel,
 * starting from a value passed in the arguments. The target is read in onCreate, while
 * onViewCreated styles the wheel, builds the twenty values and selects the matching one.
 * Confirming closes the dialog and reports the selected value as a string.
 */
package com.solriza.gaofit.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooseTargetStepsDialog extends DialogFragment implements View.OnClickListener {
    private WheelView wvString;
    private OnClickListener onClickListener;
    private List<String> rates;
    private List<String> items = new ArrayList<>();
    /**
     * The value 0 means no target; it is also what getInt returns when the key is missing.
     */
    private int targetSteps;

    public static ChooseTargetStepsDialog newInstance(int targetSteps) {
        ChooseTargetStepsDialog chooseRateTimeDialog = new ChooseTargetStepsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("targetSteps", targetSteps);
        chooseRateTimeDialog.setArguments(bundle);
        return chooseRateTimeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetSteps = getArguments().getInt("targetSteps");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_choose_rate_time, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wvString = view.findViewById(R.id.wvString);
        View btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        wvString.setTextSize(16,true);
        wvString.setCurved(true);
        wvString.setCurvedArcDirectionFactor(0.2f);
        wvString.setCurvedArcDirection(1);
        wvString.setLineSpacing(15,true);
        wvString.setVisibleItems(6);
        wvString.setNormalItemTextColorRes(R.color.hint_text_color);
        wvString.setSelectedItemTextColor(Color.parseColor("#67D19A"));
        // Values are (i + 1) * 1000, so index 0 is "1000" and index 19 is "20000".
        for (int i = 0; i < 20; i++) {
            items.add(String.valueOf((i+1)*1000));
        }
        String levelName;
        // A target of 0 falls back to "3000", which is at index 2.
        if (targetSteps == 0) {
            levelName = "3000";
        } else {
            levelName = String.valueOf(this.targetSteps);
        }
        int index=0;
        // Only exact multiples of 1000 up to 20000 match. Example: 2500 matches nothing and leaves
        // index at 0, so the wheel opens on 1000.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(levelName)){
                index=i;
            }
        }
        wvString.setData(items);
        wvString.setSelectedItemPosition(index);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (null != onClickListener) {
                    // The wheel data and items are the same list, so the position maps straight to
                    // the step value, such as "5000".
                    String time = items.get(wvString.getSelectedItemPosition());
                    onClickListener.confirm(time);
                }
                break;
        }
    }

    public interface OnClickListener {
        void confirm(String time);
    }
}
