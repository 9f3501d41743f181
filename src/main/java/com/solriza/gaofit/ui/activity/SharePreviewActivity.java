/*
 * Shows a shareable summary of step data and immediately offers it for sharing. onCreate reads a
 * ShareSportModel from the launching intent, and bindSportModel fills the date, title, value and
 * unit views for the model's query type. A runnable posted to the scroll view then calls
 * shareScreenshot once the bound values are laid out. shareScreenshot renders the scroll view to a
 * PNG and hands its URI to the share sheet. The share button calls the same method again.
 */
package com.solriza.gaofit.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.ShareSportModel;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ScreenshotUtils;
import com.solriza.gaofit.utils.ShareUtils;
import com.solriza.gaofit.utils.ToastUtil;

import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hr_share)
public class SharePreviewActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.ibShare)
    public ImageButton ibShare;

    @ViewInject(R.id.scrollView)
    public ScrollView scrollViewRoot;

    @ViewInject(R.id.date_tv)
    public TextView dateTv;

    @ViewInject(R.id.avg_step_title_tv)
    public TextView avgTitleTv;

    @ViewInject(R.id.avg_step_tv)
    public TextView avgTv;

    @ViewInject(R.id.max_step)
    public TextView maxTitleTv;

    @ViewInject(R.id.max_step_tv)
    public TextView maxTv;

    @ViewInject(R.id.left_unit)
    public TextView leftUnitTv;


    @ViewInject(R.id.total_steps)
    public TextView totalStepsTitleTv;

    @ViewInject(R.id.total_steps_tv)
    public TextView totalStepsTv;

    @ViewInject(R.id.right_unit)
    public TextView rightUnitTv;

    /**
     * The click listener is attached before loadShareData, which both binds the views and queues
     * the first automatic share.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        ibShare.setOnClickListener(this);
        loadShareData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public final void loadShareData() {
        // The launching intent must carry a ShareSportModel under the key "ShareSportModel".
        // Without it the cast yields null and bindSportModel throws at getQueryType.
        ShareSportModel shareSportModel = (ShareSportModel) getIntent().getSerializableExtra("ShareSportModel");
        bindSportModel(shareSportModel);

        // Share once the layout has been drawn
        scrollViewRoot.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after the current layout pass. The capture therefore sees
                // the text just set by bindSportModel rather than empty views.
                shareFromActivity(SharePreviewActivity.this);
            }
        });
    }

    /**
     * Static entry used by the posted runnable. It only delegates to the instance method.
     */
    public static void shareFromActivity(SharePreviewActivity activity) {
        activity.shareScreenshot();
    }

    /**
     * Picks titles, values and units from queryType. Mode 0 shows steps, calories and distance.
     * Every other mode shows step counts: the step value, the max step and the total step. Mode 3
     * shows the start and end strings as they are, while the remaining modes rewrite them as month
     * and day pieces. The three title strings and the date are gathered in locals and written
     * together at the end.
     */
    public final void bindSportModel(ShareSportModel shareSportModel) {
        boolean isKmUnit = PreferenceUtil.getUnit(this);
        String avgString = "" ;
        String maxString = "" ;
        String totalString = "" ;

        String timeStr ="";
        int queryType = shareSportModel.getQueryType();
        // Single-day mode. Calories are divided by 1000.0 before formatting, so 25340 becomes
        // 25.34. The distance title is also written here, and the same string is written again at
        // the end.
        if (queryType == 0){

//            步数
            avgTv.setText(String.valueOf(shareSportModel.getStep()));
//            卡路里
            maxTv.setText(String.valueOf(DeviceStringUtils.formatTwoDecimals(shareSportModel.getCalorie() / 1000.0)));
            leftUnitTv.setText(getString(R.string.unit_kcal));
//            距离
            totalStepsTitleTv.setText(getString(R.string.data_sport_distance));
            // The unit preference decides kilometres versus miles. In both branches the raw
            // distance is divided by 1000 first, so 5230 becomes 5.23.
            if (isKmUnit) {
                totalStepsTv.setText(""+DeviceStringUtils.formatTwoDecimals(shareSportModel.getDistance()/1000.0));
                rightUnitTv.setText(getString(R.string.step_unit_km));

            } else {
                // The miles branch uses float division, converts with kmToMile, then rounds to 2
                // places with roundFloat.
                totalStepsTv.setText(""+ByteUtil.roundFloat(ByteUtil.kmToMile(shareSportModel.getDistance()/1000.0F),2));
                rightUnitTv.setText(getString(R.string.unit_mi));

            }
            timeStr = shareSportModel.getStartTime();

            avgString = getString(R.string.one_day_step);

            maxString = getString(R.string.calorie);
            totalString = getString(R.string.data_sport_distance);



        }else {
            avgTv.setText(String.valueOf(shareSportModel.getStep()));

            maxTv.setText(String.valueOf(shareSportModel.getMaxStep()));

            leftUnitTv.setText(getString(R.string.step));


            totalStepsTv.setText(String.valueOf(shareSportModel.getTotalStep()));
            rightUnitTv.setText(getString(R.string.step));


            // Mode 3 keeps the model's start and end strings unchanged and joins them with "-".
            if (queryType == 3){

                String startString = shareSportModel.getStartTime();
                String endString = shareSportModel.getEndTime();

                timeStr = startString+"-"+endString;


                avgString = getString(R.string.year_day_avg_step);

                maxString = getString(R.string.month_max_step);

            }else {

                // Each time string is split on "-" and pieces 1 and 2 are used with the month and
                // day suffixes. A string with fewer than three parts throws
                // ArrayIndexOutOfBoundsException here.
                String[] startTimes = shareSportModel.getStartTime().split("-");
                String startString = startTimes[1] + getString(R.string.month) + startTimes[2] + getString(R.string.day);
                String[] endTimes = shareSportModel.getEndTime().split("-");
                String endString = endTimes[1] + getString(R.string.month) + endTimes[2] + getString(R.string.day);

                timeStr = startString+"-"+endString;


                // Mode 1 gets the week-average title. Any other non-zero mode besides 3 gets the
                // month-average title.
                if (queryType == 1){
                    avgString = getString(R.string.week_day_avg_step);

                }else {
                    avgString = getString(R.string.month_day_avg_step);

                }

                maxString = getString(R.string.day_max_step);


            }

            totalString = getString(R.string.total_steps);


        }
        // These four writes apply to every mode. In mode 0 the last one repeats the distance title
        // already set above.
        dateTv.setText(timeStr);
        avgTitleTv.setText( avgString);

        maxTitleTv.setText( maxString);
        totalStepsTitleTv.setText( totalString);




    }


    /**
     * Captures the scroll view's whole content to a new PNG and opens the share sheet for it. If
     * no URI can be obtained, it shows a failure toast instead.
     */
    public final void shareScreenshot() {
        // The button is hidden so it is not part of the image. It is shown again after both the
        // share and the toast paths.
        ibShare.setVisibility(View.GONE);
        // The random UUID name gives every capture its own file in the app's "media_type" external
        // files directory.
        String desPath = getExternalFilesDir("media_type").getPath() + "/" + UUID.randomUUID().toString() + ".png";
        // The value 100 is passed to the capture utility as given.
        ScreenshotUtils.captureScrollView(scrollViewRoot, desPath, 100);
        Uri uriPath = ScreenshotUtils.getFileUri(this, desPath);
        if (uriPath != null) {
            ShareUtils.shareImage(this, uriPath);
        } else {
            ToastUtil.showShortResource(R.string.toast_share_fail);
        }
        ibShare.setVisibility(View.VISIBLE);
    }

    /**
     * Only ibShare is registered with this listener, so any click here is a share request.
     */
    @Override
    public void onClick(View view) {
        shareScreenshot();
    }
}
