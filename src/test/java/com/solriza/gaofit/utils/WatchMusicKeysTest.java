package com.solriza.gaofit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.view.KeyEvent;

import com.solriza.gaofit.ui.activity.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Phone;
import watch.WatchStandIn;

/** D15: the watch's music keys (0x17) become media key presses, and its volume-down lowers the music volume. */
@RunWith(RobolectricTestRunner.class)
public class WatchMusicKeysTest {
    private final Phone phone = new Phone();
    private WatchStandIn watch;
    private AudioManager audio;

    @Before
    public void connectTheBoundWatch() {
        watch = WatchStandIn.install("C0:FF:EE:00:00:17", "GF WATCH 1", 9);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The application's AudioManager; its shadow records the media key events the app
        // dispatches.
        audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);  // the one MainService uses
        phone.bind(watch);
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void nextAndPauseKeysArePressedAsMediaKeys() {
        // By the expected list below, payload 0x05,0xFF stands for next and 0x03,0xFF for pause.
        watch.send(0x17, new byte[]{0x05, (byte) 0xFF});
        watch.send(0x17, new byte[]{0x03, (byte) 0xFF});
        // Each key comes out as a down and an up event, so two keys give four events, in the order
        // they were sent.
        assertTrue(phone.await(() -> keys().size() == 4));
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT + " down", KeyEvent.KEYCODE_MEDIA_NEXT + " up",
                KeyEvent.KEYCODE_MEDIA_PAUSE + " down", KeyEvent.KEYCODE_MEDIA_PAUSE + " up"), keys());
    }

    @Test
    public void volumeDownLowersTheMusicVolumeOneStep() {
        // Starting at 5 makes one step down land on 4, which the await below checks for.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        watch.send(0x17, new byte[]{0x01, (byte) 0xFD});
        assertTrue(phone.await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 4));
    }

    private List<String> keys() {
        // Each dispatched event becomes "keycode down" or "keycode up"; any action other than
        // ACTION_DOWN reads as up.
        return shadowOf(audio).getDispatchedMediaKeyEvents().stream()
                .map(e -> e.getKeyCode() + (e.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up")).collect(Collectors.toList());
    }
}
