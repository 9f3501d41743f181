/*
 * Builds byte frames for a BLE device and sends each one straight away. Short commands pass an
 * opcode and payload to the inherited sendCommand or sendRequest. Longer ones build the whole
 * frame themselves: a two-byte length equal to the array size minus four, a command byte at index
 * 2, the payload, then fillChecksum. Those frames go out through BleCommander.writeData or
 * writeDataExtended on fixed UUIDs. The methods keep no shared state, so each call is independent
 * and they can be called in any order.
 */
package app.ble2;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;
import com.solriza.gaofit.pojo.DeviceContact;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.util.LogUtil;

import app.ble.BleCommander;

public class DeviceCommands extends BleCommandBase {
    /**
     * Hands opcode 55 with a single zero payload byte to sendCommand, which frames the request.
     */
    public static void startHealthSync(Context context) {
        LogUtil.d("C16_T开始同步健康数据");
        sendCommand(context, 55, new byte[]{0x00});
    }
    public static void sendHealthIndicators(
            Context context,boolean lsb,
            float glucose,
            float bloodo2,
            float proportionofbody,
            float diastolicbloodpressure,
            float systolicbloodpressure,
            float heartrate
    ) {
        // The 29-byte frame holds a length field of 25 (29 minus 4) and command byte 0x46. Six
        // float slots, each 4 bytes apart, start at offset 3 and run through offset 26. The last
        // two bytes are left for fillChecksum.
        byte[] cmd = new byte[29];
        cmd[2]=(byte)0x46;
        byte[] byteLen = ByteUtil.shortToBytes(25);
        System.arraycopy(byteLen, 0, cmd, 0, byteLen.length);
        // Every float is encoded by floatToBytesOrdered using the caller's lsb flag, so all six
        // fields share one byte order.
        byte[] byte1 = ByteUtil.floatToBytesOrdered(glucose,lsb);
        byte[] byte2 = ByteUtil.floatToBytesOrdered(bloodo2,lsb);
        byte[] byte3 = ByteUtil.floatToBytesOrdered(proportionofbody,lsb);
        byte[] byte4 = ByteUtil.floatToBytesOrdered(diastolicbloodpressure,lsb);
        byte[] byte5 = ByteUtil.floatToBytesOrdered(systolicbloodpressure,lsb);
        byte[] byte6 = ByteUtil.floatToBytesOrdered(heartrate,lsb);
        // Glucose is written at offset 7 and blood oxygen at offset 3, so the slot order differs
        // from the parameter order.
        System.arraycopy(byte1, 0, cmd, 7, byte1.length);
        System.arraycopy(byte2, 0, cmd, 3, byte2.length);
        System.arraycopy(byte3, 0, cmd, 11, byte3.length);
        System.arraycopy(byte4, 0, cmd, 15, byte4.length);
        System.arraycopy(byte5, 0, cmd, 19, byte5.length);
        System.arraycopy(byte6, 0, cmd, 23, byte6.length);
        fillChecksum(cmd);
        LogUtils.i("效验健康bytes:" + ByteUtil.bytesToHex(cmd));
        BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001215-bda5-4672-84ff-ab1f98e349b6", cmd, false, false);

    }

    /**
     * Only the read path uses base, and only the write path reads deviceContactList, which must
     * then be non-null.
     */
    public static void syncContacts(
            Context context,
            boolean isRead,
            int base,
            int length,
            List<DeviceContact> deviceContactList)
    {
        byte[] cmd;
        // The read request is a three-byte payload (0x01, base, 0x03) under opcode 38. It returns
        // early without building the large frame.
        if(isRead) {
            LogUtil.d("开始读取联系人");
            cmd = new byte[3];
            cmd[0] = 0x01;
            cmd[1] = (byte)base;
            cmd[2] = (byte) 0x03;
            sendCommand(context, 38, cmd);
            return;
        } else {
            LogUtil.d("开始设置联系人");
            // The 168-byte write frame has a hand-coded length 0xA4, which is 164, or 168 minus 4.
            // Command byte 38 matches the read opcode, and 0x02 at offset 3 marks the write.
            cmd = new byte[168];
            cmd [0] = (byte) 0x00;
            cmd [1] = (byte) 0xa4;
            cmd[2] = 38;
            cmd[3] = (byte) 0x02;
            cmd[4] = (byte) base;//获取联系人的起始位置
            cmd[5] = (byte) 0x03;//获取联系人的长度
            // There are always five 32-byte slots, starting at offsets 6, 38, 70, 102 and 134.
            // Together they end at offset 165 and leave two trailing bytes.
            for (int i = 0; i < 5; i++) {
                int temp = 6 + 32 * i;
                // If the list has fewer than five contacts, the unused slots stay zero. Contacts
                // past the fifth are ignored.
                if (i < deviceContactList.size()) {
                    DeviceContact deviceContact = deviceContactList.get(i);
                    LogUtils.i("设置联系人 名称:" + deviceContact.getName());
                    LogUtils.i("设置联系人 号码:" + deviceContact.getNumber());
                    byte[] bytes = deviceContact.getName().getBytes();
                    byte[] bytes1 = deviceContact.getNumber().getBytes();
                    // Name and number are each cut to 16 bytes. For example, a 20-byte name keeps
                    // only its first 16 bytes, and the number always starts at slot offset 16.
                    System.arraycopy(bytes, 0, cmd, temp, Math.min(bytes.length, 16));
                    System.arraycopy(bytes1, 0, cmd, temp + 16, Math.min(bytes1.length, 16));
                }
                fillChecksum(cmd);
            }
            BleCommander.writeDataExtended(context, "00001214-bda5-4672-84ff-ab1f98e349b6", "00001214-bda5-4672-84ff-ab1f98e349b6", "00001214-bda5-4672-84ff-ab1f98e349b6", "00001215-bda5-4672-84ff-ab1f98e349b6", cmd,
                    false,
                    false,
                    false);
        }
    }


