/*
 * Builds framed byte commands for a BLE watch and writes each one through
 * BleCommander.writeCommand to the same fixed service and characteristic identifiers. Every frame
 * has a two-byte length, a command byte, a payload, and a tail that appendChecksum fills in place.
 * The length value counts the command byte plus the payload, but not itself or the tail. The
 * command codes 0x1D and 0x2B also appear in WatchDataHandler's switch.
 */
package app.ble2;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.utils.ByteUtil;

import org.xutils.common.util.LogUtil;

import app.ble.BleCommander;

public class WatchCommands extends BleCommandBase {

    /**
     * Joins the row, function, current time in milliseconds, type, level, a fixed 1 and the
     * content with a separator character. It encodes the result in the platform default charset
     * and frames it under command 30. For 10 content bytes, the length field holds 11 and the
     * frame is 15 bytes.
     */
    public static void sendLogPacket(Context context, int logLevel, int type, String content, String row, String func) {
        String ss = row + "♖" + func + "♖" + System.currentTimeMillis() + "♖" + type + "♖" + logLevel + "♖" + "1" + "♖" + content;
        LogUtil.d(ss);
        byte[] command = ss.getBytes();
        // 长度(2) + 命令(1) + 内容 + 末尾2字节
        byte[] sync = new byte[2 + 1 + command.length + 2];
        byte[] length = ByteUtil.shortToBytes(command.length + 1);
        int index = 0;
        sync[index++] = length[0];
        sync[index++] = length[1];
        sync[index++] = (byte) 30;

        System.arraycopy(command, 0, sync, index, command.length);
        appendChecksum(sync);
        BleCommander.writeCommand(context,
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001215-bda5-4672-84ff-ab1f98e349b6", sync, false, false);
    }

    /**
     * 设置运动目标
     */
    public static void setSportTarget(Context context, int step) {
        LogUtil.d("开始设置运动目标");
        // Nine bytes: a length of 5 (the command plus four step bytes), the command, the step, and
        // the two-byte tail.
        byte[] data = new byte[9];
        int index = 0;
        //长度
        data[index++] = 0;
        data[index++] = 5;
        //命令
        data[index++] = 0x1D;
        byte[] ts = ByteUtil.intToBytes(step, true);
        System.arraycopy(ts, 0, data, index, ts.length);
        appendChecksum(data);
        BleCommander.writeCommand(context,
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001215-bda5-4672-84ff-ab1f98e349b6", data, false, false);
    }

    public static void sendStatus(Context context, int action, int type, int status) {
        LogUtils.i("type:" + action + " status:" + type + " id:" + status);

        // Eleven bytes: a length of 7 (command, type, status and four id bytes) plus the two-byte
        // tail.
        byte data[] = new byte[11];
        int index = 0;
        //长度
        data[index++] = 0;
        data[index++] = 7;
        //命令
        data[index++] = (byte) 0x2B;
        // Type
        data[index++] = (byte) (action & 0xFF);
        // Status
        data[index++] = (byte) (type & 0xFF);
        byte[] ts = ByteUtil.intToBytes(status, true);
        System.arraycopy(ts, 0, data, index, ts.length);
        appendChecksum(data);
        BleCommander.writeCommand(context,
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001214-bda5-4672-84ff-ab1f98e349b6",
                "00001215-bda5-4672-84ff-ab1f98e349b6", data, false, true);
    }
}
