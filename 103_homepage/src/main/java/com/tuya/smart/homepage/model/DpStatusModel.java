/*
 * Sends data-point commands for homepage items through the device microservice, looking each item
 * up by its UI id in the FamilyHomeDataManager singleton. Group and device requests report their
 * outcome as int codes from IDpStatusModel and do not throw. Publishing passes a null callback, so
 * a success code only means the command was handed to the service. The service is looked up once,
 * at construction, and both request paths check it for null before they publish.
 */
package com.tuya.smart.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

public class DpStatusModel extends BaseModel implements IDpStatusModel {
    private static final String TAG = "DpStatusModel";
    private AbsDeviceService mDeviceService;


    public DpStatusModel(Context context) {
        super(context);
        // Looked up only here; the request methods treat a null service as an unknown failure.
        mDeviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public GroupBean getOriginalData(String mUIId) {
        FamilyHomeDataManager dataManager = FamilyHomeDataManager.getInstance();
        // Unchecked cast: callers must pass the UI id of a group, not of a device.
        return (GroupBean) dataManager.getOriginalDataByUIId(mUIId);
    }

    @Override
    public IClientParseBean getDeviceParseBean(String mAUIId) {
        FamilyHomeDataManager dataManager = FamilyHomeDataManager.getInstance();
        return dataManager.getDeviceParseBean(mAUIId);

    }

    @Override
    public int requestDpGroupOperate(String mUIId, String dps) {
        // The checks run in this order, so an empty group returns REQUEST_GROUP_FAIL_NONE_DEVICES
        // (-2) even when the service is also null.
        GroupBean desGroup = getOriginalData(mUIId);

        if (desGroup == null) {
            return REQUEST_GROUP_FAIL_UNKNOWN;
        }
        if (desGroup.getDeviceNum() == 0) {
            return REQUEST_GROUP_FAIL_NONE_DEVICES;
        }
        if (mDeviceService == null) {
            return REQUEST_GROUP_FAIL_UNKNOWN;
        }
        mDeviceService.publishDps(desGroup.getId(), dps, null);
        return REQUEST_GROUP_SUCCESS;
    }

    @Override
    public int requestDpOperate(String mUIId, String dps) {
        FamilyHomeDataManager dataManager = FamilyHomeDataManager.getInstance();
        // Unchecked cast: the UI id must belong to a device; a null bean falls through to the
        // unknown-failure return.
        DeviceBean deviceBean = (DeviceBean) dataManager.getOriginalDataByUIId(mUIId);
        if (deviceBean != null) {

            ApiConfig.EnvConfig env = Wgine.getEnv();
            if (!TextUtils.equals("v", deviceBean.getGwType())) {//devices of gateway type "v" skip the env check
                // Outside the ONLINE environment, a non-"v" device whose runtime env is "prod" is
                // refused with -2. The same device under ONLINE goes on to publish.
                if (!ApiConfig.EnvConfig.ONLINE.equals(env)) {
                    if ("prod".equals(deviceBean.getRuntimeEnv())) {
                        return REQUEST_DEVICE_FAIL_ENV;
                    }
                }
            }
            if (mDeviceService != null) {
                mDeviceService.publishDps(deviceBean.getDevId(), dps, null);
                return REQUEST_DEVICE_SUCCESS;
            }
        }
        // Reached when the bean is null or the service is null; both cases return -1.
        L.e(TAG, "requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");
        return REQUEST_DEVICE_FAIL_UNKNOWN;
    }
}
