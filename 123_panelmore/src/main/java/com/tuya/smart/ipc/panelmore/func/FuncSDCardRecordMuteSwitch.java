/*
 * Adds a single on/off row for muting SD card recording to the camera settings list and writes the
 * user's toggle straight to the device manager. Its visibility depends on the ordinary SD card
 * record switch: when the device has that switch, this row appears only while recording is on. The
 * row's state is read from the device manager each time the list is built, not from
 * getCurrentValue, and the label comes from getDescribe, not from getNameResId.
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

public class FuncSDCardRecordMuteSwitch extends DpFunc {

    public FuncSDCardRecordMuteSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardRecordMuteSwitch";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if (null == mISyteNoCamera)
            return false;
        // 支持单独的普通录制开关
        if (mISyteNoCamera.isSupportSdCardRecordSwitch()) {
            return mISyteNoCamera.isSDCardRecordSwitch()
                    && mISyteNoCamera.isSupportSdCardRecordMuteSwitch();
        }
        return mISyteNoCamera.isSupportSdCardRecordMuteSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE,
                mISyteNoCamera.isSDCardRecordMuteSwitch()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        mISyteNoCamera.enableSDCardRecordMuteSwitch(status);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_sd_mute_record);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
