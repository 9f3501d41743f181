/*
 * Builds command frames for the band as static helpers and sends them through sendCommand,
 * sendSyncCommand or BleUtil.broadcastWriteBle. A frame is laid out as a two-byte length, a
 * command byte, the payload and two more trailing bytes, and addCheckSum is applied before
 * writing. The length field is the payload length plus one, and the whole array is the payload
 * plus five bytes. Some methods build this frame by hand so they can pass other write flags or
 * multi-part payloads, while the rest pass just the command code and payload to the base class.
 */
package com.solriza.gaofit.bluetooth.ble;

import android.content.Context;

import com.clj.fastble.utils.BleUtil;
import com.solriza.gaofit.pojo.DeviceContact;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.common.util.LogUtil;

import app.ble2.BleCommandBase;

public class N02Helper extends BleCommandBase {

    public static void syncSystem(Context context, int system) {
        byte[] data = new byte[1];
        data[0] = (byte) system;
        LogUtil.d("");
        sendCommand(context, 32, data);
    }

    public static void readSportNow(Context context) {
        LogUtil.d("开始读取时时运动数据");
        sendCommand(context, 17, new byte[]{0x00});
    }

    public static void syncInfo(Context context) {
        LogUtil.d("开始获取手环信息");
        sendCommand(context, 33, new byte[]{0x00});
    }

    public static void findDevice(Context context, boolean find) {
        LogUtil.d("开始查找设备");
        // Hand-built frame: length 2, command 21 and a single payload byte, 1 to find and 0 to
        // stop.
        byte[] data = new byte[6];
        data[0] = 0x00;
        data[1] = 0x02;
        data[2] = (byte) 21;
        data[3] = (byte) (find ? 1 : 0);
        addCheckSum(data);
        BleUtil.broadcastWriteBle(context, "", "", "", "", data, false, true);
    }

    public static void syncTime(Context context) {
        // Local epoch seconds: UTC seconds plus the offset hours from DateUtil times 3600. For
        // example, an offset of "5.5" adds 19800 seconds.
        int time = (int) (System.currentTimeMillis() / 1000 + (long) (Double.parseDouble(DateUtil.getTimeZoneOffset()) * 3600));
        LogUtil.d("开始同步时间:" + time);
        byte[] bt = NumberUtil.intToByteArray(time, false);

        byte[] data = new byte[6];
        // Bytes 0 to 3 carry the time, byte 4 is fixed at zero, and byte 5 is 1 for 12-hour
        // display and 0 for 24-hour display.
        System.arraycopy(bt, 0, data, 0, bt.length);
        int timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 3600;
        boolean is12Hour = DateUtil.isTwelveHourFormat(context);
        LogUtil.d("是否是12小时制:" + is12Hour);
        data[4] = (byte) 0x00;
        data[5] = (byte) (is12Hour ? 0x01 : 0x00);
        sendCommand(context, 16, data);
    }

    public static void readBattery(Context context) {
        LogUtil.d("开始读取电量");
        sendCommand(context, 18, new byte[]{0x00});
    }

    public static void setBrightScreen(Context context, boolean open) {
        LogUtil.d("开始设置翻腕亮屏");
        sendCommand(context, 47, new byte[]{(byte) (open ? 1 : 0)});
    }

    /**
     * Daytime mode sends sub-command 2 with only the enable flag, as a 7-byte frame with length 3.
     * The other mode sends sub-command 1 with the flag and the interval in minutes, as an 8-byte
     * frame with length 4. The minutes keep only their low 8 bits.
     */
    public static void setAutoMeasuringHeartRate(Context context, boolean isDayTime, boolean enable, int minute) {
        byte[] data;
        if (isDayTime) {
            data = new byte[7];
            data[0] = 0x00;
            data[1] = 0x03;
            data[2] = (byte) 37;
            data[3] = 0x02;
            data[4] = (byte) (enable ? 0x01 : 0x00);
        } else {
            data = new byte[8];
            data[0] = 0x00;
            data[1] = 0x04;
            data[2] = (byte) 37;
            data[3] = 0x01;
            data[4] = enable ? (byte) 1 : (byte) 0;
            data[5] = (byte) minute;
        }
        addCheckSum(data);
        BleUtil.broadcastWriteBle(context, "", "", "", "", data, false, false);
    }

    public static void measuringHeartRate(Context context, boolean enable) {
        LogUtil.d(enable + "");
        sendCommand(context, 20, new byte[]{(byte) (enable ? 1 : 0)});
    }

