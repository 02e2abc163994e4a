/*
 * Lets the user choose whether a geofence condition fires on leaving or on arriving, once location
 * access is in place. onCreate asks for the two location permissions when either is missing.
 * onResume, once both are granted, offers to open location settings if the GPS provider is off. A
 * denial either leads to the app settings or closes the page. The leave row passes "exit" and the
 * arrive row passes "enter" to the presenter, which opens the map. Every activity result is handed
 * back to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.GeofencePresenter;

public class GeofenceSelectActivity extends BaseActivity implements View.OnClickListener {

    public GeofencePresenter mGeofencePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_geo_select);
        initToolbar();
        initViews();
        initPresenter();
        checkLocationPermission();
    }

    /**
     * Returns false when a permission request was just issued. Returns true when both are already
     * granted, or on versions before M, where location permissions are granted at install.
     */
    public boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 10 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        10);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs again after the permission dialog closes and after coming back from
        // settings, so the GPS check repeats each time.
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked. Network-based location being on does not suppress
            // the dialog.
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps) {
                String applicationName = getAppName(this);
                FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.location_permission_title),
                        getString(R.string.location_permission_detail_android, applicationName),
                        getString(R.string.ty_confirm), getString(R.string.ty_cancel),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 223 returns through onActivityResult, which hands
                                // it to the presenter.
                                startActivityForResult(intent, 223);
                            }

                            @Override
                            public void onCancelClick() {
                                // Declining to turn on GPS closes the page.
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the first result is examined, which is fine location because it is first in
                // the requested array. When it is granted nothing happens here and onResume
                // carries on.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // The system reports no rationale once the user has chosen not to be asked
                    // again. In that case only the settings dialog can help; otherwise the page
                    // toasts and closes.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        // 选中不再提醒，移步设置开启
                        showPermissionDeniedDialog();
                    } else {
                        ToastUtil.shortToast(this.getApplicationContext(), R.string.ty_request_location_permission_fail);
                        finish();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getPageName() {
        return GeofenceSelectActivity.class.getName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_leave) {
            sendGeofenceEvent("exit");  // 离开
        } else if (v.getId() == R.id.ll_arrive) {
            sendGeofenceEvent("enter");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results, including request 223 from the location settings screen, go to the
        // presenter, which tells them apart by request code.
        mGeofencePresenter.onMapResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the app's label resource to text and returns an empty string if any step throws,
     * e.g. when the label resource cannot be found.
     */
    public final synchronized String getAppName(Context context) {
        PackageInfo info;
        String appName = "";
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public final void showPermissionDeniedDialog() {
        String applicationName = getAppName(this);

        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_gprs_locate),
                getString(R.string.ty_request_fail_to_open, applicationName),
                getString(R.string.ty_confirm), getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Opens the system list of applications and closes this page, so the user
                        // must come back and choose again once permission is granted.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancel behaves like the back key.
                        onBackPressed();
                    }
                });
    }

    /**
     * Both rows share this activity as their click listener, and onClick tells them apart by view
     * id.
     */
    public final void initViews() {
        setDisplayHomeAsUpEnabled();

        findViewById(R.id.ll_leave).setOnClickListener(this);
        findViewById(R.id.ll_arrive).setOnClickListener(this);
    }

    public final void initPresenter() {
        setTitle(R.string.ty_geofence_title);
        mGeofencePresenter = new GeofencePresenter(this);
    }

    /**
     * enterType is one of the two literal values passed from onClick.
     */
    public final void sendGeofenceEvent(String enterType) {
        mGeofencePresenter.openGeofenceMap(enterType);
    }
}
