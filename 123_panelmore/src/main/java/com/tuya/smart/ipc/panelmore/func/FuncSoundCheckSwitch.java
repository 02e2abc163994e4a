/*
 * Single on/off row for sound detection. The row's state comes from getCurrentValue, which reads
 * isSoundCheckOpen on the device manager. A toggle is passed straight to enableSoundCheck.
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

public class FuncSoundCheckSwitch extends DpFunc {

    public FuncSoundCheckSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSoundCheckSwitch";
    }

    public int getNameResId() {
        return R.string.ipc_sound_detect_switch;
    }

    @Override
    public boolean isSupport() {
        // No null check, so mISyteNoCamera must be set before this is asked.
        return mISyteNoCamera.isSupportSoundCheck();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // getCurrentValue returns a boxed Boolean, so the cast holds, and the value is unboxed
        // into the switch state.
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, (Boolean) getCurrentValue()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only status matters; id and type are ignored because this func builds a single row.
        mISyteNoCamera.enableSoundCheck(status);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isSoundCheckOpen();
    }
}
