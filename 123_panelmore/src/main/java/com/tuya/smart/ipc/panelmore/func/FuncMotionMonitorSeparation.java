/*
 * Lists the motion alarm interval choices: a title row followed by one check row per value in the
 * camera's range list. The value chosen is written back when a row is operated. Each row id is
 * getId() with the value appended, and onOperate recovers the value by stripping that prefix. The
 * row whose value equals the camera's current value is checked.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FuncMotionMonitorSeparation extends DpFunc {
    public FuncMotionMonitorSeparation(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSeparation";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportMotionMonitorSeparation();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        String minute = context.getString(R.string.ipc_motion_time_unit);
        String minetes = context.getString(R.string.ipc_motion_time_unit_mins);

        // An empty range list yields only the title row.
        ArrayList<Object> rangeList = mISyteNoCamera.getMotionMonitorSeparationRangeList();
        for (Object o : rangeList) {
            String value = String.valueOf(o);
            // Example: value 1 gives the id FuncMotionMonitorSeparation1 and a label of 1 plus the
            // minute unit string; every other value takes the minetes string.
            dataList.add(DelegateUtil.generateCheckItem(getId() + value,
                    value + ("1".equals(value) ? minute : minetes),
                    NormaItem.LOCATE.MIDDLE, value.equals(getCurrentValue())));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // Example: the id FuncMotionMonitorSeparation5 yields "5". The operation type and status
        // are ignored.
        String value = id.substring(getId().length(), id.length());
        mISyteNoCamera.setMotionMonitorSeparation(value);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_time_interval);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getMotionMonitorSeparationValue();
    }
}
