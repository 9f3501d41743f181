/*
 * Draws the connected device's track for one day on an AMap map. onCreate sets selectedDate to
 * today as yyyy-MM-dd and asks the TrackPresenter to load that day's track. Results arrive in
 * showTrackPoints, which clears the map and passes the points to drawTrack. Tapping the date opens
 * a DatePickerDialog: choosing a different date replaces selectedDate and loads again, while
 * choosing the same date does nothing. showLocation is left empty because this screen shows only
 * tracks.
 */
package com.solriza.gaofit.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.ToastUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.LocationPointBean;
import com.solriza.gaofit.result.PointPositionBean;

import f9.PositionListener;

import i9.LocationPresenter;
import i9.TrackPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import k9.BleDeviceManager;

import n9.DatePickerDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import p9.DateUtils;
import p9.ScreenUtils;

@ContentView(R.layout.activity_test_amap2)
public class GmapTestActivity2 extends BaseActivity implements PositionListener {
    @ViewInject(R.id.viewStatusBar)
    public View statusBarView;
    @ViewInject(R.id.mapView)
    public MapView mapView;
    public AMap aMap;
    @ViewInject(R.id.date_tv)
    public TextView dateTv;

    public BleDevice device;                                       //当前连接设备实例对象
    /**
     * Kept as yyyy-MM-dd text and compared by string equality when a new date is picked.
     */
    public String selectedDate;                                //当前选中的日期
    public LocationPresenter trackPresenter;                   //表示轨迹presenter实例对象
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        adjustStatusBarView(statusBarView);
        trackPresenter = new TrackPresenter(this, this);
        device = BleDeviceManager.getConnectedDevice(this);
        setTitleText("运动轨迹");

        // Defaults to the device clock's current day.
        selectedDate = DateUtils.format(new Date(), "yyyy-MM-dd");
        dateTv.setText(selectedDate);
        trackPresenter.loadTrack(device.getImei(), selectedDate);

        // The map lifecycle is forwarded here and in the overrides below; getMap is called only
        // after onCreate.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
        }
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleId("YOUR_AMAP_STYLE_ID"));

        /*
        选择日期
         */
        dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(selectedDate);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 调整状态栏高度
     *
     * @param statusBarView 状态栏View
     */
    public void adjustStatusBarView(View statusBarView) {
        // Gives the placeholder view full width and exactly the system status bar's height.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this)));
    }

    /**
     * 展示日期选择Dialog
     *
     * @param date 原始日期
     */
    public final void showDatePicker(String date) {
        // The picker opens on the currently selected date.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(date);
        datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String _date) {
                // Re-picking the shown date skips a redundant reload.
                if (selectedDate.equals(_date)) return;
                dateTv.setText(_date);
                selectedDate = _date;
                trackPresenter.loadTrack(device.getImei(), selectedDate);
            }
        });
        datePickerDialog.show(getSupportFragmentManager(), "chooseDate");
    }

    /**
     * 绘制轨迹
     *
     * @param pointPositionBeans 轨迹所包含的点对象集合
     */
    public final void drawTrack(List<PointPositionBean> pointPositionBeans) {
        // Points with a zero latitude or zero longitude are dropped. For example [(30.1,120.2),
        // (0,120.3), (30.2,120.4)] keeps two points, which is enough for a line; one or no kept
        // point shows the "no track" toast instead.
        List<LatLng> latLngs = new ArrayList<>();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (PointPositionBean bean : pointPositionBeans) {
            if (bean.getLatitude() != 0 && bean.getLongitude() != 0) {
                double longitude = bean.getLongitude();
                double latitude = bean.getLatitude();
                LatLng latLng = new LatLng(latitude, longitude);
                latLngs.add(latLng);
                boundsBuilder.include(latLng);
            }
        }
        List<Integer> color = new ArrayList<>();
        color.add(Color.parseColor("#67D19A"));
        color.add(Color.parseColor("#67D19A"));
        color.add(Color.parseColor("#3478f6"));
        color.add(Color.parseColor("#29B6F5"));
        color.add(Color.parseColor("#0CC681"));
        color.add(Color.parseColor("#03DAC5"));
        color.add(Color.parseColor("#00C076"));

        if (latLngs.size() > 1) {
            /**
             * UseGradient 是否使用渐变
             */
            PolylineOptions polylineOptions0 = new PolylineOptions().
                    useGradient(true).
                    addAll(latLngs).
                    useGradient(true).
                    colorValues(color).
                    width((int) getResources().getDimension(R.dimen.line_width));

            // Solid line in map_line_color; the width is the dimension resource value truncated to
            // int pixels.
            PolylineOptions polylineOptions1 = new PolylineOptions()
                    .addAll(latLngs)
                    .width((int) getResources().getDimension(R.dimen.line_width))
                    .color(getResources().getColor(R.color.map_line_color));
            aMap.addPolyline(polylineOptions1);
            // The start marker goes on the first kept point and the end marker on the last, in
            // list order.
            LatLng startPoint = latLngs.get(0);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(startPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_start));
            aMap.addMarker(markerOption);
            LatLng endPoint = latLngs.get(latLngs.size() - 1);
            MarkerOptions markerOptions2 = new MarkerOptions()
                    .position(endPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_end));
            aMap.addMarker(markerOptions2);
            // Fits every kept point on screen with 100 px of padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
            aMap.moveCamera(cameraUpdate);
        } else {
            ToastUtils.showShort("暂无轨迹");
        }

    }

    @Override
    public void showLocation(LocationPointBean locationPointBeanObject) {

    }

    @Override
    public void showTrackPoints(List<PointPositionBean> pointPositionBeans) {
        // Both branches clear the map first so the previous day's drawing never remains; a null or
        // empty list only shows the toast.
        if (pointPositionBeans != null && pointPositionBeans.size() > 0) {
            aMap.clear();
            drawTrack(pointPositionBeans);
        } else {
            aMap.clear();
            ToastUtils.showShort("暂无轨迹");
        }
    }
}
