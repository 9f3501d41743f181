/*
 * Shows one outdoor workout on an AMap map with its statistics, and lets the user share a combined
 * screenshot. onCreate reads a record id from the intent and asks TrailDetailPresenter to load it.
 * The presenter answers through showDetail, which fills the statistic views and calls drawTrack to
 * plot the route. Sharing first asks the map for an asynchronous snapshot. That bitmap is laid
 * over the map in an ImageView so a capture of the whole activity includes it. The MapView
 * receives each lifecycle callback the activity gets, as the AMap SDK requires.
 */
package com.solriza.gaofit.ui.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import view.TrailDetailView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.SportDetailOutdoorModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ScreenshotUtils;
import com.solriza.gaofit.utils.ShareUtils;
import com.solriza.gaofit.utils.TimeFormatUtils;
import com.solriza.gaofit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;
import app.presenter.TrailDetailContract;
import app.presenter.TrailDetailPresenter;

@ContentView(R.layout.activity_sport_outdoor_detail_amap)
public class SportOutdoorGmapActivity extends BaseSwipeBackActivity implements TrailDetailView {
    @ViewInject(R.id.mapView)
    public MapView mMapView;
    /**
     * This overlay is hidden except while a share capture is in progress, when it holds the map
     * snapshot.
     */
    @ViewInject(R.id.imgvMapScreenCapture)
    public ImageView imgvMapScreenCapture;
    @ViewInject(R.id.ibBack)
    public ImageButton ibBack;
    @ViewInject(R.id.ibShare)
    public ImageView ibShare;

    @ViewInject(R.id.tvDistance)
    public TextView tvDistance;
    @ViewInject(R.id.tvAvgSpeed)
    public TextView tvAvgSpeed;
    @ViewInject(R.id.tvDuration)
    public TextView tvDuration;
    @ViewInject(R.id.tvCalorie)
    public TextView tvCalorie;
    @ViewInject(R.id.tvMaxSpeed)
    public TextView tvMaxSpeed;
    @ViewInject(R.id.tvAvgHr)
    public TextView tvAvgHr;
    @ViewInject(R.id.tvTime)
    public TextView tvTime;
    @ViewInject(R.id.tvMaxAltitude)
    public TextView tvMaxAltitude;
    @ViewInject(R.id.tvSportType)
    public TextView tvSportType;

    @ViewInject(R.id.tvTotalValueUnit)
    public TextView tvTotalValueUnit;


    /**
     * Created in onCreate. It delivers the loaded record back through showDetail.
     */
    public TrailDetailContract presenter;

    public ImageOptions imageOptions;

    /**
     * Set fresh on each share click and read inside the screenshot callback. A click that lands
     * before an earlier callback finishes overwrites it.
     */
    public String capturedFilePath;
    public SportDetailOutdoorModel detailModel;

    public AMap aMap;
    /**
     * True only when a device is stored and its type passes DeviceCommandHelper.isType10. In that
     * case drawTrack converts every track point from GPS coordinates before plotting.
     */
    public boolean isGCJToWGS84;
    /**
     * Intent key under which the caller passes the workout record id.
     */
    private final static String EXTRA_DETAIL_ID = "id";

    @Event(R.id.ibBack)
    private void ibBackClick(View view) {
        finish();
    }

