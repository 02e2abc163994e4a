/*
 * Screen with a leave option and an arrive option for a geofence condition. It checks location
 * permission and GPS before the user continues. onCreate asks for fine and coarse location when
 * either is missing, and the answer arrives in onRequestPermissionsResult. On denial that method
 * either opens a dialog leading to the app's settings or shows a toast and closes. Each onResume,
 * once both permissions are held, checks the GPS provider and offers the system location settings,
 * finishing if the user cancels. Clicks on the two rows pass "exit" or "enter" to the presenter,
 * and activity results are forwarded to it as well.
 */
package com.tuya.smart.scene.condition.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.presenter.GeoSelecPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public class GeofenceSelectActivity extends BaseActivity implements View.OnClickListener {

    private GeoSelecPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_geo_select);
        initToolbar();
        initView();
        initData();
        hasPermission();
    }


    /**
     * On API 23 and later both permissions are requested together when either is missing, and the
     * method returns false. Before API 23 permissions come with the install, so it returns true.
     * The request code 10 must match the check in onRequestPermissionsResult.
     */
    protected boolean hasPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckFINE = ContextCompat.checkSelfPermission(this,
                    ACCESS_FINE_LOCATION);
            int permissionCheckCOARSE = ContextCompat.checkSelfPermission(this,
                    ACCESS_COARSE_LOCATION);

            if (permissionCheckFINE != PackageManager.PERMISSION_GRANTED || permissionCheckCOARSE != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                        10);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        int permissionCheckFINE = ContextCompat.checkSelfPermission(this,
                ACCESS_FINE_LOCATION);
        int permissionCheckCOARSE = ContextCompat.checkSelfPermission(this,
                ACCESS_COARSE_LOCATION);
        // Without both permissions onResume does nothing, so the GPS prompt only appears once
        // location access is granted.
        if (permissionCheckFINE != PackageManager.PERMISSION_GRANTED || permissionCheckCOARSE != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with just network location enabled still
        // gets the prompt.
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {
            String appName = getAppName(this);
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    getString(R.string.location_permission_title),
                    getString(R.string.location_permission_detail_android, appName),
                    getString(R.string.ty_confirm),
                    getString(R.string.ty_cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 223 comes back through onActivityResult, which hands it
                            // to the presenter.
                            startActivityForResult(intent, 223);
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
        }
    }

    /**
     * 获取应用名
     */
    private synchronized String getAppName(Context context) {
        // Falls back to the empty string when the lookup fails. For example, if the label is a
        // literal rather than a resource, labelRes is 0, getString throws, and the catch leaves
        // the name empty in the dialog text.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int id = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            // Only the first result is inspected, which is fine location because it is first in
            // the request array. An empty grantResults array, as on a cancelled request, changes
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale flag means the system will not ask again, so
                // the user is sent toward settings. A true flag means they may be asked later, so
                // the screen just toasts and closes.
                boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                if (!b) {
                    showNoLocationPermission();
                } else {
                    ToastUtil.shortToast(getApplicationContext(), R.string.ty_request_location_permission_fail);
                    finish();
                }
            }
        }

        // The superclass call runs for every request code, after the handling for code 10.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void showNoLocationPermission() {
        String appName = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ty_gprs_locate),
                getString(R.string.ty_request_fail_to_open,appName),
                getString(R.string.ty_confirm),
                getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // This opens this app's details page in settings. The screen finishes
                        // whatever the user does there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancelling leaves the screen through the normal back path.
                        onBackPressed();
                    }
                }
        );
    }


    private void initView() {
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.ll_leave).setOnClickListener(this);
        findViewById(R.id.ll_arrive).setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.ty_geofence_title);
        mPresenter = new GeoSelecPresenter(this);
    }

    @Override
    protected String getPageName() {
        return GeofenceSelectActivity.class.getName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_leave) {
            // The two rows map to the literal strings "exit" and "enter", which the presenter
            // receives unchanged.
            gotoGeoMap("exit");
        } else if (v.getId() == R.id.ll_arrive) {
            gotoGeoMap("enter");
        }
    }

    private void gotoGeoMap(String leaveOrArrive) {
        mPresenter.gotoGeofence(leaveOrArrive);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then the presenter receives it, including the
        // GPS settings return.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


}
