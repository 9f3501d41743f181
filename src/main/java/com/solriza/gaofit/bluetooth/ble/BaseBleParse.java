/*
 * Turns packets from a bound Bluetooth watch or band into stored records and app-wide broadcasts.
 * parseSrc is the entry for history frames: it updates shared sync timestamps and counters on
 * WatchApplication, then routes by device type and header byte to the step, heart-rate,
 * blood-oxygen and sleep parsers. Those parsers read fixed offsets, pad dates into yyyyMMdd text
 * and hand a model to DBHelper. The protected baseParse methods decode single live or settings
 * packets, save values through DeviceSP or SPUtil, and send Intents. Every parser reads the raw
 * byte array and a parallel list of per-byte unsigned values, so both must describe the same
 * packet.
 */
package com.solriza.gaofit.bluetooth.ble;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.utils.StringUtil;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.BaseParse;
import com.solriza.gaofit.bluetooth.CmdHelper;
import com.solriza.gaofit.callback.SyncCallback;
import com.solriza.gaofit.db.BloodOxygenModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.db.helper.SportDetailHelper;
import com.solriza.gaofit.db.helper.SportHelper;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.service.MainService;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.MusicUtil;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.util.LogUtil;

/**
 * All bluetooth device data retrieval
 */

public class BaseBleParse extends BaseParse implements SyncCallback {

    public BaseBleParse(Context context) {
        super(context);
        
    }

    /**
     * All devices' historical data is analyzed here and deposited into the database
     *
     * @param src  Original Bluetooth byte Stream
     * @param data 字节流对应的十进制数据
     */
    public void parseSrc(byte[] src, ArrayList<Integer> data) {


        // Stamped on every call, before any validation, so even an empty packet counts as sync
        // activity for whatever reads this field.
        WatchApplication.bleSrcResultRefreshTime = System.currentTimeMillis();

        // The hex text is used only to test for an empty packet and for logging; the parsers below
        // read src and data directly.
        String str = NumberUtil.bytesToHex(src);

        //Count the received packet
        WatchApplication.bleUploadTaskNumber++;

        // Broadcasts only on the change into status 1, so a burst of history packets triggers one
        // refresh rather than one per packet.
        if (WatchApplication.dataSyncStatus != 1) {
            WatchApplication.dataSyncStatus = 1;
            context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS"));
        }

        if (!TextUtils.isEmpty(str)) {

            LogUtil.d("历史数据：" + str);
            LogUtil.d("历史数据长度：" + data.size());

            // History is saved only for a bound device; without one the packet is dropped after it
            // has already been counted above.
            BleDevice bleDevice = DeviceSP.getBindDevice(context);

            if (bleDevice == null) {
                LogUtil.w("未绑定设备，历史数据无法保存");
                return;
            }
            WatchApplication.syncResultTime = System.currentTimeMillis();

            // Only frames whose third byte is 0x28 are treated as history. N02-type devices use a
            // different layout keyed on the unsigned value at index 3, handled in
            // handleSyncHisData; other devices are keyed on the raw byte src[3].
            if (src[2] == (byte) 0x28) {

                if (CmdHelper.isN02(bleDevice.getType())) {
                    handleSyncHisData(src, data);
                } else {
                    //Disposing of historical steps
                    if (src[3] == (byte) 0x0A) {
                        parseHistoryStep(src, data);
                    } else if (src[3] == (byte) 0x0C) {
                        //Dealing with historical heart rate data
                        parseHistoryRate(src, data);
                    } else if (src[3] == 0x11) {
                        parseHisSpo(src, data);
                    } else if (src[3] == 0x0B) {
                        //Disposing historical sleep data
                        LogUtils.d("解析睡眠数据");
                        parseHisSleep(src, data);
                    }
                }
            }
        }
    }
    

    /**
     * Analysis of historical sports data
     *
     * @param uid  userId
     * @param did  deviceId
     * @param src  Original byte stream
     * @param data Corresponding decimal data
     */
    private void parseHistorySport(int uid, int did, byte[] src, ArrayList<Integer> data) {
        int index = 4;
        LogUtil.i("开始解析运动汇总数据，size:" + data.size());
        // Records are 19 bytes each, starting at offset 4: three date bytes, then step and target
        // ints and distance and calorie floats of four bytes each. Eight records are read, or
        // seven when the packet holds exactly 137 values, which is 7 × 19 + 4.
        int count = 8;
        if (data.size() == 137) {
            count = 7;
        }
        for (int i = 0; i < count; i++) {
            index = (19 * i) + 4;
            // Only the three date bytes are bounds-checked; the reads up to index + 19 depend on
            // the packet being long enough. For i = 2, index is 42, so steps come from bytes 45 to
            // 48.
            if (index + 2 < data.size()) {
                // A year byte of 0 or 255 marks an empty slot and is skipped. The date is built as
                // 20YY-MM-DD, with month and day padded to two digits by fillZero.
                if (data.get(index) != 255 && data.get(index) != 0) {
                    // Data time (year + month + day)
                    String dataTime = "20" + String.valueOf(data.get(index)) + "-" +
                            StringUtil.fillZero(data.get(index + 1), 2) + "-" +
                            StringUtil.fillZero(data.get(index + 2), 2);

                    // Step Number
                    int step = NumberUtil.byteToInt(src, index + 3, index + 7);
                    // Target
                    int target = NumberUtil.byteToInt(src, index + 7, index + 11);
                    // Course, float type, 1 decimal
                    float distance = NumberUtil.setScale(NumberUtil.getByteToFloat(src, index + 11, index + 15), 1);
                    // Calorie, float type, 1 decimal
                    float calorie = NumberUtil.setScale(NumberUtil.getByteToFloat(src, index + 15, index + 19), 1);

                    LogUtil.i("运动汇总数据:" + dataTime + " step：" + step + " target:" + target + " distance:" + distance + " calorie:" + calorie);

                    // Each valid record is saved on its own, with the uid and did passed in by the
                    // caller.
                    SportHelper.addSport(uid, did, dataTime, step, calorie, distance, target);
                }
            }
        }
    }

