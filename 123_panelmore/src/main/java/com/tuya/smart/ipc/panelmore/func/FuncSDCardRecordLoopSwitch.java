/*
 * Shows a single switch for SD-card loop recording, titled by getDescribe and set from the
 * camera's current loop-recording state. Toggles go straight to enableSDCardRecordLoopSwitch
 * without the handler. Like the record mode row, visibility depends on the record switch when the
 * camera has one.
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

public class FuncSDCardRecordLoopSwitch extends DpFunc {
    public FuncSDCardRecordLoopSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public String getId() {
        return "FuncSDCardRecordLoopSwitch";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if (null == mISyteNoCamera) return false;
        if (mISyteNoCamera.isSupportSdCardRecordSwitch()) {
            // For example, record switch supported but off gives false; without a record switch,
            // loop-switch support alone decides.
            return mISyteNoCamera.isSDCardRecordSwitch() && mISyteNoCamera.isSupportSdCardRecordLoopSwitch();
        } else {
            return mISyteNoCamera.isSupportSdCardRecordLoopSwitch();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // getDescribe supplies the row title here, the fixed loop-recording string, not a
        // subtitle.
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context),
                NormaItem.LOCATE.SINGLE, mISyteNoCamera.isSDCardRecordLoopSwitch()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Every operation type forwards the status to the camera.
        mISyteNoCamera.enableSDCardRecordLoopSwitch(status);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_sd_record_loop);
    }
}
