// Stand-in for the fused location provider (play-services-location): see b, which hands on to
// Android's LocationManager.
// d_2 is the location callback.
package p3;

import com.google.android.gms.location.LocationResult;

public class d_2 {

    /** Called with each new fix. */
    public void b(LocationResult result) {
    }
}
