/*
 * Builds command frames for the watch and hands them to the BLE sender. Most methods pass a
 * command byte and a short payload to sendCommand or sendSyncCommand, which are inherited from
 * BleCommandBase. The others build the whole frame themselves and call BleCommander.send or
 * sendWithOptions. Hand-built frames share one layout: two length bytes counting the command byte
 * plus its data, then the command byte, the data, and two trailing bytes, with addCheckSum run on
 * the finished array, so each array is five bytes longer than its data. The methods keep no state
 * of their own and can be called in any order.
 */
package app.ble2;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.pojo.DeviceContact;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.ByteUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.ble.BleCommander;

import org.xutils.common.util.LogUtil;

public class WatchCommands2 extends BleCommandBase {


    /**
     * 读取同步数据
     * @param context
     */
    public static void readSyncData(Context context) {
        LogUtil.d( "开始读取同步数据");
        // Sub-code 0x05 under command 0x28 is the same request syncSteps sends; readSportHistory
        // uses 0x04 and readSleepData uses 0x03 under the same command.
        sendSyncCommand(context, (byte) 0x28, new byte[] { 0x05});
    }


    /**
     * 同步联系人
     * @param context
     * @param isRead
     * @param list
     */
    public static void syncContacts(Context context,boolean isRead,List<DeviceContact> list) {
        byte[] dataBytes ;
        if(isRead){
            LogUtil.d("开始读取联系人");
            // A read sends only the 0x01 sub-code; the watch's 0x26 replies are decoded by
            // handleContactPackets in WatchDataHandler2.
            sendCommand(context, (byte) 0x26, new byte[] { 0x01 });
        }else {
            LogUtil.d("开始设置联系人");
            //总共分为3包发送，每包5个联系人
            for (int i=0 ;i<3;i++) {

                //每包长度
                dataBytes =new byte[67+100];

                // Length 0xA3 (163) counts the command byte plus 162 data bytes: sub-code 0x2, the
                // packet number, and five 32-byte slots. With the three header bytes and two
                // trailing bytes that makes 167. Three packets hold at most 15 contacts, so list
                // entries after the fifteenth are not sent.
                dataBytes[0] = 0x0;
                dataBytes[1] = (byte) 0xA3;
                dataBytes[2] = 0x26;
                dataBytes[3] = 0x2;
                dataBytes[4] = (byte) (i+1); //本包序号

                for (int j=0 ;j<5;j++){
                    //每个人 名字16字节  号码16字节  一共5个人
                    int gap = 5 + j * 32;//开始索引
                    // Example: packet i=1 and slot j=2 give gap 69 and contact index 7, so the
                    // name fills bytes 69–84 and the number fills bytes 85–100.
                    int index =i*5+j; //设置的联系人数据索引

                    // Slots past the end of the list stay all zero, which handleContactPackets
                    // treats as an empty slot.
                    if (index<list.size()) {
                        DeviceContact contact = list.get(index);
                        // Both strings are encoded with the platform default charset and cut to 16
                        // bytes with no terminator, so a multibyte character at the cut can be
                        // split.
                        byte[] name = contact.getName().getBytes();
                        byte[] number = contact.getNumber().getBytes();

                        //将名字和号码塞入dataBytes
                        System.arraycopy(name, 0, dataBytes, gap, Math.min(name.length, 16));
                        gap += 16;//下一个字段开始索引
                        System.arraycopy(number, 0, dataBytes, gap, Math.min(number.length, 16));
                    }
                    // Runs once per slot, so the last run sees the packet with all five slots
                    // written.
                    addCheckSum(dataBytes);
                }
                BleCommander.sendWithOptions(context, "", "", "", "", dataBytes, false, false, false);
            }
        }
    }


    public static void findDevice(Context context, boolean start){
        LogUtil.d("开始查找设备");
        // Six bytes: length 2 (command plus one data byte), command 0x15, the start flag, and two
        // trailing bytes.
        byte[] temp = new byte[6];
        temp[0] = 0x0;
        temp[1] = (byte)0x2;
        temp[2] = (byte)0x15;
        temp[3] = start ?(byte)0x1:0;
        addCheckSum(temp);
        BleCommander.send(context, "", "", "", "",
                temp, false, true);
    }


