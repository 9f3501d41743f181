/*
 * Retrofit callback for the guest, time-zone based login request. Any response with a parsed body
 * counts as success: it toasts and puts the User into NetworkUtils2.userLiveData, which
 * MineFragment observes to update its header. A null body, which Retrofit gives for non-2xx
 * replies, toasts and logs instead. Transport failures are only logged.
 */
package app.health.ui;

import androidx.annotation.NonNull;

import network.NetworkUtils2;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.core.model.NetworkResponse;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class GuestLoginCallback implements Callback<NetworkResponse<User>> {
    private final LoginMethodBinder binder;
    public GuestLoginCallback(LoginMethodBinder owner) {
        this.binder = owner;
    }
    @Override
    public void onFailure(@NonNull Call<NetworkResponse<User>> call, @NonNull Throwable t) {
        LogUtils.w("Guest Login Fail " + t.getMessage());
    }

    @Override
    public void onResponse(@NonNull Call<NetworkResponse<User>> call, @NonNull Response<NetworkResponse<User>> response) {
        NetworkResponse<User> dataPayload = response.body();
        if (dataPayload != null) {
            ToastUtil.showShortResource(R.string.toast_sign_in_success);
            NetworkUtils2.userLiveData.putValue(dataPayload.getData());
        } else {
            ToastUtil.showShortText("Guest Login Fail data is null!");
            LogUtils.w("Guest Login Fail data is null!");
        }
    }
}
