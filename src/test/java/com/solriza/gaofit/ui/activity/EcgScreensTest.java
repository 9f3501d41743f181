package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.app.Application;
import app.device.DeviceStorage;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solriza.gaofit.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Phone;
import watch.WatchStandIn;

/**
 * B21: the ECG screens show the recordings the bound watch uploaded: the day's counts per
 * category, a category's reports and a report's findings and samples.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgScreensTest {
    private final Phone phone = new Phone();

    @BeforeClass
    public static void startServer() {
        server.LocalServer.start();
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void theWatchsRecordingsGiveTheDayCountsACategorysListAndTheReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:21", "GF WATCH 1", 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        // the app keeps the id from the watch's device info: the ECG requests name the watch by it
        assertTrue(phone.await(() -> watch.deviceId().equals(DeviceStorage.loadDevice(app).getImei())));
        int[] samples = new int[1000];
        for (int i = 0; i < samples.length; i++) samples[i] = (i % 200 == 0 ? 15000 : 0) + i;
        watch.uploadEcg(System.currentTimeMillis() - 60_000, new int[400], Map.of("normal", 70));
        watch.uploadEcg(System.currentTimeMillis(), samples, Map.of("normal", 60, "unifocalPvc", 4, "tachycardia", 2));

        EcgAllDataActivity a = Robolectric.buildActivity(EcgAllDataActivity.class,
                new Intent(app, EcgAllDataActivity.class).putExtra("heartRate", 72)).setup().get();
        idleUntil(() -> "2".equals(a.binding.summary.tvTotal.getText().toString()));
        assertEquals("1", a.binding.summary.tvNormal.getText().toString());
        assertEquals("1", a.binding.summary.tvAbnormal.getText().toString());
        // the legend's seventh entry is "Single premature ventricular beat" (unifocalPvc)
        assertEquals("1", a.itemViews[6].valueText.getText().toString());

        // its row (after "All data") lists the one report in which the watch found it
        a.binding.recyclerView.scrollToPosition(7);
        shadowOf(a.getMainLooper()).idle();
        a.binding.recyclerView.getLayoutManager().findViewByPosition(7).findViewById(R.id.item_layout).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        EcgReportListActivity l = Robolectric.buildActivity(EcgReportListActivity.class, list).setup().get();
        idleUntil(() -> l.binding.recyclerView.getChildCount() == 1);
        View report = l.binding.recyclerView.getChildAt(0);
        assertEquals("2", ((TextView) report.findViewById(R.id.tv_report_number)).getText().toString());

        report.findViewById(R.id.ecg_report_layout).performClick();
        EcgActivity e = Robolectric.buildActivity(EcgActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
        assertEquals("66", e.binding.summary.tvTotal.getText().toString());
        assertEquals("60", e.binding.summary.tvNormal.getText().toString());
        assertEquals("6", e.binding.summary.tvAbnormal.getText().toString());
        idleUntil(() -> e.binding.ecgView.dataStrings != null);
        // the screen draws the trailing 91.7% of the samples behind the report's download URL
        String[] shown = Arrays.stream(samples).skip(samples.length - 917).mapToObj(String::valueOf).toArray(String[]::new);
        assertArrayEquals(shown, e.binding.ecgView.dataStrings);
    }
}
