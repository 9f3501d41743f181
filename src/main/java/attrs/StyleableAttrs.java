package attrs;

import com.solriza.gaofit.R;

/**
 * The custom views' attribute sets, handed over from R.styleable (declared in res/values/attrs.xml).
 * The views read the returned TypedArray by position, in the order attrs.xml declares.
 */
public final class StyleableAttrs {
    public static final int[] BatteryView = R.styleable.BatteryView;
    public static final int[] CircleView = R.styleable.CircleView;
    public static final int[] DotPollingView = R.styleable.DotPollingView;
    public static final int[] HRChartView = R.styleable.HRChartView;
    public static final int[] LineChart = R.styleable.LineChart;
    public static final int[] SleepBarView = R.styleable.SleepBarView;
    public static final int[] SportChartView = R.styleable.SportChartView;
    public static final int[] SportCircleView = R.styleable.SportCircleView;
}
