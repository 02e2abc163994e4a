/*
 * Shows the battery level as one read-only row with the level in its value text. The raw value
 * comes from the device manager. Zero is shown as a charging label; any other value is shown
 * either as is or after conversion through Constants.displayElectircValue, depending on the
 * report-capability value the device exposes. Operations do nothing, and getCurrentValue returns
 * the raw value without conversion.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectric extends DpFunc {

    public FuncElectric(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ELECTRIC.name();
    }

    public int getNameResId() {
        return R.string.ipc_electric_percentage;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportElectric();
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        int evalue = (int) mISyteNoCamera.getElectricValue();
        CheckClickItem item;
        // A raw value of 0 is treated as charging, and the row shows the charging label instead of
        // a percentage.
        if (evalue == 0) {
            item = DelegateUtil.generateCheckClickItem(getId(), getDescribe(context), context.getString(R.string.ipc_electric_power_charging), NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false);
        } else {
            // cap stays 0 unless the device supports the report capability and returns an Integer;
            // any other type, or null, leaves it at 0 and leads to the converted display.
            int cap = 0;
            if (mISyteNoCamera.isSupportElectricReportCap()) {
                Object capObj = mISyteNoCamera.getElectricReportCap();
                if (capObj instanceof Integer) {
                    cap = (int) mISyteNoCamera.getElectricReportCap();
                }
            }
            // Only cap 1 shows the raw value directly. With evalue 57 and cap 1 the row reads 57%;
            // with cap 0 it shows whatever displayElectircValue(57) returns, followed by %.
            int elctricPecent = cap == 1 ? evalue : Constants.displayElectircValue(evalue);
            item = DelegateUtil.generateCheckClickItem(getId(), getDescribe(context), elctricPecent + "%", NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false);
        }

        dataList.add(item);

        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getElectricValue();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
    }
}
