package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;


import app.device.DeviceStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** B21: the ECG screens ask the server for the watch's reports of the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class EcgScreensTest {

    @BeforeClass
    public static void startServer() {
        server.LocalServer.start();
    }


    @Test
    public void dayCountsComeFromTheServerAndACategoryListsItsReports() {
        Application app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:08", 10);
        DeviceStorage.saveImei(app, "860000000000008");
        EcgAllDataActivity a = Robolectric.buildActivity(EcgAllDataActivity.class,
                new Intent(app, EcgAllDataActivity.class).putExtra("heartRate", 72)).setup().get();
        idleUntil(() -> "0".equals(a.binding.summary.tvTotal.getText().toString()));
        assertEquals("0", a.binding.summary.tvNormal.getText().toString());

        View firstRow = a.binding.recyclerView.getLayoutManager().findViewByPosition(0);
        firstRow.findViewById(com.solriza.gaofit.R.id.item_layout).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(EcgReportListActivity.class.getName(), list.getComponent().getClassName());
        EcgReportListActivity l = Robolectric.buildActivity(EcgReportListActivity.class, list).setup().get();
        idleUntil(() -> l.binding.emptyView.getVisibility() == View.VISIBLE);
    }
}
