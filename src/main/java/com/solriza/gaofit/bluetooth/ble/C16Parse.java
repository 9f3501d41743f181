/*
 * Handles notification frames from the band, where byte 2 is the command type and byte 3 is
 * usually the first payload value, and hands each type to a handler in the base class. For the
 * time and language replies from bound device types 8 and 9, it sends the sync command again
 * through CmdHelper. For the sleep-authorization reply, it turns the device token into hex, posts
 * it to a web service, and broadcasts the token the service returns. Frames that arrive with an
 * empty uuid skip the type switch and go straight to parseSrc.
 */
package com.solriza.gaofit.bluetooth.ble;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.utils.BleUtil;
import com.solriza.gaofit.utils.StringUtil;
import com.google.gson.Gson;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.CmdHelper;
import com.solriza.gaofit.callback.SyncCallback;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.StringResult;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.utils.NetUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class C16Parse extends BaseBleParse implements SyncCallback {

    public C16Parse(Context context) {
        super(context);
    }

    /**
     * Frames of three values or fewer are ignored, since byte 2 must exist before the type can be
     * read.
     */
    @Override
    public void parse(String uuid, ArrayList<Integer> hexData, byte[] syns) {
        if (hexData != null && hexData.size() > 2) {
            // An empty uuid marks a raw frame, which parseSrc decodes from the raw bytes instead
            // of the type switch.
            if ("".equals(uuid)) {
                parseSrc(syns, hexData);
                return;
            }
            String dataString = "";
            // Builds a dash-separated dump for the log only; for example, values 0, 2, 18 become
            // "0-2-18-".
            for (int data : hexData) {
                dataString = dataString + data + "-";
            }
            LogUtil.d(dataString + "");
            int type = hexData.get(2);
            switch (type) {
                case 17://返回实时数据
                    baseParseSportNow(syns);
                    break;
                case 24://返回读取的设备相关信息
                    // The bound device type picks the decoder: type 9 uses deviceInfo, and every
                    // other type, or no bound device, uses the shared base decoder.
                    BleDevice bindDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
                    if (bindDevice != null && bindDevice.getType() == 9) {
                        deviceInfo(syns);
                    } else {
                        baseParseDeviceInfo(syns);
                    }
                    break;
                case 16://同步时间结果
                    LogUtil.d("同步时间成功");
                    BleUtil.finishResult(context);
                    // A status of 1 or 2 makes bound devices of type 8 or 9 get the time sync
                    // again; other devices only finish the pending result.
                    if (hexData.get(3) == 1 || hexData.get(3) == 2) {
                        bindDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
                        if (bindDevice != null && (bindDevice.getType() == 8 || bindDevice.getType() == 9)) {
                            CmdHelper.syncTime(context, bindDevice.getType());
                        }
                    }
                    break;
                case 18://读取电量
                    baseParseBattery(hexData.get(3));
                    break;
                case 34://设置个人信息
                    baseParseProfile(hexData);
                    break;
                case 36://同步语言结果
                    // Only status 1 makes bound devices of type 8 or 9 get the language sync
                    // again.
                    if (hexData.get(3) == 1) {
                        bindDevice = DeviceSP.getBindDevice(WatchApplication.sApp);
                        if (bindDevice != null && (bindDevice.getType() == 8 || bindDevice.getType() == 9)) {
                            CmdHelper.syncLang(context, bindDevice.getType());
                        }
                    }
                    break;
                case 42://设备ID/用户ID结果
                    LogUtil.d("");
                    BleUtil.finishResult(context);
                    break;
                case 32://同步设备需要的手机系统
                    LogUtil.d("同步手机状态成功");
                    BleUtil.finishResult(context);
                    LogUtil.d("hexData:" + hexData.get(3));
                    // Status 0x01 answers with syncSystem and also broadcasts the
                    // services-discovered-done action. Status 0x03 only answers with syncSystem,
                    // and any other status only finishes the pending result.
                    if (hexData.get(3) == 0x01) {
                        CmdHelper.syncSystem(context, 1, 0);
                        context.sendBroadcast(new Intent("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"));
                    } else if (hexData.get(3) == 0x03) {
                        CmdHelper.syncSystem(context, 1, 0);
                    }
                    break;
                case 20://心率开关
                    LogUtil.d("手环心率开关：" + (hexData.get(3) == 1 ? "" : ""));
                    baseParseHeartRate(hexData.get(3) == 1);
                    break;
                case 19:
                    baseParseHR(hexData.get(3));
                    break;
                case 23://音乐控制
                    baseParseMusicControl(hexData);
                    break;
                case 28://闹钟提醒
                    baseParseAlert(hexData);
                    break;
                case 39://电话拨打
                    baseParseCall(syns, hexData);
                    break;
                case 38://设置联系人
                    baseParseContact(syns, hexData);
                    break;
                case 22://设置拍照
                    baseParseCamera(hexData.get(3));
                    break;
                // The screen-on and wrist-raise screen-on replies share one handler, which gets
                // the whole frame.
                case 27://设置亮屏
                case 47://设置翻腕亮屏
                    baseParseBrightScreen(hexData);
                    break;
                case 25://运动模式
                    LogUtil.d("手环运动模式：" + String.valueOf(hexData.get(3)));
                    break;
                case 37://自动测试心率
                    baseParseAutoMeasuringHeartRate(hexData);
                    break;
                case 21://查找手机
                    findPhone(hexData.get(3) == 1);
                    break;
                case 29://设置运动目标后手环返回
                    baseParseTarget(syns);
                    break;
                case 48://睡眠授权
                    parseSleepAuth(syns);
                    break;
                default:
                    LogUtil.w("有未处理的类型 :" + Integer.toHexString(type));
            }
        }
    }

    /**
     * The token is the 32 bytes at offsets 4 to 35, so at least 36 bytes are needed; shorter or
     * null input is only logged.
     */
    private void parseSleepAuth(byte[] value) {
        if (value != null && value.length >= 36) {
            byte[] data = new byte[32];
            System.arraycopy(value, 4, data, 0, 32);
            // The 32 bytes become 64 uppercase hex characters with the separating spaces removed.
            String token = StringUtil.bytesToHexStr(data).replace(" ", "").toUpperCase();
            LogUtil.d("" + token);

            RequestParams params = new RequestParams("https://api.example/api/v1/sleep/sleepAuth");
            params.addBodyParameter("deviceToken", token);
            // The shared base parameters from NetUtil are added next to deviceToken before the
            // asynchronous POST.
            NetUtil.addBaseParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.d("" + s);
                    LogUtil.d(s);
                    Gson gson = new Gson();
                    // The reply JSON is read as a StringResult, and its data field is the token
                    // that gets broadcast.
                    StringResult result = gson.fromJson(s, StringResult.class);
                    if (result.isSuccess()) {
                        // The broadcast is sent only when a context is present; a failed result is
                        // logged and nothing is broadcast.
                        if (context != null) {
                            Intent intent = new Intent("com.solriza.gaofit.SEND_SLEEP_AUTH_TOKEN");
                            intent.putExtra("token", result.getData());
                            context.sendBroadcast(intent);
                        }
                    } else {
                        LogUtil.e("" + s);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    LogUtil.e(throwable.getMessage());
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            LogUtil.e("手环返回的睡眠授权码格式异常");
            if (value != null) {
                LogUtil.e("" + value.length);
            }
        }
    }
}