    /**
     * Hands opcode 24 with a single zero payload byte to sendCommand.
     */
    public static void requestDeviceInfo(Context context) {
        LogUtil.d("开始获取设备信息");
        sendCommand(context, 24,
                new byte[]{0x00});
    }



    /**
     * 发送定位经纬度坐标
     */
    public static void sendLocation(Context context,float latitude,float longitude) {
        // Each coordinate is converted with floatToBytes, then its four bytes are reversed before
        // sending.
        LogUtils.i("发送定位经纬度坐标, latitude:" + latitude + ", longitude:" + longitude);
        byte[] bytes1 = ByteUtil.floatToBytes(latitude);  //正北纬，负南纬
        byte[] bytes2 = ByteUtil.floatToBytes(longitude);  //正东经，负西经
        byte[] bytes1_new = new byte[4];
        byte[] bytes2_new = new byte[4];
        // The reversal puts bytes 3, 2, 1, 0 into positions 0 to 3. If floatToBytes gives AA BB CC
        // DD, the device receives DD CC BB AA.
        bytes1_new[0] = bytes1[3];
        bytes1_new[1] = bytes1[2];
        bytes1_new[2] = bytes1[1];
        bytes1_new[3] = bytes1[0];

        bytes2_new[0] = bytes2[3];
        bytes2_new[1] = bytes2[2];
        bytes2_new[2] = bytes2[1];
        bytes2_new[3] = bytes2[0];

        // This line logs the unreversed bytes, so it will not match the opData log below.
        LogUtils.i("bytes1:" + ByteUtil.bytesToHex(bytes1) + ", bytes2:" + ByteUtil.bytesToHex(bytes2));
        // The eight-byte payload puts latitude in bytes 0 to 3 and longitude in bytes 4 to 7,
        // under opcode 62.
        byte[] opData = new byte[8];
        System.arraycopy(bytes1_new, 0, opData, 0, 4);
        System.arraycopy(bytes2_new, 0, opData, 4, 4);
        LogUtils.i("发送定位bytes:" + ByteUtil.bytesToHex(opData));
        sendCommand(context, 62,
                opData);
    }
    public static void sendWeather(Context context,TodayWeather todayWeather){
        //根据时区与0时区的差值计算本地时间

        LogUtil.d("上传天气数据");
        long mTimes = 3600;
        // The offset string is parsed as hours and scaled by 3600, then added to epoch seconds.
        // For example, "5.5" adds 19800 seconds. A string that is not numeric makes parseDouble
        // throw before anything is sent.
        int utcTime = (int) (System.currentTimeMillis() / 1000+ (long) (Double.parseDouble(DateUtil.getTimeZoneOffset()) * mTimes));


        byte[] bytes_airQuality = ByteUtil.shortToBytes(todayWeather.getAirQuality());

        byte[] cityNameBytes;
        cityNameBytes = todayWeather.getCityName().getBytes();

        LogUtils.i("城市文本："+ByteUtil.bytesToHex(cityNameBytes));
        byte[] weatherTxtBytes = todayWeather.getWeatherText().getBytes();
        LogUtils.i("天气文本："+ByteUtil.bytesToHex(weatherTxtBytes));
        // The frame size is 18 plus the text lengths. That covers a 3-byte header, a 4-byte time,
        // five single-byte fields, a 2-byte air quality value, two zero terminators and two
        // trailing bytes. A 6-byte city with 5 bytes of weather text gives 29 bytes and a length
        // field of 25.
        int length = 14+4+weatherTxtBytes.length+cityNameBytes.length;

        byte [] param1 = new byte[length];

        byte[] byteLen = ByteUtil.shortToBytes(length-4);
        System.arraycopy(byteLen,0,param1,0,byteLen.length);
        param1[2]= 50;
        byte[] byteTime = ByteUtil.intToBytes(utcTime,true);
        System.arraycopy(byteTime,0,param1,3,4);
        // These values are cast to byte, so they wrap outside -128 to 127. For example, 200
        // becomes -56.
        param1[7]=(byte)todayWeather.getWeatherIcon();
        param1[8]=(byte)todayWeather.getTemp();
        param1[9]=(byte)todayWeather.getHighTemp();
        param1[10]=(byte)todayWeather.getLowTemp();
        param1[11] = (byte)todayWeather.getUVIndex();
        System.arraycopy(bytes_airQuality,0,param1,12,2);
        // The city text starts at offset 14 and has no length limit. Longer text only enlarges the
        // frame, and a zero byte separates it from the weather text.
        System.arraycopy(cityNameBytes,0,param1,14,cityNameBytes.length);
        param1[14+cityNameBytes.length]=0x00;
        System.arraycopy(weatherTxtBytes,0,param1,15+cityNameBytes.length,weatherTxtBytes.length);
        param1[15+cityNameBytes.length+weatherTxtBytes.length]=0x00;

        fillChecksum(param1);
        BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001215-bda5-4672-84ff-ab1f98e349b6", param1, false, false);

        // Null bytes are trimmed only to build the log strings. The frame has already been sent
        // with the original bytes.
        byte[] sendcityBytes = ByteUtil.trimNullBytes(cityNameBytes);
        byte[] sendweatherTxtBytes = ByteUtil.trimNullBytes(weatherTxtBytes);

        String cityName = new String(sendcityBytes);
        String weatherText = new String(sendweatherTxtBytes);

        LogUtils.i("天气指令："+ByteUtil.bytesToHex(param1));
        LogUtils.i("天气指令：城市："+cityName+"天气："+weatherText);
    }
    public static void sendWeatherForecast(Context context,TodayWeather todayWeather, List<WeeklyWeahter> weeklyWeahters){
        LogUtils.i("上传天气数据:" + todayWeather.toString() + ", list size:" + weeklyWeahters.size());
        // Unlike sendWeather, the time here is plain epoch seconds with no time zone offset added.
        int utcTime = (int) (System.currentTimeMillis() / 1000);

        byte[] cityNameBytes = todayWeather.getCityName().getBytes();
        // The frame size is 39 plus the city length. That covers the header and time (7 bytes),
        // eleven single-byte today fields (offsets 7 to 17), 18 bytes of forecast, the city, a
        // terminator and two trailing bytes. For example, a 4-byte city gives 43 bytes and a
        // length field of 39.
        int length = 3 +15+18+cityNameBytes.length + 3;

        byte [] param1 = new byte[length];

        byte[] byteLen = ByteUtil.shortToBytes(length - 4);
        System.arraycopy(byteLen,0,param1,0,byteLen.length);
        param1[2]= 69;
        byte[] byteTime = ByteUtil.intToBytes(utcTime,true);
        System.arraycopy(byteTime,0,param1,3,4);
        param1[7]=(byte)todayWeather.getWeatherIcon();
        param1[8]=(byte)todayWeather.getTemp();
        param1[9]=(byte)todayWeather.getHighTemp();
        param1[10]=(byte)todayWeather.getLowTemp();
        param1[11] = (byte)todayWeather.getUVIndex();
        //各时段降雨概率
        param1[12]=(byte)todayWeather.getDayRainProbability();
        param1[13]=(byte)todayWeather.getNightRainProbability();
        //日出日落时分
        String sunsettime =todayWeather.getSunSetTime();
        // Sunset is written before sunrise, at offsets 14 and 15 as hour then minute. If the
        // string is null or has no colon, those bytes stay zero. A part that is not numeric makes
        // parseInt throw.
        if(sunsettime!=null&&sunsettime.contains(":")){
            param1[14]=(byte)Integer.parseInt(sunsettime.split(":")[0]);
            param1[15]=(byte)Integer.parseInt(sunsettime.split(":")[1]);
        }
        String sunrisetime = todayWeather.getSunRiseTime();
        if(sunrisetime!=null && sunrisetime.contains(":")){
            param1[16]=(byte)Integer.parseInt(sunrisetime .split(":")[0]);
            param1[17]=(byte)Integer.parseInt(sunrisetime .split(":")[1]);
        }
        //未来天气
        for(int i=0;i<6;i++){
            param1[18+i*3]=(byte)weeklyWeahters.get(i).getWeatherIcon();
            param1[19+i*3]=(byte)weeklyWeahters.get(i).getHighTemp();
            param1[20+i*3]=(byte)weeklyWeahters.get(i).getLowTemp();
        }
        //城市
        System.arraycopy(cityNameBytes,0,param1,36,cityNameBytes.length);
        // length-3 is the byte right after the city text, because the city starts at offset 36 and
        // length is 39 plus the city length.
        param1[length-3]=0x00;

        fillChecksum(param1);
        LogUtils.i("C16Helper", "sendWeatherData:" + ByteUtil.bytesToHex(param1));
        BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001215-bda5-4672-84ff-ab1f98e349b6", param1, false, false);

    }


