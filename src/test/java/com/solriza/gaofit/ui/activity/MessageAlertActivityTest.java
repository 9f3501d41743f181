/*
 * Drives the message-alert screen under Robolectric with one fake installed app and checks where
 * each switch writes. The SMS switch writes to a preference that reads as true when unset, and an
 * app's switch writes to the app table read through DBHelper. openWithWhatsAppInstalled registers
 * the app with the shadow package manager before the activity is built, then waits until all four
 * rows exist. layout gives the RecyclerView a fixed 1080 by 1920 size so it creates and rebinds
 * its child rows. Rows are reached by position, so the tests rely on the order call, SMS, app,
 * else.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D11: the message-alert switches for calls, SMS, each installed app and "else" store what the forwarding reads. */
@RunWith(RobolectricTestRunner.class)
public class MessageAlertActivityTest {

    @Test
    public void switchesStoreSmsInPrefsAndAppsInTheAppTable() throws Exception {
        MessageAlertActivity activity = openWithWhatsAppInstalled();
        RecyclerView rows = activity.findViewById(R.id.rvContent);
        // Row 2 holds the app, titled with the label set on the fake package.
        assertEquals("WhatsApp", ((TextView) rows.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());

        ((Switch) rows.getChildAt(1).findViewById(R.id.switchOpen)).performClick();
        ((Switch) rows.getChildAt(2).findViewById(R.id.switchOpen)).performClick();
        // An unset preference reads as true here, so false proves the one click on the SMS switch
        // wrote a value.
        assertFalse(PreferenceUtil.getBoolean2(activity, "MESSAGE_ALERT_SMS", true));
        assertTrue(DBHelper.getAppInfoSwitch("com.whatsapp"));
    }

    @Test
    public void anAppTurnedOnAgainAfterCloseAllIsStoredOn() throws Exception {
        // Empties the app table first so the WhatsApp switch starts off and the first click turns
        // it on.
        DBHelper.clearAll();
        MessageAlertActivity activity = openWithWhatsAppInstalled();
        RecyclerView rows = activity.findViewById(R.id.rvContent);
        ((Switch) rows.getChildAt(2).findViewById(R.id.switchOpen)).performClick();
        assertTrue(DBHelper.getAppInfoSwitch("com.whatsapp"));

        // Waits in real time so the close-all click does not come too soon after the switch click.
        Thread.sleep(300);
        activity.findViewById(R.id.btnOpenOrCloseAllType).performClick();  // "close all"
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the list out again so the rows rebind to the changed data before the switch is
        // read.
        layout(rows);
        assertFalse(DBHelper.getAppInfoSwitch("com.whatsapp"));
        Switch whatsappSwitch = rows.getChildAt(2).findViewById(R.id.switchOpen);
        assertFalse(whatsappSwitch.isChecked());

        // Clicking the rebound switch must store on again, not keep the off state that close-all
        // wrote.
        whatsappSwitch.performClick();
        assertTrue(DBHelper.getAppInfoSwitch("com.whatsapp"));
    }

    /** Installs WhatsApp, opens the screen and waits for its four rows: call, SMS, WhatsApp, else. */
    private static MessageAlertActivity openWithWhatsAppInstalled() throws InterruptedException {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        whatsapp.applicationInfo.nonLocalizedLabel = "WhatsApp";
        // Installed before the activity is built, so the package is present from the screen's
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);

        MessageAlertActivity activity = Robolectric.buildActivity(MessageAlertActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvContent);
        // The rows may not all exist right after setup. Each round runs queued main-thread work,
        // waits 20 ms of real time and lays out again, for at most 100 rounds (about two seconds)
        // before the count is asserted.
        for (int i = 0; i < 100 && rows.getChildCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            layout(rows);
        }
        assertEquals(4, rows.getChildCount());
        return activity;
    }

    private static void layout(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }
}
