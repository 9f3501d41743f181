/*
 * Drives registration: two methods ask the server to send a verification code to an email address
 * or a phone number, and two register with a code and a password. Each one builds its parameters,
 * adds the shared base params, shows a progress dialog and sends a POST without blocking, and its
 * onFinished closes that dialog. Code requests only report success or failure to the
 * SignUpCallBack page. A successful registration publishes the new user to
 * NetworkUtils2.userLiveData and saves it under USER_INFO before signUpSuccess is called. Server
 * failure codes and network errors both show a message and then call the matching failure
 * callback.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;

import com.solriza.gaofit.R;
import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.callback.SignUpCallBack;
import com.solriza.gaofit.result.UserResult;
import com.solriza.gaofit.utils.MD5Util;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.util.Locale;
import java.util.TimeZone;

import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**<pre>
 *     desc   : 注册Presenter
 * </pre>
 */

public class SignUpPresenterImpl extends BasePresenterImpl<SignUpCallBack> implements SignUpPresenter {
    public SignUpPresenterImpl(Activity context, SignUpCallBack pageView) {
        super(context, pageView);
    }

    /**
     * Requests a sign-up code for the given email; the page gets only a success or failure
     * callback, with no data.
     */
    @Override
    public void sendEmailCode(String email) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/email/sendSignUpCode");
        params.addBodyParameter("email", email);
        //请求参数中添加语言
        Locale locale = Locale.getDefault();
        // Language and country are joined with an underscore: for a zh_CN locale this gives "zh" +
        // "_" + "CN" = "zh_CN", and a locale with no country gives, for example, "en_".
        params.addBodyParameter("lang", locale.getLanguage() + "_" + locale.getCountry());
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    // The page receives sendEmailCodeSuccess only when isSuccess is true in the
                    // parsed BaseResult.
                    pageView.sendEmailCodeSuccess();
                } else {
                    // A failure is reported twice: first a toast keyed on the server code, then
                    // sendEmailCodeFail so the page learns of it.
                    RequestErrorUtil.showToast(context, baseResult.getCode());
                    pageView.sendEmailCodeFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
                // Network errors also end in sendEmailCodeFail, so the page sees one failure
                // callback whether the server refused or the request never completed.
                pageView.sendEmailCodeFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Only the dialog is closed here; the page gets no separate finish callback, because
            // the success and fail callbacks already carry the outcome.
            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
            }
        });
    }

    /**
     * Works like sendEmailCode but for a phone number and without the lang parameter, and it
     * reports through the same sendEmailCodeSuccess and sendEmailCodeFail callbacks.
     */
    @Override
    public void sendPhoneCode(String phone) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/sms/sendSignUpCode");
        params.addBodyParameter("phone", phone);
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    pageView.sendEmailCodeSuccess();
                } else {
                    RequestErrorUtil.showToast(context, baseResult.getCode());
                    pageView.sendEmailCodeFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
                pageView.sendEmailCodeFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
            }
        });
    }

    /**
     * Registers with the email, the MD5Util digest of the password, the received code and the
     * device time zone.
     */
    @Override
    public void signUpByEmail(String email, String password, String code) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/user/signUpByEmail");
        params.addBodyParameter("email", email);
        params.addBodyParameter("password", MD5Util.getMd5(password));
        params.addBodyParameter("code", code);
        params.addBodyParameter("timeZone", TimeZone.getDefault().getID());
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                UserResult userResult = gson.fromJson(result, UserResult.class);
                if (userResult.isSuccess()) {
                    // The user is published and saved before signUpSuccess is called, so both are
                    // in place by the time the page handles success.
                    NetworkUtils2.userLiveData.putValue(userResult.getData());
                    SPUtil.setString(context, "USER_INFO", gson.toJson(userResult.getData()));

                    pageView.signUpSuccess(userResult.getData());
                } else {
                    RequestErrorUtil.showToast(context, userResult.getCode());
                    // The page gets signUpFailed after the toast, so it can leave the waiting
                    // state without waiting for onFinished.
                    pageView.signUpFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
                pageView.signUpFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
            }
        });
    }

    /**
     * Works like signUpByEmail with the phone number in place of the email; unlike signInByPhone,
     * the phone is not copied onto the returned user before it is saved.
     */
    @Override
    public void signUpByPhone(String phone, String password, String code) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/user/signUpByPhone");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", MD5Util.getMd5(password));
        params.addBodyParameter("code", code);
        params.addBodyParameter("timeZone", TimeZone.getDefault().getID());
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                UserResult userResult = gson.fromJson(result, UserResult.class);
                if (userResult.isSuccess()) {
                    NetworkUtils2.userLiveData.putValue(userResult.getData());
                    SPUtil.setString(context, "USER_INFO", gson.toJson(userResult.getData()));

                    pageView.signUpSuccess(userResult.getData());
                } else {
                    RequestErrorUtil.showToast(context, userResult.getCode());
                    pageView.signUpFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
                pageView.signUpFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
            }
        });
    }
}
