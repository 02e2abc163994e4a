/*
 * Offers a plain text row for restarting the camera; the click is handled through DevFunc with the
 * constructor's message code. isSupport calls the manager directly, so a non-null manager is a
 * precondition before the list is built.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncRestartDev extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncRestartDev(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        // A null manager here throws NullPointerException, unlike the null-checked rows elsewhere
        // in this package.
        return mTuyaCamera.isSupportRestartDevice();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTextItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_restartCfgItem";
    }
}
