/*
 * Parses frames received from the watch and turns them into stored preferences, calls into
 * DeviceCommandHelper, and Intent broadcasts. handleReserved is the entry point. Frames from one
 * service UUID go straight to dispatchHistoryData; all others are routed by the command value at
 * index 2 of array, which holds frame bytes as ints up to 255, and many cases read a status or
 * value at index 3. Handlers such as updateBattery are inherited from BleDataHandler. The contact,
 * blood oxygen, temperature and health measurement handlers are defined here and broadcast on the
 * context kept by the base class.
 */
package app.ble2;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.ByteUtil;

import java.util.ArrayList;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;
import app.ble.BleCommander;

import org.xutils.common.util.LogUtil;

public class WatchDataHandler2 extends BleDataHandler {
    public WatchDataHandler2(Context context) {
        super(context);
    }

    @Override
    public void handleReserved(String serviceUUID, ArrayList<Integer> array, byte[] data) {
        // At least three values are needed so index 2 exists; null or shorter lists are dropped
        // before the UUID check.
        if (array == null||array.size()<=2) return;
        if ("00001216-bda5-4672-84ff-ab1f98e349b6".equals(serviceUUID)){
            dispatchHistoryData(data,array);
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Integer b :
                array) {
            sb.append(b).append("-");
        }

        int type = array.get(2);
        LogUtil.d(sb+", type: "+type);

        switch (type) {
            case 0x10: { //同步时间成功
                LogUtil.d("同步时间成功");
                BleCommander.onCommandResponse(context);

                // The response callback has already run. Work mode is set only when the status at
                // index 3 is 1 or 2 and the stored device is type 8 or types 9 to 11.
                if (array.size() <= 3 || (array.get(3)!=1 && array.get(3) !=2))
                    break;
                BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
                if (device != null && (device.getType() == 8 ||DeviceCommandHelper.isType9To11(device.getType()))) {
                    DeviceCommandHelper.setWorkMode(context,device.getType());
                }
                break;
            }
            case 0x11: //时时运动数据
                handleSportNow(data);
                break;
            case 0x12: //电量
                // Cases that read index 3 first check that it exists and skip the frame otherwise.
                if (array.size() <= 3) break;
                updateBattery(array.get(3));
                break;
            case 0x13:
                if (array.size() <= 3) break;
                handleCameraCommand(array.get(3));
                break;
            case 0x14: //手环心率开关
                if (array.size() <= 3) break;
                LogUtil.d("手环心率开关："+((array.get(3)==1)?"":""));
                setHeartRateSwitch(array.get(3)==1);
                break;
            case 0x15: //查找设备
                if (array.size() <= 3) break;
                setAlarm(array.get(3)==1);
                break;
            case 0x16:
                if (array.size() <= 3) break;
                handleHeartRateNow(array.get(3));
                break;
            case 0x17:
                LogUtils.i("");
                handleMusicControl(array);
                break;
            case 0x18: { //手环信息
                BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
                // Types 9 to 11 go to handleDeviceInfo with their type; every other device type,
                // or no stored device, goes to handleDeviceVersion.
                if (device != null && DeviceCommandHelper.isType9To11(device.getType())) {
                    handleDeviceInfo(data,device.getType());
                    break;
                }
                handleDeviceVersion(data);
                break;
            }
            case 0x19: //手环运动模式
                if (array.size() <= 3) break;
                LogUtil.d("手环运动模式：" + array.get(3));
                break;
            // Commands 0x1B and 0x2F fall through to the same handler.
            case 0x1B:
            case 0x2F: //翻腕亮屏
                setRaiseToWakeScreen(array);
                break;
            case 0x1C: //提醒开关
                setAlertWay(array);
                break;
            case 0x1D: //运动目标
                handleSportTarget(data);
                break;
            case 0x20: //同步手机状态
                LogUtil.d("同步手机状态成功");
                BleCommander.onCommandResponse(context);

                if (array.size() <= 3) break;
                LogUtil.d("hexData:"+array.get(3));
                // Status 1 sets the measure interval and broadcasts that service discovery is
                // done. Status 3 sets only the interval, and other statuses do nothing further.
                if (array.get(3)==1) {
                    DeviceCommandHelper.setMeasureInterval(context,1,0);
                    context.sendBroadcast(new Intent("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"));
                } else if(array.get(3)==3){
                    DeviceCommandHelper.setMeasureInterval(context,1,0);
                }
                break;
            case 0x22: //个人信息
                handleUserProfile(array);
                break;
            case 0x24:
                // Only status 1 with a stored device of type 8 or types 9 to 11 calls stopTest.
                if (array.size() > 3 && array.get(3)==1){
                    BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
                    if (device != null && (device.getType() == 8
                            ||DeviceCommandHelper.isType9To11(device.getType()))) {
                        DeviceCommandHelper.stopTest(context,device.getType());
                    }
                }
                break;
            case 0x25: //通知参数
                setAutoMeasure(array);
                break;
            case 0x26: //接收联系人命令
                LogUtils.i("下发联系人数据!");
                handleContactPackets(data,array);
                break;
            case 0x27:
                handleCallEnd(data,array);
                break;
            case 0x2A:
                LogUtil.d("");
                BleCommander.onCommandResponse(context);
                break;
            case 0x30:
                break;
            case 0x35: //体温
                onTemperature(data);
                break;
            case 0x37:
                LogUtils.i("");
                handleHealthSummary(data, array);
                break;
            case 0x39: //血氧
                if (array.size() <= 3) break;
                onBloodOxygen(array.get(3));
                break;
            case 0x3E: //开始定位
                LogUtils.i("开始开启定位");
                //1.设置变量
                WatchApplication.fusionFlagW = true;
                //2.发送广播
                Intent locate = new Intent("com.weitetech.wear.START_LOCATION_SERVICE");
                // The static fusionFlagW is set before the broadcast goes out, so a receiver of
                // the start-location intent already sees it as true.
                context.sendBroadcast(locate);
                break;
            case 0x47: //健康测量
                LogUtils.i("");
                onHealthMeasure(data,array);
                break;
            case 0x81:
                LogUtils.i("");
                logSleepData(data);
                break;
            default:
                // Unknown commands are logged in hex and otherwise ignored.
                LogUtil.w("有未处理的类型 :" + Integer.toHexString(type));

        }
    }