    public static void sendSwitchSetting(Context context,boolean check, int id) {
        // The eight-byte frame has length 4 (8 minus 4), command byte 37, subtype 0x03, the on/off
        // flag and the id. The last two bytes are left for fillChecksum.
        byte[] message = new byte[8];
        message[0] = 0x00;
        message[1] = 0x04;
        message[2] = 37;
        message[3] = 0x03;
        message[4] = (byte) (check ? 1 : 0); // 第一个选项位开启/关闭
        // The id is cast to byte, so only its low 8 bits reach the device.
        message[5] = (byte) (id);
        fillChecksum(message);
        BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001215-bda5-4672-84ff-ab1f98e349b6", message, false, false);
    }

    /**
     * 设置个人信息
     */
    public static void setPersonalInfo(Context context, int height, int weight,int sex, int age) {
        LogUtil.d("开始设置个人信息，height:" + height + " weight:" + weight + " sex:" + sex + "age:" + age);
        // Each value is cast to byte, so anything above 255 wraps. For example, a height of 300 is
        // sent as 44.
        sendCommand(context, 34, new byte[]{
                (byte) height,
                (byte) weight,
                (byte) sex,
                (byte) age
        });
    }

    /**
     * All the sendQueryCodeNN methods use sendRequest opcode 40 with one payload byte equal to NN
     * in hex. For example, 20 is 0x14 and 11 is 0x0B.
     */
    public static void sendQueryCode20(Context context) {
        sendRequest(context, 40, new byte[]{0x14});
    }
    public static void sendQueryCode19(Context context) {
        sendRequest(context, 40, new byte[]{0x13});
    }
    public static void sendQueryCode21(Context context) {
        sendRequest(context, 40, new byte[]{0x15});
    }

