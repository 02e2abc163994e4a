/*
 * Shows a switch row for pet filtering and writes each toggle straight to the camera. The switch
 * state is read from isPetFilterOpen every time the list is built. onOperate forwards the new
 * status to enablePetFilterSwitch without involving the handler, and the switch row needs neither
 * a description nor a current value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncPetFliter extends DpFunc {
    public FuncPetFliter(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean isPetFilterOpen = mISyteNoCamera.isPetFilterOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, isPetFilterOpen));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // When the camera supports both motion linking and motion monitoring, the row shows only
        // while monitoring is on. For example, pet filter supported with monitoring off gives
        // false; otherwise pet-filter support alone decides.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportMotionMonitor()) {
            return mISyteNoCamera.isMotionMonitorOpen() && mISyteNoCamera.isSupportPetFilter();
        } else {
            return mISyteNoCamera.isSupportPetFilter();
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The status is applied for every operation type, not only toggles, and the handler is not
        // used.
        mISyteNoCamera.enablePetFilterSwitch(status);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return "FuncPetFliter";
    }

    public int getNameResId() {
        return R.string.ipc_settings_pet_detection;
    }
}
