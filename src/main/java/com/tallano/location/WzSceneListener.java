package com.tallano.location;

/**
 * Receives scene changes from WzLocationClient: entering a main place (with its sub place, or
 * null) and leaving a place.
 */
public interface WzSceneListener {
    void onEnter(WzLocation location, WzPlace mainPlace, WzPlace subPlace);

    void onLeave(WzLocation location, WzPlace place);
}
