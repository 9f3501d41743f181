/*
 * Lets the user pick one of six sport types in a grid and start it or open its history. The
 * selected grid index drives the title text, the summary value, the type code sent to
 * CountDownActivity, and the detail screen opened from the title. The summary model is reloaded
 * from HomeSportPresenter on every resume and stored when the callback delivers it. Until it
 * arrives, the summary view and the title click do nothing. Starting a sport needs a signed-in
 * user, and for the three outdoor types a one-time permission dialog must be confirmed first.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.callback.HomeSportCallback;
import com.solriza.gaofit.model.SportSceneSummaryViewModel;
import com.solriza.gaofit.presenter.HomeSportPresenter;
import com.solriza.gaofit.presenter.HomeSportPresenterImpl;
import com.solriza.gaofit.ui.activity.CountDownActivity;
import com.solriza.gaofit.ui.activity.SignInActivity;
import com.solriza.gaofit.ui.activity.SportPermissionSettingActivity;
import com.solriza.gaofit.ui.activity.SportSceneDetailCyclingAmapActivity;
import com.solriza.gaofit.ui.adapter.SportTypeAdapter;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.SPUtil;
import com.solriza.gaofit.utils.ToastUtil;
import com.solriza.gaofit.view.LabelGridView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tab_sport)
public class TabSportFragment extends BaseFragment implements HomeSportCallback {
    /**
     * Grid index 0 to 5; it matches the TYPE_ constants and every switch in this class.
     */
    private int selectPosition = 0;

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.gvContent)
    LabelGridView gvContent;
    @ViewInject(R.id.tvValue)
    TextView tvValue;

    private SportTypeAdapter adapter;
    private HomeSportPresenter presenter;
    private SportSceneSummaryViewModel sportSceneSummary;

    /**
     * These are grid positions, not the type codes put into intents. btnStartClick maps them, for
     * example TYPE_PLANK (3) to code 11.
     */
    final int TYPE_OUTSIDE_RUNNING = 0;
    final int TYPE_INSIDE_RUNNING = 1;
    final int TYPE_OUTSIDE_CYCLING = 2;
    final int TYPE_PLANK = 3;
    final int TYPE_OUTSIDE_ON_FOOT = 4;
    final int TYPE_FREE_TRAINING = 5;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built with the initial selectPosition of 0, so the first grid item starts highlighted.
        adapter = new SportTypeAdapter(getActivity(), selectPosition);
        gvContent.setAdapter(adapter);
        // The lambda parameter hides the field of the same name, so it is stored through
        // this.selectPosition. The title and summary are then redrawn for the new item.
        gvContent.setOnItemClickListener((parent, itemView, selectPosition, id) -> {
            this.selectPosition = selectPosition;
            adapter.setSelectedPosition(selectPosition);
            adapter.notifyDataSetChanged();
            changeSelected();
            loadSummaryView();
        });

        // Sets the title for the initial selection before any click.
        changeSelected();

        presenter = new HomeSportPresenterImpl(getActivity(), this);
        // On first creation sportSceneSummary is still null, so this returns at once; values
        // appear when the presenter callback fires.
        loadSummaryView();
        // the grid itself does not scroll
        gvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                // Every other event, including taps, is passed on, so item clicks still fire.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the values after the user comes back from another
        // screen.
        presenter.loadSportSceneSummary();
    }

    /**
     * Sets the title text for the selected grid index; an index outside 0 to 5 leaves the title
     * unchanged.
     */
    private void changeSelected() {
        switch (this.selectPosition) {
            case 0:
                tvTitle.setText(R.string.home_sport_title_outside_running);
                break;
            case 1:
                tvTitle.setText(R.string.home_sport_title_inside_running);
                break;
            case 2:
                tvTitle.setText(R.string.home_sport_title_outside_cycling);
                break;
            case 3:
                tvTitle.setText(R.string.home_sport_title_plank);
                break;
            case 4:
                tvTitle.setText(R.string.home_sport_title_outside_on_foot);
                break;
            case 5:
                tvTitle.setText(R.string.home_sport_title_free_training);
                break;
            default:
                break;
        }
    }

    @Event(R.id.btnStart)
    private void btnStartClick(View v) {
        // With no signed-in user, no workout starts; the user is sent to SignInActivity instead.
        if (WatchApplication.user == null) {
            ToastUtil.longToast(getActivity(), R.string.toast_please_sign_in);
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            startActivity(intent);
            return;
        }
        // Outdoor types check the stored "SPORT_PERMISSION_SETTING" flag. While it is false,
        // pressing start only shows the dialog, and the workout itself needs another press
        // afterwards.
        if ((selectPosition == TYPE_OUTSIDE_CYCLING || selectPosition == TYPE_OUTSIDE_ON_FOOT || selectPosition == TYPE_OUTSIDE_RUNNING)
                && !SPUtil.getBoolean(getContext(), "SPORT_PERMISSION_SETTING", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_message_sport_permission_setting);
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), SportPermissionSettingActivity.class);
                    startActivity(intent);
                    // The flag is set only on OK, right after opening the settings screen; Cancel
                    // leaves it false, so the dialog returns on the next press.
                    SPUtil.setBoolean(getContext(), "SPORT_PERMISSION_SETTING", true);
                }
            });
            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // Maps the grid position to the code CountDownActivity receives as "type": 0 to 1, 1
            // to 2, 2 to 3, 3 to 11, 4 to 10 and 5 to 4.
            int type;
            switch (selectPosition) {
                case TYPE_OUTSIDE_RUNNING:
                    type = 1;
                    break;
                case TYPE_INSIDE_RUNNING:
                    type = 2;
                    break;
                case TYPE_OUTSIDE_CYCLING:
                    type = 3;
                    break;
                case TYPE_PLANK:
                    type = 11;
                    break;
                case TYPE_OUTSIDE_ON_FOOT:
                    type = 10;
                    break;
                case TYPE_FREE_TRAINING:
                    type = 4;
                    break;
                default:
                    // An unknown position starts nothing.
                    return;
            }
            Intent intent = new Intent(getActivity(), CountDownActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    @Override
    public void loadSportSceneSummary(SportSceneSummaryViewModel model) {
        // Stores the model first so later grid selections can redraw from it without another load.
        this.sportSceneSummary = model;
        loadSummaryView();
    }

    /**
     * Distances and calories are shown as plain numbers, while plank shows its best time through
     * DateUtil.formatMillisecond.
     */
    private void loadSummaryView() {
        if (sportSceneSummary == null) return;
        switch (this.selectPosition) {
            case 0:
                tvValue.setText(String.valueOf(sportSceneSummary.getOutdoorsRunningDistance()));
                break;
            case 1:
                tvValue.setText(String.valueOf(sportSceneSummary.getIndoorsRunningDistance()));
                break;
            case 2:
                tvValue.setText(String.valueOf(sportSceneSummary.getOutdoorsCyclingDistance()));
                break;
            case 3:
                tvValue.setText(DateUtil.formatMillisecond(sportSceneSummary.getPlankMaxTime()));
                break;
            case 4:
                tvValue.setText(String.valueOf(sportSceneSummary.getOutdoorsOnFootDistance()));
                break;
            case 5:
                tvValue.setText(String.valueOf(sportSceneSummary.getFreeTrainingCalorie()));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail screen for the selected sport using the same type codes as the start
     * button. Outdoor running opens with no check; each other type shows a "no data" toast when
     * its summary value is 0. For example, cycling with a distance of 0 toasts instead of opening.
     */
    @Event(R.id.viewTitle)
    private void viewTitleClick(View v) {
        if (sportSceneSummary == null) return;
        switch (this.selectPosition) {
            case 0:
                goSportSceneRunning(1);
                break;
            case 1:
                if (sportSceneSummary.getIndoorsRunningDistance() == 0) {
                    ToastUtil.shortToast(getActivity(), R.string.toast_no_data);
                } else {
                    goSportSceneRunning(2);
                }
                break;
            case 2:
                if (sportSceneSummary.getOutdoorsCyclingDistance() == 0) {
                    ToastUtil.shortToast(getActivity(), R.string.toast_no_data);
                } else {
                    goSportSceneRunning(3);
                }
                break;
            case 3:
                if (sportSceneSummary.getPlankMaxTime() == 0) {
                    ToastUtil.shortToast(getActivity(), R.string.toast_no_data);
                } else {
                    goSportSceneRunning(11);
                }
                break;
            case 4:
                if (sportSceneSummary.getOutdoorsOnFootDistance() == 0) {
                    ToastUtil.shortToast(getActivity(), R.string.toast_no_data);
                } else {
                    goSportSceneRunning(10);
                }
                break;
            case 5:
                if (sportSceneSummary.getFreeTrainingCalorie() == 0) {
                    ToastUtil.shortToast(getActivity(), R.string.toast_no_data);
                } else {
                    goSportSceneRunning(4);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Every sport opens this same detail activity; only the "type" extra tells them apart.
     */
    private void goSportSceneRunning(int type) {
        Intent intent = new Intent(getActivity(), SportSceneDetailCyclingAmapActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
