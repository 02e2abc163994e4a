/*
 * Map screen for choosing a place. The user moves the map and the presenter turns the camera's
 * centre into a name shown in a label. onCreate wires the views and the map loads asynchronously
 * into onMapReady. On the first ready call the presenter moves the camera to localPosition and
 * looks up the city at the camera target. While the camera moves, the label shows a gray "getting
 * location" text, and 500 ms after it stops the presenter is asked for the address at the new
 * target. The next button saves the selection through the presenter and leaves the screen.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.presenter.PlaceLocationPresenter;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

public class PlaceLocationActivity extends BaseActivity implements IPlaceLocationView, OnMapReadyCallback,  Handler.Callback {

    private static final String TAG = "PlaceLocationActivity";

    protected PlaceLocationPresenter mPresenter;
    private TextView tvCityName;
    private FrameLayout flCityName;

    // 是否第一次进入该界面
    private boolean isFirstIn;

    private GoogleMap mGmap;
    private SupportMapFragment mapFragment;
    private LatLng localPosition;
    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_location);
        initView();
        initMenu();
        initPresenter();
        // Bound to the main looper; it runs the delayed address lookup posted from the camera-idle
        // listener.
        mHandler = new Handler(Looper.getMainLooper(),this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // localPosition is refreshed on every resume, but onMapReady only reads it on its first
        // call.
        getLocation();
    }

    protected void initView() {
        isFirstIn = true;
        flCityName = (FrameLayout) findViewById(R.id.fl_city_name);
        flCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCityName = (TextView) findViewById(R.id.tv_location_name);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_place_location);
        mapFragment.getMapAsync(this);
    }

    protected void initMenu() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is saved before leaving so the presenter still holds it when the
                // screen closes.
                mPresenter.saveSelectCity();
                onBackPressed();
            }
        });
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    protected void initPresenter() {
        mPresenter = new PlaceLocationPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }


    public void getLocation(){
        LocationBean location = new LocationBean();
        if (location != null) {
            localPosition = new LatLng(location.getLat(), location.getLon());
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    public void updateCityName(String cityName, int textColor) {
        tvCityName.setText(cityName);
        tvCityName.setTextColor(textColor);
    }


    /**
     * GMS Map Api
     *
     * 触发 {@link com.google.android.gms.maps.GoogleMap.OnCameraIdleListener} 回调监听，实现当前地址的获取
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGmap = googleMap;
        if (isFirstIn) {
            mPresenter.updateCamera(mGmap, localPosition);
            // The city lookup uses the camera target read after updateCamera has been called.
            mPresenter.getCityNameByLatLng(mGmap.getCameraPosition().target);
            isFirstIn = false;
        }
        // Rotation is disabled, while other map gestures keep their defaults.
        mGmap.getUiSettings().setRotateGesturesEnabled(false);
        // 相机空闲监听，在该回调中实现地址请求，根据坐标获取位置信息
        mGmap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

            @Override
            public void onCameraIdle() {
                // Each idle event posts its own lookup, and earlier ones are not removed. Three
                // quick stops therefore produce three lookups, each reading the camera target at
                // the moment it runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getGeoAddress(mGmap.getCameraPosition().target, TuyaSdk.getApplication());
                    }
                },500);
            }
        });

        mGmap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // This placeholder stays until the presenter updates the label through
                // updateCityName.
                updateCityName(getResources().getString(R.string.getting_location), getResources().getColor(R.color.gray_99));
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run. Posted runnables skip this
        // callback entirely.
        return false;
    }
}
