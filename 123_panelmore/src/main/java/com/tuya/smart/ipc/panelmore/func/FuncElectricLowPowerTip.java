/*
 * Shows the low-battery alert threshold as a row that ends its group, with the threshold value
 * from the device manager followed by a percent sign. Support depends only on the low-power tip
 * capability. The row holds no edit logic of its own: onOperate is empty, so a click does nothing
 * in this class.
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
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectricLowPowerTip extends DpFunc {

    public FuncElectricLowPowerTip(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name();
    }

    public int getNameResId() {
        return R.string.ipc_electric_lowpower_level;
    }

    @Override
    public boolean isSupport() {
        // Shown when the camera has the low-power tip point, whatever its power-source point.
        return null != mISyteNoCamera && mISyteNoCamera.isSupportElectricLowPowerTip();
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // With a threshold of 20 the value text reads 20%. LOCATE.END places the row last in its
        // group, and the last argument is true here, unlike the battery level and power source
        // rows, which pass false.
        dataList.add(DelegateUtil.generateCheckClickItem(
                getId(),
                getDescribe(context),
                mISyteNoCamera.getElectricLowPowerTipValue() + "%",
                NormaItem.LOCATE.END,
                CheckClickItem.CHECK_STATUS.NONE,
                true));

        return dataList;
    }

    @Override
    Object getCurrentValue() {
        // Returns the same threshold shown in the row, without the percent sign.
        return mISyteNoCamera.getElectricLowPowerTipValue();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
    }
}
