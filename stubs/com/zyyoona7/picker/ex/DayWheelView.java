// Stand-in for WheelPicker's DayWheelView: a WheelView of Integer days of the month (filled by DatePickerView).
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

public class DayWheelView extends WheelView<Integer> {
    public DayWheelView(Context context) {
        super(context);
    }

    public DayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
