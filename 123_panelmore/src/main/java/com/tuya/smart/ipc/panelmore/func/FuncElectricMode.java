/*
 * Shows the camera's power source as a read-only row followed by a spacer. The raw mode from the
 * device manager is mapped to a label, 0 to battery and 1 to wired. getCurrentValue returns the
 * raw mode, and operations are ignored.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectricMode extends DpFunc {

    public FuncElectricMode(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ELECTRIC_MODE.name();
    }

    public int getNameResId() {
        return R.string.ipc_electric_power_source;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportElectricMode();
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // Passing through String.valueOf accepts either a number or a numeric string; a null or
        // non-numeric value makes parseInt throw NumberFormatException, and the list is not built.
        int mode = Integer.parseInt(String.valueOf(mISyteNoCamera.getElectricModeValue()));
        // Stays null for any mode other than 0 and 1, and that null is passed on as the row's
        // value text.
        String modeStr = null;
        if (mode == 0) {
            modeStr = context.getString(R.string.ipc_electric_power_source_batt);
        } else if (mode == 1) {
            modeStr = context.getString(R.string.ipc_electric_power_source_wire);
        }
        dataList.add(DelegateUtil.generateCheckClickItem(
                getId(),
                getDescribe(context),
                modeStr,
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                false));

        // The spacer after the row separates the power source from whatever item follows in the
        // list.
        dataList.add(new SpaceItem());

        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getElectricModeValue();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
    }
}
