package watch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;

/** What the phone's system does for the app on Robolectric: runs the services it starts, lets time pass. */
public final class Phone {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Creates each service started since the last call (once) and hands it its start command. */
    public void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, controller);
                }
                controller.withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stops the services it runs, as the system does when the app's process ends. */
    public void stopServices() {
        services.values().forEach(ServiceController::destroy);
        services.clear();
    }

    /**
     * The app connects to a watch it has bound, as ConnectActivity does (the user has granted the
     * Bluetooth permissions), until the app has written to the watch over the link.
     */
    public void bind(WatchStandIn watch) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        DeviceStorage.saveDevice(app, watch.address, watch.type);
        DeviceCommandHelper.connectDevice(app, watch.type, watch.address);
        if (!await(() -> !watch.received.isEmpty())) {
            throw new AssertionError("the watch did not connect");
        }
    }

    /**
     * Runs what is due on the main looper until the condition holds, for answers that come from
     * other threads (the local server); fails after 30 s of real time.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // the condition is asked once a round: it may itself call the server
        if (!ok) throw new AssertionError("not in time");
    }

    /** Lets 100 ms pass on the main looper (and a little real time for other threads). */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        runStartedServices();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Steps until the condition holds; false if it still does not after 30 s of app time and of real time. */
    public boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        for (int i = 0; !condition.getAsBoolean() && (i < 300 || System.currentTimeMillis() < end); i++) step();
        return condition.getAsBoolean();
    }
}
