/*
 * Starts an over-the-air firmware check for a mesh device and, when an update is ready, takes the
 * user through a confirmation dialog into the matching update screen. Both methods move onto the
 * UI thread, read the device from the SDK's cached data, and do nothing if it is not there.
 * autoCheck reports a status, and only READY with the device online leads to
 * showUpgradeInfoDialog, whose success callback opens the update activity. The SIG variant also
 * reacts to UPDATING and picks between the generic and mesh update screens by whether the device
 * is SIG mesh Wi-Fi. Errors from either check are ignored.
 */
package com.tuya.smart.bluemesh.util;

import android.app.Activity;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OTAUpgrade {

    public static void sigInitUpgrade(final Activity context, final String devId, final String meshId) {
        // The callbacks below show dialogs and start activities, so the whole flow runs on the
        // activity's UI thread, whichever thread the caller is on.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean == null) return;

                OTABaseCheckManager.autoCheck(context, devId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> mUpgradeInfoBeanList, OTABaseCheckManager.CheckStatusEnum status) {
                        // An update already in progress only reopens the generic update screen for
                        // SIG mesh Wi-Fi devices, and other devices get nothing here.
                        if (status == OTABaseCheckManager.CheckStatusEnum.UPDATING) {
                            if (deviceBean.isSigMeshWifi()) {
                                OTAUpdateActivity.gotoOTAActivity(context, devId, false);
                            }
                        } else if (status == OTABaseCheckManager.CheckStatusEnum.READY) {
                            // An offline device gets no dialog even when an update is ready.
                            if (deviceBean.getIsOnline()) {
                                OTABaseCheckManager.showUpgradeInfoDialog(context, devId, mUpgradeInfoBeanList, new OTABaseCheckManager.ICheckResult() {
                                    @Override
                                    public void onError(String code, String error) {
                                    }

                                    @Override
                                    public void onSuccess(List<UpgradeInfoBean> mUpgradeInfoBeanList, OTABaseCheckManager.CheckStatusEnum status) {
                                        // Called back from the upgrade dialog, this applies the
                                        // same Wi-Fi test as above to pick the update screen;
                                        // plain SIG mesh devices also need the mesh id.
                                        if (deviceBean.isSigMeshWifi()) {
                                            OTAUpdateActivity.gotoOTAActivity(context, devId, false);
                                        } else {
                                            MeshOtaUpdateActivity.gotoOTAActivity(context, devId, meshId, false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

    }

    public static void blueInitUpgrade(Activity mContext, String mDevId, String mMeshId) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) return;

                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> mUpgradeInfoBeanList, OTABaseCheckManager.CheckStatusEnum status) {

                        // Unlike the SIG variant, an UPDATING status is not handled here, and
                        // every confirmed upgrade goes to the mesh update screen with the mesh id.
                        if (status == OTABaseCheckManager.CheckStatusEnum.READY) {
                            if (deviceBean.getIsOnline()) {
                                OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, mUpgradeInfoBeanList, new OTABaseCheckManager.ICheckResult() {
                                    @Override
                                    public void onError(String code, String error) {
                                    }

                                    @Override
                                    public void onSuccess(List<UpgradeInfoBean> mUpgradeInfoBeanList, OTABaseCheckManager.CheckStatusEnum status) {
                                        MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId, mMeshId, false);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

}
