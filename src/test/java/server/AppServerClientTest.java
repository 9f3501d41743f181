/*
 * Sends the app's real server calls to the LocalServer, which is started once for the class. The
 * calls cover guest sign-in (two queued calls must yield different users with 32-character
 * tokens), the version check through AppInfoPresenter, the dial groups for a device name once a
 * user is set, and the language name taken from the default locale. Waiting for asynchronous
 * answers goes through Phone.idleUntil.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.app.Application;
import android.os.Looper;

import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.core.model.Dashboard;
import com.solriza.gaofit.core.model.NetworkResponse;
import com.solriza.gaofit.model.AppVersionModel;
import com.solriza.gaofit.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.presenter.AppInfoPresenter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import network.NetworkUtils2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

/** The app's server calls, answered by the local replacement (needs -Djdk.net.hosts.file=stubs/server/hosts). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServerClientTest {

    @BeforeClass
    public static void startServer() {
        // Started once; every test's requests go to this server.
        LocalServer.start();
    }

    @Test
    public void guestSignInCreatesANewUserEachTime() {
        List<User> users = new ArrayList<>();
        Callback<NetworkResponse<User>> callback = new Callback<NetworkResponse<User>>() {
            @Override
            public void onFailure(Call<NetworkResponse<User>> call, Throwable t) {
                // A failed call becomes an AssertionError instead of a missing user.
                throw new AssertionError(t);
            }

            @Override
            public void onResponse(Call<NetworkResponse<User>> call, Response<NetworkResponse<User>> response) {
                users.add(response.body().getData());
            }
        };
        // as LoginMethodBinder signs a guest in
        FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().enqueue(callback);
        // Two independent queued calls; their order of arrival is not relied on, as the ids are
        // only compared for inequality.
        FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().enqueue(callback);
        // Waits until both callbacks have added their user.
        idleUntil(() -> users.size() == 2);
        assertNotEquals(users.get(0).getId(), users.get(1).getId());
        assertEquals(32, users.get(0).getToken().length());
    }

    @Test
    public void olderAppIsOfferedTheNewestVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils is initialised with this application before the presenter runs.
        x.Ext.init(app);
        List<AppVersionModel> offered = new ArrayList<>();
        // the test app has no versionName, so any release is newer
        new AppInfoPresenter(app, offered::add).checkVersion();
        // offered::add is the presenter's callback; waits until it has offered a version.
        idleUntil(() -> !offered.isEmpty());
        assertEquals("2.6.0", offered.get(0).getVersionName());
        assertTrue(offered.get(0).getFilePath().endsWith("gaofit-2.6.0.apk"));
    }

    @Test
    public void storeGroupsTheDialsThatFitTheWatch() throws Exception {
        // Unlike the first test, this call runs synchronously on the test thread.
        User user = FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData();
        // LiveData.putValue posts to the main thread, so the main looper is idled before the
        // dashboard request reads the user.
        NetworkUtils2.userLiveData.putValue(user);
        shadowOf(Looper.getMainLooper()).idle();
        // runBlocking waits for the first value the flow emits.
        Map<String, List<Dashboard>> groups = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                FlowKt.first(FirstGaoFitDataRepository.INSTANCE.getDashboardGroupTypeNameByDevice("GF WATCH 2"), cont));
        // The keys are copied into a list, so their iteration order is part of what is checked.
        assertEquals(List.of("Sport_1", "Simple_2", "Festival_3"), new ArrayList<>(groups.keySet()));
        Dashboard cycling = groups.get("Sport_1").get(0);
        assertEquals("Cycling", cycling.getDashboardEnname());
        assertTrue(cycling.getFileName().contains("_390x450_"));
        assertTrue(cycling.isFree());
    }

    @Test
    public void storeAsksInThePortugueseOfTheDevicesCountry() {
        // The default locale is shared by the whole JVM; it is saved here and restored in finally.
        Locale before = Locale.getDefault();
        try {
            // the language the dial groups are asked for
            Locale.setDefault(new Locale("pt", "PT"));
            // The country picks the variant: pt-PT gives Portuguese_Portugal and pt-BR gives
            // Portuguese_Brazil.
            assertEquals("Portuguese_Portugal", FirstGaoFitDataRepository.INSTANCE.getLanguageName());
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("Portuguese_Brazil", FirstGaoFitDataRepository.INSTANCE.getLanguageName());
        } finally {
            Locale.setDefault(before);
        }
    }

}
