/*
 * Drives the watch-data and command handlers with hand-built frames under Robolectric. It then
 * checks what they store in the "Device2" preferences, which broadcasts they send and which step
 * history reaches the database. Frames go in as lists of unsigned ints, and the history case also
 * passes the raw bytes. Preferences and database keep their state between calls within a test, so
 * later frames in a test see what earlier ones stored.
 */
package app.ble2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.StepDayModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.DeviceStorage;

/** The rules the handlers apply to the watch's live frames (D5). */
@RunWith(RobolectricTestRunner.class)
public class BleFrameRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the handlers write live values into; mode 0 is the private mode.
     */
    private final SharedPreferences device = app.getSharedPreferences("Device2", 0);

    /**
     * Widens each byte to the range 0 to 255, the form handleReserved takes its frame in.
     */
    private static ArrayList<Integer> ints(byte[] frame) {
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : frame) list.add(b & 0xFF);
        return list;
    }

    /**
     * Builds a 17-byte live frame with steps, calories and distance each as a big-endian int at
     * offsets 3, 7 and 11; every other byte stays zero.
     */
    private static byte[] sportNow(int steps, int calorie, int distance) {
        byte[] frame = new byte[17];
        for (int i = 0; i < 4; i++) {
            // Shifts of 24, 16, 8 and 0 put the high byte first, e.g. 4321 = 0x000010E1 is written
            // as 00 00 10 E1.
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
        // The same raw 12345 is expected as 12.35 for calories but 12.34 for distance, so the two
        // values are not rounded alike.
        assertEquals(12.35f, device.getFloat("calorie", 0), 0.0001f);
        assertEquals(12.34f, device.getFloat("distance", 0), 0.0001f);

        // A raw calorie of 5 is expected as 0.005, three decimals, where two decimals would give
        // 0.01.
        handler.handleSportNow(sportNow(1, 5, 0));
        assertEquals(0.005f, device.getFloat("calorie", 0), 0.00001f);
    }

    @Test
    public void batteryOutsideOneToHundredIsIgnored() {
        WatchDataHandler2 handler = new WatchDataHandler2(app);
        // Type 0x12 frames carry the level at index 3: 100 is in range, while 0 and 101 fall
        // outside 1 to 100 and must change nothing.
        handler.handleReserved("00001214-bda5-4672-84ff-ab1f98e349b6", ints(new byte[]{0, 2, 0x12, 100, 0, 0}), null);
        handler.handleReserved("00001214-bda5-4672-84ff-ab1f98e349b6", ints(new byte[]{0, 2, 0x12, 0, 0, 0}), null);
        handler.handleReserved("00001214-bda5-4672-84ff-ab1f98e349b6", ints(new byte[]{0, 2, 0x12, 101, 0, 0}), null);
        assertEquals(100, device.getInt("battery", 0));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one battery broadcast, from the accepted frame only.
        assertTrue(sent.stream().filter(i -> "com.solriza.gaofit.battery".equals(i.getAction())).count() == 1);
    }

    @Test
    public void typeOneStepHistoryKeepsEachRecordsCaloriesAndDistanceLikeTheTotals() {
        DeviceStorage.saveDevice(app, "C0:FF:EE:00:00:01", 1);
        WatchCommandHandler handler = new WatchCommandHandler(app);
        // history 0x28, kind 0x02, page 1 and 2 of 7 March 2024: twelve records of steps (big-endian
        // int), distance and calories (little-endian floats, km and kcal)
        for (int page = 1; page <= 2; page++) {
            // 158 bytes: a header, then twelve 12-byte records from offset 12, so the last record
            // ends at 12 + 12 * 12 = 156.
            byte[] frame = new byte[158];
            frame[1] = (byte) 154;
            frame[2] = 0x28;
            frame[3] = 0x02;
            frame[4] = (byte) page;
            frame[5] = 24;
            frame[6] = 3;
            frame[7] = 7;
            ByteBuffer records = ByteBuffer.wrap(frame);
            for (int i = 0; i < 12; i++) {
                // Each record starts at 12 + 12 * i; the order is switched after the int because a
                // ByteBuffer's order applies only to the puts that follow.
                records.position(12 + 12 * i);
                records.order(ByteOrder.BIG_ENDIAN).putInt(100);
                records.order(ByteOrder.LITTLE_ENDIAN).putFloat(0.25f).putFloat(1.5f);
            }
            handler.handleReserved("00001216-bda5-4672-84ff-ab1f98e349b6", ints(frame), frame);
        }
        StepDayModel day = DBHelper.getHisSteps("20240307").get(0);
        // Twelve records of 100 steps on each of two pages give 24 * 100 = 2400.
        assertEquals(2400, day.getStep());
        // 24 records of 1.5 kcal make 36 kcal, stored as 36000, so the total is kept in
        // thousandths.
        assertEquals(36000, day.getCalorie());
        // Per-record values use the total's scale: 1.5 kcal becomes 1500 and 0.25 km becomes 250.
        assertTrue(day.getCalories(), day.getCalories().startsWith("1500,1500,"));
        assertTrue(day.getDistances(), day.getDistances().startsWith("250,250,"));
    }
}
