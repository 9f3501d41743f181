/*
 * Lets the user pick an interval of 5, 10, 15, 30 or 60 minutes, or "close", on a wheel, starting
 * from a value passed in the arguments. The value is read in onCreate, the wheel is filled and
 * positioned in onViewCreated, and onClick reports the result. The rates list keeps raw values at
 * the same positions as the wheel's labelled items.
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

public class ChooseRateTimeDialog extends DialogFragment implements View.OnClickListener {
    private WheelView wvString;
    private OnClickListener onClickListener;
    /**
     * Raw values by wheel position: index 0 is the "close" label, then "5" to "60" with no unit.
     */
    private List<String> rates;
    private String rateTime;

    public static ChooseRateTimeDialog newInstance(String rateTime) {
        ChooseRateTimeDialog chooseRateTimeDialog = new ChooseRateTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("rateTime", rateTime);
        chooseRateTimeDialog.setArguments(bundle);
        return chooseRateTimeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rateTime = getArguments().getString("rateTime");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent window lets the layout's own background shape show.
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
        rates=new ArrayList<>();
        List<String> data = new ArrayList<>();
        rates.add(getString(R.string.close));
        rates.add("5");
        rates.add("10");
        rates.add("15");
        rates.add("30");
        rates.add("60");
        String rateTime;
        // A null argument falls back to "10", which is at wheel position 2.
        if (this.rateTime == null) {
            rateTime = "10";
        } else {
            rateTime = this.rateTime;
        }
        int index=0;
        // Labels every entry except the first with the minute string and records the matching
        // position. Example: "15" gives index 3; a value such as "20" matches nothing, so the
        // wheel opens on "close".
        for (int i = 0; i < rates.size(); i++) {
            if (i != 0) {
                data.add(rates.get(i) + getString(R.string.minute));
            } else {
                data.add(rates.get(0));
            }
            if (rates.get(i).equals(rateTime)){
                index=i;
            }
        }
        wvString.setData(data);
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
                    // Position 0 reports null for "close"; others report the raw minutes, such as
                    // "30".
                    if (wvString.getSelectedItemPosition() == 0) {
                        onClickListener.confirm(null);
                    } else {
                        String time = rates.get(wvString.getSelectedItemPosition());
                        onClickListener.confirm(time);
                    }
                }
                break;
        }
    }

    public interface OnClickListener {
        void confirm(String time);
    }
}
