package com.solriza.gaofit.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.solriza.gaofit.service.MainService;
import com.solriza.gaofit.ui.activity.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D15: the watch's music keys become media key presses, and its volume-down lowers the music volume. */
@RunWith(RobolectricTestRunner.class)
public class WatchMusicKeysTest {

    @Test
    public void nextAndPauseKeysArePressedAsMediaKeys() {
        MainService service = Robolectric.buildService(MainService.class).create().get();
        service.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_NEXT").setPackage(service.getPackageName()));
        service.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_PAUSE").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> keys = shadowOf(service.getSystemService(AudioManager.class)).getDispatchedMediaKeyEvents().stream()
                .map(e -> e.getKeyCode() + (e.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up")).collect(Collectors.toList());
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT + " down", KeyEvent.KEYCODE_MEDIA_NEXT + " up",
                KeyEvent.KEYCODE_MEDIA_PAUSE + " down", KeyEvent.KEYCODE_MEDIA_PAUSE + " up"), keys);
    }

    @Test
    public void volumeDownLowersTheMusicVolumeOneStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioManager audio = main.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_DOWN").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
