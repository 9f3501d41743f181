package app.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.ui.activity.MainActivity;

import java.time.YearMonth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import network.NetworkUtils2;
import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

/** A6: a watch that records sport (an id, mark 4) brings the sport tab, which lists the month's tracks. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void sportWatchBringsTheSportTabWithTheMonthsTracks() throws Exception {
        LocalServer.start();
        // a watch is bound by a signed-in user
        NetworkUtils2.userLiveData.setValue(FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData());
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:08", "GF WATCH 1", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sportButton = main.findViewById(R.id.sport_rb);
        assertEquals(View.GONE, sportButton.getVisibility());

        phone.bind(watch);
        assertTrue(phone.await(() -> sportButton.getVisibility() == View.VISIBLE));
        sportButton.performClick();
        phone.step();
        View tab = main.sportTab.requireView();
        assertEquals(YearMonth.now().toString(), ((TextView) tab.findViewById(R.id.tv_month)).getText().toString());
        assertTrue(phone.await(() -> tab.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }
}