    /**
     * 读取联系人 返回 下发联系人
     * @param data
     * @param array
     */
    public void handleContactPackets(byte[]data, ArrayList<Integer> array) {

        // Index 4 is read on both paths, so at least five values are required.
        if (data == null || array == null || array.size() <= 4) return;
        int status=array.get(3);
        // Status 2 forwards the value at index 4 as packageNum in a result broadcast. Any other
        // status is decoded as a packet of contact slots.
        if(status==2) {
            LogUtils.i("上传联系人回馈结果");

            Integer settingStatus =array.get(4);
            //发送广播
            Intent intent = new Intent("com.solriza.gaofit.SET_CONTACT_RESULT");
            intent.putExtra("packageNum", settingStatus);
            context.sendBroadcast(intent);
            LogUtils.i("发送联系人第几包" + array.get(4));
        }else {
            //每包5个联系人，每个联系人32字节(名字16字节+号码16字节)
            int headGap = 6;//数组开始索引

            // Slots start at index 6, one byte later than in the packets syncContacts builds.
            int personCount =0;
            for (int i = 0; i <5; i++){
                int gap =i*32;
                // Stops at the first slot that would run past either the list or the byte array,
                // so a short packet yields fewer slots. Example: slot i=2 covers bytes 70–101,
                // with the name at 70–85 and the number at 86–101.
                if (headGap + gap + 32 > Math.min(array.size(), data.length)) break;
                int fullCount=0;
                int zeroCount=0;
                for (int j=0;j<32;j++){

                    if(array.get(headGap+gap+j)==255){
                        fullCount+=1;
                    }
                    if(array.get(headGap+gap+j)==0){
                        zeroCount+=1;
                    }
                }
                // A slot that is all 0x00 or all 0xFF counts as empty and is skipped; any mix of
                // values is decoded.
                if(!(fullCount==32||zeroCount==32)){
                    byte[] name1 = new byte[16];
                    byte[] phoneNumber = new byte[16];

                    int nameIndex = headGap + gap;
                    int phoneIndex =nameIndex+16;

                    //截取姓名
                    System.arraycopy(data, nameIndex, name1, 0, name1.length);
                    //截取电话号码
                    System.arraycopy(data, phoneIndex, phoneNumber, 0, phoneNumber.length);

                    // Null bytes are trimmed before decoding, and new String uses the platform
                    // default charset.
                    byte[] name = ByteUtil.trimNullBytes(name1);
                    byte[] number = ByteUtil.trimNullBytes(phoneNumber);

                    String strName = new String(name);
                    String strNumber =new String(number);
                    LogUtil.d(strName+" number:"+strNumber);

                    Intent intent =new Intent("com.solriza.gaofit.Read.contact");
                    intent.putExtra("name",strName);
                    intent.putExtra("number",strNumber);
                    // personCount counts only decoded slots; empty slots do not add to it.
                    personCount+=1;
                    context.sendBroadcast(intent);

                }

            }
            // Packet number 2 always ends the read with the done broadcast. For other packets,
            // five decoded contacts broadcast the result intent with the packet number, and fewer
            // than five broadcast the done intent.
            int packageNum = array.get(4);
            if (packageNum == 2){
                context.sendBroadcast(new Intent("com.solriza.gaofit.READ_CONTACT_DONE"));
            } else {
                if (personCount==5){
                    Intent intent = new Intent("com.solriza.gaofit.READ_CONTACT_RESULT");
                    intent.putExtra("packageNum", packageNum);
                    LogUtils.i(""+packageNum);
                    context.sendBroadcast(intent);
                }else {
                    context.sendBroadcast(new Intent("com.solriza.gaofit.READ_CONTACT_DONE"));
                }
            }
        }
    }


