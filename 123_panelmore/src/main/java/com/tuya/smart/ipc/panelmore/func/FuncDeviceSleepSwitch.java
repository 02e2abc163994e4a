/*
 * Turns the device sleep setting into one switch row whose state is read from the camera manager
 * and whose toggles are written back to it. Support requires a non-null manager that reports sleep
 * support, and toggling sends no handler message.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDeviceSleepSwitch extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncDeviceSleepSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    public int getNameResId() {
        return R.string.ipc_basic_hibernate;
    }

    @Override
    public boolean isSupport() {
        // The null check comes first, so a missing manager reports unsupported instead of
        // throwing.
        return null != mTuyaCamera && mTuyaCamera.isSupportSleep();
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // There is no null check here, so this must run only when the manager is non-null, which
        // isSupport guarantees if it is checked first.
        dataList.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera.isSleepOpen()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Guarded so that an operate call on an instance without a manager does nothing.
        if (null != mTuyaCamera) {
            mTuyaCamera.enableSleep(status);
        }
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_privateModeCfgItem";
    }


}
