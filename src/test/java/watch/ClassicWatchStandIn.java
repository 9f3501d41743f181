package watch;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.solriza.gaofit.bluetoothutil.MessageBean;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the classic-Bluetooth watch (type 3), a device: a phone-bonded device on
 * Robolectric's Bluetooth shadows that takes the app's RFCOMM socket on channel 29 and talks over
 * it as BluetoothThread does, with serialized MessageBean objects (one ObjectOutputStream each way,
 * its stream header sent on connect). It keeps every message the app writes and sends whatever
 * message a test hands it. Tests using it add {@code @Config(shadows = ClassicWatchStandIn.Rfcomm.class)}.
 */
public final class ClassicWatchStandIn {
    static final int CHANNEL = 29;

    public final String address;
    /** Every message the app wrote, in order. */
    public final List<MessageBean> received = new CopyOnWriteArrayList<>();
    /** The watch's own thread: it writes to the socket, so the app's reads see a live writer. */
    private final ExecutorService watchThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "classic watch");
        thread.setDaemon(true);
        return thread;
    });
    private BluetoothSocket socket;
    private ObjectOutputStream out;

    private ClassicWatchStandIn(String address) {
        this.address = address;
    }

    /** Puts the watch, bonded to the phone (whose Bluetooth is on), in range under that address and name. */
    public static ClassicWatchStandIn install(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter phone = Shadow.extract(adapter);
        phone.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        Rfcomm shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        shadow.watch = new ClassicWatchStandIn(address);
        phone.setBondedDevices(Collections.singleton(device));
        return shadow.watch;
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /** Sends one message to the app. */
    public void send(MessageBean message) {
        try {
            watchThread.submit(() -> {
                out.writeObject(message);
                out.flush();
                return null;
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException("the watch could not send " + message, e);
        }
    }

    /** The app opened an RFCOMM socket to the watch: the watch starts its streams on it. */
    private void accept(BluetoothSocket newSocket) {
        socket = newSocket;
        ShadowBluetoothSocket link = Shadow.extract(newSocket);
        watchThread.execute(() -> {
            try {
                out = new ObjectOutputStream(link.getInputStreamFeeder());
                out.flush();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Thread reader = new Thread(() -> {
            try (ObjectInputStream in = new ObjectInputStream(link.getOutputStreamSink())) {
                while (true) received.add((MessageBean) in.readObject());
            } catch (Exception e) {
                // The link ended.
            }
        }, "classic watch reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** The phone's Bluetooth device, whose RFCOMM sockets to channel 29 reach the watch. */
    @Implements(BluetoothDevice.class)
    public static class Rfcomm extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice device;
        private ClassicWatchStandIn watch;

        @Implementation
        protected BluetoothSocket createRfcommSocket(int channel) {
            BluetoothSocket socket = reflector(DeviceReflector.class, device).createRfcommSocket(channel);
            if (watch != null && channel == CHANNEL) watch.accept(socket);
            return socket;
        }
    }

    @ForType(BluetoothDevice.class)
    interface DeviceReflector {
        @Direct
        BluetoothSocket createRfcommSocket(int channel);
    }
}
