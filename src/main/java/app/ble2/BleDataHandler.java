/*
 * Turns decoded watch packets into stored preferences, database day records and broadcasts on the
 * context inherited from AlarmSoundPlayer. Each handler reads fields at fixed offsets, from the
 * raw byte array, from the same bytes as an integer list, or from both. It saves them through
 * DeviceStorage or DBHelper and usually announces the change with an Intent. History packets enter
 * through dispatchHistoryData, which routes by command and data-type bytes to one save method per
 * measurement. Blood pressure, fat, sugar and uric acid readings pass through calibration helpers
 * that read a "Calibration" preference string and, for history, values already saved for the same
 * day. The four day-model fields are loaded only on page 1, so a day's page 1 must arrive before
 * its later pages.
 */
package app.ble2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.BloodFatDayModel;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.BloodPressureDayModel;
import com.solriza.gaofit.db.BloodSugarDayModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.db.TemperatureDayModel;
import com.solriza.gaofit.db.UricAcidDayModel;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.AudioUtil;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateFormatUtils;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import app.device.DeviceStorage;
import app.measure.AlarmSoundPlayer;
import app.measure.DeviceCommandHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.util.LogUtil;

public class BleDataHandler extends AlarmSoundPlayer {

    /**
     * Day record for blood pressure, loaded from the database only when page 1 of a day arrives;
     * later pages of that day use it for the skip check, for calibration and as the previous
     * record when saving. Code treats null as no earlier record.
     */
    public BloodPressureDayModel bloodPressureModel;
    /**
     * Same page-1 cache as above, for uric acid, read by saveUricAcidHistory and
     * calibrateUricAcidWithHistory.
     */
    public UricAcidDayModel uricAcidModel;
    /**
     * Same page-1 cache, for blood sugar; its comma list holds two readings per hour slot.
     */
    public BloodSugarDayModel bloodSugarModel;
    /**
     * Same page-1 cache, for blood fat, holding four parallel value lists.
     */
    public BloodFatDayModel bloodFatModel;

    public BleDataHandler(Context context) {
        super(context);
    }

    public void handleDeviceInfo(byte[] bytes, int type) {
        // The first nine bytes are header; a packet of nine or fewer bytes carries no text and is
        // only logged.
        if (bytes.length > 9) {
            byte[] deviceInfoRaw = new byte[bytes.length - 9];
            System.arraycopy(bytes, 9, deviceInfoRaw, 0, bytes.length - 9);
            // ISO-8859-1 maps each byte to exactly one char, so any byte value decodes without
            // replacement characters.
            String content = new String(deviceInfoRaw, StandardCharsets.ISO_8859_1);
            // Set when any field was blank before this packet, or, on the non-type-10 path, when
            // the old name was blank or the placeholder "WATCH". It gates the single broadcast at
            // the end, so a packet that only overwrites already-filled values sends nothing.
            boolean nameChanged = false;
            LogUtils.i("设备信息：" + content);
            if (content.contains(":")) {
                // String.split drops trailing empty strings, so text ending in colons yields fewer
                // fields and the length checks below skip the later ones.
                String[] split = content.split(":");
                if (DeviceCommandHelper.isType10(type)) {
                    if (split.length > 1) {
                        String newName = split[1];
                        // Read before the save so it reflects the value left by an earlier packet.
                        boolean isEmpty = DeviceStorage.getStringPref(context, "name", "").isEmpty();
                        nameChanged |= isEmpty;
                        DeviceStorage.saveStringPref(context, "name", newName);
                        // The version at index 2 is saved only when the split gives at least four
                        // fields.
                        if (split.length > 3) {
                            String version = split[2];
                            boolean isEmpty2 = DeviceStorage.getStringPref(context, "VERSION", "").isEmpty();
                            nameChanged |= isEmpty2;
                            DeviceStorage.saveStringPref(context, "VERSION", version);
                        }
                        // The show mark at index 3 is saved only when the split gives at least
                        // five fields.
                        if (split.length > 4) {
                            String showMarker = split[3];
                            boolean isEmpty3 = DeviceStorage.getStringPref(context, "showMark", "").isEmpty();
                            nameChanged |= isEmpty3;
                            DeviceStorage.saveStringPref(context, "showMark", showMarker);
                        }
                        // The device id at index 5 is saved only when the split gives at least
                        // seven fields, and it is written under two keys.
                        if (split.length > 6) {
                            String deviceId = split[5];
                            boolean isEmpty4 = DeviceStorage.getStringPref(context, "KEY_DEVICE_ID", "").isEmpty();
                            nameChanged |= isEmpty4;
                            DeviceStorage.saveStringPref(context, "KEY_DEVICE_ID", deviceId);
                            // the ECG requests name the watch by this id as its "imei"
                            DeviceStorage.saveImei(context, deviceId);
                        }
                    }
                } else if (split.length >= 1) {
                    // For other device types the name is the first field.
                    String newName = split[0];
                    String oldName = DeviceStorage.getStringPref(context, "name", "");
                    // A new name replacing a blank value or the "WATCH" placeholder counts as a
                    // change even if the show mark was already set.
                    nameChanged = oldName.isEmpty() || oldName.equals("WATCH");
                    DeviceStorage.saveStringPref(context, "name", newName);
                    if (split.length > 4) {
                        String showMarker = split[3];
                        LogUtils.i("KEY_SHOW_MARK :" + showMarker);
                        nameChanged |= DeviceStorage.getStringPref(context, "showMark", "").isEmpty();
                        DeviceStorage.saveStringPref(context, "showMark", showMarker);
                    }
                }
                // One broadcast covers any combination of fields filled in above; it carries no
                // extras, so receivers read the values from DeviceStorage.
                if (nameChanged) {
                    context.sendBroadcast(new Intent("com.weitetech.wear.UPDATE_DEVICE_NAME"));
                }
            } else {
                LogUtils.i("设备数据错误");
            }
        } else {
            LogUtils.i("设备信息长度错误");
        }
    }

    /**
     * Maps the camera sub-command to an open, shutter or close broadcast; any other value is
     * ignored without logging.
     */
    public void handleCameraCommand(int cmd) {
        Intent intent;
        switch (cmd) {
            case 0x00:
                intent = new Intent("com.solriza.gaofit.OPEN_CAMERA");
                context.sendBroadcast(intent);
                break;
            case 0x01:
                intent = new Intent("com.solriza.gaofit.TAKE_A_PICTURE");
                context.sendBroadcast(intent);
                break;
            case 0x02:
                intent = new Intent("com.solriza.gaofit.CLOSE_CAMERA");
                context.sendBroadcast(intent);
                break;
        }
    }

    public void handleReserved(String targetAddress, ArrayList<Integer> result, byte[] result1) {
    }

    /**
     * The stored HR value and the heart-rate history change only when the reading differs from the
     * last stored value. The live broadcast is sent for every reading.
     */
    public void handleHeartRateNow(int heartRate) {
        LogUtils.i("时时测量心率:" + heartRate);
        //判断时时心率是否与已保存心率相同
        if (DeviceStorage.getIntPref(context, "HR", 0) != heartRate) {
            // Zero is never stored as HR. While the stored value is nonzero, each zero reading
            // therefore passes the inequality check and is passed to HRHelper.addHeartRate again.
            if (heartRate > 0) {
                DeviceStorage.saveIntPref(context, "HR", heartRate);
            }
            HRHelper.addHeartRate(new Date(), heartRate);
        }
        Intent intent = new Intent("com.solriza.gaofit.heart.rate.now");
        intent.putExtra("hr", heartRate);
        context.sendBroadcast(intent);
    }

    /**
     * Only 1 to 100 is accepted; 0, negatives and values over 100 return before anything is saved
     * or broadcast.
     */
    public void updateBattery(int battery) {
        LogUtils.i("电量:" + battery + "%");
        if (battery <= 0 || battery > 100) {
            //电量错误
            return;
        }
        DeviceStorage.saveBattery(context, battery);
        Intent intent = new Intent("com.solriza.gaofit.battery");
        intent.putExtra("battery", battery);
        context.sendBroadcast(intent);
    }

    /**
     * Entry 3 equal to 0x01 means on, and any other value is saved as off. The broadcast has no
     * extras, so the state is available only from DeviceStorage.
     */
    public void setRaiseToWakeScreen(ArrayList<Integer> result) {
        boolean b = result.get(3) == 0x01;
        LogUtil.d("手环抬腕亮屏：" + (b ? "开" : "关"));
        DeviceStorage.saveBrightScreen(context, b);
        Intent intent = new Intent("com.wiite.waveon.AUTO_SCREEN_LIGHT");
        context.sendBroadcast(intent);
    }

    /**
     * Returns early when the requested state matches the stored one, so repeated packets with the
     * same state send no broadcast.
     */
    public void setHeartRateSwitch(boolean b) {
        if (b == PreferenceUtil.getHeartRateOpenState(context)) {
            return;
        }
        PreferenceUtil.setHeartRateOpenState(context, b);
        Intent intent = new Intent("com.solriza.gaofit.CMD_HEART_RATE");
        intent.putExtra("true_false", b);
        context.sendBroadcast(intent);
    }

    /**
     * Entry 3 equal to 1 turns reminders on; the state is saved and also sent in the broadcast's
     * "state" extra.
     */
    public void setAlertWay(ArrayList<Integer> result) {
        boolean openState = result.get(3) == 1;
        LogUtils.i("手环提醒开关：" + (openState ? "开" : "关"));
        PreferenceUtil.setWatchRemindWay(context, openState);
        Intent intent = new Intent("com.solriza.gaofit.ALERT_WAY");
        intent.putExtra("state", openState);
        context.sendBroadcast(intent);
    }

    /**
     * Height, weight and sex come from list entries 3, 4 and 5 and are stored together in one call
     * before the refresh broadcast.
     */
    public void handleUserProfile(ArrayList<Integer> result) {
        int height = result.get(3);
        int weight = result.get(4);
        int sex = result.get(5);
        LogUtil.d("手环个人信息 身高：" + height + " 体重：" + weight + " 性别：" + sex);
        DeviceStorage.saveBodyMetrics(context, height, weight, sex);
        //通知界面刷新个人信息
        Intent intent = new Intent("com.solriza.gaofit.REFRESH_PROFILE");
        context.sendBroadcast(intent);
    }