    public static void sendAssistInput(Context context, String str){
        byte[] inputBytes = str.getBytes();
        LogUtil.d("开始发送辅助输入命令:"+ByteUtil.bytesToHex(inputBytes));

        // The array is five bytes longer than the text. The length is written only into byte 1 as
        // text length plus one and cast to a byte, so byte 0 stays zero.
        byte[] temp = new byte[5+inputBytes.length];
        temp[0] = 0x0;
        temp[1] = (byte)(inputBytes.length+1);
        temp[2] = (byte)0x1F;
        System.arraycopy(inputBytes,0,temp,3,inputBytes.length);
        addCheckSum(temp);
        BleCommander.send(context, "", "", "", "", temp, false, false);
    }

    /**
     * 心率开关
     * @param context
     * @param enable
     */
    public static void setHeartRateEnabled(Context context, boolean enable) {
        LogUtil.d(""+enable);
        // Command 0x14 takes one byte: 1 to enable, 0 to disable.
        sendCommand(context, (byte) 0x14, new byte[] { enable ? (byte) 0x1 : 0x0 });
    }

    /**
     * 发送消息提醒
     * @param context
     * @param id
     * @param type
     * @param packageName
     * @param title
     * @param content
     */
    public static void sendMessageAlert(Context context, int id, int type, String packageName, String title, String content) {
        LogUtils.i("messageAlert--id:"+id+",type:"+type+",pkg"+packageName+",title:"+title+",content:"+content);
        //content 限制长度
        String contentStr =content;
        // Content is cut to its first 50 characters, not bytes, before cleaning; for example, a
        // 60-character message keeps 50.
        if (content.length() > 50) {
            contentStr = content.substring(0, 50);
        }

        byte[] idBytes = ByteUtil.intToBytes(id,true);

        // 清除特殊字符
        byte[] packageBytes = DeviceStringUtils.cleanString(packageName).getBytes();
        // 清除特殊字符
        byte[] titleBytes = DeviceStringUtils.cleanString(title).getBytes();
        // 清除特殊字符
        byte[] contentBytes = DeviceStringUtils.cleanString(contentStr).getBytes();

        // dataLen is 23 fixed bytes plus the three cleaned string lengths. The buffer is five
        // bytes longer and the length field stores dataLen+1; for example, lengths 10, 5 and 20
        // give dataLen 58, a 63-byte buffer and a length of 59.
        int dataLen =18+1+1+2+1+packageBytes.length+titleBytes.length+contentBytes.length;
        byte[] dataBuff = new byte[5+dataLen];

        byte[] temp = ByteUtil.shortToBytes(dataLen+1);

        System.arraycopy(temp,0,dataBuff,0,2);
        dataBuff[2] = (byte)0x1E;

        //id
        System.arraycopy(idBytes,0,dataBuff,3,idBytes.length);

        //type
        dataBuff[7] = (byte)type;

        //接收时间
        byte[] timeBuff = DateUtil.formatDate(new Date(),"").getBytes();

        //date
        System.arraycopy(timeBuff,0,dataBuff,8,timeBuff.length);

        // The time string from DateUtil starts at byte 8, after the id copied from byte 3 and the
        // type at byte 7; the package name follows it directly.
        int startCount = 8+timeBuff.length;
        //APP
        System.arraycopy(packageBytes, 0, dataBuff, startCount, packageBytes.length);

        // Advancing one extra byte leaves a zero between the package name and the title, because
        // new arrays are zero-filled; the same gap separates the title from the content.
        startCount+=(packageBytes.length+1);
        //title
        System.arraycopy(titleBytes, 0, dataBuff, startCount, titleBytes.length);

        startCount+=(titleBytes.length+1);
        //content
        System.arraycopy(contentBytes, 0, dataBuff, startCount, contentBytes.length);
        addCheckSum(dataBuff);
        // Frames with type 1 are also logged in hex before sending.
        if(type == 1){
            LogUtil.d("发送来电指令："+ByteUtil.bytesToHex(dataBuff));
        }

        BleCommander.sendWithOptions(context, "", "", "", "", dataBuff, false, false, false);
    }