    /**
     * Historical movement details data parsing
     *
     * @param uid  userId
     * @param did  deviceId
     * @param src  Original byte stream
     * @param data Corresponding decimal data
     */
    private void parseHistorySportDetail(int uid, int did, byte[] src, ArrayList<Integer> data) {
        LogUtil.i("开始解析运动详情数据，size:" + src.length);
        // Data time (year + month + day)
        String dataTime = "20" + String.valueOf(data.get(5)) + "-" +
                StringUtil.fillZero(data.get(6), 2) + "-" +
                StringUtil.fillZero(data.get(7), 2);
        // Half of the day (1: 00:00-11:59, otherwise 12:00-23:59)
        int allOrHalf = data.get(4);

        // After a 12-byte header and two trailing bytes, the body holds hourly records of 12
        // bytes. A 158-byte packet gives (158 - 14) / 12 = 12 records. Shorter packets give 0 and
        // return without saving.
        int count = (src.length - 14) / 12;

        if (count == 0) {
            return;
        }

        int time = 0;
        // The hour counter starts at 0 when the half-day flag is 1 and at 12 otherwise, then goes
        // up by one for each record.
        if (allOrHalf == 1) {
            time = 0;
        } else {
            time = 12;
        }

        // 从12位开始，每12个字节是一条运动详情
        int index = 12;
        // Record i occupies bytes 12 + 12i to 23 + 12i: a four-byte step int, then the distance
        // and calorie floats.
        for (int i = 0; i < count; i++) {

            // Step Number
            int step = NumberUtil.byteToInt(src, index + i * 12, index + 4 + i * 12);
            // Distance, float type
            float distance = NumberUtil.getByteToFloat(src, index + 4 + i * 12, index + 8 + i * 12);
            // Calorie, float type
            float calories = NumberUtil.getByteToFloat(src, index + 8 + i * 12, index + 12 + i * 12);

            String detailTime = dataTime + " " + StringUtil.fillZero(time, 2);

            LogUtil.i("运动详情：" + detailTime + " " + StringUtil.fillZero(time, 2) + ":00 step:" + step + " distance:" + distance + " calories:" + calories);
            time += 1;

            // The hour and date are only logged; the stored detail carries just uid, did and the
            // three measures.
            SportDetailHelper.addSportDetail(uid, did, step, calories, distance);
        }
    }

