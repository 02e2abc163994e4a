/*
 * Builds the result list for the bind-success screen from two extras on the launching activity's
 * intent. One holds activated device ids, which are resolved to DeviceBean objects through the SDK
 * data cache. The other is a JSON array of TyDeviceActiveLimitBean entries for devices that could
 * not be bound. Both lists are merged into DevConfigFacadeBean rows keyed by device id, with
 * activated rows first, and the merged list goes to the view. Along the way, activated ids are
 * added to the inherited successDevIds, and notSupportStrongBind is set when a limited device
 * reports the guest strong-bind error.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeScanBindSuccessPresenter extends BindDeviceSuccessPresenter {

    public FreeScanBindSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    /**
     * Intent extra keys. The first holds a string ArrayList of device ids and the second a JSON
     * array string.
     */
    public final static String ACTIVE_BEANS_JSON = "activeBeansJson";
    public final static String UNBIND_BEANS_JSON = "unbindBeansJson";

    @Override
    public void updateDevList() {
        // Casts mContext to Activity, so this presenter must be built with an Activity context.
        List<String> mActivatedDeviceIdList = ((Activity) mContext).getIntent().getStringArrayListExtra(ACTIVE_BEANS_JSON);
        List<DeviceBean> mActivedBeanList = getActivatedBeanList(mActivatedDeviceIdList);
        List<TyDeviceActiveLimitBean> mUnbindBeanList = JSONArray.parseArray(((Activity) mContext).getIntent().getStringExtra(UNBIND_BEANS_JSON), TyDeviceActiveLimitBean.class);
        List<DevConfigFacadeBean> devConfigRespBeans = new ArrayList<>();
        // Keyed by device id so each device appears once. For example, if "d1" is both activated
        // and listed as limited, only its success row is shown, because the limited loop skips ids
        // already in the map.
        Map<String, DevConfigFacadeBean> deviceConfigMap = new HashMap<>();

        if (mActivedBeanList != null && mActivedBeanList.size() > 0) {
            for (DeviceBean deviceBean : mActivedBeanList) {
                if (!deviceConfigMap.containsKey(deviceBean.getDevId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setDevId(deviceBean.getDevId());
                    bean.setIconUrl(deviceBean.getIconUrl());
                    bean.setName(deviceBean.getName());
                    devConfigRespBeans.add(bean);
                    deviceConfigMap.put(deviceBean.getDevId(), bean);
                }
                // Skipped when successDevIds is null. Otherwise each activated id is appended
                // once, even if the list already had entries.
                if (successDevIds != null && !successDevIds.contains(deviceBean.getDevId())) {
                    successDevIds.add(deviceBean.getDevId());
                }
            }
        }

        if (mUnbindBeanList != null && mUnbindBeanList.size() > 0) {
            for (TyDeviceActiveLimitBean respBean : mUnbindBeanList) {
                if (!deviceConfigMap.containsKey(respBean.getId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setName(respBean.getName());
                    bean.setFailStatus(respBean.getErrorMsg());
                    bean.setIconUrl(respBean.getIconUrl());
                    bean.setDevId(respBean.getId());
                    bean.setErrorCode(respBean.getErrorCode());
                    devConfigRespBeans.add(bean);
                    deviceConfigMap.put(respBean.getId(), bean);
                    // Checked only for newly added rows, so a limited entry whose id was already
                    // activated never sets the flag.
                    if (TextUtils.equals(respBean.getErrorCode(), "GUEST_NOT_SUPPORT_STRONG_BIND")) {
                        notSupportStrongBind = true;
                    }
                }

            }
        }
        mView.updateDevList(devConfigRespBeans);
    }

    /**
     * Returns an empty list, never null, for a null or empty id list. Ids with no cached
     * DeviceBean are dropped, so the result may be shorter than the input.
     */
    private List<DeviceBean> getActivatedBeanList(List<String> mActivatedDeviceIdList) {
        List<DeviceBean> deviceBeanList = new ArrayList<>();
        if (mActivatedDeviceIdList == null || mActivatedDeviceIdList.isEmpty()) {
            return deviceBeanList;
        }
        for (String devId : mActivatedDeviceIdList) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                deviceBeanList.add(deviceBean);
            }
        }
        return deviceBeanList;
    }
}