    /**
     * 读取手环电池
     * @param context
     */
    public static void readBattery(Context context) {
        LogUtil.d("开始读取电量");
        sendCommand(context, (byte) 0x12, new byte[] {0x00});
    }

    /*
    读取时时运动数据
     */
    public static void readRealtimeSteps(Context context) {
        LogUtil.d("开始读取时时运动数据");
        sendCommand(context,(byte)0x11,new byte[]{0x0});
    }

    /**
     * 恢复出厂设置
     * @param context
     */
    public static void resetToFactory(Context context) {
        LogUtil.d("开始恢复出厂设置");
        byte[] value = new byte[] { 0x00};
        // Built like findDevice: length 2 from shortToBytes, command 0x2C, one zero data byte, and
        // the same send flags.
        byte[] temp=new byte[6];
        byte[] length = ByteUtil.shortToBytes(2);
        temp[0] = length[0];
        temp[1] = length[1];
        temp[2] = 0x2C;
        System.arraycopy(value,0,temp,3,value.length);
        addCheckSum(temp);
        BleCommander.send(context, "", "", "", "",
                temp, false, true);
    }

    /**
     * 设置通知参数
     * @param context
     * @param isDouble
     * @param remind
     * @param time
     */
    public static void setNotifyOptions(Context context, boolean isDouble ,boolean remind, int time) {
        // isDouble picks a 7-byte frame with sub-code 0x2 and only the remind flag. Otherwise it
        // builds an 8-byte frame with sub-code 0x1, the remind flag, and time cast to one byte. In
        // both cases the length byte (3 or 4) counts the command plus the data.
        byte[] temp;
        if (isDouble) {
            temp = new byte[7];
            temp[0] = 0x0;
            temp[1] = 0x3;
            temp[2] = 0x25;
            temp[3] = 0x2;
            temp[4] = remind ?(byte)0x1:0;

        }else{
            temp = new byte[8];
            temp[0] = 0x0;
            temp[1] = 0x4;
            temp[2] = 0x25;
            temp[3] = 0x1;
            temp[4] = remind ?(byte)0x1:0;
            temp[5] = (byte) time;

        }
        addCheckSum(temp);
        BleCommander.send(context, "", "", "", "",
                temp, false, false);
    }

    /**
     * 翻腕亮屏
     * @param context
     * @param open
     */
    public static void setWristWakeScreen(Context context, boolean open) {
        LogUtil.d("开始设置翻腕亮屏");
        sendCommand(context, (byte) 0x2f, new byte[] { open ? (byte) 0x1 : 0x0 });
    }

    /**
     * 个人信息
     * @param context
     * @param height
     * @param weight
     * @param birthdateOffset
     */
    public static void setPersonalInfo(Context context, int height, int weight, int birthdateOffset) {
        LogUtil.d("开始设置个人信息，height:"+height+" weight:"+weight+""+birthdateOffset);
        // Each of the three values is cast to one byte, so inputs above 255 wrap; for example, a
        // height of 300 is sent as 44.
        byte ageOffset = (byte) (birthdateOffset);
        sendCommand(context, (byte) 0x22, new byte[] { (byte) height, (byte) weight, ageOffset });

    }

    /**
     * 屏幕显示
     * @param context
     * @param text
     */
    public static void setDisplayText(Context context, String text) {
        LogUtil.d(""+text);

        // The text is parsed as hex digits rather than encoded as characters, and the payload is
        // 0x01 followed by the parsed bytes.
        byte[] textBytes = DeviceStringUtils.hexStringToBytes(text);

        byte[] buff = new byte[1 + textBytes.length];
        buff[0] = 0x01;
        System.arraycopy(textBytes, 0, buff, 1, textBytes.length);
        sendCommand(context, (byte) 0x30, buff);
    }

