// Stand-in for WheelPicker's YearWheelView: a WheelView of Integer years (filled by DatePickerView).
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

public class YearWheelView extends WheelView<Integer> {
    public YearWheelView(Context context) {
        super(context);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