    public static void sendQueryCode17(Context context) {
        sendRequest(context, 40, new byte[]{0x11});
    }
    public static void sendQueryCode12(Context context) {
        sendRequest(context, 40, new byte[]{0x0C});
    }
    public static void sendQueryCode11(Context context) {
        sendRequest(context, 40, new byte[]{0x0B});
    }
    public static void sendQueryCode10(Context context) {
        sendRequest(context, 40, new byte[]{0x0A});
    }
    public static void sendQueryCode18(Context context) {
        sendRequest(context, 40, new byte[]{0x12});
    }
    public static void sendQueryCode22(Context context) {
        sendRequest(context, 40, new byte[]{0x16});
    }

    /**
     * 发送表盘的token
     */
    public static void sendDashboardToken(Context context, int check, int count, int index, String dashboardToken, int tempId) {
        // 同步表盘
        if(check == 1) {
            LogUtil.d("BLE_SYNC_FILE_TYPE_DASHBOARD【id == " + index + "; token == " + dashboardToken + "】");
            byte[] tkBytes = dashboardToken.getBytes();
            LogUtils.i("tkBytes 长度:" + tkBytes.length);
            // The first 4-byte-style field comes from index and the second from tempId, whatever
            // the local names say.
            byte[] countBytes = ByteUtil.intToBytes(index,true);
            byte[] indexBytes = ByteUtil.intToBytes(tempId,true);
            byte[] opData4 = new byte[5 + countBytes.length + indexBytes.length + tkBytes.length];
            opData4[0] = 0x00;
            // The frame length is a single byte at offset 1, with offset 0 fixed at zero. It is
            // the array size minus four, so it wraps once the token pushes it above 255.
            opData4[1] = (byte) (1 + countBytes.length + indexBytes.length + tkBytes.length);
            opData4[2] = 43;
            System.arraycopy(countBytes,0,opData4,3,countBytes.length);
            System.arraycopy(indexBytes,0,opData4,3+countBytes.length,indexBytes.length);
            System.arraycopy(tkBytes,0,opData4,3+countBytes.length+indexBytes.length,tkBytes.length);
            fillChecksum(opData4);
            BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001215-bda5-4672-84ff-ab1f98e349b6", opData4, false, false);
        }
    }

