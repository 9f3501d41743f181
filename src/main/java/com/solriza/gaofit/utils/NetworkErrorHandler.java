/*
 * Turns request failures into short toast messages. showNetworkError picks a message from device
 * connectivity first and then from the exception type, and stays silent for other exceptions.
 * showErrorCode maps negative server status codes to string resources, and for codes it does not
 * recognise it shows a generic message with the raw code appended.
 */
package com.solriza.gaofit.utils;

import android.content.Context;

import com.solriza.gaofit.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.util.LogUtil;

/**
 * Desc: 封装网络请求的异常捕获
 */
public class NetworkErrorHandler {

    public static void showNetworkError(Throwable ex, Context type) {
        LogUtil.e(ex.getMessage());

        int reason = 0;
        // Connectivity is checked before the exception type, so any failure while
        // RequestSigner.isNetworkAvailable reports false shows the unreachable message.
        if (!RequestSigner.isNetworkAvailable(type)) {
            reason = R.string.error_network_is_unreachable;
        } else if ("Network is unreachable".equals(ex.getMessage()) || (ex instanceof UnknownHostException)
                || ex instanceof ConnectException) {
            // The network is up but the host cannot be resolved or reached, so a server-side
            // message is shown instead.
            reason = R.string.error_system_upgrade;
        } else if (ex instanceof SocketTimeoutException) {
            reason = R.string.error_time_out;
        } else {
            // Any other exception type is logged but produces no toast.
            return;
        }

        ToastUtil.showShortResource(reason);
    }

    /**
     * 提示异常状态码
     *
     * @param type
     * @param errorCode
     */
    public static void showErrorCode(Context type, int errorCode) {
        int errorTip;
        // Codes not listed, such as -105 or -112, fall through to error_unknown.
        switch (errorCode) {
            case -117:
                errorTip = R.string.SMS_not_timed_out;
                break;
            case -118:
                errorTip = R.string.password_format_error;
                break;
            case -100:
                errorTip = R.string.error_account_not_exist;
                break;
            case -101:
                errorTip = R.string.error_password_wrong;
                break;
            case -102:
                errorTip = R.string.error_email_invalid;
                break;
            case -103:
                errorTip = R.string.error_email_code_invalid;
                break;
            case -104:
                errorTip = R.string.error_email_exist;
                break;
            case -106:
                errorTip = R.string.error_invalid_phone_number;
                break;
            case -107:
                errorTip = R.string.error_phone_number_unregistered;
                break;
            case -108:
                errorTip = R.string.error_user_not_exist;
                break;

            case -109:
                errorTip = R.string.error_sport_record_exist;
                break;

            case -110:
                errorTip = R.string.error_phone_number_exist;
                break;

            case -111:
                errorTip = R.string.error_phone_code_invalid;
                break;

            case -5:
                errorTip = R.string.error_data_formatting_error;
                break;
            case -4:
                errorTip = R.string.error_must_pass_parameter_is_empty;
                break;
            case -2:
                errorTip = R.string.error_illegal_request;
                break;
            case -3:
                errorTip = R.string.error_need_to_login_again;
                break;
            default:
                errorTip = R.string.error_unknown;
                break;
        }

        LogUtil.e("连接状态码：" + errorCode);
        if (errorTip == R.string.error_unknown) {
            // For unrecognised codes the number is appended, so -120 shows the unknown text
            // followed by " -120".
            ToastUtil.showShortText(type.getString(R.string.error_unknown) + " " + errorCode);
        } else {
            ToastUtil.showShortResource(errorTip);
        }
    }

}