    /**
     * Entry 3 selects the measurement: 0x01 for heart rate and 0x03 for blood oxygen. Entry 4
     * equal to 0x01 means enabled, and entry 5 is the interval, logged as minutes for heart rate
     * and hours for blood oxygen. Other types change nothing and send no broadcast.
     */
    public void setAutoMeasure(ArrayList<Integer> postData) {
        int type = postData.get(3);
        boolean isOpen = false;
        int time = 0;
        switch (type) {
            case 0x01:
                isOpen = postData.get(4) == 0x01;
                time = postData.get(5);
                LogUtil.d("自动测试心率：" + isOpen + " " + time + " 分钟");
                DeviceStorage.saveAutoMeasuringHeartRate(context, isOpen, time);
                context.sendBroadcast(new Intent("com.wiite.waveon.UPDATE_AUTO_MEASURE"));
                break;
            case 0x03:
                isOpen = postData.get(4) == 0x01;
                time = postData.get(5);
                DeviceStorage.saveAutoMeasuringHeartBo(context, isOpen, time);
                LogUtil.d("自动测试血氧：" + isOpen + " " + time + " 小时");
                context.sendBroadcast(new Intent("com.wiite.waveon.UPDATE_AUTO_MEASURE"));
                break;
        }
    }

    /**
     * Forwards the end-of-call signal as a broadcast without reading either argument.
     */
    public void handleCallEnd(byte[] result1, ArrayList<Integer> result) {
        Intent intent = new Intent("com.solriza.gaofit.end.call");
        context.sendBroadcast(intent);
    }

