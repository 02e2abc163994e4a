/*
 * Routes a device whose UI type is "NA" to a camera panel picked by its UI name, or rejects it
 * with a toast. Each panel is opened through UrlRouter with the device id as extra_camera_uuid;
 * two of the routes also carry the name, product id, share flag and local key. Every opened panel
 * is then reported through EventSender. Devices with any other UI type pass through with 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

/**
 * 设备类型检查
 * <p>
 * 检查拿到的设备类型，根据uitype和uiname决定跳转到不同的面板中
 */
public class DevTypeCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Tested against the device attribute only to pick the toast for an NA device whose UI name
     * matches no panel.
     */
    private static final long ATTR_ZZ_CAMERA_FLAG = 0x20;

    private Activity mActivity;

    public DevTypeCheck(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {
        // The device must also exist in the SDK's cached data, not only be passed in; otherwise a
        // not-found toast is shown and 4 is returned.
        if (deviceBean == null || TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) == null) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return 4;
        }

        int ret = 2;
        // UI names are compared exactly and the first match wins; the isEmpty guards keep a null
        // name from reaching equals.
        if ("NA".equals(deviceBean.getUiType())) {
            if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera")) {
                gotoCameraPanel(deviceBean);
                ret = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("CameraPbList")) {
                gotoDoorBellCameraPanel(deviceBean);
                ret = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("TOSEECamera")) {
                gotoTocoCameraPanel(deviceBean);
                ret = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera2")) {
                gotoCameraPanel2(deviceBean);
                ret = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("ipcBaseStation")) {
                gotoCameraBaseStationPanel(deviceBean);
                ret = 1;
            } else if (!TextUtils.isEmpty(deviceBean.getUiName())
                    && deviceBean.getUiName().equals("singleHalfFisheyeCamera")) {
                gotoCameraPanel3(deviceBean);
                ret = 1;
            } else if ((deviceBean.getAttribute() & ATTR_ZZ_CAMERA_FLAG) != 0) {
                ToastUtil.shortToast(mActivity.getBaseContext(), "camera version not support.");
                ret = 4;
            } else {
                ToastUtil.shortToast(mActivity.getBaseContext(), R.string.ty_app_upgrade_tips);
                ret = 4;
            }
        }

        // a camera panel was opened
        if (ret == 1) {
            // -1L is passed as the second argument for every camera panel opened here.
            EventSender.notifyPanelOpen(deviceBean.getDevId(), -1L);
        }

        return ret;
    }

    private void gotoCameraBaseStationPanel(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "ipc_base_station").putExtras(bundle));
    }

    private void gotoCameraPanel3(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "ipc_camera_panel_3").putExtras(bundle));
    }

    private void gotoTocoCameraPanel(DeviceBean deviceBean) {
        // Only the device id is sent, set directly on the router builder instead of through a
        // Bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "toco_camera_panel").putString("extra_camera_uuid", deviceBean.getDevId()));
    }

    /**
     * Sends the full set of camera extras; gotoCameraPanel2 sends the same set to camera_panel_2.
     */
    private void gotoCameraPanel(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel").putExtras(bundle));
    }

    private void gotoCameraPanel2(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel_2").putExtras(bundle));
    }

    private void gotoDoorBellCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel").putString("extra_camera_uuid", deviceBean.getDevId()));
    }

    @Override
    public void onCancel() {

    }
}
