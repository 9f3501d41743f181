package network;

import android.os.Handler;
import android.os.Looper;

import api.DashboardApi;
import api.UserApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's own server. Callbacks of enqueued calls run on the main
 * thread, as on a device.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static UserApi userApi() {
        return create("http://watch.vendor.example/", UserApi.class);
    }

    public static DashboardApi dashboardApi() {
        return create("http://developer.vendor.example/developer/device/dashobard/", DashboardApi.class);
    }

    private static <T> T create(String baseUrl, Class<T> service) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
