/*
 * Gives a calibration entry as a single clickable row, shown when the camera reports calibration
 * support. A click is turned into a handler message rather than a device command. The description
 * and current value are empty strings because the row shows no state.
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
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncCalibrate extends DpFunc {


    public FuncCalibrate(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public String getId() {
        // The ID is the decimal text of the name's string resource ID, so it changes whenever that
        // resource ID changes.
        return String.valueOf(getNameResId());
    }

    public int getNameResId() {
        return R.string.ipc_basic_calibration;
    }

    @Override
    public boolean isSupport() {
        // mISyteNoCamera is inherited from DpFunc and set by the super constructor.
        return mISyteNoCamera.isSupportCalibration();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only CLICK is handled. Any other operate type, and the status flag, are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            // Posts an empty message with what = 2093 to the given handler, which must be
            // non-null; whatever receives the message handles the click.
            handler.sendEmptyMessage(2093);
        }
    }
}
