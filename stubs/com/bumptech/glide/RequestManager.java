// Stand-in for Glide's RequestManager: starts request builders (load, asBitmap) and can hold
// back the loads started while paused until resumeRequests. One manager per application.
package com.bumptech.glide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RequestManager {
    private static RequestManager instance;

    final Context context;
    private boolean paused;
    private final List<Runnable> pending = new ArrayList<>();

    private RequestManager(Context context) {
        this.context = context;
    }

    static synchronized RequestManager of(Context context) {
        if (instance == null) instance = new RequestManager(context.getApplicationContext());
        return instance;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(this);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(this).load(url);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(this).load(resourceId);
    }

    public synchronized void pauseRequests() {
        paused = true;
    }

    public void resumeRequests() {
        List<Runnable> run;
        synchronized (this) {
            paused = false;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) r.run();
    }

    /** Runs the start now, or on resume when paused. */
    synchronized void start(Runnable start) {
        if (paused) pending.add(start);
        else start.run();
    }
}
