/*
 * Turns failed requests into short toasts. showToast maps a numeric server status code to a string
 * resource. showNetRequestError classifies a thrown exception, checking connectivity through
 * NetUtil first. Both log before showing the toast.
 */
package com.solriza.gaofit.utils;

import android.content.Context;

import com.solriza.gaofit.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.util.LogUtil;

public class RequestErrorUtil {

    /**
     * 连接错误提示
     */
    public static void showToast(Context context, int state) {
        int resId;
        // Any code without a case, including every positive value, falls to the default
        // unknown-error resource. -100 and -108 select different resources and are kept as
        // separate cases.
        switch (state) {
            case -104: // 邮箱已注册
                resId = R.string.error_email_exist;
                break;
            case -103: // 邮箱验证码错误
                resId = R.string.error_email_code_invalid;
                break;
            case -102: // 填写邮箱不合法
                resId = R.string.error_email_invalid;
                break;
            case -101: // 密码错误
                resId = R.string.error_password_wrong;
                break;
            case -100: // 用户不存在
                resId = R.string.error_account_not_exist;
                break;
            case -118: // 密码格式错误
                resId = R.string.password_format_error;
                break;
            case -117: // 短信验证码请求未超时
                resId = R.string.SMS_not_timed_out;
                break;
            case -111: // 手机验证码错误
                resId = R.string.error_phone_code_invalid;
                break;
            case -110: // 手机号码已存在
                resId = R.string.error_phone_number_exist;
                break;
            case -109: // 运动记录已存在
                resId = R.string.error_sport_record_exist;
                break;
            case -108: // 用户不存在
                resId = R.string.error_user_not_exist;
                break;
            case -107: // 手机号码未被注册
                resId = R.string.error_phone_number_unregistered;
                break;
            case -106: // 手机号码不合法
                resId = R.string.error_invalid_phone_number;
                break;
            case -5: // 数据格式错误
                resId = R.string.error_data_formatting_error;
                break;
            case -4: // 必须的参数为空
                resId = R.string.error_must_pass_parameter_is_empty;
                break;
            case -3: // 需要重新登陆
                resId = R.string.error_need_to_login_again;
                break;
            case -2: // 非法请求
                resId = R.string.error_illegal_request;
                break;
            default:
                resId = R.string.error_unknown;
                break;
        }
        LogUtil.e("连接状态码：" + state);
        // The default case is recognised by comparing resId, and only then is the raw code
        // appended. State -999 shows the unknown-error text followed by " -999", while known codes
        // show their message alone.
        if (resId == R.string.error_unknown) {
            ToastUtil.shortToast(context, context.getString(R.string.error_unknown) +  " " + state );
        } else {
            ToastUtil.shortToast(context, resId);
        }
    }

    public static void showNetRequestError(Throwable e, Context context) {
        LogUtil.e(e.getMessage());
        int resId;
        // Connectivity is checked first, so while the device is offline every exception shows the
        // unreachable message whatever its type. With a network up, the "Network is unreachable"
        // message, UnknownHostException and ConnectException map to the system-upgrade string.
        // SocketTimeoutException maps to the timeout string, and anything else to unknown.
        if (!NetUtil.isNetworkAvailable(context)) {
            resId = R.string.error_network_is_unreachable;
        } else if ("Network is unreachable".equals(e.getMessage())
                || e instanceof UnknownHostException
                || e instanceof ConnectException) {
            resId = R.string.error_system_upgrade;
        } else if (e instanceof SocketTimeoutException) {
            resId = R.string.error_time_out;
        } else {
            resId = R.string.error_unknown;
        }
        ToastUtil.shortToast(context, resId);
    }
}