    @Event(R.id.ibShare)
    private void ibShareClick(View view) {
        capturedFilePath = getExternalCacheDir() + "/" + UUID.randomUUID().toString() + ".png";
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            // Only the two-argument callback below does any work. This variant ignores the bitmap.
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                // Back and share are hidden and the snapshot is shown over the map. The activity
                // capture then contains the map image and no controls.
                ibBack.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                imgvMapScreenCapture.setVisibility(View.VISIBLE);
                imgvMapScreenCapture.setImageBitmap(bitmap);

                // The whole activity window is captured into capturedFilePath. The value 100 is
                // passed as given.
                ScreenshotUtils.captureActivity(SportOutdoorGmapActivity.this, capturedFilePath, 100);
                Uri uriPath = ScreenshotUtils.getFileUri(SportOutdoorGmapActivity.this, capturedFilePath);
                // A null URI means the file could not be shared, so the user gets a failure toast.
                if (uriPath != null) {
                    ShareUtils.shareImage(SportOutdoorGmapActivity.this, uriPath);
                } else {
                    ToastUtil.showShortResource(R.string.toast_share_fail);
                }

                // The controls are restored and the snapshot is cleared, so the overlay does not
                // keep the bitmap after sharing.
                ibBack.setVisibility(View.VISIBLE);
                ibShare.setVisibility(View.VISIBLE);
                imgvMapScreenCapture.setImageBitmap(null);
                imgvMapScreenCapture.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns the record's track points into map coordinates and draws the route. It then adds start
     * and end markers and fits the camera to the route. It needs aMap to be set and reads
     * isGCJToWGS84.
     */
    public final void drawTrack(List<SportDetailOutdoorModel.RackPoints> trackPoints) {
        List<LatLng> latLngs = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (SportDetailOutdoorModel.RackPoints trackPoint : trackPoints) {
            // Any point with a latitude or longitude of exactly 0 is dropped. For example, (0,
            // 113.2) is skipped entirely.
            if (trackPoint.getLatitude() == 0 || trackPoint.getLongitude() == 0) {
                continue;
            }
            double userLongitude = trackPoint.getLongitude();
            double userLatitude = trackPoint.getLatitude();
            // WGS-84 to GCJ-02
            if (isGCJToWGS84) {
                // A new converter is made for each point. If conversion throws, the point is
                // plotted with its raw values.
                CoordinateConverter converter = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.GPS);
                try {
                    converter.coord(new LatLng(userLatitude, userLongitude));
                    LatLng latLng = converter.convert();
                    userLongitude = latLng.longitude;
                    userLatitude = latLng.latitude;
                } catch (Exception ex) {
                    // keep the unconverted coordinates
                }
            }

            LatLng latLng = new LatLng(userLatitude, userLongitude);
            latLngs.add(latLng);
            builder.include(latLng);
        }

        PolylineOptions options = new PolylineOptions();
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#67D19A"));

        colors.add(Color.parseColor("#67D19A"));
        colors.add(Color.parseColor("#3478f6"));
        colors.add(Color.parseColor("#29B6F5"));
        colors.add(Color.parseColor("#0CC681"));
        colors.add(Color.parseColor("#03DAC5"));
        colors.add(Color.parseColor("#00C076"));

        // Nothing is drawn and the camera stays put unless at least two points survive the filter.
        // This also means builder.build() only runs on a non-empty bounds builder.
        if (latLngs.size() > 1) {
            options.useGradient(true).addAll(latLngs).useGradient(true).colorValues(colors).width((int) getResources().getDimension(R.dimen.line_width));
            // The visible route is a single-colour polyline using map_line_color and the
            // line_width dimension.
            aMap.addPolyline(new PolylineOptions().addAll(latLngs).width((int) getResources().getDimension(R.dimen.line_width)).color(getResources().getColor(R.color.map_line_color)));

            LatLng latLng = latLngs.get(0);
            // The first surviving point gets the start icon and the last one gets the end icon.
            aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_start)));
            latLng = latLngs.get(latLngs.size() - 1);
            aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_end)));

            // Moves the camera to fit every plotted point, with 100 pixels of padding.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
            aMap.moveCamera(cu);
        }

    }


    /**
     * Resources are resolved through the base context instead of the activity's own.
     */
    @Override
    public Resources getResources() {
        return getBaseContext().getResources();
    }

    /**
     * Presenter callback. It stores the model, fills every statistic view, and draws the track
     * straight away on aMap.
     */
    @Override
    public void showDetail(SportDetailOutdoorModel model) {
        this.detailModel = model;
        // When the unit preference is true, model values are shown as they are. Otherwise mileage
        // and speed are converted with kmToMile and formatted to 2 places.
        if (PreferenceUtil.getUnit(WatchApplication.instance)) {
            tvTotalValueUnit.setText(getString(R.string.unit_km));
            tvAvgSpeed.setText(String.valueOf(model.getMatchSpeed()));
            tvDistance.setText(String.valueOf(model.getMileage()));
            tvMaxAltitude.setText(String.valueOf(model.getSpeed()));
        } else {
            tvTotalValueUnit.setText(getString(R.string.unit_mi));
            float mileage = (float) model.getMileage();
            String distance = ByteUtil.formatFloat(ByteUtil.kmToMile(mileage), 2);
            tvDistance.setText(distance);
            float avgSpeedKm = ByteUtil.kmToMile((float) model.getSpeed());
            // Pace in seconds per unit is 3600 divided by the converted speed. A converted value
            // of 6.0 gives 600. A speed of 0 gives Infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            tvAvgSpeed.setText(TimeFormatUtils.formatDuration((int) (60 * 60 / avgSpeedKm)));
            tvMaxAltitude.setText(ByteUtil.formatFloat(ByteUtil.kmToMile((float) model.getSpeed()), 2));
        }
        tvDuration.setText(model.getTime());
        tvCalorie.setText(String.valueOf(model.getCalorie()));
        tvMaxSpeed.setText(String.valueOf(model.getStep()));
        tvAvgHr.setText(String.valueOf(model.getHeratRate()));
        // The end date string is parsed, then reformatted as yyyy-MM-dd for display.
        tvTime.setText(DateUtil.formatDate(DateUtil.parseDateTime(model.getEndDate()), "yyyy-MM-dd"));
        String sportType = "";
        // Types 1, 2 and 3 map to walking, running and cycling labels. Any other type leaves the
        // label empty.
        if (model.getType() == 1) {
            sportType = getString(R.string.sport_type_outside_on_foot);
        } else if (model.getType() == 2) {
            sportType = getString(R.string.sport_type_outside_running);
        } else if (model.getType() == 3) {
            sportType = getString(R.string.sport_type_outside_cycling);
        }
        tvSportType.setText(sportType);
        //Display track
        drawTrack(model.getRackPoints());
    }

    /**
     * Sets up the window, starts loading the record, then prepares the map. Next it hands
     * savedInstanceState to the MapView and reads the stored device to choose coordinate
     * conversion.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar with light-status-bar icons lets the map draw under a dark-icon
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        presenter = new TrailDetailPresenter(this, this);
        String id = getIntent().getStringExtra(EXTRA_DETAIL_ID);

        presenter.loadTrailDetail(id);

        imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.img_avatar)
                .build();


        // The map object is fetched only once, and its zoom buttons are turned off.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);

        }

        // The AMap MapView must receive onCreate with the saved state before it can restore and
        // render.
        mMapView.onCreate(savedInstanceState);

        // With no stored device, isGCJToWGS84 stays false and points are plotted unconverted.
        BleDevice bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        if (bleDevice != null) {
            isGCJToWGS84 = DeviceCommandHelper.isType10(bleDevice.getType());
        }

    }

    /**
     * Each lifecycle method calls super and then forwards the same event to the MapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
