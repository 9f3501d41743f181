/*
 * Sends the profile page's account requests (profile update, avatar upload, weight entry, logout
 * and account cancellation) through xUtils, each carrying the current user's token plus the base
 * parameters from NetUtil. Every call is asynchronous. The method builds RequestParams, usually
 * shows a progress dialog and returns. A callback later parses the JSON reply with the inherited
 * gson and reports to the ProfileCallback page. Replies that carry user data replace the shared
 * user in NetworkUtils2.userLiveData and the JSON copy saved under the USER_INFO key, so both hold
 * the server's latest answer.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;

import com.solriza.gaofit.R;
import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.callback.ProfileCallback;
import com.solriza.gaofit.result.UserResult;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.io.File;
import java.util.Date;

import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProfilePresenterImpl extends BasePresenterImpl<ProfileCallback> implements ProfilePresenter {

    public ProfilePresenterImpl(Activity context, ProfileCallback pageView) {
        super(context,pageView);
    }

    /**
     * Each argument may be null, and only non-null ones are added to the body, so one call can
     * carry any subset of profile fields. Numbers are sent as their String.valueOf text: height
     * 170.5f becomes "170.5" and sex 1 becomes "1".
     */
    @Override
    public void updateUserInfo(String nickname, Integer sex, String birthday, Float height, Float weight, Integer target, Integer unit, Float targetSleepDuration, String targetBedtime) {
        RequestParams params = new RequestParams("http://watch.vendor.example/api/v1/user/updateUserInfo");
        // The token is read from the shared user without a null check, so a user must already be
        // stored before this call. The same holds for every request here except logout, which
        // checks first.
        params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        if(sex != null)
            params.addBodyParameter("sex", String.valueOf(sex));
        if(birthday != null)
            params.addBodyParameter("birthday", birthday);
        if(nickname != null)
            params.addBodyParameter("nickname", nickname);
        if(height != null)
            params.addBodyParameter("height", String.valueOf(height));
        if(weight != null)
            params.addBodyParameter("weight", String.valueOf(weight));
        if(target != null)
            params.addBodyParameter("target", String.valueOf(target));
        if(unit != null)
            params.addBodyParameter("unit", String.valueOf(unit));
        if(targetSleepDuration != null)
            params.addBodyParameter("targetSleepDuration", String.valueOf(targetSleepDuration));
        if(targetBedtime != null)
            params.addBodyParameter("targetBedtime", targetBedtime);
        NetUtil.addBaseParams(params);
        // Only the address is logged; the body carries the user's token
        LogUtil.d(params.getUri());
        // The dialog shown here is closed in onFinished, which xUtils runs after success, error or
        // cancellation, so every outcome clears it.
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserResult userResult = gson.fromJson(result, UserResult.class);
                // The shared user, the saved USER_INFO JSON and then the page are updated in that
                // order. When updateUserInfoSuccess runs, both stores already hold the returned
                // user.
                if(userResult.isSuccess()){
                    LogUtil.d("更新用户信息成功");
                    NetworkUtils2.userLiveData.putValue(userResult.getData());
                    SPUtil.setString(context, "USER_INFO", gson.toJson(userResult.getData()));
                    pageView.updateUserInfoSuccess(userResult.getData());
                }else {
                    // The error toast is skipped whenever isNeedLoginAgain accepts the returned
                    // code, and that case is left to the inherited handling.
                    if (!isNeedLoginAgain(userResult.getCode()))
                        RequestErrorUtil.showToast(context, userResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures arrive here rather than in onSuccess. xUtils also routes
                // exceptions thrown inside onSuccess here, with isOnCallback set to true.
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex,context);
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
     * Uploads the image as a multipart POST part named file, next to the token. setMultipart makes
     * the body form-encoded in parts so the file can travel with the text fields.
     */
    @Override
    public void updateUserAvatar(File file) {
        RequestParams params = new RequestParams("http://watch.vendor.example/api/v1/user/updateAvatar");
        params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        params.addParameter("file", file);
        params.setMultipart(true);
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().request(HttpMethod.POST,params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                UserResult baseResult = gson.fromJson(result, UserResult.class);
                // Any failure code shows a toast and logs the raw reply. On success the user is
                // saved and published before the page is notified.
                if(baseResult.isSuccess()){
                    LogUtil.d("头像更新成功");
                    SPUtil.setString(context, "USER_INFO", gson.toJson(baseResult.getData()));
                    NetworkUtils2.userLiveData.putValue(baseResult.getData());
                    pageView.updateUserInfoSuccess(baseResult.getData());
                }else {
                    RequestErrorUtil.showToast(context,baseResult.getCode());
                    LogUtil.e("头像更新成功失败：" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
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
     * Does nothing when no user is stored, so in that case the page gets no logoutFinish call.
     * Otherwise the token is posted, and no progress dialog is shown.
     */
    @Override
    public void logout() {
        if (NetworkUtils2.userLiveData.getValue() == null)
            return;
        RequestParams params = new RequestParams("http://watch.vendor.example/api/v1/user/logout");
        params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        params.setMultipart(true);
        NetUtil.addBaseParams(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                // The server's answer only affects logging here. Success and failure both leave
                // the shared user and the saved data untouched.
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    LogUtil.d("退出登录成功：" + result);
                } else {
                    LogUtil.e("退出登录失败：" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called from onFinished, so the page learns the request ended whether it
                // succeeded, failed, errored or was cancelled.
                pageView.logoutFinish();

            }
        });
    }

    /**
     * The date is new Date() formatted by DateUtil with the yyyy-MM-dd pattern, and the weight is
     * sent as float text, so 62.5f becomes "62.5". The reply carries the updated user, which is
     * stored as in updateUserInfo before addWeightSuccess is called.
     */
    @Override
    public void addWeight(float weight) {
        RequestParams params = new RequestParams("http://watch.vendor.example/api/v1/weight/addWeight");
        params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        params.addBodyParameter("date", DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        params.addBodyParameter("weight", String.valueOf(weight));
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                UserResult baseResult = gson.fromJson(result, UserResult.class);
                if (baseResult.isSuccess()) {
                    NetworkUtils2.userLiveData.putValue(baseResult.getData());
                    SPUtil.setString(context, "USER_INFO", gson.toJson(baseResult.getData()));
                    pageView.addWeightSuccess();
                } else {
                    RequestErrorUtil.showToast(context, baseResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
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
     * Sends the token as a GET and leaves onFinished empty. The dialog is therefore dismissed only
     * on the failure and error paths, and on success it is still showing when cancellationFinish
     * runs.
     */
    @Override
    public void cancellation() {
        RequestParams params = new RequestParams("http://watch.vendor.example/api/v1/user/cancellationUserInfo");
        params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.loading);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    pageView.cancellationFinish();
                } else {
                    ProgressDialogUtil.dismissImmediately();
                    RequestErrorUtil.showToast(context, baseResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                ProgressDialogUtil.dismissImmediately();
                RequestErrorUtil.showNetRequestError(ex, context);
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
