/*
 * An Android Service that forwards each lifecycle call to one ServiceDefault, so all the locating
 * behaviour lives in the toolkit object.
 */
package com.tallano.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tallano.location.toolkit.ServiceDefault;

/**
 * The location service WzLocationClient binds to. It hosts the toolkit's ServiceDefault, whose
 * Messenger takes the client's commands.
 */
public class WzService extends Service {

    private ServiceDefault service;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, before any bind or start, because onBind, onUnbind and
        // onStartCommand all dereference it.
        service = new ServiceDefault();
        service.onCreate(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return service.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return service.onUnBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return service.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The toolkit is torn down before the platform's own teardown runs.
        service.onDestroy();
        super.onDestroy();
    }
}