    public static void messageAlert(Context context, int id, int type, String phone, String title, String content) {
        LogUtil.d("messageAlert--id:" + id + ",type:" + type + ",pkg" + phone + ",title:" + title + ",content:" + content);
        // The content is cut to 50 characters before encoding, which bounds the frame size; the
        // character count is not the same as the byte count.
        if (content.length() > 50) {
            content = content.substring(0, 50);
        }
        byte[] bt = NumberUtil.intToByteArray(id, true);
        byte[] pkg = phone.getBytes();
        byte[] tit = title.getBytes();
        byte[] cont = content.getBytes();
        // The payload length counts the encoded package, title and content plus the fixed fields.
        // The array adds five bytes, and the length field stores that value plus one.
        int length = 23 + pkg.length + tit.length + cont.length;

        byte[] data = new byte[length + 5];

        byte[] leng = NumberUtil.short2Byte(length + 1);
        System.arraycopy(leng, 0, data, 0, 2);
        data[2] = (byte) 30;
        // Layout: the 4-byte id at offset 3, the type at 7, the time text at 8, then the package,
        // a one-byte gap, the title, another gap and the content.
        System.arraycopy(bt, 0, data, 3, bt.length);
        data[7] = (byte) type;
        byte[] time = DateUtil.formatDate(new Date(), "").getBytes();
        System.arraycopy(time, 0, data, 8, time.length);
        System.arraycopy(pkg, 0, data, 8 + time.length, pkg.length);
        System.arraycopy(tit, 0, data, 8 + time.length + 1 + pkg.length, tit.length);
        System.arraycopy(cont, 0, data, 8 + time.length + 1 + pkg.length + 1 + tit.length, cont.length);
        addCheckSum(data);

        if (type == 1) {
            LogUtil.d("发送来电指令：" + NumberUtil.bytesToHex(data));
        }
        BleUtil.broadcastWriteBle(context, "", "", "", "", data, false, false, false);
    }

    public static void contact(Context context, boolean isRead, List<DeviceContact> contacts) {
        if (isRead) {
            LogUtil.d("开始读取联系人");
            sendCommand(context, 38, new byte[]{0x01});
        } else {
            LogUtil.d("开始设置联系人");
            int currentIndex = 0;

            // Writing sends exactly three frames of five 32-byte slots, so at most 15 contacts are
            // sent and any beyond that are dropped. For example, 7 contacts fill frame 1 and two
            // slots of frame 2, and the rest of the slots stay zero. Byte 4 holds the frame
            // number, from 1 to 3.
            for (int k = 0; k < 3; k++) {
                byte[] addresses = new byte[5+32*5+2];
                addresses[0] = 0x00;
                addresses[1] = (byte) 0xA3;
                addresses[2] = (byte) 38;
                addresses[3] = 0x02;
                addresses[4] = (byte) (k + 1);

                for (int i = 0; i < 5; i++) {
                    int index = 5 + 32 * i;

                    if (currentIndex < contacts.size()) {
                        DeviceContact contact = contacts.get(currentIndex);

                        // Each slot holds the name bytes in its first 16 bytes and the number
                        // bytes in the next 16, and each is cut to 16 bytes. The default charset
                        // is used for encoding.
                        byte[] name = contact.getName().getBytes();
                        byte[] number = contact.getNumber().getBytes();
                        System.arraycopy(name, 0, addresses, index, Math.min(name.length, 16));
                        index += 16;
                        System.arraycopy(number, 0, addresses, index, Math.min(number.length, 16));
                        currentIndex++;
                    }

                    addCheckSum(addresses);
                }

                BleUtil.broadcastWriteBle(context, "", "", "", "", addresses, false, false, false);
            }
        }
    }

    public static void setSportTarget(Context context, int target) {
        LogUtil.d("开始设置运动目标" + target);
        sendCommand(context, 29, NumberUtil.intToByteArray(target, false));
    }

    public static void setProfile(Context context, int height, int weight, int age) {
        LogUtil.d("开始设置个人信息，" + "height:" + height + " weight:" + weight + "" + age);
        // Each value is cast to one byte, so values above 255 wrap; for example, a height of 300
        // is sent as 44.
        sendCommand(context, 34, new byte[]{(byte) height, (byte) weight, (byte) age});
    }

    public static void inputText(Context context, String content) {
        byte[] cont = content.getBytes();
        LogUtil.d("开始发送辅助输入命令:" + NumberUtil.bytesToHex(cont));
        // The length byte is the content length plus one, in a single byte, while byte 0 stays
        // zero.
        byte[] data = new byte[cont.length + 5];
        data[0] = 0x00;
        data[1] = (byte) (cont.length + 1);
        data[2] = (byte) 31;
        System.arraycopy(cont, 0, data, 3, cont.length);
        addCheckSum(data);
        BleUtil.broadcastWriteBle(context, "", "", "", "", data, false, false);
    }

