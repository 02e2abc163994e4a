/*
 * Provides the sound detection on/off switch row of a settings list. The switch position is read
 * from the device manager each time the row is built. Any operation on the row writes the reported
 * status straight back through enableSoundCheck. What the row shows therefore follows the device
 * manager, not a field in this class.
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

public class FuncBaseSoundCheck extends DpFunc {
    public FuncBaseSoundCheck(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        // Fixed literal id rather than a notify action name.
        return "FuncBaseSoundCheck";
    }

    public int getNameResId() {
        return R.string.ipc_sound_detected_switch_settings;
    }

    @Override
    public boolean isSupport() {
        // Returns false when the manager is null. The other methods call it without that check.
        return null != mISyteNoCamera && mISyteNoCamera.isSupportSoundCheck();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean isSoundCheckOpen = mISyteNoCamera.isSoundCheckOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(),context.getString(R.string.ipc_sound_detected_switch_settings), NormaItem.LOCATE.MIDDLE, isSoundCheckOpen));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The operation type is not checked, so every operation calls enableSoundCheck with the
        // given status.
        mISyteNoCamera.enableSoundCheck(status);
    }

    @Override
    Object getCurrentValue() {
        // Returned as a Boolean, and false when the manager is null.
        return null != mISyteNoCamera && mISyteNoCamera.isSoundCheckOpen();
    }

    @Override
    String getDescribe(Context context) {
        // No description, since the switch item above carries no subtitle.
        return null;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_soundDetectedItem";
    }
}
