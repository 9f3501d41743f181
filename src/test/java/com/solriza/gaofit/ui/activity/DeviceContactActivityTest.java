/*
 * Checks how the watch's contact list under command 0x26 is shown, edited and written back. The
 * phone sends read requests with status 1 and the watch answers with pages of five 32-byte slots.
 * Each slot holds 16 bytes of name and 16 bytes of number. A save sends write frames with status
 * 2, one page at a time; page 1 is only sent after the watch acknowledges page 0. The first test
 * edits a row in the list. The second test adds a contact from the phone's address book through
 * the PhoneContacts provider. Both tests decode the frames the watch received with contactFrame
 * and slot.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.adapter.HealthItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Phone;
import watch.WatchStandIn;

/** D12: the watch's contacts (0x26) are listed, edited on the phone and written back five to a page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactActivityTest {
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        // Stops the phone's services after each test so the next binding starts fresh.
        phone.stopServices();
        // the health cards the bound watch added stay in a static list; a new process starts with 1, 2 and 255 only
        HealthItemAdapter.Companion.getItems().removeIf(card -> card.getItemType() != 1 && card.getItemType() != 2 && card.getItemType() != 255);
    }

    @Test
    public void editedContactsAreWrittenBackInPagesOfFive() {
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:26", "GF WATCH 1", 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        // Opened after the watch is bound, so its first read request goes to this watch.
        DeviceContactActivity activity = Robolectric.buildActivity(DeviceContactActivity.class).setup().get();
        // the watch answers each read request (0x26 1 page 3) with its page of contacts
        assertTrue(phone.await(() -> contactFrame(watch, 1, 0) != null));
        // Five names fill page 0. contactPage derives each number from the name, so "Friend 1"
        // gets "555011".
        watch.send(0x26, contactPage(1, 0, "Friend 1", "Friend 2", "Friend 3", "Friend 4", "Friend 5"));
        // The request for page 1 only shows up after page 0 has been answered.
        assertTrue(phone.await(() -> contactFrame(watch, 1, 1) != null));
        // Page 1 carries one contact in slot 0; the other four slots stay zero.
        watch.send(0x26, contactPage(1, 1, "Friend 6"));
        phone.step();

        RecyclerView rows = activity.findViewById(R.id.rvContent);
        // The RecyclerView creates no child views until it has been measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View first = rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart, both at x 20 and half the first row's bottom,
        // make a tap on row 0.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, first.getBottom() / 2f, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, first.getBottom() / 2f, 0));
        // Runs the click handler and the dialog fragment's commit, so the "deviceContact" fragment
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("deviceContact")).requireView();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Mum");
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Lets the confirm handler update the adapter before row 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mum", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        activity.findViewById(R.id.sent_contact).performClick();
        // Pressing send must produce a write frame (status 2) for page 0.
        assertTrue(phone.await(() -> contactFrame(watch, 2, 0) != null));
        byte[] page0 = contactFrame(watch, 2, 0);
        assertEquals("Mum", slot(page0, 0, 0));
        // The number is unchanged by the edit: "555011" as the watch sent it.
        assertEquals("555011", slot(page0, 0, 16));
        assertEquals("Friend 5", slot(page0, 4, 0));

        // The watch acknowledges page 0 with status 2 and page 0; the await below expects page 1
        // only after this.
        watch.send(0x26, new byte[]{2, 0});  // page 0 stored
        assertTrue(phone.await(() -> contactFrame(watch, 2, 1) != null));
        byte[] page1 = contactFrame(watch, 2, 1);
        assertEquals("Friend 6", slot(page1, 0, 0));
        // Slot 1 of page 1 (bytes 38 to 69) must be all zero, because only one contact is left for
        // that page.
        assertArrayEquals(new byte[32], Arrays.copyOfRange(page1, 6 + 32, 6 + 64));
    }

    @Test
    public void pickedContactWithALongNameKeepsItsNumber() throws InterruptedException {
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:27", "GF WATCH 1", 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        // Registers PhoneContacts under the contacts authority, so the app's queries to
        // ContactsContract reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // The picker path reads contacts, which needs READ_CONTACTS granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        DeviceContactActivity activity = Robolectric.buildActivity(DeviceContactActivity.class).setup().get();
        assertTrue(phone.await(() -> contactFrame(watch, 1, 0) != null));
        watch.send(0x26, contactPage(1, 0));  // the watch holds no contacts
        phone.step();

        // Waits 300 ms of real time, not looper time, before the plus button is pressed.
        Thread.sleep(300);
        activity.findViewById(R.id.ibPlus).performClick();
        // Captures the pick intent and answers it with the URI of contact id 1, as a contact
        // picker would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();

        // Pressing send writes the single picked contact as slot 0 of page 0.
        activity.findViewById(R.id.sent_contact).performClick();
        assertTrue(phone.await(() -> contactFrame(watch, 2, 0) != null));
        byte[] page0 = contactFrame(watch, 2, 0);
        assertEquals("Grandmother Eliz", slot(page0, 0, 0));
        // The stored number "555 0199" arrives without its space.
        assertEquals("5550199", slot(page0, 0, 16));
    }

    /** The phone's address book with one contact, "Grandmother Elizabeth Smith" (27 bytes), 555 0199. */
    public static final class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor;
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                cursor.addRow(new Object[]{"555 0199"});
            } else {
                cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{"1", "Grandmother Elizabeth Smith", "1"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Writes and type lookups are not served: they return null or 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The watch's 0x26 payload: status, page, 3, then five 32-byte slots (16 name, 16 number "55501" + n). */
    private static byte[] contactPage(int status, int page, String... names) {
        // The payload is 3 + 5 × 32 = 163 bytes, and all slots start zeroed; passing more than
        // five names overruns it.
        byte[] payload = new byte[3 + 5 * 32];
        payload[0] = (byte) status;
        payload[1] = (byte) page;
        // The third byte is always 3, as in the frames the watch sends.
        payload[2] = 3;
        for (int i = 0; i < names.length; i++) {
            byte[] name = names[i].getBytes(StandardCharsets.UTF_8);
            // The number is "55501" followed by the name from character 7 on. Names must therefore
            // have at least seven characters: "Friend 6" gives "555016".
            byte[] number = ("55501" + names[i].substring(7)).getBytes(StandardCharsets.UTF_8);
            // Nothing truncates the name or the number, so each must fit in 16 bytes or it runs
            // into the next field.
            System.arraycopy(name, 0, payload, 3 + 32 * i, name.length);
            System.arraycopy(number, 0, payload, 3 + 32 * i + 16, number.length);
        }
        return payload;
    }

    /** The last contact frame (0x26) the watch received with that status (1 read, 2 write) and page, or null. */
    private static byte[] contactFrame(WatchStandIn watch, int status, int page) {
        // A frame matches when byte 2 is 0x26, byte 3 is the status and byte 4 is the page. Its
        // length must exceed 4 for those bytes to exist. The reduce keeps the last match, so a
        // repeated request returns its newest copy.
        return watch.received.stream().filter(f -> f.length > 4 && f[2] == 0x26 && f[3] == status && f[4] == page)
                .reduce((a, b) -> b).orElse(null);
    }

    /** Text of a 16-byte field of contact slot i in a contact frame (5 slots of 32 bytes from byte 6). */
    private static String slot(byte[] frame, int i, int offset) {
        // Slots in a received frame start 6 bytes in, 3 more than in the payload built by
        // contactPage. For example, slot 4 with offset 0 starts at 6 + 128 = 134.
        int from = 6 + 32 * i + offset;
        // Removes the zero padding of the fixed 16-byte field.
        return new String(frame, from, 16, StandardCharsets.UTF_8).replace("\0", "");
    }
}
