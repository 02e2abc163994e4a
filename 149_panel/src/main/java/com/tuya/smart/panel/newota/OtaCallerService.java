/*
 * Entry points other modules use to start a firmware upgrade. Each start first requires the device
 * to report OTA upgrade modes, then routes by device type. goFirmwareUpgradeWithCheck first runs a
 * check through the AbsOTACheckService found via MicroServiceManager. One IOtaBehaviorListener is
 * held in mBehavior; setOtaBehaviorListener sets it, onDestroy clears it, and
 * notifyForceUpgradeBehavior forwards back presses during a forced upgrade to it.
 */
package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.api.IOtaBehaviorListener;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;
import com.tuya.smart.panel.ota.service.AbsOtaCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OtaCallerService extends AbsOtaCallerService {

    private static final String TAG = "OtaCallerService";

    /**
     * At most one listener; a later setOtaBehaviorListener call replaces the earlier one.
     */
    private IOtaBehaviorListener mBehavior;

    public void notifyForceUpgradeBehavior(Activity activity) {
        L.d(TAG, "notifyForceUpgradeBehavior: Do force updating back logic by self");
        // With no listener registered the notification is dropped.
        if (null == mBehavior) return;
        mBehavior.onBackPressedWhenForceUpgrading(activity);
    }

    public boolean hasObserver() {
        return mBehavior != null;
    }

    /**
     * 设备是否可以 OTA 升级
     *
     * @param devId 设备 ID
     * @return {@code true} 支持升级
     */
    public boolean isSupportUpgrade(String devId) {
        // False for an unknown device or one whose OTA mode list is null or empty; true otherwise.
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // 发现 OTA 能力值为空数组，表示当前设备的网络环境不支持升级
        if (null == deviceBean || deviceBean.getOtaUpgradeModes() == null || deviceBean.getOtaUpgradeModes().isEmpty()) {
            L.w(TAG, "isSupportUpgrade: may not support ota ability, devId: " + devId);
            return false;
        }

        return true;
    }

    public void goFirmwareUpgrade(Context context, String devId) {
        goFirmwareUpgrade(context, devId, false);
    }

    /**
     * Uses the same support test as isSupportUpgrade and returns silently when it fails.
     */
    public void goFirmwareUpgrade(Context context, String devId, boolean isNight) {
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // 发现 OTA 能力值为空数组，表示当前设备的网络环境不支持升级
        if (null == deviceBean || deviceBean.getOtaUpgradeModes() == null || deviceBean.getOtaUpgradeModes().isEmpty()) {
            L.w(TAG, "goFirmwareUpgrade: may not support ota ability, devId: " + devId);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putBoolean("isNight", isNight);
        UrlBuilder urlBuilder;
        // Order matters: a BLE mesh device that is not SIG mesh Wi-Fi takes the mesh branch, and
        // its meshId makes OtaModuleApp open MeshOtaUpdateActivity. Single BLE devices use
        // "single_ble_ota_upgrade", and all other devices use plain "update_firmware".
        if (deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi()) {
            L.i(TAG, "this ota is mesh type");
            bundle.putString("meshId", deviceBean.getMeshId());
            urlBuilder = new UrlBuilder(context, "update_firmware");
        } else if (deviceBean.isSingleBle()) {
            L.i(TAG, "this ota is single ble type");
            urlBuilder = new UrlBuilder(context, "single_ble_ota_upgrade");
        } else {
            L.i(TAG, "this ota is common type");
            urlBuilder = new UrlBuilder(context, "update_firmware");
        }
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    public void goFirmwareUpgradeWithCheck(final Context mContext, final String mDevId, final boolean isNight) {
        // Does nothing when no check service is registered.
        final AbsOTACheckService absOTACheckService = MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        if (absOTACheckService == null) return;
        absOTACheckService.check(mContext, mDevId, new IOTACheckResult() {
            @Override
            public void onError(String code, String msg) {
                // Errors are only logged; the upgrade page is not opened.
                L.e(TAG, "goFirmwareUpgradeWithCheck: error code: " + code + ", error msg: " + msg);
            }

            @Override
            public void onSuccess(List<UpgradeInfoBean> result, OTACheckStatusEnum resultCode) {
                // Any success status, including NO_NEW_VERSION, still leads to the upgrade page.
                goFirmwareUpgrade(mContext, mDevId, isNight);
            }
        });
    }

    public void setOtaBehaviorListener(IOtaBehaviorListener behavior) {
        mBehavior = behavior;
    }

    public void onDestroy() {
        mBehavior = null;
    }
}