    /**
     * Analysis of historical step data of devices
     */
    private void parseHistoryStep(byte[] valueSrc, ArrayList<Integer> value) {

        // Needs at least 154 bytes: an 8-byte header, then twelve 12-byte slots ending at index
        // 151, then trailing bytes.
        if (valueSrc.length < 12 * 12 + 10) {
            return;
        }

        int step = 0, distance = 0, calorie = 0;
        // Date
        StringBuilder sb = new StringBuilder();
        // Builds yyyyMMdd from the year, month and day values at indexes 5 to 7. Each later check
        // overrides the earlier ones, so month and day both end up padded. For year 23, month 5,
        // day 7 the last branch yields 20230507.
        String date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + String.valueOf(value.get(7));
        if (value.get(6) < 10) {
            date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + String.valueOf(value.get(7));
        }
        if (value.get(7) < 10) {
            date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
        }
        if (value.get(6) < 10 && value.get(7) < 10) {
            date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
        }

        // Each of the 12 slots holds step, calorie and distance as four-byte ints, in that order.
        // Totals are summed across the slots, while the per-slot steps are kept as comma-separated
        // text that ends with a comma.
        for (int i = 0; i < 12; i++) {

            //Steps
            byte[] stepByte = new byte[4];
            stepByte[0] = valueSrc[8 + i * 12 + 0];
            stepByte[1] = valueSrc[8 + i * 12 + 1];
            stepByte[2] = valueSrc[8 + i * 12 + 2];
            stepByte[3] = valueSrc[8 + i * 12 + 3];
            step += NumberUtil.byteToInt(stepByte);

            // Calorie
            byte[] calorieByte = new byte[4];
            calorieByte[0] = valueSrc[8 + i * 12 + 4];
            calorieByte[1] = valueSrc[8 + i * 12 + 5];
            calorieByte[2] = valueSrc[8 + i * 12 + 6];
            calorieByte[3] = valueSrc[8 + i * 12 + 7];
            calorie += NumberUtil.byteToInt(calorieByte);

            //Distance
            byte[] distanceByte = new byte[4];
            distanceByte[0] = valueSrc[8 + i * 12 + 8];
            distanceByte[1] = valueSrc[8 + i * 12 + 9];
            distanceByte[2] = valueSrc[8 + i * 12 + 10];
            distanceByte[3] = valueSrc[8 + i * 12 + 11];
            distance += NumberUtil.byteToInt(distanceByte);

            sb.append(NumberUtil.byteToInt(stepByte)).append(",");
        }
        StepDayModel stepDayModel = new StepDayModel();
        stepDayModel.setSteps(sb.toString());
        stepDayModel.setDistance(distance);
        stepDayModel.setCalorie(calorie);
        stepDayModel.setStep(step);
        stepDayModel.setDate(date);
        // Package Sequence Number
        stepDayModel.setPage(valueSrc[4]);

        LogUtils.d("model:" + stepDayModel.toString());
        // The model also carries byte 4 as its page number before it is handed to DBHelper.
        DBHelper.addBleHisStep(stepDayModel);
    }


    private void parseHistoryRate(byte[] valueSrc, ArrayList<Integer> value) {

        LogUtil.i("心率历史数据，size:" + value.size());

        // Uses the same 154-byte minimum and padded yyyyMMdd date as the step parser, since the
        // rate samples also span indexes 8 to 151.
        if (valueSrc.length < 12 * 12 + 10) {
            return;
        }
        String date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + String.valueOf(value.get(7));

        if (value.get(6) < 10) {
            date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + String.valueOf(value.get(7));
        }
        if (value.get(7) < 10) {
            date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
        }
        if (value.get(6) < 10 && value.get(7) < 10) {
            date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
        }

        int heartNum = 0;
        // Min and max are seeded from the first sample. A zero seed for the minimum is replaced by
        // the first positive sample, and zeros never lower it afterwards.
        int minHR = valueSrc[8] & 0xff;
        int maxHR = valueSrc[8] & 0xff;
        StringBuilder rate = new StringBuilder();
        int totalHR = 0;

        // Reads 144 one-byte samples, masked to 0–255. Every sample, zero included, goes into the
        // text and the total, but only positive ones raise the count. For samples 70, 0, 80 the
        // count is 2, total 150, min 70 and max 80.
        for (int i = 8; i < 152; i++) {
            int j = valueSrc[i] & 0xff;
            rate.append(j).append(",");
            totalHR += j;
            if (j > 0) {
                heartNum++;
                if (minHR == 0 || minHR > j) {
                    minHR = j;
                }
            }
            if (maxHR < j) {
                maxHR = j;
            }
        }

        HeartRateDayModel dayModel = new HeartRateDayModel();
        dayModel.setCount(heartNum);
        dayModel.setMaxHR(maxHR);
        dayModel.setMinHR(minHR);
        dayModel.setTotalHR(totalHR);
        dayModel.setDateTime(date);
        // Byte 4 is kept as the page, as in the step record.
        dayModel.setPage(valueSrc[4]);
        dayModel.setHeartRates(rate.toString());

        LogUtils.d("model:" + dayModel.toString());
        DBHelper.addBleHisHate(dayModel);
    }

