// Stand-in for the fused location provider (play-services-location): see FusedLocationProviderClient, which hands on to
// Android's LocationManager. LocationServices hands out the fused location client.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
