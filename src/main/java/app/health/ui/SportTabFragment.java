/*
 * Lists one month's sport records fetched from the server and fetches them again when the
 * signed-in user changes or another month is picked. year and month hold the month shown.
 * showCalendar opens the picker, and onDateSelected stores the choice and calls loadRecords.
 * loadRecords sends the request keyed by monthKey and fills the adapter. Each reply is checked
 * against the month shown when it arrives, so only the latest choice updates the list.
 */
package app.health.ui;

import app.adapter.SportItemAdapter;
import app.dialog.CalendarDialog;
import network.NetworkUtils2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solriza.gaofit.R;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.result.SportItemResult;
import com.solriza.gaofit.ui.activity.SportOutdoorGmapActivity;
import com.solriza.gaofit.ui.activity.SportOutdoorGoogleActivity;
import com.solriza.gaofit.ui.fragment.BaseFragment;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.LocaleUtil;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Sport tab: the outdoor sport records of one month. Tapping the month opens the month picker;
 * tapping a record opens its detail.
 */
@ContentView(R.layout.fragment_tab_sport2)
public class SportTabFragment extends BaseFragment implements CalendarDialog.OnDateSelectedListener, SportItemAdapter.OnItemClickListener {
    @ViewInject(R.id.tv_month)
    public TextView monthText;
    @ViewInject(R.id.rv_sport)
    public RecyclerView recyclerView;
    @ViewInject(R.id.tv_empty)
    public TextView emptyText;
    public SportItemAdapter adapter;
    /**
     * Kept so onDateSelected can dismiss the same dialog that showCalendar opened; null until the
     * picker is first shown.
     */
    public CalendarDialog calendarDialog;
    /**
     * year and month start at the current month in onViewCreated and change only in
     * onDateSelected.
     */
    public int year;
    /**
     * 1 to 12
     */
    public int month;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] yearMonth = DateUtil.getCurrentYearMonth();
        year = yearMonth[0];
        month = yearMonth[1];
        // Starts with no items; the first load fills it once the observer below fires.
        adapter = new SportItemAdapter(null);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        monthText.setOnClickListener(v -> showCalendar());
        // Fires once with the current user, then again on each sign-in or sign-out.
        NetworkUtils2.userLiveData.observe(getViewLifecycleOwner(), user -> loadRecords());
    }

    /**
     * Zero-pads the month to two digits under a US locale so the digits stay ASCII: month 7 of
     * year Y gives "Y-07". The same string is both the request's date and the shown text.
     */
    public final String monthKey() {
        return String.format(Locale.US, "%d-%02d", year, month);
    }

    public final void showCalendar() {
        // The dialog takes a 0-based month.
        calendarDialog = CalendarDialog.newInstance(activity, month - 1, monthKey());
        calendarDialog.setListener(this);
        calendarDialog.show(activity.getSupportFragmentManager(), "sportCalendar");
    }

    @Override
    public void onDateSelected(int month, int year) {
        calendarDialog.dismiss();
        this.year = year;
        this.month = month + 1;
        loadRecords();
    }

    /**
     * The detail is drawn on AMap in China and on Google Maps elsewhere.
     */
    @Override
    public void onItemClick(String trackId) {
        Intent intent;
        if (LocaleUtil.isInChina()) {
            intent = new Intent(getActivity(), SportOutdoorGmapActivity.class);
        } else {
            intent = new Intent(getActivity(), SportOutdoorGoogleActivity.class);
        }
        intent.putExtra("id", trackId);
        startActivity(intent);
    }

    /**
     * Loads the first page (20 records) of the month shown.
     */
    public final void loadRecords() {
        // date is captured before the request so the reply can be matched to the month that asked
        // for it.
        String date = monthKey();
        monthText.setText(date);
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v2/sportTrack/getSportTrackRecordByPage");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("limit", "20");
        params.addBodyParameter("date", date);
        User user = NetworkUtils2.userLiveData.getValue();
        if (user != null) {
            // Without a signed-in user the request goes out with no token.
            params.addBodyParameter("token", user.getToken());
        }
        NetUtil.addBaseParams(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SportItemResult sportResult = new Gson().fromJson(result, SportItemResult.class);
                // A reply for a month no longer shown is dropped.
                if (!isAdded() || !date.equals(monthKey())) return;
                if (sportResult.isSuccess()) {
                    adapter.setItems(sportResult.getData());
                } else {
                    // A failed reply clears the list rather than keeping the previous month's
                    // records under the new month label.
                    adapter.setItems(null);
                    RequestErrorUtil.showToast(activity, sportResult.getCode());
                }
                // Recomputed from the adapter's count after each reply that is kept.
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                // Errors are always logged, but the toast needs the fragment to be attached.
                if (isAdded()) RequestErrorUtil.showNetRequestError(ex, activity);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // No cleanup is needed; the list keeps whatever the last kept reply set.
            @Override
            public void onFinished() {
            }
        });
    }
}
