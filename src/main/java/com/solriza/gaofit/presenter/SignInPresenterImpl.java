/*
 * Signs a user in by email, by phone, or through one of two third-party account paths, and hands
 * the parsed UserResult back to the SignInCallback page. Each method builds its request
 * parameters, adds the shared base params, shows a progress dialog and sends the request without
 * blocking. On success every path puts the returned user into NetworkUtils2.userLiveData, saves it
 * as JSON under the USER_INFO preference key and then calls signInSuccess; a server failure code
 * only shows a toast. Whatever the outcome, onFinished closes the dialog and calls signIFinish, so
 * the page can end its waiting state in one place.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.SignInCallback;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.result.UserResult;
import com.solriza.gaofit.utils.MD5Util;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.util.TimeZone;

import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**<pre>
 *     desc   : 登录
 * </pre>
 */

public class SignInPresenterImpl extends BasePresenterImpl<SignInCallback> implements SignInPresenter {
    /**
     * Hands the activity and page callback to BasePresenterImpl; the context, pageView and gson
     * used in the callbacks below come from there.
     */
    public SignInPresenterImpl(Activity context, SignInCallback pageView) {
        super(context, pageView);
    }

    /**
     * email is final because the anonymous callback reads it after the response arrives, to stamp
     * it onto the saved user; password is only needed while the request is being built.
     */
    @Override
    public void signInByEmail(final String email, String password) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/user/signInByEmail");
        params.addBodyParameter("email", email);
        // The raw password is never put into the params; only the string returned by
        // MD5Util.getMd5 is posted.
        params.addBodyParameter("password", MD5Util.getMd5(password));
        // Sends the device's time-zone ID, for example "Asia/Shanghai", with the sign-in.
        params.addBodyParameter("timeZone", TimeZone.getDefault().getID());
        // Every request in this package calls NetUtil.addBaseParams to append the common
        // parameters before sending.
        NetUtil.addBaseParams(params);
        //显示进度对话框
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        // The call returns at once; the result, error, cancellation and finish all arrive later
        // through this callback.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                // The raw JSON body is parsed into UserResult, and isSuccess decides between
                // storing the user and showing the toast for its code.
                UserResult userResult = gson.fromJson(result, UserResult.class);
                if (userResult.isSuccess()) {
                    NetworkUtils2.userLiveData.putValue(userResult.getData());
                    User user = userResult.getData();
                    // The email the user typed is written onto the returned user before
                    // serialization, so the JSON saved under USER_INFO carries it.
                    user.setEmail(email);
                    //保存用户信息
                    SPUtil.setString(context, "USER_INFO", gson.toJson(user));
                    pageView.signInSuccess(userResult.getData());
                } else {
                    // On a failure code the page hears nothing beyond the toast and the
                    // signIFinish call in onFinished.
                    RequestErrorUtil.showToast(context, userResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures such as no connection or a timeout are logged, and
                // RequestErrorUtil turns them into a message for the user.
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            // Cancellation has no handling of its own; onFinished still runs after it.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            // xUtils calls onFinished after onSuccess, onError or onCancelled, so the dialog is
            // closed and signIFinish is reached on every outcome.
            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
                pageView.signIFinish();
            }
        });
    }

    /**
     * This follows the same flow as signInByEmail, but it posts the phone number and copies it
     * onto the saved user with setPhone.
     */
    @Override
    public void signInByPhone(final String phone, String password) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/user/signInByPhone");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", MD5Util.getMd5(password));
        params.addBodyParameter("timeZone", TimeZone.getDefault().getID());
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("登录:" + result);
                UserResult userResult = gson.fromJson(result, UserResult.class);
                if (userResult.isSuccess()) {
                    NetworkUtils2.userLiveData.putValue(userResult.getData());
                    User user = userResult.getData();
                    // The phone number is set before the user is saved, so the stored JSON carries
                    // it, as in the email path.
                    user.setPhone(phone);
                    SPUtil.setString(context, "USER_INFO", gson.toJson(user));
                    pageView.signInSuccess(userResult.getData());
                } else {
                    RequestErrorUtil.showToast(context, userResult.getCode());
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
                pageView.signIFinish();
            }
        });
    }

    /**
     * This third-party path sends no password: the account ID, nickname and avatar are posted, and
     * the returned user is stored unchanged.
     */
    @Override
    public void facebookSignIn(final String userId, final String userName, final String avatarUrl) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/user/thirdPartySignIn");
        params.addBodyParameter("timeZone", TimeZone.getDefault().getID());
        // The fixed type code 100 is what separates this request from weiXinSignIn's, which goes
        // to the same endpoint with 10.
        params.addBodyParameter("type", String.valueOf(100));
        params.addBodyParameter("accountId", userId);
        params.addBodyParameter("nickname", userName);
        params.addBodyParameter("avatarUrl", avatarUrl);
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
                    pageView.signInSuccess(userResult.getData());
                } else {
                    RequestErrorUtil.showToast(context, userResult.getCode());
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
                pageView.signIFinish();
            }
        });
    }

    /**
     * The union ID is sent as accountId, together with profile and location fields and the fixed
     * type 10; the user returned by the server is stored as is.
     */
    @Override
    public void weiXinSignIn(final String unionId, String openId, String userName, String country, String province, String city, String avatarUrl, final Integer sex) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/user/thirdPartySignIn");
        params.addBodyParameter("timeZone", TimeZone.getDefault().getID());
        params.addBodyParameter("type", String.valueOf(10));
        params.addBodyParameter("accountId", unionId);
        params.addBodyParameter("nickname", userName);
        params.addBodyParameter("avatarUrl", avatarUrl);
        params.addBodyParameter("country", country);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        // String.valueOf on the Integer gives "1" for 1, and the text "null" if sex is null.
        params.addBodyParameter("sex", String.valueOf(sex));
        NetUtil.addBaseParams(params);
        ProgressDialogUtil.showProgressDialog(context, R.string.committing);
        // This request uses GET, while the other three sign-in methods use POST.
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("第三方登录信息：" + result);
                UserResult userResult = gson.fromJson(result, UserResult.class);
                if (userResult.isSuccess()) {
                    NetworkUtils2.userLiveData.putValue(userResult.getData());
                    SPUtil.setString(context, "USER_INFO", gson.toJson(userResult.getData()));
                    pageView.signInSuccess(userResult.getData());
                } else {
                    RequestErrorUtil.showToast(context, userResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("登录错误：" + ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
                pageView.signIFinish();
            }
        });
    }
}
