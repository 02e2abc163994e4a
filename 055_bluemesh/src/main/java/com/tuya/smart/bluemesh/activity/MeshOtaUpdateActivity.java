/*
 * Runs firmware updates for a mesh device by extending the generic OTA screen. It adds the mesh id
 * read from the intent and a MeshOTAPresenter built with it. The screen stays on while the update
 * page is shown. While the OTA status marks an update in progress, back shows a warning dialog
 * instead of leaving, and stopping the activity during status 1 posts a notification.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.MeshOTAPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

public class MeshOtaUpdateActivity extends OTAUpdateActivity {
    private String meshId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        keepScreenON();
    }

    @Override
    protected void initData() {
        super.initData();
        // Read after super.initData, so meshId is null until then; getOtaNormalPresenter passes
        // whatever value is set when it is called.
        meshId = getIntent().getStringExtra("meshId");
    }

    @Override
    protected void onStop() {
        super.onStop();
        //status为1时正在升级，此时显示通知，提醒用户正在升级中
        if (mOTAStatus == 1) {
            showNotification();
        }
    }

    public OTANormalPresenter getOtaNormalPresenter() {
        // Builds a new presenter on every call rather than caching one.
        return  new MeshOTAPresenter(this,devId,meshId,this);
    }

    public static void gotoOTAActivity(Activity activity, String devId, String meshId, boolean isNight) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Nothing is launched if the device is missing from the local cache.
        if (deviceBean == null) {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
            return;
        }
        Intent intent = new Intent(activity, MeshOtaUpdateActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("meshId", meshId);
        intent.putExtra("isNight", isNight);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    protected boolean isUpdating() {
        // Statuses 1 and 4 both count as updating and block back navigation.
        if (mOTAStatus == 1 || mOTAStatus == 4) {
            return true;
        } else {
            return false;
        }
    }

    protected void keepScreenON() {
        if (mToolBar != null) {
            TextView tvTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                // A view with keep-screen-on stops the display from sleeping while it is attached
                // and visible.
                tvTitle.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isUpdating()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void showBackDialog() {
        // Neither callback finishes the activity, so the user stays on the update page after the
        // dialog closes.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_ota_ble_back_tip), getString(R.string.ty_confirm), "", true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object param) {
                return true;
            }

            @Override
            public boolean onCancel(Object param) {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // otaNormalPresenter is the inherited field, released after the base teardown.
        otaNormalPresenter.onDestroy();
    }
}
