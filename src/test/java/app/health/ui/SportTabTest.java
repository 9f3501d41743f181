package app.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.ui.activity.SportOutdoorGmapActivity;
import com.solriza.gaofit.ui.activity.SportOutdoorGoogleActivity;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import network.NetworkUtils2;
import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

/**
 * A6, E4: a watch that records sport (an id, mark 4) brings the sport tab, which lists the month's
 * workouts the watch uploaded; a tap opens the workout's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {
    /**
     * One Phone per test drives binding and waiting; its services are stopped after each test so
     * that none outlive the test.
     */
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void theWatchesWorkoutsAreListedNewestFirstAndATapOpensTheDetail() throws Exception {
        // Both the user lookup below and the workout uploads go to this local server, so it must
        // be running before either.
        LocalServer.start();
        // a watch is bound by a signed-in user
        User user = FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData();
        NetworkUtils2.userLiveData.setValue(user);
        // The watch carries the signed-in user's token, so the uploads are filed under the same
        // account the app reads the tab from.
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:08", "GF WATCH 1", 10);
        watch.account = user.getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sportButton = main.findViewById(R.id.sport_rb);
        // Before a watch is bound the sport button is hidden; only binding the watch makes it
        // visible.
        assertEquals(View.GONE, sportButton.getVisibility());
        phone.bind(watch);
        assertTrue(phone.await(() -> sportButton.getVisibility() == View.VISIBLE));

        // a run in the morning: two kilometres north (0.009° of latitude each) in 20 minutes
        watch.uploadWorkout(2, 2600, 150, 128, LocalDate.now().atTime(6, 0), 600,
                22.5, 114.0, 22.509, 114.0, 22.518, 114.0);
        // a ride in the evening: 8 km in 20 minutes
        watch.uploadWorkout(3, 0, 210, 117, LocalDate.now().atTime(18, 0), 300,
                22.5, 114.0, 22.518, 114.0, 22.536, 114.0, 22.554, 114.0, 22.572, 114.0);
        // Both uploads are done before the tab is opened, so its first load already holds the two
        // workouts.
        sportButton.performClick();
        // The tab's view only exists after the click has been processed, so requireView() would
        // fail without this step.
        phone.step();
        View tab = main.sportTab.requireView();
        // The month header must read the current year and month in ISO form, because both workouts
        // were dated today.
        assertEquals(YearMonth.now().toString(), ((TextView) tab.findViewById(R.id.tv_month)).getText().toString());
        RecyclerView list = tab.findViewById(R.id.rv_sport);
        assertTrue(phone.await(() -> list.getChildCount() == 2));
        // The evening ride comes first and the morning run second, so the list is newest first.
        // The expected paces are duration over distance: 20 min / 8 km = 2'30'' and 20 min / 2 km
        // = 10'00''. Each duration is the number of track points less one times the sixth upload
        // argument: (5−1)×300 s and (3−1)×600 s, both 00:20:00.
        assertEquals("Cycling 8.01 2'30'' 00:20:00", row(list.getChildAt(0)));
        assertEquals("Running 2.0 10'00'' 00:20:00", row(list.getChildAt(1)));

        // Row 1 is the run, so its detail must carry the run's own upload values: type 2 as
        // "Outdoor running", and 2600, 150 and 128 as the max speed, calorie and heart-rate
        // fields.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        SportOutdoorGoogleActivity screen = Robolectric.buildActivity(SportOutdoorGoogleActivity.class, detail).setup().get();
        // The detail screen fills its fields after a load, so the test waits for the distance and
        // then checks the other fields.
        assertTrue(phone.await(() -> "2.0".equals(screen.tvDistance.getText().toString())));
        assertEquals("Outdoor running", screen.tvSportType.getText().toString());
        assertEquals(LocalDate.now().toString(), screen.tvTime.getText().toString());
        assertEquals("00:20:00", screen.tvDuration.getText().toString());
        assertEquals("10'00''", screen.tvAvgSpeed.getText().toString());
        assertEquals("150", screen.tvCalorie.getText().toString());
        assertEquals("2600", screen.tvMaxSpeed.getText().toString());
        assertEquals("128", screen.tvAvgHr.getText().toString());
        // The three coordinate pairs of the run come back as three track points.
        assertEquals(3, screen.detailModel.getRackPoints().size());

        // in China the ride opens on the AMap screen
        Locale before = Locale.getDefault();
        // The default locale is changed only around the click and restored at once, so the screen
        // choice happens during the click and later tests still see the original locale.
        Locale.setDefault(Locale.CHINA);
        list.getChildAt(0).performClick();
        Locale.setDefault(before);
        Intent inChina = shadowOf(main).getNextStartedActivity();
        // Under Locale.CHINA the same kind of tap starts SportOutdoorGmapActivity and not
        // SportOutdoorGoogleActivity.
        assertEquals(SportOutdoorGmapActivity.class.getName(), inChina.getComponent().getClassName());
        SportOutdoorGmapActivity china = Robolectric.buildActivity(SportOutdoorGmapActivity.class, inChina).setup().get();
        assertTrue(phone.await(() -> "8.01".equals(china.tvDistance.getText().toString())));
    }

    @Test
    public void aWorkoutWithoutMovementShowsAZeroPaceInMiles() throws Exception {
        LocalServer.start();
        User user = FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData();
        NetworkUtils2.userLiveData.setValue(user);
        // Switches the app to imperial units before the tab loads. A zero distance still reads 0.0
        // in either unit, so the test is about the pace and the imperial setting together.
        PreferenceUtil.setUnit(RuntimeEnvironment.getApplication(), false);  // imperial
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:09", "GF WATCH 1", 10);
        watch.account = user.getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sportButton = main.findViewById(R.id.sport_rb);
        phone.bind(watch);
        assertTrue(phone.await(() -> sportButton.getVisibility() == View.VISIBLE));

        // a run that never left its starting point
        watch.uploadWorkout(2, 0, 5, 80, LocalDate.now().atTime(7, 0), 600, 22.5, 114.0, 22.5, 114.0);
        sportButton.performClick();
        phone.step();
        RecyclerView list = main.sportTab.requireView().findViewById(R.id.rv_sport);
        assertTrue(phone.await(() -> list.getChildCount() > 0));
        // With no distance the pace has nothing to divide by, but the row must still read 0'00''.
        // The duration is (2−1)×600 s = 00:10:00.
        assertEquals("Running 0.0 0'00'' 00:10:00", row(list.getChildAt(0)));
    }

    /**
     * Joins the type label, distance, pace and duration views of one row, with single spaces, into
     * the form the assertions compare against.
     */
    private static String row(View row) {
        return text(row, R.id.textView2) + " " + text(row, R.id.tvValue) + " " + text(row, R.id.tvRunningPace) + " " + text(row, R.id.tvTime);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
