// Stand-in for Google Maps (play-services-maps): a plain empty view; map calls keep their arguments and draw nothing.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
