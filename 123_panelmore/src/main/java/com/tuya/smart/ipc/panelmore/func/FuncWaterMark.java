/*
 * Turns the camera's watermark setting into one switch row in the settings list. The switch starts
 * from isWaterMarkOpen, which getCurrentValue also returns. onOperate forwards a toggled state to
 * enableWaterMark. The row is keyed by the WATERMARK action name from CameraNotifyModel.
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

public class FuncWaterMark extends DpFunc {

    public FuncWaterMark(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.WATERMARK.name();
    }

    public int getNameResId() {
        return R.string.ipc_basic_osd_watermark;
    }

    @Override
    public boolean isSupport() {
        // mISyteNoCamera is dereferenced without a null check, so it must be set before the
        // settings list asks for support.
        return mISyteNoCamera.isSupportWaterMark();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(
                DelegateUtil.generateSwitchItem(
                        getId(),
                        context.getString(getNameResId()),
                        NormaItem.LOCATE.MIDDLE,
                        mISyteNoCamera.isWaterMarkOpen()
                ));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only status matters here: id, type and handler are not read.
        mISyteNoCamera.enableWaterMark(status);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isWaterMarkOpen();
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }
}
