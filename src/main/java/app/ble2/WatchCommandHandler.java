/*
 * Routes packets a BLE watch sends back to the app. Packets on one characteristic UUID go whole to
 * history parsing. All others are dispatched on their third value, and most handlers read the
 * fourth value as their argument. Several acknowledgements call BleCommander.onCommandAck and may
 * also update device settings through DeviceCommandHelper. requestSleepAuth takes a 32-byte token
 * from the packet and posts it to a server. On a successful reply it broadcasts the returned token
 * as the "token" extra.
 */
package app.ble2;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.solriza.gaofit.result.StringResult;
import com.solriza.gaofit.utils.RequestSigner;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.ble.BleCommander;
import app.ble.ByteUtils;
import app.measure.DeviceCommandHelper;

public class WatchCommandHandler extends BleDataHandler {

    public WatchCommandHandler(Context context) {
        super(context);
    }

    @Override
    public void handleReserved(String uuid, final ArrayList<Integer> receivedData, byte[] realDataBytes) {
        if (receivedData == null) return;

        // Packets of two or fewer values are dropped, because the dispatch below reads index 2 as
        // the packet type.
        if (receivedData.size() <= 2) {
            return;
        }

        // Packets from this characteristic skip the type switch and go to dispatchHistoryData with
        // both the raw bytes and the integer list.
        if ("00001216-bda5-4672-84ff-ab1f98e349b6".equals(uuid)) {
            dispatchHistoryData(realDataBytes, receivedData);
            return;
        }

        // Builds a dash-joined trace of every received value for the debug log, so [1, 2, 18, 80]
        // gives "1-2-18-80-".
        String s="";
        for(Integer test:receivedData){
            s= s + test.intValue() + "-";
        }


        LogUtil.d("下发数据:" + s);
        switch (receivedData.get(2)) {
            case 0x12: // 18
                updateBattery(receivedData.get(3));
                break;
            case 0x10:  //同步时间 16
                LogUtil.d("同步时间成功");
                BleCommander.onCommandAck(context);
                // After the time-sync acknowledgement, a fourth value of 1 also sets work mode 1;
                // any other value only acknowledges.
                if (receivedData.get(3) == 1) {
                    DeviceCommandHelper.setWorkMode(context, 1);
                }
                break;
            case 0x20:    //同步手机状态 32
                LogUtil.d("同步手机状态成功");
                BleCommander.onCommandAck(context);
                // A value of 1 sets the measure interval and broadcasts the
                // services-discovered-done action. A value of 3 sets the same interval but returns
                // without broadcasting. Other values only acknowledge.
                if (receivedData.get(3) == 1) {
                    DeviceCommandHelper.setMeasureInterval(context, 1, 0);
                    context.sendBroadcast(new Intent("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE"));
                } else if (receivedData.get(3) == 3) {
                    DeviceCommandHelper.setMeasureInterval(context, 1, 0);
                    return;
                }
                break;
            case 0x15:   // 21
                setAlarm(receivedData.get(3) == 1);
                break;
            case 0x2a:  //绑定设备 42
                LogUtil.d("绑定设备");
                BleCommander.onCommandAck(context);
                break;
            case 0x18: // 24
                handleDeviceVersion(realDataBytes);
                break;
            case 0x19: //手环运动模式 25
                LogUtil.d("手环运动模式：" + receivedData.get(3));
                break;
            case 0x22:  // 34
                handleUserProfile(receivedData);
                break;
            // Both type codes share one handler, which receives the whole value list.
            case 0x1b:
            case 0x2f:
                setRaiseToWakeScreen(receivedData);
                break;
            case 0x1c: // 28
                setAlertWay(receivedData);
                break;
            case 0x16:  // 22
                handleCameraCommand(receivedData.get(3));
                break;
            case 0x17:  // 23
                handleMusicControl(receivedData);
                break;
            case 0x14:  //手环心率开关 20
                LogUtil.d("手环心率开关：" + (receivedData.get(3) == 1 ? "开启" : "关闭"));
                setHeartRateSwitch(receivedData.get(3) == 1);
                break;
            case 0x11: // 17
                handleSportNow(realDataBytes);
                break;
            case 0x13: // 19
                handleHeartRateNow(receivedData.get(3));
                break;
            case 0x26:  // 38
                handleContacts(realDataBytes, receivedData);
                break;
            case 0x27: // 39
                handleCallEnd(realDataBytes, receivedData);
                break;
            case 0x1d: // 29
                handleSportTarget(realDataBytes);
                break;
            case 0x25: // 37
                setAutoMeasure(receivedData);
                break;
            case 0x24:  // 36
                if (receivedData.get(3) == 0x01) {
                    DeviceCommandHelper.stopTest(context, 1);
                }
                break;
            case 0x30:  // 请求睡眠授权 48
                requestSleepAuth(realDataBytes);
                break;
            default:
                // Unhandled types are logged in hex, so type 49 logs "31".
                LogUtil.w("有未处理的类型 :" + Integer.toHexString(receivedData.get(2)));
        }
    }

    /**
     * 向服务器请求睡眠授权码
     */
    public final void requestSleepAuth(byte[] realDataBytes) {
        // The packet needs at least 36 bytes: four leading bytes, then the 32-byte token. A null
        // or shorter array is logged and no request is sent.
        if (realDataBytes == null || realDataBytes.length < 4 + 32) {
            LogUtil.e("手环返回的睡眠授权码格式异常");
            if (realDataBytes != null) {
                LogUtil.e("长度 ：" + realDataBytes.length);
            }
            return;
        }
        byte[] tokenByte = new byte[32];
        System.arraycopy(realDataBytes, 4, tokenByte, 0, 32);
        String deviceToken = ByteUtils.toHexString(tokenByte);
        // Spaces are stripped and letters uppercased, so the token is sent as one continuous
        // uppercase hex string.
        deviceToken = deviceToken.replace(" ", "");
        deviceToken = deviceToken.toUpperCase();
        LogUtil.d("睡眠授权码长度：" + deviceToken.length());
        RequestParams params = new RequestParams("http://api.example/api/v1/sleep/sleepAuth");
        params.addBodyParameter("deviceToken", deviceToken);
        // Signing runs after deviceToken is added, so that parameter is present when
        // RequestSigner.addChannelAndSign is called.
        RequestSigner.addChannelAndSign(params);
        // The post is asynchronous, and requestSleepAuth returns before any callback runs.
        // Success, error and cancellation are reported only through the callback below.
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("请求睡眠成功");
                Gson gson = new Gson();
                StringResult data = gson.fromJson(result, StringResult.class);
                // The reply is parsed into a StringResult. The token is broadcast only when
                // isSuccess is true; otherwise the raw reply is logged.
                if (data.isSuccess()) {
                    // 广播睡眠授权 token
                    if (context != null) {
                        Intent intent = new Intent("com.solriza.gaofit.SEND_SLEEP_AUTH_TOKEN");
                        intent.putExtra("token", data.getData());
                        context.sendBroadcast(intent);
                    }
                } else {
                    LogUtil.e("请求睡眠失败：" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors are only logged; nothing is retried or broadcast.
                LogUtil.e("请求睡眠失败 onError:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