    private void parseHisSpo(byte[] valueSrc, ArrayList<Integer> value) {


        // Needs 32 bytes. Here the date sits at indexes 4 to 6, one earlier than in the step and
        // rate frames, and 24 hourly readings follow at indexes 7 to 30.
        if (valueSrc.length < 16 * 2) {
            return;
        }

        String date = "20" + String.valueOf(value.get(4)) + String.valueOf(value.get(5)) + String.valueOf(value.get(6));
        if (value.get(5) < 10) {
            date = "20" + String.valueOf(value.get(4)) + "0" + String.valueOf(value.get(5)) + String.valueOf(value.get(6));
        }
        if (value.get(6) < 10) {
            date = "20" + String.valueOf(value.get(4)) + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6));
        }
        if (value.get(5) < 10 && value.get(6) < 10) {
            date = "20" + String.valueOf(value.get(4)) + "0" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6));
        }

        StringBuilder sb = new StringBuilder();
        // As with the heart-rate minimum, a zero reading never lowers minBloodOxygen once a
        // positive value is held; a zero seed is replaced by the next reading.
        int minBloodOxygen = value.get(7);
        int maxBloodOxygen = value.get(7);
        int lastBloodOxygen = 0;
        int lastIndex = 0;
        int sum = 0, num = 0;

        for (int index = 7; index < 7 + 24; index++) {
            sb.append(value.get(index)).append(",");
            if (minBloodOxygen == 0) {
                minBloodOxygen = value.get(index);
            } else if (value.get(index) > 0) {
                minBloodOxygen = Math.min(minBloodOxygen, value.get(index));
            }
            maxBloodOxygen = Math.max(maxBloodOxygen, value.get(index));
            sum = sum + value.get(index);
            if (value.get(index) > 0) {
                num++;
            }
            // Tracks the latest hour with a positive reading; lastIndex stays 0 when every reading
            // is zero. A last reading at index 20 gives lastIndex 13, which picks that hour from
            // DateUtil.getDayHourTimes().
            if (value.get(index) > 0) {
                lastBloodOxygen = value.get(index);
                lastIndex = index - 7;
            }
        }


        BloodOxygenModel bloodOxygenModel = new BloodOxygenModel();
        bloodOxygenModel.setLastBloodOxygen(lastBloodOxygen);
        bloodOxygenModel.setLastRecordTime(DateUtil.getDayHourTimes().get(lastIndex));
        bloodOxygenModel.setMaxBloodOxygen(maxBloodOxygen);
        bloodOxygenModel.setMinBloodOxygen(minBloodOxygen);
        bloodOxygenModel.setDate(date);
        // sum > 0 implies at least one positive reading, so num is never 0 here. Integer division
        // truncates: readings 97 and 96 give 193 / 2 = 96.
        bloodOxygenModel.setAvgBloodOxygen(sum > 0 ? sum / num : 0);
        bloodOxygenModel.setDateBloodOxygen(sb.toString());
        DBHelper.addHisSpo(bloodOxygenModel);

    }

    private void parseHisSleep(byte[] valueSrc, ArrayList<Integer> value) {

        // Needs at least 123 bytes. A record is saved only when the year and month values are
        // non-zero and the light or deep duration is non-zero.
        if (valueSrc.length < 4 * 30 + 3) {
            return;
        }

        if (value.get(5) != 0 && value.get(6) != 0) {
            // Durations are two-byte values decoded by NumberUtil.byteArrayToInt: light at bytes
            // 9–10, deep at 11–12, wake at 13–14.
            if (NumberUtil.byteArrayToInt(new byte[]{valueSrc[9], valueSrc[10]}) != 0 ||
                    NumberUtil.byteArrayToInt(new byte[]{valueSrc[11], valueSrc[12]}) != 0) {
                String date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + String.valueOf(value.get(7));
                // Uses the same yyyyMMdd padding as the other parsers, written as an else-if chain
                // that checks the case with both fields padded first.
                if (value.get(6) < 10 && value.get(7) < 10) {
                    date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
                } else if (value.get(6) < 10) {
                    date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + String.valueOf(value.get(7));
                } else if (value.get(7) < 10) {
                    date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
                }


                StringBuilder sleepDetail = new StringBuilder();
                String sleepTime;

                SleepDetails sleepDetails = new SleepDetails();
                sleepDetails.setDate(date);
                // Index 8 goes to sleepFraction unchanged.
                sleepDetails.setSleepFraction(value.get(8));
                //Light sleep time
                sleepDetails.setLightDuration(NumberUtil.byteArrayToInt(new byte[]{valueSrc[9], valueSrc[10]}));
                //Deep sleep time
                sleepDetails.setDeepDuration(NumberUtil.byteArrayToInt(new byte[]{valueSrc[11], valueSrc[12]}));
                //Waking up time
                sleepDetails.setWakeDuration(NumberUtil.byteArrayToInt(new byte[]{valueSrc[13], valueSrc[14]}));
                // Total sleep duration is the sum of the deep, light and wake durations, for
                // example 240 + 120 + 30 = 390.
                sleepDetails.setSleepDuration(sleepDetails.getDeepDuration() + sleepDetails.getLightDuration() + sleepDetails.getWakeDuration());
                sleepDetails.setWakeUpNumber(value.get(29));
                sleepDetails.setSleepNum(value.get(30));
                // Value 30 gives the number of segments; each segment is three values from index
                // 31: hour, minute and state. The loop also stops when a segment would run past
                // the list, so a count larger than the packet holds is cut short. Hour 7, minute
                // 5, state 2 becomes 07:05=2,.
                for (int i = 0; i < value.get(30) && 33 + i * 3 < value.size(); i++) {

                    sleepTime = String.valueOf(value.get(31 + i * 3)) + ":" + String.valueOf(value.get(32 + i * 3));
                    // The four assignments override each other, so the last matching one pads
                    // whichever of hour and minute is below 10.
                    if (value.get(31 + i * 3) < 10) {
                        sleepTime = "0" + String.valueOf(value.get(31 + i * 3)) + ":" + String.valueOf(value.get(32 + i * 3));
                    }
                    if (value.get(32 + i * 3) < 10) {
                        sleepTime = String.valueOf(value.get(31 + i * 3)) + ":0" + String.valueOf(value.get(32 + i * 3));
                    }
                    if (value.get(32 + i * 3) < 10 && value.get(31 + i * 3) < 10) {
                        sleepTime = "0" + String.valueOf(value.get(31 + i * 3)) + ":0" + String.valueOf(value.get(32 + i * 3));
                    }
                    int sleepSt = value.get(33 + i * 3);
                    sleepDetail.append(sleepTime).append("=").append(sleepSt).append(",");
                }
                sleepDetails.setSleepDetails(sleepDetail.toString());
                DBHelper.addHisSleep(sleepDetails);
            }
        }
    }


    private void handleSyncHisData(byte[] valueSrc, ArrayList<Integer> value) {
        // In the N02 layout, value 3 selects the kind: 2 for steps, 4 for heart rate and 3 for
        // sleep; other kinds are ignored. Heart rate and sleep reuse the general parsers and their
        // offsets.
        if (value.get(3) == 2) {

            // Packets whose year value is below 21 are discarded before anything is saved.
            if (value.get(5) < 21) {
                return;
            }

            String date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + String.valueOf(value.get(7));

            if (value.get(6) < 10) {
                date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + String.valueOf(value.get(7));
            }
            if (value.get(7) < 10) {
                date = "20" + String.valueOf(value.get(5)) + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
            }
            if (value.get(6) < 10 && value.get(7) < 10) {
                date = "20" + String.valueOf(value.get(5)) + "0" + String.valueOf(value.get(6)) + "0" + String.valueOf(value.get(7));
            }

            int step = 0, distance = 0, calorie = 0;

            StringBuilder sb = new StringBuilder();
            // Slots start at offset 12 instead of 8, and the order is step, distance, calorie.
            // Distance and calorie are floats, each passed through setScale with 2 and multiplied
            // by 1000 before truncation to int, so 1.5 adds 1500.
            for (int i = 0; i < 12; i++) {
                //Steps
                byte[] stepByte = new byte[4];
                stepByte[0] = valueSrc[12 + i * 12 + 0];
                stepByte[1] = valueSrc[12 + i * 12 + 1];
                stepByte[2] = valueSrc[12 + i * 12 + 2];
                stepByte[3] = valueSrc[12 + i * 12 + 3];
                step += NumberUtil.byteToInt(stepByte);

                //Distance
                byte[] distanceByte = new byte[4];
                distanceByte[0] = valueSrc[12 + i * 12 + 4];
                distanceByte[1] = valueSrc[12 + i * 12 + 5];
                distanceByte[2] = valueSrc[12 + i * 12 + 6];
                distanceByte[3] = valueSrc[12 + i * 12 + 7];
                distance += (int) (NumberUtil.setScale(NumberUtil.byte2float(distanceByte), 2) * 1000);

                // Calorie
                byte[] calorieByte = new byte[4];
                calorieByte[0] = valueSrc[12 + i * 12 + 8];
                calorieByte[1] = valueSrc[12 + i * 12 + 9];
                calorieByte[2] = valueSrc[12 + i * 12 + 10];
                calorieByte[3] = valueSrc[12 + i * 12 + 11];
                calorie += (int) (NumberUtil.setScale(NumberUtil.byte2float(calorieByte), 2) * 1000);
                sb.append(NumberUtil.byteToInt(stepByte)).append(",");
                LogUtils.d("计步：" + step + "，距离：" + distance + "," + "卡路里" + calorie);
            }
            StepDayModel stepDayModel = new StepDayModel();
            stepDayModel.setSteps(sb.toString());
            stepDayModel.setDistance(distance);
            stepDayModel.setCalorie(calorie);
            stepDayModel.setStep(step);
            stepDayModel.setDate(date);
            stepDayModel.setPage(valueSrc[4]);
            DBHelper.addBleHisStep(stepDayModel);
        } else if (value.get(3) == 4) {
            parseHistoryRate(valueSrc, value);
        } else if (value.get(3) == 3) {
            parseHisSleep(valueSrc, value);
        }
    }

    /**
     * Watch step synchronization
     *
     * @param src Original byte flow
     */
    protected void baseParseSportNow(byte[] src) {

        // Reads three four-byte ints from offset 3. Calorie and distance are divided by 1000 and
        // then rounded to two decimals, so a raw 12345 becomes 12.345 before rounding.
        int step = NumberUtil.byteToInt(src, 3, 7);
        float calorie = NumberUtil.byteToInt(src, 7, 11) * 1f / 1000;
        float distance = NumberUtil.byteToInt(src, 11, 15) * 1f / 1000;
        calorie = NumberUtil.setScale(calorie, 2, true);
        distance = NumberUtil.setScale(distance, 2, true);

        LogUtil.d("时时运动数据 step：" + step + " calorie:" + calorie + " distance:" + distance);

        // Saved to DeviceSP first, then broadcast with the same three values as the step, calorie
        // and distance extras.
        DeviceSP.updateSport(context, step, calorie, distance);

        Intent intent = new Intent("com.solriza.gaofit.sport.now");
        intent.putExtra("step", step);
        intent.putExtra("calorie", calorie);
        intent.putExtra("distance", distance);
        context.sendBroadcast(intent);

    }

    /**
     * Heart rate switch synchronizes bluetooth devices
     *
     * @param result True or false
     */
    protected void baseParseHeartRate(boolean result) {

        // Writes and broadcasts only when the reported state differs from the stored one, so
        // repeated identical reports cause no work.
        if (result != SPUtil.get_heartRate_open_state(context)) {

            //Synchronize state locally
            SPUtil.set_heartRate_open_state(context, result);

            //Notify the activity to update the status
            Intent intent = new Intent("com.solriza.gaofit.CMD_HEART_RATE");
            intent.putExtra("true_false", result);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Bluetooth Reads Device Power
     *
     * @param battery Power
     */
    protected void baseParseBattery(int battery) {
        LogUtil.d("电量:" + battery + "%");
        // Every battery packet clears MainService.isFakeConncet, even one whose value is then
        // rejected.
        MainService.isFakeConncet = false;

        // Only values from 1 to 100 are stored and broadcast; 0, negatives or larger values are
        // only logged.
        if (battery > 0 && battery <= 100) {
            DeviceSP.setBattery(context, battery);
            Intent intent = new Intent("com.solriza.gaofit.battery");
            intent.putExtra("battery", battery);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Bluetooth instant heart rate
     *
     * @param hr Heart rate
     */
    protected void baseParseHR(int hr) {
        LogUtil.d("时时测量心率:" + hr);

        // A reading is added to HRHelper only when it differs from the stored HR, but a zero
        // reading is never stored. So while HR holds 72, every zero reading adds another record.
        if (DeviceSP.getInt(context, "HR", 0) != hr) {

            if (hr > 0) {
                DeviceSP.setInt(context, "HR", hr);
            }

            HRHelper.addHeartRate(new Date(), hr);
        }

        // The broadcast goes out for every reading, changed or not, including zero.
        Intent intent = new Intent("com.solriza.gaofit.heart.rate.now");
        intent.putExtra("hr", hr);
        context.sendBroadcast(intent);

    }


    /**
     * Synchronized sports target
     *
     * @param src Started byte stream
     */
    protected void baseParseTarget(byte[] src) {

        // The target is the four-byte int at offsets 3 to 6, stored under SPORT_TARGET before the
        // refresh broadcast.
        int target = NumberUtil.byteToInt(src, 3, 7);

        LogUtil.d("运动目标：" + target);

        DeviceSP.setInt(context, "SPORT_TARGET", target);

        //Send a broadcast to refresh the target
        context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_SPORT_TARGET"));
    }

    protected void baseParseMusicControl(ArrayList<Integer> value) {

        // The action is chosen by the pair at indexes 3 and 4. With 0xff as the second value, 2 to
        // 5 select play, pause, previous or next as broadcasts. A first value of 1 with 0xfe or
        // 0xfd changes the volume directly through MusicUtil. Unmatched pairs do nothing.
        int c0 = value.get(3);
        int c1 = value.get(4);

        if (c0 == 0x04 && c1 == 0xff) {
            //上一曲
            LogUtil.d("上一曲");
            context.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_PREVIOUS"));
        } else if (c0 == 0x05 && c1 == 0xff) {
            //下一曲
            LogUtil.d("下一曲");
            context.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_NEXT"));
        } else if (c0 == 0x02 && c1 == 0xff) {
            //播放
            LogUtil.d("播放");
            context.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_PLAY"));
        } else if (c0 == 0x03 && c1 == 0xff) {
            //暂停
            LogUtil.d("暂停");
            context.sendBroadcast(new Intent("com.solriza.gaofit.MUSIC_PAUSE"));
        } else if (c0 == 0x01 && c1 == 0xfe) {
            //音量加
            LogUtil.d("加音量");
            MusicUtil.volumePlus(context);
        } else if (c0 == 0x01 && c1 == 0xfd) {
            //音量减
            LogUtil.d("减音量");
            MusicUtil.volumeMinus(context);
        }
    }

    protected void baseParseDeviceInfo(byte[] src) {

        // Skips the 3 header bytes and drops the last 2; the text is decoded with the platform
        // default charset.
        int len = src.length - 5;

        byte[] nameByte = new byte[len];

        System.arraycopy(src, 3, nameByte, 0, len);

        String str = new String(nameByte);

        LogUtil.d("设备信息：" + str);

        String[] strs = str.split("\\|");

        // Expects exactly name|version. For W1|1.0.2 only 1.0.2 is saved, under VERSION; the name
        // part is not stored.
        if (strs.length == 2) {
            String name = strs[0];
            String version = strs[1];
            DeviceSP.setString(context, "VERSION", version);
        } else {
            LogUtil.d("设备信息长度错误");
        }
    }

    protected void deviceInfo(byte[] src) {

        // The text starts at offset 9 and runs to the end of the packet, so at least 10 bytes are
        // needed.
        if (src.length > 9) {

            int len = src.length - 9;

            byte[] nameByte = new byte[len];

            System.arraycopy(src, 9, nameByte, 0, len);

            String str = new String(nameByte);

            LogUtil.d("设备信息：" + str);

            // Only the part before the first colon is stored, under name. String.split drops
            // trailing empty parts, so text made only of colons yields an empty array and reaches
            // the length error branch.
            if (str.contains(":")) {
                String[] strs = str.split(":");

                if (strs.length >= 1) {
                    String name = strs[0];
                    DeviceSP.setString(context, "name", name);
                    context.sendBroadcast(new Intent("com.weitetech.wear.UPDATE_DEVICE_NAME"));
                } else {
                    LogUtil.d("设备信息长度错误");
                }
            } else {
                LogUtil.d("设备数据错误");
            }
        } else {
            LogUtil.d("设备信息长度错误");
        }
    }

    /**
     * Analysis of photo-control commands
     *
     * @param cmd command
     */
    protected void baseParseCamera(int cmd) {
        // Commands 0, 1 and 2 open the camera screen, take a picture and close it; any other value
        // is ignored.
        switch (cmd) {
            case 0:
                //打开拍照界面
                context.sendBroadcast(new Intent("com.solriza.gaofit.OPEN_CAMERA"));
                break;
            case 1:
                //拍照
                context.sendBroadcast(new Intent("com.solriza.gaofit.TAKE_A_PICTURE"));
                break;
            case 2:
                //关闭拍照页面
                context.sendBroadcast(new Intent("com.solriza.gaofit.CLOSE_CAMERA"));
                break;
        }
    }

    /**
     * Analysis of hand ring alarm switch
     */
    protected void baseParseAlert(ArrayList<Integer> value) {

        // Only the value 1 at index 3 means on; every other value is saved as off.
        boolean open = value.get(3) == 1;

        LogUtil.d("手环提醒开关：" + (open ? "开" : "关"));

        SPUtil.set_watch_remind_way(context, open);

        Intent intent = new Intent("com.solriza.gaofit.ALERT_WAY");
        intent.putExtra("state", open);
        context.sendBroadcast(intent);
    }

    /**
     * Analytical Contacts
     *
     * @param src byte stream
     */
    protected void baseParseContact(byte[] src, ArrayList<Integer> value) {

        // Holds up to five contacts, each a 32-byte slot from offset 5: a 16-byte name, then a
        // 16-byte number, so the packet must reach index 164. A slot that is all 0xff or all 0 is
        // empty and skipped; any other slot is sent as its own broadcast.
        for (int c = 0; c < 5; c++) {
            int k = 0, n = 0;
            for (int i = 0; i < 32; i++) {
                if (value.get(5 + c * 32 + i) == 0xff) {
                    k++;
                } else if (value.get(5 + c * 32 + i) == 0) {
                    n++;
                }
            }

            if (!(k == 32 || n == 32)) {

                //设置联系人姓名
                byte[] nameByte = new byte[16];
                //设置联系人电话
                byte[] phoneByte = new byte[16];

                System.arraycopy(src, 5 + c * 32, nameByte, 0, 16);
                System.arraycopy(src, 5 + c * 32 + 16, phoneByte, 0, 16);

                // Both fields go through NumberUtil.moveEndEmpty before they are decoded with the
                // default charset.
                nameByte = NumberUtil.moveEndEmpty(nameByte);
                phoneByte = NumberUtil.moveEndEmpty(phoneByte);
                String name = new String(nameByte);
                String phone = new String(phoneByte);

                LogUtil.d("设备联系人 name:" + name + " number:" + phone);

                Intent intent = new Intent("com.solriza.gaofit.Read.contact");
                intent.putExtra("name", name);
                intent.putExtra("number", phone);
                context.sendBroadcast(intent);
            }
        }

        // Value 4 equal to 3 marks the last contact packet, and the completion broadcast follows
        // the broadcasts for this packet's contacts.
        int num = value.get(4);
        if (num == 3) {
            //通知读取联系人结束
            context.sendBroadcast(new Intent("com.solriza.gaofit.READ_CONTACT_DONE"));
        }
    }


    protected void baseParseProfile(ArrayList<Integer> value) {
        // Height, weight and sex are single values at indexes 3 to 5, stored as they are with no
        // range checks.
        int shengao = value.get(3);
        int tizhong = value.get(4);
        int sex = value.get(5);
        LogUtil.d("手环个人信息 身高：" + shengao + " 体重：" + tizhong + " 性别：" + sex);
        DeviceSP.setUserInfo(context, shengao, tizhong, sex);
        context.sendBroadcast(new Intent("com.solriza.gaofit.REFRESH_PROFILE"));
    }

    /**
     * Analysis of automatic setting of heart rate and time of blood oxygen measurement by bracelet
     *
     * @param value array
     */
    protected void baseParseAutoMeasuringHeartRate(ArrayList<Integer> value) {

        // Index 3 selects the setting: 1 for heart rate, 3 for blood oxygen. Index 4 equal to 1
        // means enabled, and index 5 is the interval, logged in minutes for heart rate and in
        // hours for blood oxygen. Other values are ignored.
        int cmd = value.get(3);
        if (cmd == 0x01) {
            boolean state = value.get(4) == 0x01;
            int interval = value.get(5);
            LogUtil.d("自动测试心率：" + state + " " + interval + " 分钟");
            DeviceSP.setAutoMeasuringHeartRate(context, state, interval);
        } else if (cmd == 0x03) {
            boolean state = value.get(4) == 0x01;
            int interval = value.get(5);
            DeviceSP.setAutoMeasuringHeartBo(context, state, interval);
            LogUtil.d("自动测试血氧：" + state + " " + interval + " 小时");
        }
    }

    /**
     * Bracelet-raising screen opens and closes
     *
     * @param value array
     */
    protected void baseParseBrightScreen(ArrayList<Integer> value) {
        // Only the value 1 means on; the state is saved without a broadcast.
        boolean state = value.get(3) == 0x01;
        LogUtil.d("手环抬腕亮屏：" + (state ? "开" : "关"));
        DeviceSP.setBrightScreen(context, state);
    }

    /**
     * Parse the equipment therein and the id of the user.
     *
     * @param value array
     */
    protected void baseParseDeviceIdOrUserId(byte[] src, ArrayList<Integer> value) {
        // Sub-command 1 carries both IDs as four-byte ints; sub-commands 2 to 5 only acknowledge
        // set or clear operations and are logged.
        int cmd = value.get(3);
        switch (cmd) {
            case 0x01:
                //读取设备ID或用户ID
                int deviceId = 0;
                // Four 0xff bytes mean the ID is unset, and it is reported as 0.
                if (!(value.get(4) == 0xff && value.get(5) == 0xff && value.get(6) == 0xff && value.get(7) == 0xff)) {
                    deviceId = NumberUtil.byteToInt(src, 4, 8);
                }
                int userId = 0;
                if (!(value.get(8) == 0xff && value.get(9) == 0xff && value.get(10) == 0xff && value.get(11) == 0xff)) {
                    userId = NumberUtil.byteToInt(src, 8, 12);
                }
                LogUtil.d("设备ID：" + deviceId + " 用户ID:" + userId);
                Intent intent = new Intent("com.solriza.gaofit.READ_DEVICE_OR_USER_ID_SUCCESS");
                intent.putExtra("userId", userId);
                intent.putExtra("deviceId", deviceId);
                context.sendBroadcast(intent);
                break;
            case 0x02:
                //设置设备ID成功
                LogUtil.d("设置设备ID成功");
                break;
            case 0x03:
                //设置用户ID成功
                LogUtil.d("设置用户ID成功");
                break;
            case 0x04:
                //清除设备ID和用户ID成功
                LogUtil.d("清除设备ID和用户ID成功");
                break;
            case 0x05:
                //清除设备所有数据成功
                LogUtil.d("清除设备数据成功");
                break;
        }
    }


    /**
     * File synchronization command of dial plate analysis
     *
     * @param valueSrc original data
     * @param value    array
     */
    protected void baseParseFileSync(byte[] valueSrc, ArrayList<Integer> value) {
        String action;
        // Index 3 is the sync type, index 4 the status, and bytes 5 to 8 the item id.
        int type = value.get(3);
        int cuccess = value.get(4);
        int id = NumberUtil.byteToInt(valueSrc, 5, 9);

        // Type 0 and unknown types return without broadcasting. Types 2 and 3 both record id →
        // status in WatchApplication's params and share one action. Type 1 broadcasts under the
        // dashboard action only.
        switch (type) {
            case 0:
                return;
            case 1:
                action = "com.solriza.gaofit.DASHBOARD_SYNC_STATUS";
                break;
            case 2:
                WatchApplication.addParam(String.valueOf(id), String.valueOf(cuccess));
                action = "com.solriza.gaofit.APP_SYNC_STATUS";
                break;
            case 3:
                WatchApplication.addParam(String.valueOf(id), String.valueOf(cuccess));
                action = "com.solriza.gaofit.APP_SYNC_STATUS";
                break;
            default:
                return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("id", id);
        intent.putExtra("status", cuccess);
        context.sendBroadcast(intent);

    }

    /**
     * Notifies that the call has ended.
     *
     * @param src   byte stream
     * @param value array
     */
    protected void baseParseCall(byte[] src, ArrayList<Integer> value) {
        // Both arguments are ignored; every call packet yields the end-call broadcast.
        context.sendBroadcast(new Intent("com.solriza.gaofit.end.call"));
    }


    /**
     * Has an empty body, so nothing in this class reacts to a code string; packets are handled
     * only when the methods above are called directly.
     */
    @Override
    public void parse(String code, ArrayList<Integer> value, byte[] valueSrc) {
    }
}
