package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.service.NordicDfuService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

/** D9: the newest firmware from the server is downloaded and handed to the DFU service. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void newFirmwareIsDownloadedAndTheWatchGoesToDfu() throws InterruptedException {
        LocalServer.start();
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:07", "GF BAND 1", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        // this watch tells its version by itself: name and version, split by '|'
        watch.send(0x18, (watch.name + "|" + watch.version).getBytes(StandardCharsets.US_ASCII));
        phone.step();
        FirmwareUpdateActivity page = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup().get();
        TextView notes = page.findViewById(R.id.tvUpdateLog);
        assertTrue(phone.await(() -> notes.getText().toString().equals("Custom watch faces; longer standby.")));
        assertEquals(page.getString(R.string.firmware_has_new_version) + "20240520100000",
                ((TextView) page.findViewById(R.id.tvAlter)).getText().toString());

        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        page.findViewById(R.id.btnOption).performClick();
        // the DFU service is the Nordic library's own: it is only expected to be started, not run
        Intent dfu = null;
        for (int i = 0; i < 300 && dfu == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            if (started != null && NordicDfuService.class.getName().equals(started.getComponent().getClassName())) dfu = started;
            else phone.runStartedServices();
        }
        assertNotNull(dfu);
        assertTrue(new File(page.filePath).length() > 0);
        assertFalse(watch.isConnected());
        assertEquals(page.getString(R.string.upgrade_preparation),
                ((TextView) page.findViewById(R.id.tvUpdateProgress)).getText().toString());
    }
}
