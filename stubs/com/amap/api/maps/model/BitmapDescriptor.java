// Stand-in for the AMap (Gaode) map SDK: a plain empty view; map calls keep their arguments and draw nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
