/*
 * Permission gate in front of ScanActivity: it shows the scan layout, checks the camera
 * permission, and either forwards straight to the scan screen or asks for the permission. If the
 * permission is refused, it shows a tip whose button opens the app's system settings. The source
 * extra from the launching intent is copied onto the ScanActivity intent, so the presenter there
 * picks the same branch. Request code 13 links the request made in onCreate to
 * onRequestPermissionsResult.
 */
package com.tuya.smart.scan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.constants.ScanConstant;
import com.tuya.smart.scan.utils.CheckPermissionUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public class ScanForCameraPermissionActivity extends BaseActivity {
    private static final String TAG = "ScanForCameraPermissionActivity";

    private View mVPermissionTip;

    @SuppressLint("JavaChineseString")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);

        initToolbar();
        TextView tv = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv.setText(getResources().getString(R.string.cancel));
        tv.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        tv.setCompoundDrawables(null, null, null, null);

        mVPermissionTip = findViewById(R.id.rl_permission_tip);
        // Fills the camera_permissions_access format string with the app name followed by a space.
        String title3 = CommonUtil.formatString(getString(R.string.camera_permissions_access), getString(R.string.app_name) + " ");
        TextView tvCameraPermission3 = findViewById(R.id.tv_camera_permission_3);
        tvCameraPermission3.setText(title3);
        setTitle(getString(R.string.ty_profile_scan));

        // Opens this app's details page in system settings, where the camera can be granted by
        // hand, then closes this screen.
        findViewById(R.id.bt_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                localIntent.setData(uri);
                startActivity(localIntent);
                onBackPressed();
            }
        });

        boolean isShowTip = false;
        // Three cases. Already granted goes straight to the scan screen. Not granted with no
        // rationale expected (first ask, or "don't ask again" chosen) requests it. Not granted
        // with a rationale expected means it was refused once, so the tip stays shown.
        if (CheckPermissionUtils.checkSinglePermission(Manifest.permission.CAMERA, ScanForCameraPermissionActivity.this)) {
            gotoScanActivity();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                CheckPermissionUtils.requestPermission(this
                        , Manifest.permission.CAMERA
                        , 13);
                // Returns before the hide step, so the tip keeps the visibility the layout gives
                // it until the result callback decides.
                return;
            }
            //拒绝过一次
            isShowTip = true;
        }

        if (!isShowTip) {
            mVPermissionTip.setVisibility(View.GONE);
        }
    }



    private void gotoScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        // Forwards the caller's source so ScanPresenter reads the same value; finish removes this
        // gate from the back stack.
        intent.putExtra(ScanConstant.EXTRA_SOURCE_FROM, getIntent().getStringExtra(ScanConstant.EXTRA_SOURCE_FROM));
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 13) {
            // An empty result array counts as refused, just like a denial; both show the tip
            // instead of scanning.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                L.d(TAG, "EXTERNAL_CAMERA_REQ_CODE");
                gotoScanActivity();
                // Disables the transition animation for the switch to ScanActivity.
                overridePendingTransition(0, 0);
            } else {
                if (mVPermissionTip != null) {
                    mVPermissionTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