    public static void takeAPicture(Context context, boolean take) {
        byte[] data = new byte[6];
        data[0] = 0x00;
        data[1] = 0x02;
        data[2] = (byte) 22;
        data[3] = (byte) (take ? 0x01 : 0x00);
        addCheckSum(data);
        BleUtil.broadcastWriteBle(context, "", "", "", "", data, false, false);
    }

    /**
     * Sends the same request as synStepHis: command 40 with selector 5. The selector 4 asks for
     * heart-rate history and 3 for sleep history.
     */
    public static void uploadData(Context context) {
        LogUtil.d("开始读取同步数据");
        sendSyncCommand(context, 40, new byte[]{0x05});
    }

    public static void synStepHis(Context context) {
        LogUtil.d("同步计步数据");
        sendSyncCommand(context, 40, new byte[]{0x05});
    }

    public static void synHrHis(Context context) {
        sendSyncCommand(context, 40, new byte[]{0x04});
    }

    public static void synSleepHis(Context context) {
        sendSyncCommand(context, 40, new byte[]{0x03});
    }

    public static void deviceIdOrUserId(Context context, int index, int protocolVersion) {
        LogUtil.d("deviceIdOrUserId type:" + index + "" + protocolVersion);
        byte[] data;
        // Version 0 gives a 6-byte frame holding only the index. Any other version gives a 10-byte
        // frame, with the 4-byte version at offsets 4 to 7 after the index.
        if (protocolVersion == 0) {
            data = new byte[6];
            data[0] = 0x00;
            data[1] = 0x02;
        } else {
            data = new byte[10];
            data[0] = 0x00;
            data[1] = 0x06;
            byte[] pro = NumberUtil.intToByteArray(protocolVersion,true);
            System.arraycopy(pro,0,data,4, pro.length);
        }
        data[2] = (byte) 42;
        data[3] = (byte) index;
        addCheckSum(data);
        LogUtil.d("deviceIdOrUserId:" + NumberUtil.bytesToHex(data));
        BleUtil.broadcastWriteBle(context, "", "", "", "", data, false, false);
    }

    public static void syncLang(Context context) {
        LogUtil.d("开始同步语言");
        Locale locale = Locale.getDefault();
        // Sends language and country joined by a dash, such as "en-US", as raw bytes.
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        sendCommand(context, 36, lang.getBytes());
    }

    public static void reset(Context context) {
        LogUtil.d("开始恢复出厂设置");
        byte[] data = new byte[1];
        // Builds the frame by hand with one zero payload byte and a length of 2, and sends it with
        // its last write flag set to true, as findDevice does.
        data[0] = (byte) (0 & 0xFF);
        byte[] cmd = new byte[1 + 5];
        byte[] leng = NumberUtil.short2Byte(2);
        cmd[0] = leng[0];
        cmd[1] = leng[1];
        cmd[2] = (byte) 44;
        System.arraycopy(data, 0, cmd, 3, data.length);
        addCheckSum(cmd);
        BleUtil.broadcastWriteBle(context, "", "", "", "", cmd, false, true);
    }

    public static void readSleepAuth(Context context) {
        LogUtil.d("开始读取睡眠授权Token");
        // Sub-command 0 reads the token; the band answers on command 48, which C16Parse sends to
        // the web service.
        sendCommand(context, 48, new byte[]{0x00});
    }

    public static void setSleepAuth(Context context, String authToken) {
        LogUtil.d("" + authToken);
        byte[] auth = StringUtil.hexToByteArray(authToken);
        // Sub-command 1 is followed by the bytes decoded from the hex token.
        byte[] result = new byte[1 + auth.length];
        result[0] = 0x01;
        System.arraycopy(auth, 0, result, 1, auth.length);
        sendCommand(context, 48, result);
    }

    /**
     * 设置提醒方式
     */
    public static void setWatchRemindWay(Context context, boolean open) {
        LogUtil.d("设置提醒开关：" + open);
        sendCommand(context, 28, new byte[]{(byte) (open ? 1 : 0)});
    }

    public static void setUnit(Context context, int unit){
        LogUtil.d("" + unit);
        // Only unit 1 sends 1; every other value sends 0.
        sendCommand(context, 41, new byte[]{(byte) (unit == 1 ? 1 : 0)});
    }
}