    /**
     * 血氧
     * @param array
     */
    public void onBloodOxygen(int array){
        // The value is saved only when it is positive and differs from the stored one.
        LogUtils.i("时时测量血氧:"+array);
        //值有变化时保存
        if(DeviceStorage.getIntPref(context,"",0)!=array&&array>0)
            DeviceStorage.saveIntPref(context, "", array);

        // The broadcast goes out for every value, zero included, even when nothing was saved.
        Intent intent=new Intent("com.solriza.gaofit.spo.now");
        intent.putExtra("value",array);
        context.sendBroadcast(intent);
    }

    /**
     * 体温
     * @param data
     */
    public void onTemperature(byte[]data){
        // Needs bytes 3 and 4.
        if (data == null || data.length < 5) return;
        byte[] tem = new byte[2];
        System.arraycopy(data, 3, tem, 0, 2);
        //倒序 然后再转化
        int bodytem = ByteUtil.bytesToShort(new byte[]{tem[1],tem[0]},false);
        // Bytes 3 and 4 are swapped, so byte 4 is passed first to bytesToShort; zero or negative
        // results are dropped without saving or broadcasting.
        if(bodytem<=0)
            return;
        // The raw value is in tenths, so 365 becomes 36.5. It is formatted with two fraction
        // digits, stored under TEMPERATURE, and broadcast as type 5.
        String value = NumberUtils.format(bodytem/10.0f,2);
        DeviceStorage.saveStringPref(context, "TEMPERATURE", value);
        Intent intent=new Intent("com.solriza.Health.data.now");
        intent.putExtra("type",5);
        intent.putExtra("value",value);
        context.sendBroadcast(intent);
    }

    /**
     * 健康测量数据：1 血脂，2 血压，3 血糖，4 尿酸
     * @param data
     * @param array
     */
    public void onHealthMeasure(byte[] data,ArrayList<Integer> array){
        String value = null;
        // The measurement kind is at index 3: 1 blood fat, 2 blood pressure, 3 blood sugar, 4 uric
        // acid.
        if (data == null || array == null || array.size() <= 3) return;
        if(array.get(3)==2){
            // Blood pressure needs 12 bytes: two big-endian 4-byte floats at 4–7 and 8–11.
            if (data.length < 12) return;
            byte[] systolic = new byte[4];
            System.arraycopy(data, 4, systolic, 0, 4);
            //再转化
            float systolicVal = ByteUtil.bytesToFloatBigEndian(systolic);

            byte[] diastolic = new byte[]{data[8],data[9],data[10],data[11]};
            //再转化
            float diastolicVal = ByteUtil.bytesToFloatBigEndian(diastolic);

            // Both values are truncated to int, so 120.6 and 80.2 give 120/80.
            value = (int)systolicVal+"/"+ (int)diastolicVal;
            //保存血压
            DeviceStorage.saveStringPref(context, "BLOOD_PRESSURE", value);

        }else {
            // Other kinds need 8 bytes and carry one big-endian float at bytes 4–7.
            if (data.length < 8) return;
            byte[] pattern = new byte[4];
            System.arraycopy(data, 4, pattern, 0, 4);
            //再转化
            value = String.valueOf(ByteUtil.bytesToFloatBigEndian(pattern));
            //保存血糖、血脂和尿酸
            if(array.get(3)==3){
                DeviceStorage.saveStringPref(context,"BLOOD_SUGAR", value);
            }else if (array.get(3)==1){
                DeviceStorage.saveStringPref(context,"BLOOD_FAT", value);
            }else if(array.get(3)==4){
                // Uric acid is truncated to an int string, so 356.7 is stored as 356.
                value = String.valueOf((int)Float.parseFloat(value));
                DeviceStorage.saveStringPref(context,"URIC_ACID", value);
            }
        }
        // Kinds outside 1 to 4 are not stored but are still broadcast. The kind is also used as
        // the broadcast type.
        Intent intent=new Intent("com.solriza.Health.data.now");
        intent.putExtra("type",array.get(3).intValue());
        intent.putExtra("value",value);
        context.sendBroadcast(intent);
    }
}
