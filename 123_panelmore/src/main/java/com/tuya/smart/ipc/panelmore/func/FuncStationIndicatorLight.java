/*
 * Settings row that toggles the base station's indicator light. isSupport decides whether the row
 * appears, and getDisplayableItemClassType builds a single switch whose initial state comes from
 * the device manager. onOperate sends the toggled state back to the device. The row id is the
 * STATION_INDICATOR action name, so the switch item and any id compared against it carry the same
 * string.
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

/**
 * Description: 基站指示灯
 */

public class FuncStationIndicatorLight extends DpFunc {
    /**
     * Own reference to the device manager. isSupport, the switch row and onOperate use it, while
     * getCurrentValue reads the base class's mISyteNoCamera. The same constructor argument is
     * also passed to the base constructor.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationIndicatorLight(ITuyaMqttCameraDeviceManager devTuyaCamera) {
        super(devTuyaCamera);
        this.mTuyaCamera = devTuyaCamera;
    }

    @Override
    public String getId() {
        // The id is the enum constant's name, so the switch item built below and onOperate's id
        // argument share this exact string.
        return CameraNotifyModel.ACTION.STATION_INDICATOR.name();
    }

    public int getNameResId() {
        return R.string.ipc_basic_status_indicator;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportStationIndicatorLight();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // One middle-positioned switch, on when the device reports the station indicator open; its
        // label resource is the same one FuncStatusLight uses.
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera.isStationIndicatorOpen()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler mHandler) {
        // Only the new status is used; id, type and handler are ignored, and nothing here rebuilds
        // the row.
        this.mTuyaCamera.enableStationIndication(status);
    }

    @Override
    String getDescribe(Context context) {
        // Returns null rather than text, so callers of getDescribe must allow for null here.
        return null;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isStationIndicatorOpen();
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_indicatorLightItem";
    }
}