    /**
     * 同步表盘token
     */
    public static void sendDashboardTokenShort(Context context, int check, int count, int index, String dashboardToken) {
        // 同步表盘
        if(check == 1) {
            LogUtil.d("BLE_SYNC_FILE_TYPE_DASHBOARD【id == " + index + "; token == " + dashboardToken + "】");
            byte[] tkBytes = dashboardToken.getBytes();
            byte[] indexBytes = ByteUtil.intToBytes(index,true);
            byte[] opData4 = new byte[5 + indexBytes.length + tkBytes.length];
            opData4[0] = 0x00;
            opData4[1] = (byte) (1 + indexBytes.length + tkBytes.length);
            opData4[2] = 43;
            System.arraycopy(indexBytes,0,opData4,3,indexBytes.length);
            System.arraycopy(tkBytes,0,opData4,3+indexBytes.length,tkBytes.length);
            fillChecksum(opData4);
            BleCommander.writeData(context, "00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001214-bda5-4672-84ff-ab1f98e349b6","00001215-bda5-4672-84ff-ab1f98e349b6", opData4, false, false);
        }
    }

    public static void syncTime(Context context) {
        LogUtils.i("开始同步时间");
        String timeZoneStr = TimeZone.getDefault().getID();
        byte[] timeZoneData = timeZoneStr.getBytes();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The value named tzOffset is plain epoch seconds with no zone shift. The zone is sent
        // only as its ID text.
        int tzOffset = (int) (cal.getTimeInMillis() / 1000);
        LogUtils.i("utcTime:" + tzOffset);
        byte[] byteTimeZone = ByteUtil.intToBytes(tzOffset,false);
        byte[] bbb = new byte[]{(byte) (DateUtil.isTwelveHourFormat(context) ? 0x01 : 0x00)};
        // The payload is the 12-hour flag byte (1 or 0), the encoded time and the zone ID bytes,
        // in that order, all under opcode 16.
        byte[] s1 = new byte[byteTimeZone.length + 1 + timeZoneData.length];
        // s1 is logged before anything is copied into it, so this line shows only zero bytes.
        LogUtils.i("s1:" + new String(s1));
        LogUtils.i("utcTime s2:" + new String(timeZoneData));
        System.arraycopy(bbb, 0, s1, 0, bbb.length);
        System.arraycopy(byteTimeZone,0,s1,0+bbb.length,byteTimeZone.length);
        System.arraycopy(timeZoneData,0,s1,byteTimeZone.length+bbb.length,timeZoneData.length);
        LogUtils.i("时间数组："+ByteUtil.bytesToHex(s1));
        sendCommand(context, 16,
                s1);
    }


    public static void syncTimeZone(Context context) {
        String timeZoneStr = TimeZone.getDefault().getID();
        byte[] timeZoneData = timeZoneStr.getBytes();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // This differs from syncTime only in how the time is built: the parsed offset in hours,
        // times 3600, is added to epoch seconds. The payload layout and opcode 16 are the same.
        int tzOffset = (int) (System.currentTimeMillis() / 1000+(long) (Double.parseDouble(DateUtil.getTimeZoneOffset())*3600));
        LogUtils.i("时间+时区:"+ByteUtil.bytesToHex(ByteUtil.intToBytes(tzOffset,false)));
        byte[] byteTimeZone = ByteUtil.intToBytes(tzOffset,false);
        byte[] bbb = new byte[]{(byte) (DateUtil.isTwelveHourFormat(context) ? 0x01 : 0x00)};
        byte[] s1 = new byte[byteTimeZone.length + 1 + timeZoneData.length];
        System.arraycopy(bbb, 0, s1, 0, bbb.length);
        System.arraycopy(byteTimeZone,0,s1,0+bbb.length,byteTimeZone.length);
        System.arraycopy(timeZoneData,0,s1,byteTimeZone.length+bbb.length,timeZoneData.length);
        sendCommand(context, 16,
                s1);
    }

    /**
     * Uses the same query opcode 40 as the sendQueryCode methods, with payload byte 0x0D (13).
     */
    public static void requestSyncData(Context context) {
        LogUtil.d("C16开始读取同步数据");
        sendRequest(context, 40, new byte[]{0x0D});
    }

}
