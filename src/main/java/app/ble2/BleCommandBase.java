package app.ble2;

import android.content.Context;

import app.ble.BleCommander;

/**
 * Frame building shared by the watch command classes. A frame is a 2-byte big-endian length
 * (command byte plus payload), the command byte, the payload and a 2-byte CRC, so it is 4 bytes
 * longer than its length field.
 */
public class BleCommandBase {

    /**
     * Writes CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of every byte but the last two into
     * the last two, high byte first.
     */
    protected static void fillChecksum(byte[] frame) {
        int crc = 0xFFFF;
        for (int i = 0; i < frame.length - 2; i++) {
            crc ^= (frame[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
    }

    protected static void appendChecksum(byte[] frame) {
        fillChecksum(frame);
    }

    protected static void addCheckSum(byte[] frame) {
        fillChecksum(frame);
    }

    /**
     * Frames the command and payload and hands the frame to the BLE service. A byte command is
     * taken as its low 8 bits.
     */
    protected static void sendCommand(Context context, int command, byte[] payload) {
        int length = payload.length + 1;
        byte[] frame = new byte[length + 4];
        frame[0] = (byte) (length >> 8);
        frame[1] = (byte) length;
        frame[2] = (byte) command;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        fillChecksum(frame);
        BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6", "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6", "00001215-bda5-4672-84ff-ab1f98e349b6", frame, false, false);
    }

    protected static void sendRequest(Context context, int command, byte[] payload) {
        sendCommand(context, command, payload);
    }

    protected static void sendSyncCommand(Context context, int command, byte[] payload) {
        sendCommand(context, command, payload);
    }
}
