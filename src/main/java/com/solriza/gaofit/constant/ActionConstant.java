/*
 * Defines string action keys, each a full dotted name of the kind Android uses for intent actions,
 * covering Bluetooth connection control, device status, sync, profile and health refreshes, camera
 * and music remote control, call handling, units, weight and contacts. Senders and receivers match
 * on the whole string, and the values follow no single naming pattern, so a key must be used
 * through its constant rather than retyped.
 */
package com.solriza.gaofit.constant;

public class ActionConstant {
    public static final String CONNECT_BLUETOOTH = "com.solriza.gaofit.CONNECT_BLUETOOTH";//连接蓝牙
    public static final String DISCONNECT_BLUETOOTH = "com.solriza.gaofit.DISCONNECT_BLUETOOTH";//断开蓝牙
    public static final String UNBIND_BLE_DEVICE = "com.solriza.gaofit.UNBIND_BLE_DEVICE";//解绑手环
    public static final String SEND_BLUETOOTH_DATA = "com.solriza.gaofit.SEND_BLUETOOTH_DATA";//发送数据到手环
    public static final String RESULT_SYNC_DATA_STATUS = "com.solriza.gaofit.RESULT_SYNC_DATA_STATUS";
    public static final String REFRESH_SYNC_DATA_STATUS = "com.solriza.gaofit.REFRESH_SYNC_DATA_STATUS";//更新同步状态
    public static final String DASHBOARD_SYNC_STATUS = "com.solriza.gaofit.DASHBOARD_SYNC_STATUS";

    public static final String DEVICE_STATUS_SUCCESS = "com.solriza.gaofit.DEVICE_STATUS_SUCCESS";//设备连接成功
    public static final String DEVICE_STATUS_CONNECTING = "com.solriza.gaofit.DEVICE_STATUS_CONNECTING";//设备连接中
    public static final String DEVICE_STATUS_NOT_CONNECTED = "com.solriza.gaofit.DEVICE_STATUS_NOT_CONNECTED";//设备未连接
    public static final String DEVICE_STATUS_FAIL = "com.solriza.gaofit.DEVICE_STATUS_FAIL";//设备连接失败
    public static final String DEVICE_STATUS_BLUETOOTH_DISABLE = "com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_DISABLE";//手机蓝牙不可用
    public static final String DEVICE_STATUS_BLUETOOTH_NOT_OPEN = "com.solriza.gaofit.DEVICE_STATUS_BLUETOOTH_NOT_OPEN";//手机蓝牙未打开
    public static final String DEVICE_BIND_SUCCESS = "com.solriza.gaofit.DEVICE_BIND_SUCCESS";//绑定手环成功

    public static final String LOGOUT = "com.solriza.gaofit.LOGOUT";//退出登录
    public static final String REFRESH_PROFILE = "com.solriza.gaofit.REFRESH_PROFILE";//刷新我的界面
    public static final String REFRESH_HEALTH_VIEW = "com.solriza.gaofit.REFRESH_HEALTH_VIEW";//刷新健康界面

    public static final String SEND_SLEEP_AUTH_TOKEN = "com.solriza.gaofit.SEND_SLEEP_AUTH_TOKEN";//发送睡眠认证数据

    public static final String READ_DEVICE_OR_USER_ID_SUCCESS = "com.solriza.gaofit.READ_DEVICE_OR_USER_ID_SUCCESS";//读取手环位置或者用户id成功


    public static final String START_SYNC_DATA = "com.solriza.gaofit.START_SYNC_DATA";//开始进行同步数据
    public static final String DEVICE_INFO_SUCCESS = "com.solriza.gaofit.DEVICE_INFO_SUCCESS";//设备信息返回成功

    /**
     * Shares its name with BleTypeConstant.SPORT_NOW, but this is a string key while that one is
     * an int protocol code; the two are not interchangeable, and the same holds for
     * HEART_RATE_NOW, BATTERY and TAKE_A_PICTURE.
     */
    public static final String SPORT_NOW = "com.solriza.gaofit.sport.now";

    public static final String APP_SYNC_STATUS = "com.solriza.gaofit.APP_SYNC_STATUS";//app自己进行同步的消息通知

    /**
     * Its value doesn't repeat the constant name: the suffix is lower-case and dotted, as with
     * SPORT_NOW, END_CALL and ACCPET_CALL, so a receiver must compare against this constant, not a
     * rebuilt string.
     */
    public static final String HEART_RATE_NOW = "com.solriza.gaofit.heart.rate.now";//查看心率详情

    public static final String BATTERY = "com.solriza.gaofit.battery";//电量

    //拍照
    public static final String OPEN_CAMERA = "com.solriza.gaofit.OPEN_CAMERA";//打开遥控拍照界面
    public static final String CLOSE_CAMERA = "com.solriza.gaofit.CLOSE_CAMERA";//关闭遥控拍照界面
    public static final String TAKE_A_PICTURE = "com.solriza.gaofit.TAKE_A_PICTURE";

    //删除本地历史数据
    public static final String CLEAR_HIS_DATA = "com.solriza.gaofit.CLEAR_HIS_DATA";
    public static final String MUSIC_NEXT = "com.solriza.gaofit.MUSIC_NEXT";//音乐控制
    public static final String MUSIC_PLAY = "com.solriza.gaofit.MUSIC_PLAY";
    public static final String MUSIC_PAUSE = "com.solriza.gaofit.MUSIC_PAUSE";
    public static final String MUSIC_PREVIOUS = "com.solriza.gaofit.MUSIC_PREVIOUS";
    public static final String END_CALL = "com.solriza.gaofit.end.call";
    public static final String ACCPET_CALL = "com.solriza.gaofit.accpet.call";
    /**
     * This value and the next two sit under a different dotted prefix from the rest of the class,
     * so a filter built from the prefix the other keys share will not match them.
     */
    public static final String CHANGE_UNIT = "com.weitetech.wear.CHANGE_UNIT"; // 修改单位
    public static final String MODIFY_WEIGHT = "com.weitetech.wear.MODIFY_WEIGHT"; // 修改体重
    public static final String UPDATE_DEVICE_NAME = "com.weitetech.wear.UPDATE_DEVICE_NAME"; // 修改设备名称
    /**
     * The value's suffix puts ACTION_ before the constant name, unlike its neighbours.
     */
    public static final String CONNECTED_SUCCESS = "com.solriza.gaofit.ACTION_CONNECTED_SUCCESS";

    public static final String ALERT_WAY = "com.solriza.gaofit.ALERT_WAY";

    /**
     * The suffix is written as Read.contact in mixed case; string matching is case-sensitive, so
     * only this exact value is recognised.
     */
    public static final String READ_CONTACT = "com.solriza.gaofit.Read.contact";
    public static final String READ_CONTACT_DONE = "com.solriza.gaofit.READ_CONTACT_DONE";

    public static final String UPDATE_DEVICE_INFO_SUCCESS = "com.solriza.gaofit.UPDATE_DEVICE_INFO_SUCCESS";
}
