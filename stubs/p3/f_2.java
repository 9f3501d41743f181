// Stand-in for the fused location provider (play-services-location): see b, which hands on to
// Android's LocationManager. f_2 hands out the fused location client.
package p3;

import android.content.Context;

public class f_2 {

    public static b a(Context context) {
        return new b(context);
    }
}
