/*
 * Hosts a map screen that asks for coarse and fine location permission and checks that the GPS
 * provider is on. It also passes its lifecycle to a MapPresenter, which it builds with itself as
 * the IMapView. Location starts from onResume, and only once both permissions are granted and GPS
 * is enabled. When GPS is off, found here or reported through noLocationGPS, a dialog leads to the
 * location settings, and a RESULT_OK return from there starts manual positioning. A denied
 * permission either closes the screen with a toast or offers the app details settings, and most
 * view callbacks do nothing here.
 */
package com.tuya.smart.map.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.presenter.MapPresenter;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class MapActivity extends BaseActivity implements IMapView {

    /**
     * Request code for the location permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Request code for the location settings screen; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    private static final int REQUEST_GPS_SETTING = 223;

    protected MapPresenter mMapPresenter;

    protected RelativeLayout mContentLayout;

    /**
     * When true, each resume with GPS on also calls positioning on the presenter; subclasses can
     * set it false to skip that call.
     */
    protected boolean isAutoPositioning = true;

    public boolean isAutoPositioning() {
        return isAutoPositioning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        mContentLayout = findViewById(R.id.rl_content);
        // The presenter must exist before setUpMapFragment, which takes the map fragment from it.
        mMapPresenter = new MapPresenter(this, this);
        setUpMapFragment();
        mMapPresenter.onCreate(savedInstanceState);
        // The result is ignored: a request started here ends in onRequestPermissionsResult, and
        // location itself starts from onResume.
        hasPermission();
    }

    /**
     * Returns true when both location permissions are already held, or on platforms below Android
     * 6.0 where runtime grants do not apply. Otherwise it asks for both at once under REQUEST_CODE
     * and returns false.
     */
    protected boolean hasPermission() {
        /***6.0才用动态权限**/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheckCOARSE = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheckCOARSE == PackageManager.PERMISSION_DENIED || permissionCheck == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }


    protected String getPageName() {
        return "";
    }

    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked on every resume, and returning from the permission dialog or from
        // system settings resumes this activity. So location starts right after a grant made in
        // either place.
        int per1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int per2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (per1 == PackageManager.PERMISSION_GRANTED && per2 == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * With GPS enabled, the presenter is resumed, and it also positions if auto-positioning is on.
     * With GPS off, the presenter's onResume is not called here, and the settings prompt is shown
     * instead.
     */
    private void requestLocation() {
        /***gps检测**/
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // 获取GPS信息
        boolean locationOk = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (locationOk) {
            mMapPresenter.onResume();
            if (isAutoPositioning())
                mMapPresenter.positioning();
        } else {
            //  未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
            showGpsOpenTip();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapPresenter.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the presenter save its own state into the bundle that is later handed to its
        // onCreate.
        mMapPresenter.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result does nothing here, but the onResume that follows checks GPS again.
        if (requestCode == REQUEST_GPS_SETTING && resultCode == RESULT_OK) {
            mMapPresenter.manualPositioning();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Every result is checked, so denying either permission counts. An empty
                    // result, as from a cancelled request, starts nothing.
                    int denied = firstDenied(grantResults);
                    // For example, grantResults {GRANTED, DENIED} gives 1, so the rationale is
                    // checked for fine location, the second permission requested.
                    if (denied >= 0) {
                        // This is true after a plain denial, so the screen closes with a toast.
                        // After a denial marked not to ask again it is false, and the app settings
                        // dialog is offered instead.
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[denied]);
                        if (showRequestPermission) {
                            ToastUtil.shortToast(this, R.string.ty_request_location_permission_fail);
                            finish();
                        } else {
                            showNoLocationPermission();
                        }
                    }
                    // When both are granted, the onResume that follows starts location.
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the index of the first denied result, or -1 when none is denied, which includes an
     * empty array.
     */
    private static int firstDenied(int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void mapViewReady() {
        //No-op
    }

    @Override
    public void mapViewFail() {
        // A failed map view closes the screen.
        finish();
    }

    @Override
    public void showAddress(String address) {
        //No-op
    }

    @Override
    public void mapMove() {
        //No-op
    }

    @Override
    public void noLocationGPS() {
        // A report of no GPS gets the same settings prompt that requestLocation shows.
        showGpsOpenTip();
    }

    @Override
    public void showRadius(String radiusFormat) {
        // No-Op
    }


    @Override
    public void nextStatus(boolean isNext) {
        // No-Op
    }

    @Override
    public void showPlacesAddresses(List<TuyaLatLonAddress> addressList) {
        //No-op
    }


    /**
     * Adds the presenter's map fragment into rl_map under the tag "map" unless a fragment with
     * that tag already exists. When the system restores fragments after recreating the activity,
     * the restored one is kept rather than replaced. Without a map view from the presenter,
     * nothing is added.
     */
    private void setUpMapFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("map");
        if (fragment != null) {
            return;
        }
        if (mMapPresenter.getMapView() != null)
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.rl_map, mMapPresenter.getMapView(), "map").show(mMapPresenter.getMapView()).commit();
    }


    protected void showGpsOpenTip() {
        String name = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.location_permission_title),
                getString(R.string.location_permission_detail_android, name), getString(R.string.ty_confirm),
                getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Returning from settings arrives in onActivityResult with
                        // REQUEST_GPS_SETTING.
                        startActivityForResult(intent, REQUEST_GPS_SETTING);
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancelling closes the screen rather than staying with GPS off.
                        finish();
                    }
                });
    }

    /**
     * Confirm opens this app's details settings and closes this screen at once, so permission
     * is re-checked on the next launch.
     */
    protected void showNoLocationPermission() {
        String name = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_gprs_locate),
                getString(R.string.ty_request_fail_to_open, name),
                getString(R.string.ty_confirm),
                getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                });
    }

    /***
     * 获取App名称
     */
    private synchronized String getAppName(Context context) {
        // Stays empty when the package info or label cannot be read, and the dialogs then fill in
        // an empty name.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, and the catch keeps the empty name.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Unlike the other lifecycle forwards, this one tolerates a presenter that has not been
        // built yet.
        if (mMapPresenter != null) {
            mMapPresenter.onLowMemory();
        }
    }
}
