/*
 * Builds one client from the test application and a default option, and records what its listeners
 * hear in order in a list. The first test expects startLocation to report the appkey error instead
 * of a fix, expects getAllGeoFence to return null, and expects the fence listener to be called
 * once with one event. The second test feeds places through the static updatePlaces and checks
 * that entering and leaving are reported in order.
 */
package com.tallano.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E2: the location SDK client; the app ships no appkey, so the SDK's own check must refuse. */
@RunWith(RobolectricTestRunner.class)
public class WzLocationClientTest {

    private final WzLocationClient client = new WzLocationClient(RuntimeEnvironment.getApplication(), new WzLocationClientOption());
    private final List<String> heard = new ArrayList<>();

    @Test
    public void withoutTheAppKeyLocationAndFencesAreRefused() {
        // Only the error path is expected; a "fix" entry would break the list comparison below.
        client.startLocation(new WzLocationListener() {
            @Override
            public void onLocationError(WzException e) {
                heard.add(e.getErrorMessage());
            }

            @Override
            public void onLocationReceived(WzLocation location) {
                heard.add("fix");
            }
        });
        // The listener records only the size of the list it receives; the test expects a single
        // call carrying one event.
        client.setGeoFenceEventListener(events -> heard.add(events.size() + " fence event"));
        assertNull(client.getAllGeoFence());
        assertEquals(List.of("appkey is not configured in AndroidManifest.xml", "1 fence event"), heard);
    }

    @Test
    public void sceneListenerHearsPlacesEnteredAndLeftInOrder() {
        client.setSceneListener(new WzSceneListener() {
            @Override
            public void onEnter(WzLocation location, WzPlace mainPlace, WzPlace subPlace) {
                heard.add("enter " + mainPlace.getName() + "/" + (subPlace == null ? "-" : subPlace.getName()));
            }

            @Override
            public void onLeave(WzLocation location, WzPlace place) {
                heard.add("leave " + place.getName());
            }
        });
        // The location is built from an empty bundle; only the places passed with it matter here.
        WzLocation here = new WzLocation(new Bundle());
        // Trace: Home, none gives "enter Home/-". Mall, Shop gives "leave Home", "enter Mall/-",
        // "enter Mall/Shop". The same places again add nothing. Null, null gives "leave Shop" and
        // then "leave Mall", the sub place before the main one.
        WzLocationClient.updatePlaces(client, here, place("Home"), null);
        WzLocationClient.updatePlaces(client, here, place("Mall"), place("Shop"));
        WzLocationClient.updatePlaces(client, here, place("Mall"), place("Shop"));
        WzLocationClient.updatePlaces(client, here, null, null);
        assertEquals(List.of("enter Home/-", "leave Home", "enter Mall/-", "enter Mall/Shop", "leave Shop", "leave Mall"), heard);
    }

    private static WzPlace place(String name) {
        // The name fills the first two arguments; the listener reads only getName.
        return new WzPlace(name, name, 1, "category", "type");
    }
}
