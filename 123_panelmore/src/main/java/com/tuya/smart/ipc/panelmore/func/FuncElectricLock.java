/*
 * Exposes the battery lock as a switch row whose state is read from the device manager each time
 * the list is built. Toggles are passed straight to enableElectricLock. The id is the name of the
 * ELECTRIC_LOCK notify action, computed once into a constant, so the row's id matches that
 * action's name.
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

public class FuncElectricLock extends DpFunc {
    /**
     * The enum name is resolved once, and getId returns this same string for every instance.
     */
    private final static String ID = CameraNotifyModel.ACTION.ELECTRIC_LOCK.name();

    public FuncElectricLock(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return ID;
    }

    public int getNameResId() {
        return R.string.ipc_basic_batterylock;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportElectricLock();
    }

    @Override
    public String getDescribe(Context context) {
        // Left empty because the switch label is built from getNameResId directly in
        // getDisplayableItemClassType, not from this method.
        return "";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        dataList.add(
                DelegateUtil.generateSwitchItem(
                        getId(),
                        context.getString(getNameResId()),
                        NormaItem.LOCATE.MIDDLE,
                        mISyteNoCamera.isElectricLock()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Forwards the requested state to the device; unlike the ring volume entry, nothing is
        // posted to the handler here.
        mISyteNoCamera.enableElectricLock(status);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isElectricLock();
    }
}
