package watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowBluetoothGatt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the watch (a device): a GATT peripheral on Robolectric's Bluetooth shadows, so
 * that the app's own BLE code (BasePresenter, WalleBleService, MainService and the handlers) runs
 * for real against it. It offers the watch's service (0x1214: write 0x1215, notify 0x1214 and
 * 0x1216), keeps every frame the app writes, answers the reads (device info 0x18, battery 0x12,
 * time 0x10) from its own state, and sends whatever frame a host hands it. Frames are a 2-byte
 * length (command + payload), the command, the payload and a 2-byte CRC-16/CCITT.
 * Like the real watch (type 10) it also uploads what it records to the server itself, under its
 * own id, on the server's /watch/ paths: ECG recordings and outdoor workouts.
 */
public final class WatchStandIn {
    static final UUID SERVICE = UUID.fromString("00001214-bda5-4672-84ff-ab1f98e349b6");
    static final UUID WRITE = UUID.fromString("00001215-bda5-4672-84ff-ab1f98e349b6");
    static final UUID HISTORY = UUID.fromString("00001216-bda5-4672-84ff-ab1f98e349b6");

    public final String address;
    public final String name;
    public final int type;
    /** The screens the watch shows, one '0'/'1' per bit (see DeviceStringUtils). */
    public String marks = "1111111111111";
    public String version = "20230915120000";
    public int battery = 80;
    /** The account the watch records for (its owner's session token); the real watch has it from its pairing. */
    public String account;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic history;

    private WatchStandIn(String address, String name, int type) {
        this.address = address;
        this.name = name;
        this.type = type;
    }

    /** Puts the watch in range of the phone (whose Bluetooth is on) under that address and name. */
    public static WatchStandIn install(String address, String name, int type) {
        WatchStandIn watch = new WatchStandIn(address, name, type);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(watch::accept);
        return watch;
    }

    /** The text of the QR code on the watch's screen: its type, then its address. */
    public String qrCode() {
        return type + address;
    }

    /** The watch's id, as its device info gives it (field 5): its address without the colons. */
    public String deviceId() {
        return address.replace(":", "");
    }

    /**
     * Uploads an ECG recording taken at that instant (epoch milliseconds): its samples and its own
     * findings, the number of beats per category (the names the server knows, e.g. "normal",
     * "unifocalPvc").
     */
    public void uploadEcg(long time, int[] samples, Map<String, Integer> findings) throws IOException {
        ByteBuffer file = ByteBuffer.allocate(samples.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int sample : samples) file.putInt(sample);
        Map<String, Object> fields = new LinkedHashMap<>(findings);
        fields.put("deviceId", deviceId());
        fields.put("time", time);
        upload("http://ecg.example:8384/watch/ecg/upload", fields, file.array());
    }

    /**
     * Uploads a recorded outdoor workout (type 1 walk, 2 run, 3 bike) with the watch's own counts
     * and its track: points (latitude, longitude pairs) one every secondsApart from start, on the
     * watch's clock.
     */
    public void uploadWorkout(int type, int steps, int calories, int heartRate, LocalDateTime start, int secondsApart,
                              double... latitudeLongitude) throws IOException {
        JsonArray points = new JsonArray();
        for (int i = 0; i + 1 < latitudeLongitude.length; i += 2) {
            JsonObject point = new JsonObject();
            point.addProperty("latitude", latitudeLongitude[i]);
            point.addProperty("longitude", latitudeLongitude[i + 1]);
            point.addProperty("time", start.plusSeconds((long) secondsApart * i / 2)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            points.add(point);
        }
        upload("http://api.fitapp.example/watch/sport/upload", Map.of("deviceId", deviceId(), "token", account,
                "type", type, "step", steps, "calorie", calories, "heartRate", heartRate, "points", points), null);
    }

    /** Posts the fields and the file, if any, as a multipart form; fails unless the server says code 0. */
    private static void upload(String url, Map<String, Object> fields, byte[] file) throws IOException {
        String boundary = "watch" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        fields.forEach((name, value) -> body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                + name + "\"\r\n\r\n" + value + "\r\n").getBytes(StandardCharsets.UTF_8)));
        if (file != null) {
            body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"ecg.dat\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.writeBytes(file);
            body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (InputStream in = connection.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!answer.startsWith("{\"code\":0,")) throw new IOException("upload refused: " + answer);
        }
    }

    /** Whether a one-value frame of that command, carrying that value, came after the first frames. */
    public boolean wrote(int after, int command, int value) {
        return received.stream().skip(after).anyMatch(frame -> frame[2] == command && frame.length == 6 && frame[3] == value);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(SERVICE, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        history = new BluetoothGattCharacteristic(HISTORY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(notify);
        service.addCharacteristic(history);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(history);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        // The link comes up once connectGatt has handed the GATT to the app.
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
    }

    /** Sends a frame with that command and payload on the command characteristic. */
    public void send(int command, byte[] payload) {
        sendOn(notify, frame(command, payload));
    }

    /** Sends raw bytes on the history characteristic (0x1216). */
    public void sendHistory(byte[] data) {
        sendOn(history, data);
    }

    private void sendOn(BluetoothGattCharacteristic characteristic, byte[] data) {
        app.onCharacteristicChanged(gatt, characteristic, data);
    }

    /** Answers what the app asks for; other frames are only kept. */
    private void answer(byte[] frame) {
        received.add(frame);
        if (frame.length < 5) return;
        switch (frame[2] & 0xFF) {
            case 0x10:
                send(0x10, new byte[]{0});
                break;
            case 0x12:
                send(0x12, new byte[]{(byte) battery});
                break;
            case 0x18:
                send(0x18, deviceInfo());
                break;
            default:
        }
    }

    /** Six bytes of the address, then the info text whose fields the app reads by type. */
    private byte[] deviceInfo() {
        String text = type == 10
                ? "0:" + name + ":" + version + ":" + marks + ":0:" + address.replace(":", "") + ":0"
                : name + ":" + version + ":0:" + marks + ":0";
        byte[] info = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] payload = new byte[6 + info.length];
        String[] octets = address.split(":");
        for (int i = 0; i < 6; i++) payload[i] = (byte) Integer.parseInt(octets[i], 16);
        System.arraycopy(info, 0, payload, 6, info.length);
        return payload;
    }

    static byte[] frame(int command, byte[] payload) {
        int length = payload.length + 1;
        byte[] frame = new byte[length + 4];
        frame[0] = (byte) (length >> 8);
        frame[1] = (byte) length;
        frame[2] = (byte) command;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int crc = 0xFFFF;
        for (int i = 0; i < frame.length - 2; i++) {
            crc ^= (frame[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }

    /** Sits between the GATT and the app's callback: a confirmed write reaches the watch. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            new Handler(Looper.getMainLooper()).post(() -> answer(frame));
        }
    }
}
