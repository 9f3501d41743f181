package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.BloodFatDayModel;
import com.solriza.gaofit.db.BloodPressureDayModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.TemperatureDayModel;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B10, B11, B14: blood pressure, blood fat and body temperature of the day the watch sync stored. */
@RunWith(RobolectricTestRunner.class)
public class BloodMeasureScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = DateUtil.formatDate(new Date(), "yyyyMMdd");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BloodPressureDayModel pressureFrame(int page, int sys, int dia, String time) {
        BloodPressureDayModel m = new BloodPressureDayModel();
        m.setDateTime(today);
        m.setPage(page);
        m.setCount(1);
        m.setTotalSystolicValue(sys);
        m.setTotalDiastoleValue(dia);
        m.setAvgSystolicValue(sys);
        m.setAvgDiastoleValue(dia);
        m.setLastSystolicValue(sys);
        m.setLastDiastoleValue(dia);
        m.setMaxSystolicValue(sys);
        m.setMinSystolicValue(sys);
        m.setMaxDiastoleValue(dia);
        m.setMinDiastoleValue(dia);
        m.setMaxSystolicTime(time);
        m.setMinSystolicTime(time);
        m.setMaxDiastoleTime(time);
        m.setMinDiastoleTime(time);
        m.setLastTime(time);
        m.setSystolicValues(sys + ",");
        m.setDiastoleValues(dia + ",");
        return m;
    }

    @Test
    public void bloodPressureScreenShowsTheDayAndOpensCalibration() {
        DBHelper.addBloodPressureHis(pressureFrame(1, 120, 80, "08:00"), null, app);
        BloodPressureDayModel second = pressureFrame(2, 130, 86, "14:00");
        second.setMinDiastoleValue(78);
        second.setMinDiastoleTime("15:00");
        DBHelper.addBloodPressureHis(second, null, app);
        BloodPressureActivity a = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        assertEquals("130", a.getBinding().card1ItemValue.getText().toString());
        assertEquals("86", a.getBinding().card1ItemValue1.getText().toString());
        assertEquals("130", a.getBinding().card1Value.getText().toString());
        assertEquals("78", a.getBinding().card1Value3.getText().toString());
        assertEquals(a.getString(R.string.blood_pressure_maxDBP, "14:00"), a.getBinding().card1Description2.getText().toString());
        assertEquals(a.getString(R.string.blood_pressure_minDBP, "15:00"), a.getBinding().card1Description3.getText().toString());

        a.findViewById(R.id.btn_calibration).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.solriza.gaofit.feature.calibration.CalibrationActivity", next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("type", 0));
    }

    @Test
    public void bloodFatScreenShowsTheLastReadingAndItsLevel() {
        for (int page = 1; page <= 2; page++) {
            BloodFatDayModel m = new BloodFatDayModel();
            m.setDateTime(today);
            m.setPage(page);
            m.setCount(1);
            m.setAvgTCHOValue(4.2f + page);
            m.setLastTCHOValue(4.2f + page);
            m.setLastHDLValue(1.1f);
            m.setLastLDLValue(2.4f);
            m.setLastTGValue(1.3f);
            m.setLastTime(page == 1 ? "06:00" : "18:00");
            m.setTCHOValues((4.2f + page) + ",");
            m.setHDLValues("1.1,");
            m.setLDLValues("2.4,");
            m.setTGValues("1.3,");
            DBHelper.addBloodFatHis(m, null, app);
        }
        BloodFatActivity a = Robolectric.buildActivity(BloodFatActivity.class).setup().get();
        idle();
        assertEquals("6.2", a.getBinding().detailLayout.valueText.getText().toString());
        assertEquals("1.1", a.getBinding().detailLayout1.valueText.getText().toString());
        assertEquals(a.getString(R.string.bf_detail_and_time) + "(18:00)", a.getBinding().detailTimeText.getText().toString());
        a.getBinding().detailLayout.button.performClick();
        idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("app.dialog.LipidLevelDialog"));
    }

    @Test
    public void bodyTemperatureScreenShowsTheDayStatistics() {
        TemperatureDayModel t = new TemperatureDayModel();
        t.setDateTime(today);
        t.setTempValues("36.5,37.1,0,");
        t.setLastValue(37.1f);
        t.setLastTime("01:00");
        t.setMaxValue(37.1f);
        t.setMaxValueTime("01:00");
        t.setMinValue(36.5f);
        t.setMinValueTime("00:00");
        t.setAvgValue(36.8f);
        t.setCount(2);
        DBHelper.addHisTem(t, app);
        BodyTempActivity a = Robolectric.buildActivity(BodyTempActivity.class).setup().get();
        idle();
        String unit = a.getString(R.string.unit_temp);
        assertEquals("37.1" + unit, a.getBinding().overview.item1.valueView.getText().toString());
        assertEquals("36.8" + unit, a.getBinding().overview.item3.valueView.getText().toString());
        assertEquals("2", a.getBinding().overview.item6.valueView.getText().toString());
    }
}
