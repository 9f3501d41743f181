/*
 * Collects sex and birth date for profile setup. Two image buttons set a male flag and swap their
 * selected and normal icons through refreshSexView, and three wheels hold year, month and day.
 * getBirthday builds a year-month-day string, limiting the day to the length of the chosen month.
 * getSex maps the flag to 1 or 0.
 */
package com.solriza.gaofit.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solriza.gaofit.utils.StringUtil;
import com.solriza.gaofit.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_init_user_info_sex_birthday)
public class InitUserInfoSexBirthdayFragment extends BaseFragment {
    @ViewInject(R.id.imgvSexFemale)
    ImageView imgvSexFemale;
    @ViewInject(R.id.imgvSexMale)
    ImageView imgvSexMale;
    @ViewInject(R.id.wvYear)
    WheelView wvYear;
    @ViewInject(R.id.wvMouth)
    WheelView wvMouth;
    @ViewInject(R.id.wvDay)
    WheelView wvDay;
    private boolean male;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<Integer> yearList = new ArrayList<>();
        for (int i=1600; i<2020; i++) {
            // Years run from 1600 to 2019, so index 390 selects 1990.
            yearList.add(i);
        }
        wvYear.setData(yearList);
        wvYear.setSelectedItemPosition(390);

        List<Integer> mouthList = new ArrayList<>();
        for (int i=1; i<=12; i++) {
            mouthList.add(i);
        }
        wvMouth.setData(mouthList);
        // Months run from 1 to 12, so index 1 selects 2.
        wvMouth.setSelectedItemPosition(1);

        List<Integer> dayList = new ArrayList<>();
        for (int i=1; i<=31; i++) {
            dayList.add(i);
        }
        wvDay.setData(dayList);
        // The day wheel always lists 31 days whatever the month; getBirthday corrects dates the
        // month cannot hold.
        wvDay.setSelectedItemPosition(1);

        // Male is the default, and the icons are refreshed here so the screen matches the flag
        // from the start.
        male = true;
        refreshSexView();
    }

    private void refreshSexView() {
        if (male) {
            imgvSexMale.setImageResource(R.mipmap.ic_sex_male_select);
            imgvSexFemale.setImageResource(R.mipmap.ic_sex_female_normal);
        } else {
            imgvSexMale.setImageResource(R.mipmap.ic_sex_male_normal);
            imgvSexFemale.setImageResource(R.mipmap.ic_sex_female_select);
        }
    }

    @Event(R.id.imgvSexMale)
    private void imgvSexMaleClick(View view) {
        male = true;
        refreshSexView();
    }

    @Event(R.id.imgvSexFemale)
    private void imgvSexFemaleClick(View view) {
        male = false;
        refreshSexView();
    }

    public String getBirthday() {
        int year = (int) wvYear.getSelectedItemData();
        int month = (int) wvMouth.getSelectedItemData();
        int day = (int) wvDay.getSelectedItemData();
        // The day is limited to the last day of the selected month.
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the year and month set next decide the
        // month length; Calendar months are zero-based, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // For example, year 2019, month 2, day 31: February 2019 has 28 days, so the day becomes
        // 28.
        day = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return year + "-" + StringUtil.fillZero(month, 2) + "-" + StringUtil.fillZero(day, 2);
    }

    public int getSex() {
        // Male maps to 1 and female to 0.
        return male ? 1 : 0;
    }
}
