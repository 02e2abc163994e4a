/*
 * Map screen for picking a location. onCreate requests the map asynchronously. When it is ready,
 * the camera is moved to currentLatLng once and a location lookup is made for the camera target.
 * Moving the map shows a gray "getting location" text. When the camera settles, CameraIdleListener
 * and CameraSettleRunnable ask the presenter for the address at the new center. The save button
 * confirms through the presenter and then goes back.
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
import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.PlaceLocationPresenter;

public class PlaceLocationActivity extends BaseActivity implements IPlaceLocationView, OnMapReadyCallback, Handler.Callback {
    public FrameLayout cityNameContainer;
    public TextView titleText;
    public SupportMapFragment mapFragment;
    public PlaceLocationPresenter presenter;
    /**
     * Makes sure the initial camera move and lookup happen only on the first onMapReady.
     */
    public boolean firstLoad;
    public GoogleMap googleMap;
    public LatLng currentLatLng;
    /**
     * Main-looper handler that CameraIdleListener posts delayed address lookups to.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_location);
        initViews();
        initToolbar2();
        initPresenter();
        // The handler must exist before the first camera-idle callback, which posts to it.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentLatLng is rebuilt on every resume from a new LocationBean, but only the first
        // onMapReady reads it.
        loadCurrentLocation();
    }

    public void initViews() {
        firstLoad = true;
        cityNameContainer = findViewById(R.id.fl_city_name);
        // An empty listener makes the container clickable, so taps on it do nothing and don't
        // reach the map below.
        cityNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        titleText = findViewById(R.id.tv_location_name);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_place_location);
        mapFragment.getMapAsync(this);
    }

    public void initToolbar2() {
        initToolbar();

        setDisplayHomeAsUpEnabled();

        TextView saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmSelection();
                onBackPressed();
            }
        });

        saveButton.setText(getString(R.string.next));
        saveButton.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    public void initPresenter() {
        presenter = new PlaceLocationPresenter(this, this);
    }

    public void loadCurrentLocation() {
        LocationBean locationBean = new LocationBean();
        currentLatLng = new LatLng(locationBean.getLat(), locationBean.getLon());
    }

    @Override
    public String getPageName() {
        return "PlaceLocationActivity";
    }

    @Override
    public void setLocationText(String name, int color) {
        titleText.setText(name);
        titleText.setTextColor(color);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (firstLoad) {
            // The camera target read next is used as the first point to look up.
            presenter.moveCamera(this.googleMap, currentLatLng);
            presenter.requestLocation(this.googleMap.getCameraPosition().target);
            firstLoad = false;
        }

        // Rotation is disabled so the map stays north-up while the user pans.
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.setOnCameraIdleListener(new CameraIdleListener(this));
        this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Shown on every camera movement until the settled lookup replaces it through
                // setLocationText.
                setLocationText(getResources().getString(R.string.getting_location), getResources().getColor(R.color.gray_99));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here. The handler is only used to post
        // runnables.
        return false;
    }
}
