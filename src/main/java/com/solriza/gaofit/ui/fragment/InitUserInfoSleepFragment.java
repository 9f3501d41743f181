/*
 * Collects a target sleep duration and a bedtime from wheels. The duration wheel offers half-hour
 * steps as text, which getSleepTime parses to a float. The hour and minute wheels hold zero-filled
 * strings that getBedTime joins with a colon.
 */
package com.solriza.gaofit.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.solriza.gaofit.utils.StringUtil;
import com.solriza.gaofit.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_init_user_info_sleep)
public class InitUserInfoSleepFragment extends BaseFragment {
    @ViewInject(R.id.wvTargetDuration)
    WheelView wvTargetDuration;
    private List<String> timeList;
    @ViewInject(R.id.wvHour)
    WheelView wvHour;
    @ViewInject(R.id.wvMinute)
    WheelView wvMinute;
    private List<String> hourList;
    private List<String> minuteList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeList = new ArrayList<>();
        for (int i=3; i<24; i++) {
            timeList.add(String.valueOf(i));
            // Each hour from 3 to 23 adds a whole and a half entry, 42 in all, so index 10 selects
            // "8".
            timeList.add(i + ".5");
        }
        wvTargetDuration.setData(timeList);
        wvTargetDuration.setSelectedItemPosition(10);

        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        for (int i=0; i<24; i++) {
            hourList.add(StringUtil.fillZero(i,2));
        }
        for (int i=0; i<60; i++) {
            minuteList.add(StringUtil.fillZero(i,2));
        }
        wvHour.setData(hourList);
        // Index 22 selects hour 22; the minute wheel is given no explicit selection.
        wvHour.setSelectedItemPosition(22);
        wvMinute.setData(minuteList);
    }

    public float getSleepTime() {
        String timeStr = (String) wvTargetDuration.getSelectedItemData();
        return Float.parseFloat(timeStr);
    }

    public String getBedTime() {
        Object hour = wvHour.getSelectedItemData();
        Object minute = wvMinute.getSelectedItemData();
        // The selected objects are joined as they are, so the result follows whatever strings the
        // two lists hold.
        return hour + ":" + minute;
    }
}
