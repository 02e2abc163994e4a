/*
 * Siren-trigger switch under an automation heading. The list holds a title item followed by a
 * single switch whose text comes from getDescribe and whose state is read from the device manager.
 * onOperate writes the toggled state back. getCurrentValue returns null, so this row reports no
 * current value.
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

public class FuncTriggerSirenSwitch extends DpFunc {
    public FuncTriggerSirenSwitch(ITuyaMqttCameraDeviceManager devTuyaCamera) {
        super(devTuyaCamera);
    }

    @Override
    public String getId() {
        // A fixed literal id, equal to the class's simple name.
        return "FuncTriggerSirenSwitch";
    }

    public int getNameResId() {
        return R.string.ipc_settings_trigger_siren;
    }

    @Override
    public boolean isSupport() {
        // The null check applies only here. The row builder and onOperate dereference
        // mISyteNoCamera directly, so call them only after isSupport returned true.
        return null != mISyteNoCamera && mISyteNoCamera.isSupportTriggerSiren();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();

        // Inserting at index 0 of the empty list puts the heading first; its empty id keeps it
        // apart from the switch's id.
        dataList.add(0, DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_auto)));

        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context), NormaItem.LOCATE.SINGLE, mISyteNoCamera.isTriggerSireOpen()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler mHandler) {
        // Only the new status is used; id, type and handler are ignored.
        mISyteNoCamera.enableTriggerSire(status);
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_trigger_siren);
    }
}
