/*
 * Shows a format-SD-card button between spacers and asks the host screen to act when it is
 * pressed. The row appears when a camera manager exists and reports storage-format support.
 * Pressing posts fixed message code 2064 for any operation type, so any follow-up is done by the
 * handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSDCardFormat extends DpFunc {

    public FuncSDCardFormat(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    /**
     * Holds the same string getId returns, so other code can refer to this row without an
     * instance.
     */
    public static final String ID = "FuncSDCardFormat";


    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    @Override
    public String getId() {
        return "FuncSDCardFormat";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportStorageFormat();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Spacers on both sides separate the button from neighbouring rows.
        dataList.add(new SpaceItem());
        dataList.add(DelegateUtil.generateButtonItem(getId(),
                context.getString(R.string.ipc_sdcard_format)));
        dataList.add(new SpaceItem());
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The id, type and status are ignored; every operation posts the same code.
        handler.sendEmptyMessage(2064);
    }

    @Override
    public String dynamicTypeName() {
        return null;
    }
}
