package com.solriza.gaofit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Phone;
import watch.WatchStandIn;

/** D2, D5: the link MainService keeps with a bound watch, both ways. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    private final Phone phone = new Phone();
    private WatchStandIn watch;
    private MainActivity main;

    @Before
    public void connectTheBoundWatch() {
        watch = WatchStandIn.install("C0:FF:EE:00:00:04", "GF WATCH 1", 9);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        phone.bind(watch);
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void connectingSetsTheWatchClockToNowInThePhoneTimeZone() {
        assertTrue(phone.await(() -> watch.received.stream().anyMatch(frame -> frame[2] == 0x10)));
        byte[] time = watch.received.stream().filter(frame -> frame[2] == 0x10).findFirst().get();
        // The seconds are little-endian in bytes 4 to 7. The top byte is widened to long before
        // shifting, so a value with its high bit set stays positive.
        long seconds = (time[4] & 0xFF) | (time[5] & 0xFF) << 8 | (time[6] & 0xFF) << 16 | (long) (time[7] & 0xFF) << 24;
        assertEquals(System.currentTimeMillis() / 1000, seconds, 60);
        // The zone ID runs from byte 8 up to the last two bytes of the frame.
        assertEquals(TimeZone.getDefault().getID(), new String(time, 8, time.length - 10, StandardCharsets.US_ASCII));
    }

    @Test
    public void liveStepsAndHeartRateFromTheWatchShowOnTheHealthTab() {
        // Bytes 0x04 and 0xD2 read big-endian form 0x04D2 = 1234, the step count the health tab
        // must show.
        watch.send(0x11, new byte[]{0, 0, 0x04, (byte) 0xD2, 0, 0, 0, 0, 0, 0, 0, 0});
        watch.send(0x16, new byte[]{72});
        // texts walks the whole view tree, so the values may sit in any TextView of the home tab.
        assertTrue(phone.await(() -> texts(main.homeTab.requireView()).contains("1234")
                && texts(main.homeTab.requireView()).contains("72")));
    }

    @Test
    public void heartRateHistoryFromTheWatchIsStoredForItsDay() {
        Calendar today = Calendar.getInstance();
        watch.sendHistory(heartRatePage(today, 1, 60, 90));
        watch.sendHistory(heartRatePage(today, 2, 75));
        // The day key is year, month and day run together, the form getHisRate is queried with.
        String day = String.format(Locale.US, "%tY%<tm%<td", today);
        assertTrue(phone.await(() -> {
            List<HeartRateDayModel> days = DBHelper.getHisRate(day);
            return days != null && days.size() == 1;
        }));
        // The two pages must merge into one day record: the maximum 90 and minimum 60 come from
        // page 1, and the last value 75 comes from page 2.
        HeartRateDayModel stored = DBHelper.getHisRate(day).get(0);
        assertEquals(90, stored.getMaxHR());
        assertEquals(60, stored.getMinHR());
        assertEquals(75, stored.getLastHr());
    }

    /** History 0x28, kind 0x0C (heart rate): page (1 or 2, half a day each), yy mm dd, 144 samples. */
    private static byte[] heartRatePage(Calendar day, int page, int... samples) {
        // The frame is 154 bytes with 150 written at index 1. Samples start at index 8, and unused
        // ones stay zero.
        byte[] frame = new byte[154];
        frame[1] = (byte) 150;
        frame[2] = 0x28;
        frame[3] = 0x0C;
        frame[4] = (byte) page;
        // The year is sent as two digits, and the month is made one-based because Calendar months
        // start at 0.
        frame[5] = (byte) (day.get(Calendar.YEAR) % 100);
        frame[6] = (byte) (day.get(Calendar.MONTH) + 1);
        frame[7] = (byte) day.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < samples.length; i++) frame[8 + i] = (byte) samples[i];
        return frame;
    }

    @Test
    public void phoneLocationGoesToTheWatchAsLittleEndianFloats() {
        PreferenceUtil.putString(main, "latitude", "31.23");
        PreferenceUtil.putString(main, "longitude", "121.47");
        main.sendBroadcast(new Intent("com.wiite.waveon.GPS_LOCATION"));
        assertTrue(phone.await(() -> watch.received.stream().anyMatch(frame -> frame[2] == 62)));
        byte[] frame = watch.received.stream().filter(f -> f[2] == 62).findFirst().get();
        // Two little-endian floats start at byte 3, latitude then longitude, parsed from the
        // stored strings.
        ByteBuffer position = ByteBuffer.wrap(frame, 3, 8).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(31.23f, position.getFloat(), 0);
        assertEquals(121.47f, position.getFloat(), 0);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
