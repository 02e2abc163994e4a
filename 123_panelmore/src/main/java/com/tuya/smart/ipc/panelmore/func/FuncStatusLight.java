/*
 * Camera status indicator toggle. Availability, the switch's initial state, the value from
 * getCurrentValue and the write in onOperate all go through the device manager held by DpFunc. It
 * shares its label with the base station indicator row, but its id is the INDICATOR_LIGHT action
 * name.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Switch row for the camera's own status indicator. It reads and writes through the base class's
 * mISyteNoCamera.
 */
public class FuncStatusLight extends DpFunc {
    public FuncStatusLight(ITuyaMqttCameraDeviceManager devTuyaCamera) {
        super(devTuyaCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.INDICATOR_LIGHT.name();
    }

    public int getNameResId() {
        return R.string.ipc_basic_status_indicator;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportIndicatorLight();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // The on/off state is read once, when the list is built, and is passed in as a plain
        // boolean.
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mISyteNoCamera.isIndicatorLightOpen()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler mHandler) {
        // Only the new status is used; id, type and handler are ignored.
        mISyteNoCamera.enableIndicatorLight(status);
    }

    @Override
    Object getCurrentValue() {
        // A boxed Boolean that matches the value shown in the switch.
        return mISyteNoCamera.isIndicatorLightOpen();
    }

    @Override
    public String getDescribe(Context context) {
        // An empty string rather than null, so the description is blank text.
        return "";
    }
}
