/*
 * Shows one outdoor workout on a Google map with its statistics. Two results arrive independently:
 * the map from SupportMapFragment.getMapAsync, and the record from TrailDetailPresenter through
 * showDetail. onMapReady draws the track if the record is already stored. showDetail draws it if
 * the map is already set. Whichever arrives second triggers drawTrack, so the route is drawn in
 * either order. Track coordinates can pass through the AMap converter before being rebuilt as
 * Google LatLng values. The map fragment handles its own lifecycle, so no map calls are forwarded
 * here.
 */
package com.solriza.gaofit.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import view.TrailDetailView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.SportDetailOutdoorModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.TimeFormatUtils;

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

@ContentView(R.layout.activity_sport_outdoor_detail_google)
public class SportOutdoorGoogleActivity extends BaseSwipeBackActivity implements TrailDetailView, OnMapReadyCallback {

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


    public TrailDetailContract presenter;

    public ImageOptions imageOptions;

    public String capturedFilePath;
    public SportDetailOutdoorModel detailModel;
    /**
     * Null until onMapReady runs. showDetail checks it before drawing.
     */
    public GoogleMap googleMap;

    /**
     * True only when a stored device's type passes DeviceCommandHelper.isType10. It makes
     * drawTrack convert each point from GPS coordinates with the AMap converter.
     */
    public boolean isGCJToWGS84;

    /**
     * Intent key for the workout record id passed by the caller.
     */
    private final static String EXTRA_DETAIL_ID = "id";


    @Event(R.id.ibShare)
    private void ibShareClick(View view) {
        capturedFilePath = getExternalCacheDir() + "/" + UUID.randomUUID().toString() + ".png";


    }

    /**
     * Builds one polyline from the non-zero track points and adds it to the map. When at least one
     * point remains, it also places start and end markers and fits the camera. It needs googleMap
     * to be set.
     */
    public final void drawTrack(List<SportDetailOutdoorModel.RackPoints> trackPoints) {
        List<com.google.android.gms.maps.model.LatLng> latLngs = new ArrayList<>();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        PolylineOptions options = new PolylineOptions();
        // Colour and width are set once on the shared options. Every point is then appended to the
        // same line.
        options.color(getResources().getColor(R.color.map_line_color));
        options.width(getResources().getDimension(R.dimen.track_link_line_width));

        for (SportDetailOutdoorModel.RackPoints trackPoint : trackPoints) {
            // Points with a latitude or longitude of exactly 0 are skipped.
            if (trackPoint.getLatitude() == 0 || trackPoint.getLongitude() == 0) {
                continue;
            }
            double userLongitude = trackPoint.getLongitude();
            double userLatitude = trackPoint.getLatitude();
            // WGS-84 to GCJ-02
            if (isGCJToWGS84) {
                // Conversion uses AMap's converter and LatLng type. The result is copied into a
                // Google LatLng below. If conversion throws, the raw values are kept.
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

            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(userLatitude, userLongitude);

            // Each point goes into the polyline, the list used for markers, and the bounds
            // builder.
            options.add(latLng);
            latLngs.add(latLng);
            builder.include(latLng);
        }

        // The polyline is added even when no point survived, which gives an empty line.
        googleMap.addPolyline(options);

        // Returning here avoids LatLngBounds.Builder.build, which throws IllegalStateException
        // when no point was included. With one point, the start and end markers coincide.
        if (latLngs.isEmpty()) {
            return;
        }

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_start);
        com.google.android.gms.maps.model.LatLng startLatlng = new com.google.android.gms.maps.model.LatLng(latLngs.get(0).latitude, latLngs.get(0).longitude);
        // An anchor of (0.5, 0.5) centres the icon on the coordinate instead of placing its bottom
        // edge there.
        MarkerOptions markerOptionsStart = new MarkerOptions().position(startLatlng).icon(bitmapDescriptor).anchor(0.5f, 0.5f);
        googleMap.addMarker(markerOptionsStart);

        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_end);
        com.google.android.gms.maps.model.LatLng endLatlng = new com.google.android.gms.maps.model.LatLng(latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(endLatlng).icon(bitmapDescriptor).anchor(0.5f, 0.5f);
        googleMap.addMarker(markerOptions);

        // Fits the camera to every plotted point with 100 pixels of padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        googleMap.moveCamera(cu);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (detailModel != null) {
            drawTrack(detailModel.getRackPoints());
        }
    }

    @Override
    public void showDetail(SportDetailOutdoorModel model) {
        this.detailModel = model;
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
            // Pace is 3600 divided by the converted speed, so 6.0 gives 600 seconds. A speed of 0
            // yields Infinity, and the int cast turns that into Integer.MAX_VALUE.
            tvAvgSpeed.setText(TimeFormatUtils.formatDuration((int) (60 * 60 / avgSpeedKm)));
            tvMaxAltitude.setText(ByteUtil.formatFloat(ByteUtil.kmToMile((float) model.getSpeed()), 2));
        }
        tvDuration.setText(model.getTime());
        tvCalorie.setText(String.valueOf(model.getCalorie()));
        tvMaxSpeed.setText(String.valueOf(model.getStep()));
        tvAvgHr.setText(String.valueOf(model.getHeratRate()));
        // The end date is parsed and shown as yyyy-MM-dd.
        tvTime.setText(DateUtil.formatDate(DateUtil.parseDateTime(model.getEndDate()), "yyyy-MM-dd"));
        String sportType = "";
        // Types 1, 2 and 3 pick walking, running and cycling labels. Any other type shows an empty
        // label.
        if (model.getType() == 1) {
            sportType = getString(R.string.sport_type_outside_on_foot);
        } else if (model.getType() == 2) {
            sportType = getString(R.string.sport_type_outside_running);
        } else if (model.getType() == 3) {
            sportType = getString(R.string.sport_type_outside_cycling);
        }
        tvSportType.setText(sportType);
        //Display track
        if (googleMap != null) {
            drawTrack(model.getRackPoints());
        }
    }

    /**
     * Starts the asynchronous map request and the record load, which can then complete in either
     * order. It then reads the stored device to decide coordinate conversion.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The share button is hidden as soon as the screen opens.
        ibShare.setVisibility(View.GONE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout holds no map fragment, onMapReady never runs and the track is never drawn.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        presenter = new TrailDetailPresenter(this, this);
        String id = getIntent().getStringExtra(EXTRA_DETAIL_ID);

        presenter.loadTrailDetail(id);

        imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.img_avatar)
                .build();

        // With no stored device, isGCJToWGS84 stays false and coordinates are used unconverted.
        BleDevice bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        if (bleDevice != null) {
            isGCJToWGS84 = DeviceCommandHelper.isType10(bleDevice.getType());
        }

    }
}
