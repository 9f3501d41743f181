/*
 * Collects height and weight from pairs of wheels, one for the whole part and one for a single
 * decimal digit. onViewCreated fills the wheels and sets the defaults, and getHeight and getWeight
 * join the two selected values as text and parse the result.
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

@ContentView(R.layout.fragment_init_user_info_height_weight)
public class InitUserInfoHeightWeightFragment extends BaseFragment {
    //身高
    @ViewInject(R.id.wvHeightInt)
    WheelView wvHeightInt;
    @ViewInject(R.id.wvHeightDecimals)
    WheelView wvHeightDecimals;
    private List<Integer> heightIntList;
    private List<String> heightDecimalList;
    //体重
    @ViewInject(R.id.wvWeightInt)
    WheelView wvWeightInt;
    @ViewInject(R.id.wvWeightDecimals)
    WheelView wvWeightDecimals;
    private List<Integer> weightIntList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        heightIntList = new ArrayList<>();
        heightDecimalList = new ArrayList<>();
        weightIntList = new ArrayList<>();
        //height
        for (int i=0; i<230; i++) {
            // Index i holds i+20, giving 20 to 249, so the default index 150 selects 170.
            heightIntList.add(i+20);
        }
        wvHeightInt.setData(heightIntList);
        wvHeightInt.setSelectedItemPosition(150);
        for (int i=0; i<=9; i++) {
            String decimal = "." + i;
            // Entries run from ".0" to ".9", so index 1 selects ".1" and the default height reads
            // 170.1.
            heightDecimalList.add(decimal);
        }
        wvHeightDecimals.setData(heightDecimalList);
        wvHeightDecimals.setSelectedItemPosition(1);
        //weight
        wvWeightDecimals.setData(heightDecimalList);
        wvWeightDecimals.setSelectedItemPosition(1);
        for (int i=0; i<290; i++) {
            // Index i holds i+10, giving 10 to 299; index 50 selects 60, so the default weight
            // reads 60.1.
            weightIntList.add(i+10);
        }
        wvWeightInt.setData(weightIntList);
        wvWeightInt.setSelectedItemPosition(50);

    }

    public float getHeight() {
        String intStr = String.valueOf((int) (Integer) wvHeightInt.getSelectedItemData());
        String decimalStr = (String) wvHeightDecimals.getSelectedItemData();
        // The whole part and the decimal suffix are joined before parsing, e.g. 170 and ".1" give
        // "170.1" and so 170.1f.
        return Float.parseFloat(intStr + decimalStr);
    }

    public float getWeight() {
        String intStr = String.valueOf((int) (Integer) wvWeightInt.getSelectedItemData());
        String decimalStr = (String) wvWeightDecimals.getSelectedItemData();
        return Float.parseFloat(intStr + decimalStr);
    }
}