    /**
     * 步数目标
     * @param context
     * @param stepGoal
     */
    public static void setSportGoal(Context context, int stepGoal) {
        LogUtil.d("开始设置运动目标"+stepGoal);
        // The goal is converted with intToBytes' false option, while sendMessageAlert uses the
        // true option for the message id.
        byte[] temp=ByteUtil.intToBytes(stepGoal,false);
        sendCommand(context, (byte) 0x1D, temp);
    }

    /**
     * @param context
     * @param open 为1时开启
     */
    public static void setFlagOption(Context context, int open) {
        LogUtil.d(""+open);
        // Only exactly 1 sends 0x1; any other value, 2 included, sends 0x0.
        sendCommand(context, (byte) 0x29, new byte[]{ open==1 ? (byte) 0x1: 0x0  });
    }

    /**
     * 设置提醒开关
     * @param context
     * @param on
     */
    public static void setRemindSwitch(Context context, boolean on){
        LogUtil.d("设置提醒开关："+on);
        sendCommand(context,(byte) 0x1C, new byte[]{ on ? (byte) 0x1 : 0x0 });
    }


    public static void readSportHistory(Context context) {
       // Sub-code 0x04 of the 0x28 sync command.
       sendSyncCommand(context, (byte) 0x28, new byte[] {0x04});
    }


    public static void readSleepData(Context context) {
        // Sub-code 0x03 of the 0x28 sync command.
        sendSyncCommand(context, (byte) 0x28, new byte[] { 0x03});
    }


    /**
     * 同步计步数据
     * @param context
     */
    public static void syncSteps(Context context) {
        LogUtil.d("同步计步数据");
        sendSyncCommand(context, (byte) 0x28, new byte[] { 0x05});
    }

    /**
     * 获取手环信息
     * @param context
     */
    public static void readDeviceInfo(Context context) {
        LogUtil.d("开始获取手环信息");
        sendCommand(context, (byte) 0x21, new byte[] { 0x0});
    }
    /**
     * 同步语言
     * @param context
     */
    public static void syncLanguage(Context context) {
        LogUtil.d("开始同步语言");
        Locale locale = Locale.getDefault();
        // Language and country are joined with a hyphen, for example en-US; with no country set
        // the string ends in the hyphen. It is sent as raw bytes under 0x24.
        String lang =locale.getLanguage() + "-" + locale.getCountry();
        LogUtils.i("lang:"+lang);
        sendCommand(context, (byte) 0x24, lang.getBytes());

    }

    /**
     * 同步手机状态
     * @param context
     * @param unitType
     */
    public static void setUnitSystem(Context context, int unitType) {
        // The unit type is cast to a single byte, so only its low eight bits are sent.
        byte[] b = new byte[] { (byte) unitType };
        LogUtil.d("");
        sendCommand(context, (byte) 0x20, b);
    }

    /**
     * 同步时间到手表
     * @param context
     */
    public static void syncTime(Context context) {

        // Builds local seconds: UTC epoch seconds plus the DateUtil offset in hours times 3600. An
        // offset of 8 adds 28800 and 5.5 adds 19800; the sum is then cast to int.
        int timeStamp = (int) (System.currentTimeMillis() / 1000 +
                (long) (Double.parseDouble(DateUtil.getTimeZoneOffset()) * 60 * 60));
        LogUtil.d("开始同步时间:" + timeStamp);
        byte[] temp = ByteUtil.intToBytes(timeStamp,false);

        // The payload is six bytes: the timestamp bytes from the start, byte 4 set to zero, and
        // byte 5 as the 12-hour flag (1 for 12-hour, 0 for 24-hour).
        byte[] bytTimes = new byte[6];
        System.arraycopy(temp, 0, bytTimes, 0, temp.length);

        int offset=TimeZone.getDefault().getOffset(System.currentTimeMillis());
        offset=offset/3600000;
        boolean is12Hour = DateUtil.isTwelveHourFormat(context);
        LogUtil.d("是否是12小时制:"+is12Hour);
        bytTimes[4]=0;
        bytTimes[5]= (byte) (is12Hour?1:0);
        sendCommand(context, (byte) 0x10, bytTimes);
    }


}
