package startup;

import android.app.Application;

/**
 * Holds the settings shared by the SDKs the app starts: the application and whether debug output
 * is wanted. Set up once from Application.onCreate.
 */
public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private Application application;
    private boolean debug;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public SdkManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void init(Application application) {
        this.application = application;
    }
}
