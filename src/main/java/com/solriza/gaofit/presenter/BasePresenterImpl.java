/*
 * Shared base for the presenters: holds the context, the page callback typed by T and one Gson
 * instance, and offers a check that logs the user out on a server code.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.utils.SPUtil;
import com.solriza.gaofit.utils.ToastUtil;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;

public abstract class BasePresenterImpl<T> {

    protected T pageView;
    protected Context context;
    protected Gson gson;

    public BasePresenterImpl(Context context, T pageCallback) {
        this.context = context;
        this.pageView = pageCallback;
        gson = new Gson();
    }

    /**
     * Returns true only for code -3, after clearing the stored device, disconnecting it, removing
     * cached user and device preferences, deleting all database data, broadcasting the logout
     * action and showing a token-failure toast; any other code does nothing and returns false.
     */
    protected boolean isNeedLoginAgain(int code) {
        if (code == -3) {
            DeviceStorage.clearDevice();
            LogUtils.d("APP_LOG", "isNeedLoginAgain");
            DeviceCommandHelper.disconnectDevice(context);
            SPUtil.remove(context, "USER_INFO");
            SPUtil.remove(context, "CACHE_DEVICE_LIST");
            SPUtil.remove(context, "IS_LOAD_DEFAULT_DEVICE");
            DBHelper.deleteAll();
            context.sendBroadcast(new Intent("com.solriza.gaofit.LOGOUT"));
            ToastUtil.shortToast(context, R.string.toast_token_failure);
            return true;
        }
        return false;
    }

}
