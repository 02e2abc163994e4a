/*
 * Builds the SD card section header plus an on/off row for ordinary SD card recording, and sends
 * each toggle to the device manager. The title row comes first, so this func opens the SD card
 * settings group in the list. The mute row in FuncSDCardRecordMuteSwitch reads the same
 * record-switch state to decide whether it is shown.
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

public class FuncSDCardRecordSwitch extends DpFunc {

    public FuncSDCardRecordSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardRecordSwitch";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if (null == mISyteNoCamera)
            return false;
        // 支持单独的普通录制开关
        return mISyteNoCamera.isSupportSdCardRecordSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_sdcard_settings_txt)));
        // The switch state is read live from the device manager; getCurrentValue plays no part in
        // it.
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE,
                mISyteNoCamera.isSDCardRecordSwitch()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // status is the new switch position taken from the list row.
        mISyteNoCamera.enableSDCardRecordSwitch(status);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_sdcard_record_switch);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
