/*
 * Offers a plain text row for restarting the station device, with clicks handled through DevFunc's
 * message code. It shares its label and dynamic type name with the camera restart row; only the
 * support check differs. isSupport calls the manager directly, so the constructor must receive a
 * non-null manager.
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

public class FuncRestartStationDev extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncRestartStationDev(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportRestartStationDevice();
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
