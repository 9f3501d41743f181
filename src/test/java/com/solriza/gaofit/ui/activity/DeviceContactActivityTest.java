package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.device.DeviceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D12: the watch's contacts are listed, edited on the phone and written back five to a page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void editedContactsAreWrittenBackInPagesOfFive() {
        DeviceStorage.saveDevice(app, "C0:11:22:33:44:55", 10);
        DeviceContactActivity activity = Robolectric.buildActivity(DeviceContactActivity.class).setup().get();
        for (int i = 1; i <= 6; i++) {  // the watch's answer, as its BLE handler broadcasts it
            app.sendBroadcast(new Intent("com.solriza.gaofit.Read.contact").putExtra("name", "Friend " + i).putExtra("number", "55501" + i));
        }
        app.sendBroadcast(new Intent("com.solriza.gaofit.READ_CONTACT_DONE"));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = activity.findViewById(R.id.rvContent);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View first = rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, first.getBottom() / 2f, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, first.getBottom() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("deviceContact")).requireView();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Mum");
        dialog.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mum", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        activity.findViewById(R.id.sent_contact).performClick();
        byte[] page0 = lastWrite();
        assertEquals(0, page0[4]);
        assertEquals("Mum", slot(page0, 0, 0));
        assertEquals("555011", slot(page0, 0, 16));
        assertEquals("Friend 5", slot(page0, 4, 0));

        app.sendBroadcast(new Intent("com.solriza.gaofit.SET_CONTACT_RESULT").putExtra("packageNum", 0));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] page1 = lastWrite();
        assertEquals(1, page1[4]);
        assertEquals("Friend 6", slot(page1, 0, 0));
        assertArrayEquals(new byte[32], Arrays.copyOfRange(page1, 6 + 32, 6 + 64));
    }

    /** Text of a 16-byte field of contact slot i in a contact frame (5 slots of 32 bytes from byte 6). */
    private static String slot(byte[] frame, int i, int offset) {
        int from = 6 + 32 * i + offset;
        return new String(frame, from, 16, StandardCharsets.UTF_8).replace("\0", "");
    }

    private static byte[] lastWrite() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "cn.wiite.ble.ACTION_WRITE_BLE".equals(i.getAction()))
                .reduce((a, b) -> b).get().getByteArrayExtra("EXTRA_DATA");
    }
}
