package app.ble2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the handlers apply to the watch's live frames (D5). */
@RunWith(RobolectricTestRunner.class)
public class BleFrameRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences device = app.getSharedPreferences("Device2", 0);

    private static ArrayList<Integer> ints(byte[] frame) {
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : frame) list.add(b & 0xFF);
        return list;
    }

    private static byte[] sportNow(int steps, int calorie, int distance) {
        byte[] frame = new byte[17];
        for (int i = 0; i < 4; i++) {
            frame[3 + i] = (byte) (steps >> (24 - 8 * i));
            frame[7 + i] = (byte) (calorie >> (24 - 8 * i));
            frame[11 + i] = (byte) (distance >> (24 - 8 * i));
        }
        return frame;
    }

    @Test
    public void liveCaloriesAndDistanceKeepTwoDecimalsAndTinyCaloriesKeepThree() {
        WatchDataHandler2 handler = new WatchDataHandler2(app);
        handler.handleSportNow(sportNow(4321, 12345, 12345));
        assertEquals(4321, device.getInt("step", 0));
        assertEquals(12.35f, device.getFloat("calorie", 0), 0.0001f);
        assertEquals(12.34f, device.getFloat("distance", 0), 0.0001f);

        handler.handleSportNow(sportNow(1, 5, 0));
        assertEquals(0.005f, device.getFloat("calorie", 0), 0.00001f);
    }

    @Test
    public void batteryOutsideOneToHundredIsIgnored() {
        WatchDataHandler2 handler = new WatchDataHandler2(app);
        handler.handleReserved("00001214-bda5-4672-84ff-ab1f98e349b6", ints(new byte[]{0, 2, 0x12, 100, 0, 0}), null);
        handler.handleReserved("00001214-bda5-4672-84ff-ab1f98e349b6", ints(new byte[]{0, 2, 0x12, 0, 0, 0}), null);
        handler.handleReserved("00001214-bda5-4672-84ff-ab1f98e349b6", ints(new byte[]{0, 2, 0x12, 101, 0, 0}), null);
        assertEquals(100, device.getInt("battery", 0));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().filter(i -> "com.solriza.gaofit.battery".equals(i.getAction())).count() == 1);
    }
}
