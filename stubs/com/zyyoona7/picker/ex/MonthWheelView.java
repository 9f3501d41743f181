// Stand-in for WheelPicker's MonthWheelView: a WheelView of Integer months 1 to 12 (filled by DatePickerView).
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

public class MonthWheelView extends WheelView<Integer> {
    public MonthWheelView(Context context) {
        super(context);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