    /**
     * Entry 3 selects the target: 0x01 is a dashboard sync and 0x02 or 0x03 an app sync. Entry 4
     * is the status and the id is read from the raw bytes between offsets 5 and 9. Any other type
     * returns with no broadcast.
     */
    public void handleSyncStatus(byte[] result1, ArrayList<Integer> result) {
        int statusType = result.get(3);
        int status = result.get(4);
        int id = ByteUtil.bytesRangeToInt(result1, 5, 9);
        String action = "";
        switch (statusType) {
            case 0x01:
                action = "com.solriza.gaofit.DASHBOARD_SYNC_STATUS";
                break;
            case 0x02:
            case 0x03:
                action = "com.solriza.gaofit.APP_SYNC_STATUS";
                // App sync statuses are also handed to WatchApplication.putExtra as strings keyed
                // by the id, in addition to the broadcast.
                WatchApplication.putExtra(String.valueOf(id), String.valueOf(status));
                break;
            default:
                return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }

    /**
     * Drops three leading and two trailing bytes, decodes the rest with the platform default
     * charset and expects exactly "name|version"; only the version is saved. The packet must be at
     * least five bytes long, otherwise the array size is negative and an exception is thrown.
     */
    public void handleDeviceVersion(byte[] bytes) {
        byte[] deviceInfoRaw = new byte[bytes.length - 5];
        System.arraycopy(bytes, 3, deviceInfoRaw, 0, bytes.length - 5);
        String content = new String(deviceInfoRaw);
        LogUtils.i("设备信息：" + content);
        // The bar is escaped because split takes a regular expression, where an unescaped | would
        // match the empty string at every position.
        String[] split = content.split("\\|");
        if (split.length == 2) {
            String name = split[0];
            String version = split[1];
            DeviceStorage.saveStringPref(context, "VERSION", version);
        } else {
            LogUtil.d("设备信息长度错误");
        }
    }

    /**
     * The packet holds five contact slots of 32 bytes starting at byte 5, each with 16 bytes of
     * name followed by 16 bytes of number. For example, slot 2 starts at 5 + 2 * 32 = 69 and its
     * number at 85.
     */
    public void handleContacts(byte[] result1, ArrayList<Integer> result) {
        for (int i = 0; i < 5; i++) {
            int idx = 5 + i * 32;
            int full = 0;
            int empty = 0;
            // Counts 0xff and 0x00 entries over the whole 32-byte slot so that a slot filled
            // entirely with either value can be recognised as empty.
            for (int j = 0; j < 32; j++) {
                int cmdIdx = idx + j;
                if (result.get(cmdIdx) == 0xff) {
                    empty++;
                } else if (result.get(cmdIdx) == 0x00) {
                    full++;
                }
            }
            // A slot is reported only when it is neither all 0xff nor all 0x00; a slot mixing both
            // fill values with other bytes still counts as a contact.
            if (empty != 32 && full != 32) {
                byte[] byRefManin = new byte[16];
                byte[] byRefSecond = new byte[16];
                System.arraycopy(result1, idx, byRefManin, 0, 16);
                idx += 16;
                System.arraycopy(result1, idx, byRefSecond, 0, 16);
                byRefManin = ByteUtil.trimNullBytes(byRefManin);
                byRefSecond = ByteUtil.trimNullBytes(byRefSecond);
                // Name and number are decoded with the platform default charset, unlike the
                // ISO-8859-1 device-info text.
                String name = new String(byRefManin);
                String number = new String(byRefSecond);
                LogUtil.d("设备联系人 name:" + name + " number:" + number);
                Intent intent = new Intent("com.solriza.gaofit.Read.contact");
                intent.putExtra("name", name);
                intent.putExtra("number", number);
                context.sendBroadcast(intent);
            }
        }
        // Entry 4 equal to 0x03 marks the final contact packet; the completion broadcast follows
        // this packet's own contacts.
        if (result.get(4) == 0x03) {
            context.sendBroadcast(new Intent("com.solriza.gaofit.READ_CONTACT_DONE"));
        }
    }

    /**
     * The target is read from raw bytes 3 to 7, stored under SPORT_TARGET and announced with a
     * broadcast that carries no extras.
     */
    public void handleSportTarget(byte[] result1) {
        int target = ByteUtil.bytesRangeToInt(result1, 3, 7);
        LogUtils.i("运动目标：" + target);
        DeviceStorage.saveIntPref(context, "SPORT_TARGET", target);
        context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SPORT_TARGET"));
    }

    /**
     * Packets shorter than 18 bytes are ignored. Bytes 3-7 hold the step target and 7-11 the step
     * count. Entry 11 is heart rate, entry 12 SpO2, bytes 13-14 sleep minutes and entry 15 sleep
     * quality. Packets of 26 bytes or more add distance, calories and optional health values.
     */
    public void handleHealthSummary(byte[] result1, ArrayList<Integer> result) {
        if (result1.length < 18) return;
        int target = ByteUtil.bytesRangeToInt(result1, 3, 7);
        int step = ByteUtil.bytesRangeToInt(result1, 7, 11);
        int hr = result.get(11);
        int spo = result.get(12);
        // Sleep duration is a two-byte value later formatted by DateUtil.formatMinutes, so it is
        // kept in minutes.
        int sleepDuration = ByteUtil.bytesToShort(new byte[]{result1[13], result1[14]}, false);
        int sleepPosture = result.get(15);
        LogUtils.i("目标步数:" + target + ",计步:" + step + ",心率:" + hr + ",SPo:" + spo + " ,sleepDuration:" + sleepDuration + " ,sleepQuality:" + sleepPosture);
        Intent intent = new Intent("com.weitetech.wear.UPDATE_HEALTH");
        intent.putExtra("step", step);
        intent.putExtra("SPo", spo);
        intent.putExtra("rate", hr);
        intent.putExtra("target", target);
        intent.putExtra("sleepDuration", sleepDuration);
        intent.putExtra("sleepQuality", sleepPosture);
        // The extended block is optional; without it calorie and distance are neither broadcast
        // nor saved.
        if (result1.length >= 26) {
            float calorie = 0;
            float distance = 0;
            int rawDistance = ByteUtil.bytesRangeToInt(result1, 16, 20);
            int calymax = ByteUtil.bytesRangeToInt(result1, 20, 24);
            // Calories arrive in thousandths, so raw 12345 becomes 12.345 before rounding.
            calorie = calymax / 1000f;
            distance = rawDistance / 100000f;
            // Raw distances above 100 are first cut down to a multiple of 1000: raw 123456 becomes
            // 123000 and then 1.23. Values of 100 or less keep the direct division.
            if (rawDistance > 100) {
                //按1000取整
                rawDistance = rawDistance / 1000 * 1000;
                distance = rawDistance / 100000f;
            }

            LogUtils.i("calorie01:" + calorie + ",distance:" + distance);
            // Raw calories from 1 to 9 keep three decimals, so raw 5 (0.005) is not flattened at
            // two decimals; zero and larger values use two.
            if (calymax > 0 && calymax < 10) {
                calorie = ByteUtil.roundFloatWithMode(calorie, 3, true);
            } else {
                calorie = ByteUtil.roundFloatWithMode(calorie, 2, true);
            }
            // Same rule for distance, judged on the possibly truncated raw value.
            if (rawDistance > 0 && rawDistance < 10) {
                distance = ByteUtil.roundFloatWithMode(distance, 3, true);
            } else {
                distance = ByteUtil.roundFloatWithMode(distance, 2, true);
            }
            LogUtils.i("calorie:" + calorie + ",distance:" + distance);

            // Each optional health value needs the packet long enough to reach its byte and a
            // nonzero raw reading. The raw byte is calibrated before being saved as text, and none
            // of these values is put into the broadcast.
            if (result1.length >= 27 && result.get(24) > 0) {
                int[] bloodPressure = calibrateBloodPressure(result.get(24));
                String bpStr;
                // The larger calibrated number is always written first, so {77, 112} and {112, 77}
                // both give "112/77".
                if (bloodPressure[1] > bloodPressure[0]) {
                    bpStr = bloodPressure[1] + "/" + bloodPressure[0];
                } else {
                    bpStr = bloodPressure[0] + "/" + bloodPressure[1];
                }
                DeviceStorage.saveStringPref(context, "BLOOD_PRESSURE", bpStr);
                LogUtils.i("血压：" + bpStr);
            }

            if (result1.length >= 28 && result.get(25) > 0) {
                // Only the first of the four calibrated blood-fat values is stored.
                Float[] bloodFat = calibrateBloodFat(result.get(25));
                DeviceStorage.saveStringPref(context, "BLOOD_FAT", String.valueOf(bloodFat[0].floatValue()));
                LogUtils.i("血脂：" + bloodFat[0]);
            }

            if (result1.length >= 29 && result.get(26) > 0) {
                // Calibrated with the stored base or 4.2; raw 255 with base 4.2 is saved as
                // "4.83".
                float bloodSugar = calibrateBloodSugar(result.get(26));
                DeviceStorage.saveStringPref(context, "BLOOD_SUGAR", String.valueOf(bloodSugar));
                LogUtils.i("血糖：" + bloodSugar);
            }

            if (result1.length >= 30 && result.get(27) > 0) {
                // Calibrated with the stored base or 200; raw 55 with base 200 is saved as "205".
                int uricAcid = calibrateUricAcid(result.get(27));
                DeviceStorage.saveStringPref(context, "URIC_ACID", String.valueOf(uricAcid));
                LogUtils.i("尿酸：" + uricAcid);
            }

            if (result1.length >= 32) {
                // Temperature comes from bytes 28-29, so raw 360 becomes (360 + 8) / 10 = 36.8. A
                // zero reading leaves the previously stored text unchanged.
                int t = ByteUtil.bytesToShort(new byte[]{result1[28], result1[29]}, false);
                if (t > 0) {
                    float temperature = t + 8;
                    temperature /= 10;
                    DeviceStorage.saveStringPref(context, "TEMPERATURE", String.valueOf(temperature));
                    LogUtils.i("体温：" + temperature);
                }

            }
            intent.putExtra("calorie", calorie);
            intent.putExtra("distance", distance);
            DeviceStorage.saveCalorieDistance(context, calorie, distance);
        }
        // Runs for every accepted packet, short ones included; unlike handleHeartRateNow, HR is
        // overwritten here even when entry 11 is 0.
        DeviceStorage.saveIntPref(context, "SPORT_TARGET", target);
        DeviceStorage.saveIntPref(context, "HR", hr);
        DeviceStorage.saveIntPref(context, "step", step);
        DeviceStorage.saveIntPref(context, "SPO", spo);
        // A zero sleep duration keeps the earlier stored text, whereas sleepQuality is overwritten
        // every time.
        if (sleepDuration > 0) {
            DeviceStorage.saveStringPref(context, "sleepDuration", DateUtil.formatMinutes(sleepDuration));
        }
        DeviceStorage.saveIntPref(context, "sleepQuality", sleepPosture);
        // Records today's date as yyyy-MM-dd alongside the summary values just written.
        DeviceStorage.saveStringPref(context, "KEY_UPDATE_DATE", DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        context.sendBroadcast(intent);
    }

    /**
     * 血压值校准方法
     *
     * @param value 原始血压值
     * @return 最终血压值结果
     */
    public final int[] calibrateBloodPressure(int value) {
        // The default ",75,110" starts with an empty field, so until a calibration is stored the
        // fixed estimate below is used. A stored string has a non-empty first field followed by
        // the base values.
        String valueStr = SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION", ",75,110");
        LogUtils.i("校验血压，valueStr： " + valueStr + ", value : " + value);
        if (valueStr != null) {
            String[] calibration = valueStr.split(",");
            if (!"".equals(calibration[0]) && calibration.length >= 2) {
                String ratio = calibration[1];
                String ratio1 = calibration[2];
                // Bases are parsed as floats and truncated, so "118.9" acts as 118. With raw 50,
                // field 1 of 118 and field 2 of 78, the result is {118 + 2, 78 + 2} = {120, 80}.
                return buildBloodPressure(value, (int) Float.parseFloat(ratio), (int) Float.parseFloat(ratio1));
            }
        }
        return estimateBloodPressure(value);
    }

    /**
     * Element 0 comes from value1 and element 1 from value2, both shifted by the same
     * raw-dependent offset.
     */
    public final int[] buildBloodPressure(int value, int value1, int value2) {
        LogUtils.i("血压：value: "+value+",  value1:"+value1+", value2:"+value2);
        return new int[]{
                applyBloodPressureOffset(value, value1),
                applyBloodPressureOffset(value, value2)};
    }

    /**
     * Uses integer division, so every 25 raw units add 1: raw 0-24 adds nothing and raw 255 adds
     * 10.
     */
    public final int applyBloodPressureOffset(int value, int base) {
        return base + value / 25;
    }

    /**
     * Raw 0 means no reading and returns {0, 0}, which the history saver treats as an empty slot.
     * Otherwise the fixed bases give {110 + value/25, 75 + value/25}, so raw 50 gives {112, 77}.
     */
    public final int[] estimateBloodPressure(int value) {
        if (value == 0) {
            return new int[]{0, 0};
        }
        String valueStr = "75,110";
        String[] calibration = valueStr.split(",");

        return buildBloodPressure(value, Integer.parseInt(calibration[1]), (int) Float.parseFloat(calibration[0]));
    }

    /**
     * Without a stored calibration (the default starts with an empty field), the constant bases
     * 3.5, 1.3, 2.0 and 1.5 are used. A stored string supplies its bases from fields 1 to 4. Each
     * base goes through the same curve as blood sugar.
     */
    public final Float[] calibrateBloodFat(int value) {
        String valueStr = SPUtils.getInstance("Calibration").getString("BLOOD_FAT_CALIBRATION", ",3.5,1.3,2.0,1.5");
        if (valueStr == null) {
            valueStr = "3.5,1.3,2.0,1.5";
            String[] calibration = valueStr.split(",");
            return computeBloodFatValues(value,
                    Float.parseFloat(calibration[0]),
                    Float.parseFloat(calibration[1]),
                    Float.parseFloat(calibration[2]),
                    Float.parseFloat(calibration[3]));
        }
        String[] calibration = valueStr.split(",");
        if (!"".equals(calibration[0]) && calibration.length >= 4) {
            return computeBloodFatValues(value,
                    Float.parseFloat(calibration[1]),
                    Float.parseFloat(calibration[2]),
                    Float.parseFloat(calibration[3]),
                    Float.parseFloat(calibration[4]));
        }
        valueStr = "3.5,1.3,2.0,1.5";
        calibration = valueStr.split(",");
        return computeBloodFatValues(value,
                Float.parseFloat(calibration[0]),
                Float.parseFloat(calibration[1]),
                Float.parseFloat(calibration[2]),
                Float.parseFloat(calibration[3]));
    }

    /**
     * Only field 1 of a stored string is used as the base. The default ",4.2,6.0" has an empty
     * first field, so the 4.2 fallback applies until a calibration is saved.
     */
    public final float calibrateBloodSugar(int value) {
        String valueStr = SPUtils.getInstance("Calibration").getString("BLOOD_SUGAR_CALIBRATION", ",4.2,6.0");
        LogUtils.i("血糖：校准值" + valueStr + ", value:" + value);
        float offset = 4.2f;
        if (valueStr != null) {
            String[] calibration = valueStr.split(",");
            if (!"".equals(calibration[0]) && calibration.length >= 2) {
                offset = Float.parseFloat(calibration[1]);
            }
        }
        return computeBloodSugar(offset, value);
    }

    /**
     * A stored base in field 1 is truncated to an int; otherwise the base is 200. For example, raw
     * 55 gives 200 + 55/10 = 205.
     */
    public final int calibrateUricAcid(int value) {
        String valueStr = SPUtils.getInstance("Calibration").getString("URIC_ACID_CALIBRATION", ",200");
        if (valueStr != null) {
            String[] calibration = valueStr.split(",");
            if (!"".equals(calibration[0]) && calibration.length >= 2) {
                return applyUricAcidOffset(value, (int) Float.parseFloat(calibration[1]));
            }
        }
        return applyUricAcidOffset(value, 200);
    }

    /**
     * Integer division: every 10 raw units add 1, so raw 9 adds nothing.
     */
    public final int applyUricAcidOffset(int value, int base) {
        return base + value / 10;
    }

    /**
     * Maps the raw reading to an increment 1 - e^(-value/255), formatted to two decimals, then
     * adds the base and formats the sum to two decimals. Raw 0 adds 0; raw 255 adds 0.63, so base
     * 4.2 yields 4.83. For non-negative input the increment grows ever more slowly and stays below
     * 1.
     */
    public final float computeBloodSugar(float baseValue, int value) {
        float transformedValue = Float.parseFloat(ByteUtil.formatDouble(1 - Math.exp(-(value / 255.0)), 2));
        LogUtils.i("血糖计算：value：" + baseValue + ", value2:" + value + "transformedValue:" + ByteUtil.formatFloatFixed(transformedValue, 2));
        return Float.parseFloat(ByteUtil.formatFloatFixed(baseValue + transformedValue, 2));
    }

    /**
     * Field 0 of the calibration string holds "date hour", followed by the bases. On the
     * calibration date, slots past that hour use the stored bases, while earlier slots reuse the
     * values the model already saved at that index. For other dates, the model's own calibration
     * time is the cutoff. Without a model, later dates use the stored bases, the calibration date
     * uses them only after the hour, and earlier dates use the fixed estimate.
     */
    public final int[] calibrateBloodPressureWithHistory(BloodPressureDayModel model, String dateTime, int value, int index) {
        String valueStr = SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION", ",75,110");
        if (valueStr == null) {
            return estimateBloodPressure(value);
        }
        String[] calibration = valueStr.split(",");
        if ("".equals(calibration[0]) || calibration.length < 2) {
            return estimateBloodPressure(value);
        }
        // Field 0 must contain a space, because its second part is read unconditionally as the
        // hour cutoff.
        String[] calibrationSegments = calibration[0].split(" ");
        String date = calibrationSegments[0];
        String hourStrong = calibrationSegments[1];

        if (null != model) {
            String systolicValues = model.getSystolicValues();
            String diastoleValues = model.getDiastoleValues();
            String calibrationTime = model.getCalibrationTime();
            if (date.equals(dateTime)) {
                if (index > Integer.parseInt(hourStrong)) {
                    // Here field 2 feeds element 0 and field 1 feeds element 1.
                    return buildBloodPressure(value, (int) Float.parseFloat(calibration[2]), (int) Float.parseFloat(calibration[1]));
                } else {
                    // Returns what the earlier save for this day wrote at the same hour slot, so
                    // hours saved before the cutoff keep their values when the page is received
                    // again.
                    return new int[]{Integer.parseInt(systolicValues.split(",")[index]),
                            Integer.parseInt(diastoleValues.split(",")[index])};
                }
            } else {
                // On other dates the cutoff is the hour stored with the model by the saver: "23"
                // when saved on another day, or the save hour when saved on its own day.
                if (index > Integer.parseInt(calibrationTime)) {
                    return buildBloodPressure(value, (int) Float.parseFloat(calibration[2]), (int) Float.parseFloat(calibration[1]));
                } else {
                    return new int[]{
                            Integer.parseInt(systolicValues.split(",")[index]),
                            Integer.parseInt(diastoleValues.split(",")[index])};
                }
            }
        } else {
            // Dates are compared as strings, so the calibration date and dateTime must share one
            // fixed-width format, such as buildDate's yyyyMMdd, for the ordering to follow the
            // calendar.
            if (date.compareTo(dateTime) < 0) {
                return buildBloodPressure(value, (int) Float.parseFloat(calibration[2]), (int) Float.parseFloat(calibration[1]));
            } else if (date.compareTo(dateTime) == 0) {
                if (index > Integer.parseInt(hourStrong)) {
                    return buildBloodPressure(value, (int) Float.parseFloat(calibration[2]), (int) Float.parseFloat(calibration[1]));
                } else {
                    return estimateBloodPressure(value);
                }
            } else {
                return estimateBloodPressure(value);
            }
        }
    }

    /**
     * As called by saveBloodSugarHistory, page is the reading number 1-24 and pageNo is the packet
     * page. index is the hour slot, with two readings per hour, and i2 is the position in the
     * stored per-reading list. For example, page 2, reading 5 gives index 12 + 2 = 14 and i2 = 24
     * + 4 = 28.
     */
    public final Float calibrateBloodSugarWithHistory(BloodSugarDayModel model, String dateTime, int value, int page, int pageNo) {
        int index = (pageNo - 1) * 12 + (page - 1) / 2;
        int i2 = (pageNo - 1) * 24 + page - 1;
        // Unlike the other calibration reads, the default here is null, so without a stored value
        // the fixed base 4.2 is used at once.
        String valueStr = SPUtils.getInstance("Calibration").getString("BLOOD_SUGAR_CALIBRATION", null);
        if (valueStr == null) {
            return computeBloodSugar(4.2f, value);
        }

        String[] calibration = valueStr.split(",");
        if ("".equals(calibration[0]) || calibration.length < 2) {
            return computeBloodSugar(4.2f, value);
        }

        String[] calibrationSegments = calibration[0].split(" ");
        String date = calibrationSegments[0];
        String hourStrong = calibrationSegments[1];

        if (null != model) {
            String calibrationTime = model.getCalibrationTime();
            String bloodSugarValues = model.getBloodSugarValues();
            LogUtils.i("血糖", "index :"+page+", hourStrong:"+hourStrong+", i2:"+i2);
            if (date.equals(dateTime)) {
                if (index > Integer.parseInt(hourStrong)) {
                    LogUtils.i("血糖", "003");
                    return computeBloodSugar(Float.parseFloat(calibration[1]), value);
                } else {
                    LogUtils.i("血糖", "004, i:"+page);
                    Float aFloat = Float.parseFloat(bloodSugarValues.split(",")[i2]);
                    // A slot saved as 0 that now has a nonzero raw reading is computed with base
                    // 4.2 instead of keeping the zero.
                    return (aFloat == 0) && value != 0 ? computeBloodSugar(4.2f, value) : aFloat;
                }
            } else {
                // On other dates the model's stored save hour is the cutoff, compared with the
                // hour slot rather than the list position.
                if (index > Integer.parseInt(calibrationTime)) {
                    LogUtils.i("血糖", "001");
                    return computeBloodSugar(Float.parseFloat(calibration[1]), value);
                } else {
                    LogUtils.i("血糖", "002");
                    return Float.parseFloat(bloodSugarValues.split(",")[i2]);
                }
            }
        } else {
            // Without a model, every branch uses the stored base in field 1, whatever the dates.
            if (date.compareTo(dateTime) < 0) {
                return computeBloodSugar(Float.parseFloat(calibration[1]), value);
            } else if (date.compareTo(dateTime) == 0) {
                if (index > Integer.parseInt(hourStrong)) {
                    return computeBloodSugar(Float.parseFloat(calibration[1]), value);
                } else {
                    return computeBloodSugar(Float.parseFloat(calibration[1]), value);
                }
            } else {
                return computeBloodSugar(Float.parseFloat(calibration[1]), value);
            }
        }
    }

    /**
     * Follows the same cutoff rules as the blood-pressure version, with base 200 as the fallback
     * and the model's uric-acid list supplying already-saved slots. With a stored base of 300, raw
     * 55 after the cutoff gives 305.
     */
    public final int calibrateUricAcidWithHistory(UricAcidDayModel model, String dateTime, int value, int index) {
        String valueStr = SPUtils.getInstance("Calibration").getString("URIC_ACID_CALIBRATION", ",200");
        if (valueStr == null) {
            return applyUricAcidOffset(value, 200);
        }
        String[] calibration = valueStr.split(",");
        if ("".equals(calibration[0]) || calibration.length < 2) {
            return applyUricAcidOffset(value, 200);
        }

        String[] calibrationSegments = calibration[0].split(" ");
        String date = calibrationSegments[0];
        String hourStrong = calibrationSegments[1];

        if (null != model) {
            String uricAcidValues = model.getUricAcidValues();
            String calibrationTime = model.getCalibrationTime();
            if (date.equals(dateTime)) {
                if (index > Integer.parseInt(hourStrong)) {
                    return applyUricAcidOffset(value, (int) Float.parseFloat(calibration[1]));
                } else {
                    LogUtils.i("血糖", "004");
                    return Integer.parseInt(uricAcidValues.split(",")[index]);
                }
            } else {
                if (index > Integer.parseInt(calibrationTime)) {
                    LogUtils.i("血糖", "001");
                    return applyUricAcidOffset(value, (int) Float.parseFloat(calibration[1]));
                } else {
                    LogUtils.i("血糖", "002");
                    return Integer.parseInt(uricAcidValues.split(",")[index]);
                }
            }
        } else {
            if (date.compareTo(dateTime) < 0) {
                return applyUricAcidOffset(value, (int) Float.parseFloat(calibration[1]));
            } else if (date.compareTo(dateTime) == 0) {
                if (index > Integer.parseInt(hourStrong)) {
                    return applyUricAcidOffset(value, (int) Float.parseFloat(calibration[1]));
                } else {
                    return applyUricAcidOffset(value, 200);
                }
            } else {
                return applyUricAcidOffset(value, 200);
            }
        }
    }

    /**
     * Needs at least five comma fields (date-hour plus four bases) before a stored calibration is
     * used; otherwise the constant bases apply. Already-saved slots return the model's values in
     * the order total cholesterol, HDL, LDL, triglycerides.
     */
    public final Float[] calibrateBloodFatWithHistory(BloodFatDayModel model, String dateTime, int value, int index) {
        String valueStr = SPUtils.getInstance("Calibration").getString("BLOOD_FAT_CALIBRATION", ",3.5,1.3,2.0,1.5");
        // Constant bases, parsed once and reused by every fallback branch below.
        String[] valueStrSeary = "3.5,1.3,2.0,1.5".split(",");
        if (null == valueStr) {
            return computeBloodFatValues(value,
                    Float.parseFloat(valueStrSeary[0]),
                    Float.parseFloat(valueStrSeary[1]),
                    Float.parseFloat(valueStrSeary[2]),
                    Float.parseFloat(valueStrSeary[3]));
        }
        String[] calibration = valueStr.split(",");
        if ("".equals(calibration[0]) || calibration.length < 5) {
            return computeBloodFatValues(value,
                    Float.parseFloat(valueStrSeary[0]),
                    Float.parseFloat(valueStrSeary[1]),
                    Float.parseFloat(valueStrSeary[2]),
                    Float.parseFloat(valueStrSeary[3]));
        }

        String[] calibrationSegments = calibration[0].split(" ");
        String date = calibrationSegments[0];
        String hourStrong = calibrationSegments[1];

        if (null != model) {
            String ldlValues = model.getLDLValues();
            String tchoValues = model.getTCHOValues();
            String tgValues = model.getTGValues();
            String hdlValues = model.getHDLValues();
            String calibrationTime = model.getCalibrationTime();
            if (date.equals(dateTime)) {
                if (index > Integer.parseInt(hourStrong)) {
                    return computeBloodFatValues(value,
                            Float.parseFloat(calibration[1]),
                            Float.parseFloat(calibration[2]),
                            Float.parseFloat(calibration[3]),
                            Float.parseFloat(calibration[4]));
                } else {
                    // A saved total-cholesterol value of 0 at this slot counts as no earlier
                    // reading, so the raw value is computed with the constant bases instead of
                    // returning zeros.
                    if (tchoValues != null && !TextUtils.isEmpty(tchoValues.split(",")[index]) && Float.parseFloat(tchoValues.split(",")[index]) == 0) {
                        return computeBloodFatValues(value,
                                Float.parseFloat(valueStrSeary[0]),
                                Float.parseFloat(valueStrSeary[1]),
                                Float.parseFloat(valueStrSeary[2]),
                                Float.parseFloat(valueStrSeary[3]));
                    } else {
                        return new Float[]{Float.valueOf(tchoValues.split(",")[index]),
                                Float.valueOf(hdlValues.split(",")[index]),
                                Float.valueOf(ldlValues.split(",")[index]),
                                Float.valueOf(tgValues.split(",")[index])};
                    }
                }
            } else {
                // A null calibration time skips the cutoff and returns the saved values for the
                // slot.
                if (calibrationTime != null && index > Integer.parseInt(calibrationTime)) {
                    return computeBloodFatValues(value,
                            Float.parseFloat(calibration[1]),
                            Float.parseFloat(calibration[2]),
                            Float.parseFloat(calibration[3]),
                            Float.parseFloat(calibration[4]));
                } else {
                    return new Float[]{Float.valueOf(tchoValues.split(",")[index]),
                            Float.valueOf(hdlValues.split(",")[index]),
                            Float.valueOf(ldlValues.split(",")[index]),
                            Float.valueOf(tgValues.split(",")[index])};
                }
            }
        } else {
            if (date.compareTo(dateTime) < 0) {
                return computeBloodFatValues(value,
                        Float.parseFloat(calibration[1]),
                        Float.parseFloat(calibration[2]),
                        Float.parseFloat(calibration[3]),
                        Float.parseFloat(calibration[4]));
            } else if (date.compareTo(dateTime) == 0) {
                if (index > Integer.parseInt(hourStrong)) {
                    return computeBloodFatValues(value,
                            Float.parseFloat(calibration[1]),
                            Float.parseFloat(calibration[2]),
                            Float.parseFloat(calibration[3]),
                            Float.parseFloat(calibration[4]));
                } else {
                    return computeBloodFatValues(value,
                            Float.parseFloat(valueStrSeary[0]),
                            Float.parseFloat(valueStrSeary[1]),
                            Float.parseFloat(valueStrSeary[2]),
                            Float.parseFloat(valueStrSeary[3]));
                }
            } else {
                return computeBloodFatValues(value,
                        Float.parseFloat(valueStrSeary[0]),
                        Float.parseFloat(valueStrSeary[1]),
                        Float.parseFloat(valueStrSeary[2]),
                        Float.parseFloat(valueStrSeary[3]));
            }
        }
    }

    /**
     * In saveBloodFatHistory this is called only for raw 0, where the first check returns four
     * zeros. For other values the first element rises 0.005 per raw unit from 3.65, and each later
     * band lowers the other offsets by 0.5. For example, raw 80 gives 4.05, 1.40, 2.40 and 1.50.
     */
    public final Float[] estimateBloodFat(int value) {
        if (value == 0) return new Float[]{0f, 0f, 0f, 0f};
        Float[] result = new Float[4];
        float value01 = (365 + value / 2f) / 100;
        float value02 = 0;//HDL 误差
        float value03 = 0;//LDL 误差
        float value04 = 0;
        if (value >= 0 && value < 50) {
            value02 = (110 + value) / 100f;
            value03 = (210 + value) / 100f;
            value04 = (120 + value) / 100f;
        } else if (value >= 50 && value < 100) {
            value02 = (60 + value) / 100f;
            value03 = (160 + value) / 100f;
            value04 = (70 + value) / 100f;
        } else if (value >= 100 && value < 150) {
            value02 = (10 + value) / 100f;
            value03 = (110 + value) / 100f;
            value04 = (20 + value) / 100f;
        } else if (value >= 150 && value < 200) {
            value02 = (value - 40) / 100f;
            value03 = (value + 60) / 100f;
            value04 = (value - 30) / 100f;
        } else {
            value02 = (value - 90) / 100f;
            value03 = value / 100f;
            value04 = (value - 80) / 100f;
        }
        // Each value is formatted to two decimals and parsed back, so the Float holds the rounded
        // number.
        result[0] = Float.parseFloat(ByteUtil.formatFloatFixed(value01, 2));
        result[1] = Float.parseFloat(ByteUtil.formatFloatFixed(value02, 2));
        result[2] = Float.parseFloat(ByteUtil.formatFloatFixed(value03, 2));
        result[3] = Float.parseFloat(ByteUtil.formatFloatFixed(value04, 2));
        return result;
    }

    /**
     * Applies the blood-sugar curve to each of four bases with the same raw value, so all four
     * rise by the same amount. Raw 255 with the defaults gives 4.13, 1.93, 2.63 and 2.13.
     */
    public final Float[] computeBloodFatValues(int value, float baseValue, float baseValue01, float baseValue02, float baseValue03) {
        return new Float[]{
                computeBloodSugar(baseValue, value),
                computeBloodSugar(baseValue01, value),
                computeBloodSugar(baseValue02, value),
                computeBloodSugar(baseValue03, value)};
    }

    /**
     * Logging only: prints an int from bytes 3-7 and three byte pairs from bytes 7-12; nothing is
     * stored.
     */
    public void logSleepData(byte[] result1) {
        LogUtils.i("睡眠数据：" + ByteUtil.bytesRangeToInt(result1, 3, 7) + " {" + ByteUtil.combineBytes(result1[7], result1[8]) + "," + ByteUtil.combineBytes(result1[9], result1[10]) + "," + ByteUtil.combineBytes(result1[11], result1[12]) + "},");
    }

    /**
     * 由数据包生成 yyyyMMdd 日期，type 为 1 时从第 4 位开始读取年月日，否则从第 5 位开始
     */
    public final String buildDate(ArrayList<Integer> result, int type) {
        // Type 1 reads year, month and day from entries 4, 5 and 6, and any other type from 5, 6
        // and 7. Each part is zero-padded after a fixed "20", so 24, 3, 7 gives "20240307".
        int year = result.get(type == 1 ? 4 : 5);
        int month = result.get(type != 1 ? 6 : 5);
        int day = result.get(type != 1 ? 7 : 6);
        Locale locale = Locale.ENGLISH;
        return "20" + String.format(locale, "%02d", year)
                + String.format(locale, "%02d", month)
                + String.format(locale, "%02d", day);
    }

    /**
     * 健康历史数据
     */
    public final void saveStepHistory(byte[] result1, ArrayList<Integer> result) {
        // Subtype entry 3 decides the handling: 0x02 steps are handled here, 0x04 heart rate and
        // 0x03 sleep are passed on below, and other subtypes do nothing.
        if (result.get(3) == 0x02) {
            // Two-digit years below 21 stop the save before any record is parsed.
            if (result.get(5) < 21) {
                //数据错误
                return;
            }
            // Month and day are padded by hand; year 24, month 3, day 7 reaches the last branch
            // and gives "20240307".
            String date = "20" + result.get(5) + result.get(6) + result.get(7);
            if (result.get(6) < 10) {
                date = "20" + result.get(5) + "0" + result.get(6) + result.get(7);
            }
            if (result.get(7) < 10) {
                date = "20" + result.get(5) + result.get(6) + "0" + result.get(7);
            }
            if (result.get(6) < 10 && result.get(7) < 10) {
                date = "20" + result.get(5) + "0" + result.get(6) + "0" + result.get(7);
            }
            StringBuilder sb_step = new StringBuilder();
            StringBuilder sb_calorie = new StringBuilder();
            StringBuilder sb_distance = new StringBuilder();
            int step = 0;
            int calorie = 0;
            int distance = 0;
            int idx = 0;
            // Twelve 12-byte records start at byte 12. Each holds a step count read with
            // bytesToIntBigEndian, then a distance at +4 and a calorie at +8, both read with
            // bytesToFloatLittleEndian.
            for (int i = 0; i < 12; i++) {
                byte[] byRefManin = new byte[4];
                idx = i * 12;
                byRefManin[0] = result1[12 + idx];
                byRefManin[1] = result1[13 + idx];
                byRefManin[2] = result1[14 + idx];
                byRefManin[3] = result1[15 + idx];
                step = step + ByteUtil.bytesToIntBigEndian(byRefManin); //加所有
                byte[] distanceBytes = {result1[16 + idx], result1[17 + idx], result1[18 + idx], result1[19 + idx]};
                // Floats are rounded with roundFloat to 2, multiplied by 1000 and truncated to
                // int, so a rounded 1.23 is stored as 1230. The per-record lists below use the
                // same scaling.
                distance = distance + (int) (1000 * ByteUtil.roundFloat(ByteUtil.bytesToFloatLittleEndian(distanceBytes), 2));
                byte[] calorieBytes = {result1[20 + idx], result1[21 + idx], result1[22 + idx], result1[23 + idx]};
                calorie = calorie + (int) (1000 * ByteUtil.roundFloat(ByteUtil.bytesToFloatLittleEndian(calorieBytes), 2));
                sb_step.append(ByteUtil.bytesToIntBigEndian(byRefManin))
                        .append(",");
                sb_calorie.append((int) (1000 * ByteUtil.roundFloat(ByteUtil.bytesToFloatLittleEndian(calorieBytes), 2)))
                        .append(",");
                sb_distance.append((int) (1000 * ByteUtil.roundFloat(ByteUtil.bytesToFloatLittleEndian(distanceBytes), 2)))
                        .append(",");
                LogUtils.i("计步：" + step + "，距离：" + distance + ",卡路里" + calorie);
            }
            StepDayModel model = new StepDayModel();
            model.setSteps(sb_step.toString());
            model.setCalories(sb_calorie.toString());
            model.setDistances(sb_distance.toString());
            model.setSteps(sb_step.toString());
            model.setDistance(distance);
            model.setCalorie(calorie);
            model.setStep(step);
            model.setDate(date);
            // The page is taken from raw byte 4 as a signed byte.
            model.setPage(result1[4]);
            DBHelper.addBleHisStep(model, context);
            return;
        }
        if (result.get(3) == 0x04) {
            saveHeartRateHistory(result1, result);
        } else if (result.get(3) == 0x03) {
            saveSleepHistory(result1, result);
        }
    }

    /**
     * 睡眠数据
     */
    public final void saveSleepHistory(byte[] result1, ArrayList<Integer> result) {
        // Needs at least 123 bytes, so all fixed fields up to the segment count are present. A
        // zero at entry 5 or 6 rejects the packet, and so does zero light and deep sleep.
        if (result1.length < 123) {
            return;
        }
        String sDate = "";
        if (result.get(5) == 0 || result.get(6) == 0) {
            //数据错误
            return;
        }
        int light = ByteUtil.bytesToShort(new byte[]{result1[9], result1[10]}, false);
        int deep = ByteUtil.bytesToShort(new byte[]{result1[11], result1[12]}, false);
        if (light == 0 && deep == 0) {
            return;
        }
        // Type 2 layout: the date is read from entries 5, 6 and 7.
        sDate = buildDate(result, 2);
        LogUtils.i("睡眠日期：" + sDate);
        StringBuilder sb_sleepList = new StringBuilder();
        SleepDetails securityDetail = new SleepDetails();
        securityDetail.setDate(sDate);
        securityDetail.setSleepFraction(result.get(8));
        securityDetail.setLightDuration(ByteUtil.bytesToShort(new byte[]{result1[9], result1[10]}, false));
        securityDetail.setDeepDuration(ByteUtil.bytesToShort(new byte[]{result1[11], result1[12]}, false));
        securityDetail.setWakeDuration(ByteUtil.bytesToShort(new byte[]{result1[13], result1[14]}, false));
        // Total sleep is deep + light + wake, using the three durations from bytes 9-14.
        securityDetail.setSleepDuration(securityDetail.getDeepDuration()
                + securityDetail.getLightDuration() + securityDetail.getWakeDuration());
        securityDetail.setWakeUpNumber(result.get(29));
        securityDetail.setSleepNum(result.get(30));
        // The last two entries are kept out of segment parsing.
        int size = result.size() - 2;
        // Each segment is three entries from entry 31: hour, minute and value, written as
        // "HH:mm=value,". The loop stops before a segment would reach the excluded tail. With 123
        // entries the limit is 121, so at most 30 segments are read, the last one at entries
        // 118-120.
        for (int i = 0; i < result.get(30); i++) {
            int idx = 30 + i * 3;
            int a = idx + 3;
            if (a >= size) {
                break;
            }
            // Pads hour and minute to two digits, so 7 and 5 give "07:05".
            String sws = String.valueOf(result.get(1 + idx)) + ":" + String.valueOf(result.get(2 + idx));
            if (result.get(1 + idx) < 10) {
                sws = "0" + String.valueOf(result.get(1 + idx)) + ":" + String.valueOf(result.get(2 + idx));
            }
            if (result.get(2 + idx) < 10) {
                sws = String.valueOf(result.get(1 + idx)) + ":0" + String.valueOf(result.get(2 + idx));
            }
            if (result.get(2 + idx) < 10 && result.get(1 + idx)< 10) {
                sws = "0" + String.valueOf(result.get(1 + idx)) + ":0" + String.valueOf(result.get(2 + idx));
            }
            int value = result.get(3 + idx);
            sb_sleepList.append(sws)
                    .append("=")
                    .append(value)
                    .append(",");
        }
        securityDetail.setSleepDetails(sb_sleepList.toString());
        LogUtils.i("睡眠数据：sleepDetails:" + securityDetail.toString());
        DBHelper.addHisSleep(securityDetail, context);
    }


    /**
     * 血氧数据
     */
    public final void saveBloodOxygenHistory(byte[] result1, ArrayList<Integer> result) {
        // Needs 32 bytes. Entries 7 to 30 are 24 hourly readings, and the date uses the type-1
        // layout.
        if (result1.length < 32) {
            return;
        }
        String date = buildDate(result, 1);
        LogUtils.i("睡眠日期date:" + date);
        StringBuilder sbBpm = new StringBuilder();
        // Max and min start from the first hourly reading. While min is 0 it takes the next value;
        // after that only positive values lower it, so empty hours never become the minimum.
        int maxBpm = result.get(7);
        int minBpm = result.get(7);
        int avgBpm = 0;
        int lastBpm = 0;
        int lastIndex = 0;
        int nightDataCount = 0;
        boolean today = DateUtil.isToday(date);
        String currentTime = DateFormatUtils.format(new Date(), "HH:mm:ss");
        for (int i = 7; i < 31; i++) {
            int bpm = result.get(i);
            // For today's date, readings after the current hour are forced to 0; at 09:xx, hour 10
            // onward is blanked before any statistics.
            if (today
                    && i - 7 > Integer.parseInt(currentTime.split(":")[0])) {
                //如果是当天，当前时间之后的数据一定为0
                bpm = 0;
            }
            sbBpm.append(bpm)
                    .append(",");
            if (minBpm == 0) {
                minBpm = bpm;
            } else {
                if (bpm > 0) minBpm = Math.min(minBpm, bpm);
            }
            maxBpm = Math.max(maxBpm, bpm);
            // Zeros add nothing to the sum, and the average below divides only by the count of
            // positive readings.
            avgBpm = avgBpm + bpm;
            if (bpm > 0) {
                nightDataCount++;
            }
            if (bpm > 0) {
                lastIndex = i - 7;
                lastBpm = bpm;
            }
        }
        BloodOxygenModel oxygenModels = new BloodOxygenModel();
        oxygenModels.setLastBloodOxygen(lastBpm);
        // lastIndex stays 0 when no reading is positive, so the first hour's label is stored as
        // the last record time.
        oxygenModels.setLastRecordTime((String) DateUtil.getHours().get(lastIndex));
        oxygenModels.setMaxBloodOxygen(maxBpm);
        oxygenModels.setMinBloodOxygen(minBpm);
        oxygenModels.setDate(date);
        // The sum check avoids dividing by a zero count when every hour is empty.
        oxygenModels.setAvgBloodOxygen(avgBpm > 0 ? (int) (avgBpm / nightDataCount) : 0);
        oxygenModels.setDateBloodOxygen(sbBpm.toString());
        DBHelper.addHisSpo(oxygenModels, context);
        LogUtils.i("血氧model:" + oxygenModels.toString());
    }


    /**
     * 体温数据
     */
    public final void saveTemperatureHistory(byte[] result1, ArrayList<Integer> result) {
        if (result1.length < 32) {
            return;
        }
        String date = buildDate(result, 1);
        StringBuilder sb_temperature = new StringBuilder();
        float maxBpm = 0;
        float minBpm = 0;
        float avgBpm = 0;
        String maxBpmTime = null;
        String minBpmTime = null;
        String lastBpmTime = null;
        int nightDataCount = 0;
        float lastBpm = 0;
        boolean today = DateUtil.isToday(date);
        String currentTime = DateFormatUtils.format(new Date(), "HH:mm:ss");
        // Twenty-four two-byte readings start at byte 7. A positive raw value becomes (raw + 8) /
        // 10, so 360 becomes 36.8, and 0 stays 0.
        for (int i = 0; i < 24; i++) {
            byte[] byRefManin = new byte[2];
            int idx = 7 + i * 2;
            byRefManin[0] = result1[idx];
            byRefManin[1] = result1[idx + 1];
            int temperature = ByteUtil.bytesToShort(byRefManin, true);
            //原始值加8后除以10
            float value = 0;
            if (temperature > 0) {
                temperature += 8;
                value = (temperature / 10f);
            }
            // Future hours of today are blanked after conversion, so they count as empty in every
            // statistic.
            if (today && i > Integer.parseInt(currentTime.split(":")[0])) {
                value = 0;
            }
            sb_temperature.append(value).append(",");
            if (value > 0) {
                if (minBpm == 0) {
                    minBpm = value;
                    minBpmTime = String.format(Locale.ENGLISH, "%02d", i) + ":00";
                } else {
                    // Ties move the min and max times to the later hour, because <= and >= are
                    // used.
                    if (value <= minBpm) {
                        minBpm = value;
                        minBpmTime = String.format(Locale.ENGLISH, "%02d", i) + ":00";
                    }
                }
                if (value >= maxBpm) {
                    maxBpm = value;
                    maxBpmTime = String.format(Locale.ENGLISH, "%02d", i) + ":00";
                }
                avgBpm = avgBpm + value;
                nightDataCount++;
                lastBpmTime = String.format(Locale.ENGLISH, "%02d", i) + ":00";
                lastBpm = value;
            }
        }
        TemperatureDayModel temperatureModel = new TemperatureDayModel();
        temperatureModel.setDateTime(date);
        if (lastBpmTime != null) temperatureModel.setLastTime(lastBpmTime);
        if (minBpmTime != null) temperatureModel.setMinValueTime(minBpmTime);
        if (maxBpmTime != null) temperatureModel.setMaxValueTime(maxBpmTime);
        temperatureModel.setTempValues(sb_temperature.toString());
        temperatureModel.setLastValue(lastBpm);
        temperatureModel.setMaxValue(maxBpm);
        temperatureModel.setMinValue(minBpm);
        temperatureModel.setCount(nightDataCount);
        temperatureModel.setTotalValue(Float.parseFloat(ByteUtil.formatFloatFixed(avgBpm, 1)));
        // Total and average are both formatted to one decimal, and the average is 0 when no hour
        // has a reading.
        temperatureModel.setAvgValue(avgBpm > 0 ? Float.parseFloat(ByteUtil.formatFloatFixed(avgBpm / nightDataCount, 1)) : 0);
        DBHelper.addHisTem(temperatureModel, context);
        LogUtils.i("体温model:" + temperatureModel.toString());
    }

    /**
     * 心率历史数据 12
     */
    public final void saveHeartRateHistory(byte[] result1, ArrayList<Integer> result) {
        LogUtils.d("心率历史数据，size:" + result.size());
        // Needs 154 bytes. Bytes 8 to 151 are 144 readings, masked with 0xff so that byte values
        // above 127 are not negative.
        if (result1.length < 154) {
            return;
        }
        StringBuilder sb_heartRate = new StringBuilder();
        String date = buildDate(result,2);

        // Max starts from byte 8 and only grows. Min also starts there, but a zero start is
        // replaced by the first positive value and zeros never lower it.
        int maxBpm = result1[8] & 0xff;
        int minBpm = result1[8] & 0xff;
        int avgBpm = 0;
        int lastBpm = 0;
        int nightDataCount = 0;
        for (int i = 8; i < 152; i++) {
            int heartRate = result1[i] & 0xff;
            sb_heartRate.append(heartRate).append(",");
            avgBpm = avgBpm + heartRate;
            if (heartRate > 0) {
                nightDataCount++;
                if (minBpm == 0) {
                    minBpm = heartRate;
                }
                if (minBpm > heartRate) {
                    minBpm = heartRate;
                }
            }
            if (maxBpm < heartRate) {
                maxBpm = heartRate;
            }
            if (heartRate > 0) {
                lastBpm = heartRate;
            }
        }
        HeartRateDayModel heartRateModels = new HeartRateDayModel();
        heartRateModels.setCount(nightDataCount);
        heartRateModels.setMaxHR(maxBpm);
        heartRateModels.setMinHR(minBpm);
        // Stores the raw sum over all 144 slots together with the positive count, rather than an
        // average.
        heartRateModels.setTotalHR(avgBpm);
        // The last reading is set only when some slot was positive; otherwise the model keeps its
        // own default.
        if (lastBpm > 0) heartRateModels.setLastHr(lastBpm);
        heartRateModels.setDateTime(date);
        heartRateModels.setPage(result1[4]);
        heartRateModels.setHeartRates(sb_heartRate.toString());
        LogUtils.i("model:" + heartRateModels.toString());
        DBHelper.addBleHisHate(heartRateModels, context);
    }

    /**
     * 加载运动数据 0A
     */
    public final void saveStepRecord(byte[] result1, ArrayList<Integer> result) {
        // Needs 154 bytes. Twelve 12-byte records from byte 8 hold step, calorie and distance,
        // each four bytes read with bytesToIntBigEndian, summed for the day totals and listed per
        // record.
        if (result1.length < 154) {
            return;
        }
        StringBuilder sb_step = new StringBuilder();
        StringBuilder sb_calorie = new StringBuilder();
        StringBuilder sb_distance = new StringBuilder();
        String date = buildDate(result,2);
        int step = 0;
        int calorie = 0;
        int distance = 0;
        int idx = 0;
        for (int i = 0; i < 12; i++) {
            byte[] byRefManin = new byte[4];
            idx = i * 12;
            byRefManin[0] = result1[8 + idx];
            byRefManin[1] = result1[9 + idx];
            byRefManin[2] = result1[10 + idx];
            byRefManin[3] = result1[11 + idx];
            step = step + ByteUtil.bytesToIntBigEndian(byRefManin); //加所有
            byte[] calorieBytes = {result1[12 + idx], result1[13 + idx], result1[14 + idx], result1[15 + idx]};
            calorie = calorie + ByteUtil.bytesToIntBigEndian(calorieBytes);
            byte[] distanceBytes = {result1[16 + idx], result1[17 + idx], result1[18 + idx], result1[19 + idx]};
            distance = distance + ByteUtil.bytesToIntBigEndian(distanceBytes);
            sb_step.append(ByteUtil.bytesToIntBigEndian(byRefManin))
                    .append(",");
            sb_calorie.append(ByteUtil.bytesToIntBigEndian(calorieBytes))
                    .append(",");
            sb_distance.append(ByteUtil.bytesToIntBigEndian(distanceBytes))
                    .append(",");
        }
        StepDayModel model = new StepDayModel();
        model.setSteps(sb_step.toString());
        model.setCalories(sb_calorie.toString());
        model.setDistances(sb_distance.toString());
        model.setDistance(distance);
        model.setCalorie(calorie);
        model.setStep(step);
        model.setDate(date);
        model.setPage(result1[4]);
        LogUtils.i("model:" + model.toString());
        DBHelper.addBleHisStep(model, context);
    }

    /**
     * Bytes 3-7 hold steps, 7-11 calories in thousandths and 11-15 distance. Raw 12345 calories is
     * divided by 1000 and truncated to 12.345, then half-up rounding gives 12.35. Raw 12345
     * distance is divided by 10000 and truncated to 1.234, then multiplied by 10 to give 12.340,
     * reported as 12.34.
     */
    public void handleSportNow(byte[] result1) {
        int steps = ByteUtil.bytesRangeToInt(result1, 3, 7);
        BigDecimal calorie = new BigDecimal(ByteUtil.bytesRangeToInt(result1, 7, 11));
        BigDecimal distance = new BigDecimal(ByteUtil.bytesRangeToInt(result1, 11, 15));
        Intent intent = new Intent("com.solriza.gaofit.sport.now");
        LogUtils.i("原始时时运动数据 step：" + steps + " calorie:" + calorie + " distance:" + distance);
        float calValue = 0;
        float disValue = 0;
        BigDecimal zeroDot = new BigDecimal(0);
        BigDecimal ten = new BigDecimal(10);
        BigDecimal thousand = new BigDecimal(1000);
        BigDecimal tenThousand = new BigDecimal(10000);
        BigDecimal calformat = calorie.divide(thousand, 3, RoundingMode.DOWN);
        BigDecimal disformat = distance.divide(tenThousand, 3, RoundingMode.DOWN).multiply(ten);
        // Raw values from 1 to 9 keep three truncated decimals, so raw 5 calories stays 0.005
        // instead of rounding up to 0.01.
        if (calorie.compareTo(zeroDot) > 0 && calorie.compareTo(ten) < 0) {
            calValue = calformat.setScale(3, RoundingMode.DOWN).floatValue();
        } else {
            calValue = calformat.setScale(2, RoundingMode.HALF_UP).floatValue();
        }
        if (distance.compareTo(zeroDot) > 0 && distance.compareTo(ten) < 0) {
            disValue = disformat.setScale(3, RoundingMode.DOWN).floatValue();
        } else {
            disValue = disformat.setScale(2, RoundingMode.HALF_UP).floatValue();
        }
        LogUtils.i("时时运动数据 step：" + steps + " calorie:" + calValue + " distance:" + disValue);
        // Saved first, then broadcast with the same three values as extras.
        DeviceStorage.saveStepProgress(context, steps, calValue, disValue);
        intent.putExtra("step", steps);
        intent.putExtra("calorie", calValue);
        intent.putExtra("distance", disValue);
        context.sendBroadcast(intent);
    }

    /**
     * Entry 3 is the control type and entry 4 the action. Previous, next, play and pause require
     * action 0xff. Type 0x01 changes the phone volume directly, with 0xfe for up and 0xfd for
     * down. Other combinations are ignored.
     */
    public void handleMusicControl(ArrayList<Integer> result) {
        int type = result.get(3);
        int action = result.get(4);
        if (type == 0x04 && action == 0xff) {
            LogUtils.i("上一曲");
            Intent intent = new Intent("com.solriza.gaofit.MUSIC_PREVIOUS");
            context.sendBroadcast(intent);
        } else if (type == 0x05 && action == 0xff) {
            LogUtils.i("下一曲");
            Intent intent = new Intent("com.solriza.gaofit.MUSIC_NEXT");
            context.sendBroadcast(intent);
        } else if (type == 0x02 && action == 0xff) {
            LogUtils.i("播放");
            Intent intent = new Intent("com.solriza.gaofit.MUSIC_PLAY");
            context.sendBroadcast(intent);
        } else if (type == 0x03 && action == 0xff) {
            LogUtils.i("暂停");
            Intent intent = new Intent("com.solriza.gaofit.MUSIC_PAUSE");
            context.sendBroadcast(intent);
        } else if (type == 0x01 && action == 0xfe) {
            //音量加
            LogUtils.i("加音量");
            AudioUtil.increaseVolume(context);
        } else if (type == 0x01 && action == 0xfd) {
            //音量减
            AudioUtil.decreaseVolume(context);
        }
    }

    /**
     * Entry point for history packets. Entry 2 equal to 0x81 marks raw sleep data, which is only
     * logged. Otherwise a bound device is required. The sync timestamp, attempt counter and scene
     * on WatchApplication are updated before parsing, and only command byte 0x28 is parsed.
     */
    public void dispatchHistoryData(byte[] result1, ArrayList<Integer> result) {
        if (result.get(2) == 0x81) {
            LogUtils.i("睡眠原始数据");
            logSleepData(result1);
            return;
        }
        BleDevice device = DeviceStorage.loadDevice(context);
        if (device == null) {
            LogUtils.w("未绑定设备，历史数据无法保存");
            return;
        }
        WatchApplication.lastSyncTime = System.currentTimeMillis();
        String hisData = ByteUtil.bytesToHex(result1);
        WatchApplication.initAttempts++;
        // The sync-status broadcast fires only when sceneIndex changes to 1, not for every packet
        // received.
        if (WatchApplication.sceneIndex != 1) {
            WatchApplication.sceneIndex = 1;
            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS"));
        }
        if (TextUtils.isEmpty(hisData)) return;
        LogUtils.i("历史数据：" + hisData);
        LogUtils.i("历史数据长度：" + result.size());
        WatchApplication.lastTokenTime = System.currentTimeMillis();
        if (result1[2] == 0x28) {
            // Type-1 devices send a combined health packet whose subtype at entry 3 selects steps,
            // heart rate or sleep. Other devices use byte 3 to pick one of the per-measurement
            // savers.
            if (DeviceCommandHelper.isType1(device.getType())) {
                //健康数据
                saveStepHistory(result1, result);
            } else {
                // result1[3] is a signed byte, but every case value is below 0x80, so the cases
                // match directly. Unknown types are ignored and nothing is saved.
                switch (result1[3]) {
                    case 0x0A:
                        //运动数据
                        saveStepRecord(result1, result);
                        break;
                    case 0x0c:
                        saveHeartRateHistory(result1, result);
                        break;
                    case 0x11:
                        saveBloodOxygenHistory(result1, result);
                        break;
                    case 0x0b:
                        LogUtils.i("解析睡眠数据");
                        saveSleepHistory(result1, result);
                        break;
                    case 0x12:
                        saveTemperatureHistory(result1, result);
                        break;
                    case 0x13:
                        saveBloodPressureHistory(result1, result);
                        break;
                    case 0x14:
                        saveBloodFatHistory(result1, result);
                        break;
                    case 0x15:
                        saveBloodSugarHistory(result1, result);
                        break;
                    case 0x16:
                        LogUtils.i("解析尿酸数据");
                        saveUricAcidHistory(result1, result);
                        break;
                }
            }
        }
    }

    /**
     * Each packet is one page of 12 hourly readings at bytes 8, 20, ..., 140 (i * 12 - 4). Page 1
     * covers slots 0-11 and page 2 slots 12-23. The day's stored record is loaded into
     * uricAcidModel only on page 1 and reused by later pages.
     */
    public final void saveUricAcidHistory(byte[] result1, ArrayList<Integer> result) {
        if (result1.length < 154) {
            return;
        }
        StringBuilder sbUricAcid = new StringBuilder();
        int maxValue = 0;
        int minValue = 0;
        int avgValue = 0;
        String maxValueTime = null;
        String minValueTime = null;
        String lastTime = null;
        int nightDataCount = 0;
        int lastBpm = 0;
        int page = result1[4] & 0xff;
        String date = buildDate(result,2);
        if (page == 1) {
            uricAcidModel = DBHelper.selectUricAcid(date);
        }
        // A stored record for this date whose calibration time is "23" makes the page return
        // without saving. That time is written when the save ran on another day or during hour 23.
        if (null != uricAcidModel && uricAcidModel.getDateTime().equals(date) && "23".equals(uricAcidModel.getCalibrationTime())) {
            return;
        }
        String currentFormatHour = "23";
        boolean today = DateUtil.isToday(date);
        // Pages for today record the current hour as their calibration time, and pages for past
        // days record "23". calibrateUricAcidWithHistory reads this value as the cutoff on later
        // syncs.
        if (today) {
            currentFormatHour = DateUtil.formatDate(new Date(), "yyyyMMdd HH").split(" ")[1];
        }
        for (int i = 1; i <= 12; i++) {
            int uricAcid = result1[i * 12 - 4] & 0xff;
            int index = ((page - 1) * 12) + i - 1;
            int value = 0;
            // A zero raw value stays 0 without calibration. Nonzero values go through
            // calibrateUricAcidWithHistory with the hour slot, so hours saved before the cutoff
            // keep their stored value.
            if (uricAcid > 0) {
                value = calibrateUricAcidWithHistory(uricAcidModel, date, uricAcid, index);
            }
            sbUricAcid.append(value).append(",");
            if (value > 0) {
                if (minValue == 0) {
                    minValue = value;
                    // Times label the hour slot, so page 2, reading 3 gives index 14 and "14:00".
                    minValueTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                } else {
                    if (value <= minValue) {
                        minValue = value;
                        minValueTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                    }
                }
                if (value >= maxValue) {
                    maxValue = value;
                    maxValueTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                }
                avgValue = avgValue + value;
                nightDataCount++;
                lastTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                lastBpm = value;
            }
        }
        UricAcidDayModel model = new UricAcidDayModel();
        model.setDateTime(date);
        model.setCount(nightDataCount);
        model.setPage(page);
        // Integer average over positive values, or 0 when the page has none.
        model.setAvgValue(avgValue > 0 ? (int) (avgValue / nightDataCount) : 0);
        model.setLastValue(lastBpm);
        model.setMaxValue(maxValue);
        model.setMinValue(minValue);
        model.setCalibrationTime(currentFormatHour);
        if (nightDataCount > 0) {
            model.setMaxValueTime(maxValueTime);
            model.setMinValueTime(minValueTime);
            model.setLastTime(lastTime);
        }
        model.setTotalValue(avgValue);
        model.setDateTime(date);
        model.setUricAcidValues(sbUricAcid.toString());
        LogUtils.i("UricAcidDayModel model:" + model.toString());
        // The record loaded on page 1 is passed together with the new page model.
        DBHelper.addUricAcidHis(model, uricAcidModel, context);
    }

    public final void saveBloodSugarHistory(byte[] result1, ArrayList<Integer> result) {
        if (result1.length < 154) {
            return;
        }
        StringBuilder sbBloodSugar = new StringBuilder();
        float maxValue = 0;
        float minValue = 0;
        float avgValue = 0;
        int nightDataCount = 0;
        int page = result1[4] & 0xff;
        String date = buildDate(result, 2);
        if (page == 1) {
            bloodSugarModel = DBHelper.selectBloodSugar(date);
        }
        if (null != bloodSugarModel && bloodSugarModel.getDateTime().equals(date) && "23".equals(bloodSugarModel.getCalibrationTime())) {
            return;
        }
        String currentFormatHour = "23";
        boolean today = DateUtil.isToday(date);
        if (today) {
            currentFormatHour = DateUtil.formatDate(new Date(), "yyyyMMdd HH").split(" ")[1];
        }

        float lastValue = 0;
        // Twenty-four readings sit every six bytes from byte 8 ((i - 1) * 6 + 8, up to byte 146),
        // two per hour slot. The reading number and page go to calibrateBloodSugarWithHistory,
        // which derives the hour slot and list position from them.
        for (int i = 1; i <= 24; i++) {
            int bloodSugar = result1[(i - 1) * 6 + 8] & 0xff;
            float value = 0;
            if (bloodSugar > 0) {
                value = calibrateBloodSugarWithHistory(bloodSugarModel, date, bloodSugar, i, page);
            }
            sbBloodSugar.append(value).append(",");
            if (value > 0) {
                if (minValue == 0) {
                    minValue = value;
                } else {
                    if (value <= minValue) {
                        minValue = value;
                    }
                }
                if (value >= maxValue) {
                    maxValue = value;
                }
                avgValue = avgValue + value;
                nightDataCount++;
                lastValue = value;
            }
        }
        BloodSugarDayModel model = new BloodSugarDayModel();
        model.setDateTime(date);
        model.setCount(nightDataCount);
        model.setPage(page);
        model.setLastValue(lastValue);
        model.setMaxValue(maxValue);
        model.setCalibrationTime(currentFormatHour);
        model.setMinValue(minValue);
        // Average and total are set only when something was measured, each formatted to two
        // decimals.
        if (avgValue > 0) {
            model.setAvgValue(Float.parseFloat(ByteUtil.formatFloatFixed(avgValue / nightDataCount, 2)));
            model.setTotalValue(Float.parseFloat(ByteUtil.formatFloatFixed(avgValue, 2)));
        }
        model.setDateTime(date);
        model.setBloodSugarValues(sbBloodSugar.toString());
        LogUtils.i("BloodSugarDayModel model:" + model.toString());
        DBHelper.addBloodSugarHis(model, bloodSugarModel, context);
    }

    public final void saveBloodFatHistory(byte[] bytes, ArrayList<Integer> result) {
        if (bytes.length < 154) return;
        StringBuilder sb_tcho = new StringBuilder(); //总胆固醇
        StringBuilder sb_hdl = new StringBuilder(); //高密度蛋白胆固醇
        StringBuilder sb_ldl = new StringBuilder(); //低密度蛋白胆固醇
        StringBuilder sb_tg = new StringBuilder(); //甘油三酯
        StringBuilder sbBloodFat = new StringBuilder();
        float avgTCHO = 0; //总胆固醇
        float avgHDL = 0; //高密度蛋白胆固醇
        float avgLDL = 0; //低密度蛋白胆固醇
        float avgTG = 0; //甘油酯
        int nightDataCount = 0;
        int page = bytes[4] & 0xff;
        String date = buildDate(result, 2);

        float tchoValue = 0;
        float hdlValue = 0;
        float ldlValue = 0;
        float tgValue = 0;
        String lastValueTime = null;

        if (page == 1) {
            bloodFatModel = DBHelper.selectBloodFat(date);
        }
        if (null != bloodFatModel && bloodFatModel.getDateTime().equals(date)
                && "23".equals(bloodFatModel.getCalibrationTime())) {
            return;
        }
        String currentFormatHour = "23";
        boolean today = DateUtil.isToday(date);
        if (today) {
            currentFormatHour = DateUtil.formatDate(new Date(), "yyyyMMdd HH").split(" ")[1];
        }
        // Uses the same 12-slot layout and slot index as the uric-acid saver, with four calibrated
        // lists per slot.
        for (int i = 1; i <= 12; i++) {
            int bloodFat = bytes[i * 12 - 4] & 0xff;
            int index = ((page - 1) * 12) + i - 1;
            // Raw values are recorded before calibration, zeros included, and saved as
            // originalValue.
            sbBloodFat.append(bloodFat).append(",");
            Float[] bloodFatModels = null;
            if (bloodFat > 0) {
                bloodFatModels = calibrateBloodFatWithHistory(bloodFatModel, date, bloodFat, index);
            } else {
                // Raw 0 goes through estimateBloodFat, which returns four zeros, so each list
                // still receives a 0.0 entry for the slot.
                bloodFatModels = estimateBloodFat(bloodFat);
            }

            sb_tcho.append(bloodFatModels[0]).append(",");
            sb_hdl.append(bloodFatModels[1]).append(",");
            sb_ldl.append(bloodFatModels[2]).append(",");
            sb_tg.append(bloodFatModels[3]).append(",");
            // A slot counts as measured when its total cholesterol is positive; the last such slot
            // supplies the last values and time.
            if (bloodFatModels[0] > 0) {
                avgTCHO = avgTCHO + bloodFatModels[0];
                avgHDL = avgHDL + bloodFatModels[1];
                avgLDL = avgLDL + bloodFatModels[2];
                avgTG = avgTG + bloodFatModels[3];
                nightDataCount++;
                tchoValue = bloodFatModels[0];
                hdlValue = bloodFatModels[1];
                ldlValue = bloodFatModels[2];
                tgValue = bloodFatModels[3];
                lastValueTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
            }
        }

        BloodFatDayModel model = new BloodFatDayModel();
        model.setOriginalValue(sbBloodFat.toString());
        model.setDateTime(date);
        model.setCount(nightDataCount);
        model.setPage(page);
        model.setLastTCHOValue(tchoValue);
        model.setLastHDLValue(hdlValue);
        model.setLastLDLValue(ldlValue);
        model.setLastTGValue(tgValue);
        // Averages are per measured slot, formatted to two decimals, or 0 when no slot was
        // measured.
        model.setAvgTCHOValue(nightDataCount > 0 ? Float.parseFloat(ByteUtil.formatFloatFixed(avgTCHO / nightDataCount, 2)) : 0);
        model.setAvgHDLValue(nightDataCount > 0 ? Float.parseFloat(ByteUtil.formatFloatFixed(avgHDL / nightDataCount, 2)) : 0);
        model.setAvgLDLValue(nightDataCount > 0 ? Float.parseFloat(ByteUtil.formatFloatFixed(avgLDL / nightDataCount, 2)) : 0);
        model.setAvgTGValue(nightDataCount > 0 ? Float.parseFloat(ByteUtil.formatFloatFixed(avgTG / nightDataCount, 2)) : 0);
        if (nightDataCount > 0) {
            model.setLastTime(lastValueTime);
        }
        model.setDateTime(date);
        model.setCalibrationTime(currentFormatHour);
        model.setTCHOValues(sb_tcho.toString());
        model.setHDLValues(sb_hdl.toString());
        model.setLDLValues(sb_ldl.toString());
        model.setTGValues(sb_tg.toString());

        LogUtils.i("BloodFatDayModel model:" + model.toString());
        DBHelper.addBloodFatHis(model, bloodFatModel, context);
    }

    public final void saveBloodPressureHistory(byte[] result1, ArrayList<Integer> result) {
        if (result1.length < 154) {
            return;
        }
        StringBuilder sb_systolic = new StringBuilder();
        StringBuilder sb_diastole = new StringBuilder();
        int max_Systolic = 0;
        int min_Systolic = 0;
        int avg_Systolic = 0;
        int max_Diastole = 0;
        int min_Diastole = 0;
        int avg_Diastole = 0;
        int last_Diastole = 0;
        int last_Systolic = 0;

        String maxSystolicTime = null;
        String minSystolicTime = null;
        String maxDiastoleTime = null;
        String minDiastoleTime = null;
        String lastValueTime = null;
        int nightDataCount = 0;
        int page = result1[4] & 0xff;
        String date = buildDate(result, 2);
        if (page == 1) {
            bloodPressureModel = DBHelper.selectBloodPressure(date);
        }
        if (null != bloodPressureModel && bloodPressureModel.getDateTime().equals(date) && "23".equals(bloodPressureModel.getCalibrationTime())) {
            return;
        }
        String currentFormatHour = "23";
        boolean today = DateUtil.isToday(date);
        today = DateUtil.isToday(date);
        if (today) {
            currentFormatHour = DateUtil.formatDate(new Date(), "yyyyMMdd HH").split(" ")[1];
        }
        // Uses the same paging, skip and calibration-time rules as the uric-acid saver, producing
        // systolic and diastolic values per hour slot.
        for (int i = 1; i <= 12; i++) {
            int bloodPressure = result1[i * 12 - 4] & 0xff;
            int index = ((page - 1) * 12) + i - 1;
            int[] bloodPressureModels = null;
            if (bloodPressure > 0) {
                bloodPressureModels = calibrateBloodPressureWithHistory(bloodPressureModel, date, bloodPressure, index);
            } else {
                // Raw 0 yields {0, 0}, which is recorded in both lists and excluded from the
                // statistics.
                bloodPressureModels = estimateBloodPressure(bloodPressure);
            }
            sb_systolic.append(bloodPressureModels[0]).append(",");
            sb_diastole.append(bloodPressureModels[1]).append(",");
            if (bloodPressureModels[0] > 0) {
                // The first measured slot sets both minimums together. After that, systolic and
                // diastolic minimums move independently, with ties going to the later hour.
                if (min_Systolic == 0) {
                    min_Systolic = bloodPressureModels[0];
                    min_Diastole = bloodPressureModels[1];
                    minSystolicTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                    minDiastoleTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                } else {
                    if (bloodPressureModels[0] <= min_Systolic) {
                        min_Systolic = bloodPressureModels[0];
                        minSystolicTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                    }
                    if (bloodPressureModels[1] <= min_Diastole) {
                        min_Diastole = bloodPressureModels[1];
                        minDiastoleTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                    }
                }
                if (bloodPressureModels[0] >= max_Systolic) {
                    max_Systolic = bloodPressureModels[0];
                    maxSystolicTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                }
                if (bloodPressureModels[1] >= max_Diastole) {
                    max_Diastole = bloodPressureModels[1];
                    maxDiastoleTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
                }
                last_Systolic = bloodPressureModels[0];
                avg_Systolic = avg_Systolic + last_Systolic;

                last_Diastole = bloodPressureModels[1];
                avg_Diastole = avg_Diastole + last_Diastole;

                nightDataCount++;
                lastValueTime = String.format(Locale.ENGLISH, "%02d", index) + ":00";
            }
        }

        BloodPressureDayModel model = new BloodPressureDayModel();
        model.setDateTime(date);
        model.setCount(nightDataCount);
        model.setPage(page);
        // Integer averages over measured slots, or 0 when none; the totals below keep the sums.
        model.setAvgDiastoleValue(avg_Diastole > 0 ? avg_Diastole / nightDataCount : 0);
        model.setAvgSystolicValue(avg_Systolic > 0 ? avg_Systolic / nightDataCount : 0);
        model.setLastDiastoleValue(last_Diastole);
        model.setLastSystolicValue(last_Systolic);
        model.setCalibrationTime(currentFormatHour);
        model.setMaxSystolicValue(max_Systolic);
        model.setMaxDiastoleValue(max_Diastole);
        model.setMinSystolicValue(min_Systolic);
        model.setMinDiastoleValue(min_Diastole);
        if (nightDataCount > 0) {
            model.setMaxSystolicTime(maxSystolicTime);
            model.setMaxDiastoleTime(maxDiastoleTime);
            model.setMinSystolicTime(minSystolicTime);
            model.setMinDiastoleTime(minDiastoleTime);
            model.setLastTime(lastValueTime);
        }
        model.setTotalSystolicValue(avg_Systolic);
        model.setTotalDiastoleValue(avg_Diastole);
        model.setDateTime(date);
        model.setSystolicValues(sb_systolic.toString());
        model.setDiastoleValues(sb_diastole.toString());
        LogUtils.i("model:" + model.toString());
        DBHelper.addBloodPressureHis(model, bloodPressureModel, context);
    }

}
