package com.solriza.gaofit.ui.activity;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import watch.Phone;
import watch.WatchStandIn;

/**
 * A type-10 watch bound to the app (MainActivity and the services it starts), sending its own
 * history frames (command 0x28) on the history characteristic, where BleDataHandler reads them.
 */
final class WatchHistory {
    final Phone phone = new Phone();
    final WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:10", "GF WATCH 1", 10);

    WatchHistory() {
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        // the app reads the watch's info before it parses what the watch sends
        await(() -> watch.received.stream().anyMatch(frame -> frame[2] == 0x18));
        phone.step();
    }

    /** Sends the frames in order, then steps until the condition holds. */
    void send(BooleanSupplier stored, byte[]... frames) {
        for (byte[] frame : frames) watch.sendHistory(frame);
        await(stored);
    }

    void await(BooleanSupplier condition) {
        if (!phone.await(condition)) throw new AssertionError("the app did not act on what the watch sent, in time");
    }

    /**
     * Half a day (steps 0x0A, heart rate 0x0C, pressure 0x13, sugar 0x15, uric acid 0x16): page 1
     * or 2 at 4, yy mm dd at 5-7, the samples from 8.
     */
    static byte[] page(int kind, int daysAgo, int page) {
        byte[] frame = frame(kind, daysAgo, 154, 5);
        frame[4] = (byte) page;
        return frame;
    }

    /** A whole day (blood oxygen 0x11, temperature 0x12): yy mm dd at 4-6, 24 hours from 7. */
    static byte[] day(int kind, int daysAgo) {
        return frame(kind, daysAgo, 57, 4);
    }

    private static byte[] frame(int kind, int daysAgo, int length, int dateAt) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        byte[] frame = new byte[length];
        frame[1] = (byte) (length - 4);
        frame[2] = 0x28;
        frame[3] = (byte) kind;
        frame[dateAt] = (byte) (day.get(Calendar.YEAR) % 100);
        frame[dateAt + 1] = (byte) (day.get(Calendar.MONTH) + 1);
        frame[dateAt + 2] = (byte) day.get(Calendar.DAY_OF_MONTH);
        return frame;
    }
}
