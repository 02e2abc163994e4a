/*
 * Shows the device bind result and turns its arguments into the lists shown on screen. onCreate
 * copies device and error values from the arguments into fields. The presenter's updateDevList
 * builds a device list and an error list from those fields and passes both to updateList.
 * finishAndBackActivity closes the earlier activity and, when the adapter has a usable item, opens
 * its control panel. It then returns those stored values as the activity result and finishes.
 */
package com.tuya.smart.config.ble.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class WifiDeviceSuccessFragment extends BindDeviceSuccessFragment {

    /**
     * Each of these fields falls back to "" when its argument is absent or null.
     * BleConfigSuccessActivity passes only the error keys, so deviceId, deviceName and devUUID
     * stay empty in that flow.
     */
    private String deviceId;
    private String deviceName;
    private String errorCode;
    private String errorDevId;
    private String errorMsg;
    private String errorIconUrl;
    private String errorName;
    private String devUUID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("key_deviceId", "");
            deviceName = bundle.getString("key_deviceName", "");
            devUUID = bundle.getString("key_uuid", "");
            errorCode = bundle.getString("key_error_code", "");
            errorDevId = bundle.getString("key_error_devId", "");
            errorMsg = bundle.getString("key_error_msg", "");
            errorIconUrl = bundle.getString("key_error_iconUrl", "");
            errorName = bundle.getString("key_error_name", "");
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView bindDeviceSuccessView) {
        return new BindDeviceSuccessPresenter(context, bindDeviceSuccessView) {
            @Override
            public void updateDevList() {
                TyDeviceActiveLimitBean bean = new TyDeviceActiveLimitBean();
                bean.setErrorCode("");
                List<DeviceBean> gprsList = new ArrayList<>();
                // The device is listed only when the id is non-empty and the SDK data cache
                // returns a bean for it; otherwise the list stays empty.
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    if (dev != null)
                        gprsList.add(dev);
                }
                List<TyDeviceActiveLimitBean> errorRespBeanList = new ArrayList<>();
                // At most one error entry is built, and only when errorCode is non-empty; for
                // example, code "x" with empty name still yields one entry carrying the empty
                // name.
                if (!TextUtils.isEmpty(errorCode)) {
                    TyDeviceActiveLimitBean tyDeviceActiveLimitBean = new TyDeviceActiveLimitBean();
                    tyDeviceActiveLimitBean.setErrorCode(errorCode);
                    tyDeviceActiveLimitBean.setId(errorDevId);
                    tyDeviceActiveLimitBean.setIconUrl(errorIconUrl);
                    tyDeviceActiveLimitBean.setErrorMsg(errorMsg);
                    tyDeviceActiveLimitBean.setName(errorName);
                    errorRespBeanList.add(tyDeviceActiveLimitBean);
                }
                // Both lists may be empty, which happens when neither a device id nor an error
                // code was passed.
                updateList(gprsList, errorRespBeanList);
            }
        };
    }

    @Override
    public void finishAndBackActivity() {
        // The adapter item decides whether a control panel is opened; the earlier activity is
        // closed in both branches.
        DevConfigFacadeBean item = mAdapter.getDevConfigFacadeBeanCanUse();
        if (item != null) {
            EventSender.closeBeforeActivity();
            EventSender.sendDevControlPanelOpenedEvent(item.getDevId());
        } else {
            EventSender.closeBeforeActivity();
        }

        // The result always carries msg "config success", whatever the lists showed; on the
        // BleConfigSuccessActivity path, uuid, name and id are empty strings.
        Intent intent = new Intent();
        intent.putExtra("key_uuid", devUUID);
        intent.putExtra("key_deviceName", deviceName);
        intent.putExtra("key_deviceId", deviceId);
        intent.putExtra("key_msg", "config success");
        // When the fragment has no activity, the result is skipped but finishActivity is still
        // called.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent );
        }
        finishActivity();
    }
}
