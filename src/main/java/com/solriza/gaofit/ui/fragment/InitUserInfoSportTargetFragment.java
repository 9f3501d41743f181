/*
 * Offers a daily step target on a single wheel and returns the selected value through
 * getTargetStep.
 */
package com.solriza.gaofit.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.solriza.gaofit.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_init_user_info_sport_target)
public class InitUserInfoSportTargetFragment extends BaseFragment {
    @ViewInject(R.id.wvSportTarget)
    WheelView wvSportTarget;
    private List<Integer> stepList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stepList = new ArrayList<>();
        for (int i=0; i<100; i++) {
            // Index i holds 1000*(i+1), giving 1000 to 100000 in steps of 1000, so the default
            // index 8 selects 9000.
            stepList.add(1000*i+1000);
        }
        wvSportTarget.setData(stepList);
        wvSportTarget.setSelectedItemPosition(8);

    }

    public int getTargetStep() {
        return (int) wvSportTarget.getSelectedItemData();
    }
}
