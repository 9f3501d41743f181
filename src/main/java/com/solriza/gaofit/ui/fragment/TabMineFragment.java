/*
 * The "mine" tab is a list of rows whose views and click handlers are bound through xUtils
 * annotations. Once the activity exists, it sizes a status-bar spacer, builds the instructions
 * dialog, and picks the arrow icon for every row according to ViewUtil.isUIInversion(). Rows
 * either open local activities, open web pages through ACTION_VIEW, or run the clear-cache flow.
 * Clear-cache wipes the database, then after a fixed delay broadcasts CLEAR_HIS_DATA and closes
 * the progress dialog.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.DialogListenerInterface;
import com.solriza.gaofit.callback.UnitDialogListener;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.ui.activity.AboutActivity;
import com.solriza.gaofit.ui.activity.FeedbackActivity;
import com.solriza.gaofit.ui.activity.SportPermissionSettingActivity;
import com.solriza.gaofit.ui.dialog.ClearCacheDialog;
import com.solriza.gaofit.ui.dialog.InstructionsDialog;
import com.solriza.gaofit.utils.DensityUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.ToastUtil;
import com.solriza.gaofit.utils.ViewUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.new_fragment_mine)
public class TabMineFragment extends TabBaseDeviceFragment {
    @ViewInject(R.id.viewStatusBar)
    View viewStatusBar;

    @ViewInject(R.id.setting_iv)
    ImageView settingIv;
    @ViewInject(R.id.feedback_iv)
    ImageView feedbackIv;
    @ViewInject(R.id.about_iv)
    ImageView aboutIv;
    @ViewInject(R.id.forum_iv)
    ImageView forumIv;
    @ViewInject(R.id.clear_cache_iv)
    ImageView clearCacheIv;
    @ViewInject(R.id.help_iv)
    ImageView helpIv;

    /**
     * Created in onActivityCreated; rlHelpClick dereferences it, so the help row only works after
     * that callback has run.
     */
    private InstructionsDialog intruductionDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spacer's height equals the status bar height, so the content below starts clear of
        // it. LinearLayout.LayoutParams is used, so the spacer's parent is expected to be a
        // LinearLayout.
        viewStatusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getStatusBarHeightCompat(getContext())));
        initIntruduceDialog();
        // When isUIInversion() is true, each of the six arrows uses next_left instead of next.
        settingIv.setImageResource(ViewUtil.isUIInversion() ? R.mipmap.next_left : R.mipmap.next);
        feedbackIv.setImageResource(ViewUtil.isUIInversion() ? R.mipmap.next_left : R.mipmap.next);
        aboutIv.setImageResource(ViewUtil.isUIInversion() ? R.mipmap.next_left : R.mipmap.next);
        forumIv.setImageResource(ViewUtil.isUIInversion() ? R.mipmap.next_left : R.mipmap.next);
        clearCacheIv.setImageResource(ViewUtil.isUIInversion() ? R.mipmap.next_left : R.mipmap.next);
        helpIv.setImageResource(ViewUtil.isUIInversion() ? R.mipmap.next_left : R.mipmap.next);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Event(R.id.help_rl)
    private void rlHelpClick(View v) {
        // Skips show() if the dialog is already visible, so a second tap does nothing.
        if (!intruductionDialog.isShowing()) {
            intruductionDialog.show();
        }
    }

    @Event(R.id.clear_rl)
    private void clearCacheClick(View v) {
        ClearCacheDialog clearCacheDialog = new ClearCacheDialog(getContext());
        clearCacheDialog.setCustomListener(new DialogListenerInterface() {
            @Override
            public void commit() {
                clearCacheDialog.dismiss();
                // Uses mActivity from the base onAttach rather than getContext().
                ProgressDialogUtil.show(mActivity,R.string.clear);
                // The database is cleared synchronously before the delay is posted. The 2000 ms
                // wait is fixed and does not track how long the clear took.
                DBHelper.clearAll();
                // new Handler() binds to the looper of the calling thread, which is the main
                // thread inside this dialog callback, so run() executes on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any receiver registered for this action is told the history was cleared,
                        // and only then does the progress dialog close.
                        mActivity.sendBroadcast(new Intent("com.solriza.gaofit.CLEAR_HIS_DATA"));
                        ProgressDialogUtil.fastDismiss();
                        ToastUtil.longToast(mActivity, R.string.clear_complete);
                    }
                },2000);


            }

            @Override
            public void cancel() {
                clearCacheDialog.dismiss();
            }
        });
        clearCacheDialog.show();
    }

    @Event(R.id.rl_forum)
    private void rlForumClick(View v) {
        toIntentUrl("http://watch.vendor.example/mobile/forumView");
    }

    private void initIntruduceDialog() {
        intruductionDialog = new InstructionsDialog(getContext());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!intruductionDialog.isShowing()) {
            intruductionDialog.setCustomListener(new UnitDialogListener() {
                @Override
                public void metric() {
                    toIntentUrl("http://watch2.vendor.example/mobile/getGaoFitOperatingInstructions?deviceType=watch&sysType=android");
                }

                @Override
                public void impetric() {
                    toIntentUrl("http://watch2.vendor.example/mobile/getGaoFitOperatingInstructions?deviceType=bracelet&sysType=android");
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the URL and lets the system pick the app that handles it,
     * usually a browser.
     */
    private void toIntentUrl(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The rl_set row opens AboutActivity.
     */
    @Event(R.id.rl_set)
    private void viewAboutClick(View v) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @Event(R.id.rl_feedback)
    private void viewFeedback(View v) {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    @Event(R.id.rl_sport_permission_setting)
    private void viewSportPermissionSettingClick(View v) {
        // Opens the sport permission settings screen for the sport permission row.
        startActivity(new Intent(getActivity(), SportPermissionSettingActivity.class));
    }

}
