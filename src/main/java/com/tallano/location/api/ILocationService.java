package com.tallano.location.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A location service implementation, driven by the Android service that hosts it.
 */
public interface ILocationService {
    int getVersionCode();

    String getVersion();

    IBinder onBind(Intent intent);

    boolean onUnBind(Intent intent);

    void onCreate(Context context);

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
