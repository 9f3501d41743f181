// Stand-in for the fused location provider (play-services-location): it never delivers a fix.
// b is the fused location client; requests are taken and never answered.
package p3;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

public class b {

    b() {
    }

    /** Stops the updates sent to callback. */
    public void h(d_2 callback) {
    }

    /** Asks for updates to callback on looper. */
    public void i(LocationRequest request, d_2 callback, Looper looper) {
    }
}
