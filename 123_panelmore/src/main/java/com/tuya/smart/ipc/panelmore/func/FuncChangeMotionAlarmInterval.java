/*
 * Lists the motion alarm interval options the camera reports as check rows, after a leading
 * spacer. Each row's label is the value plus a singular or plural minute unit. The row equal to
 * the current interval is checked. A selection writes the raw value suffix of the row ID back to
 * the camera.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeMotionAlarmInterval extends DpFunc {


    public FuncChangeMotionAlarmInterval(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeMotionAlarmInterval";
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
        // The spacer always comes first, so the list is never empty.
        dataList.add(new SpaceItem());
        String minute = context.getString(R.string.ipc_motion_time_unit);
        String minetes = context.getString(R.string.ipc_motion_time_unit_mins);
        ArrayList<Object> rangeList = mISyteNoCamera.getMotionMonitorSeparationRangeList();
        // The range list must be non-null; a null list makes the for-each throw.
        for (Object range : rangeList) {
            String value = String.valueOf(range);
            String minuteString = minute;
            // Only the exact text "1" keeps the singular unit. For example, 1 gives "1" plus the
            // minute unit, while 5 gives "5" plus the plural unit.
            if (!"1".equals(value)) {
                minuteString = minetes;
            }
            // The check state uses String.equals on the current value, so it is true only when
            // that value is a String with the same text.
            dataList.add(DelegateUtil.generateCheckItem(getId() + value, value + minuteString, NormaItem.LOCATE.MIDDLE, value.equals(getCurrentValue())));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, the ID "FuncChangeMotionAlarmInterval5" yields "5", which is passed on as a
        // string.
        String value = id.substring(getId().length(), id.length());
        if (null != mISyteNoCamera) {
            mISyteNoCamera.setMotionMonitorSeparation(value);
        }
    }


    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        // Read fresh from the camera on every call, including once per row while the list is
        // built.
        return mISyteNoCamera.getMotionMonitorSeparationValue();
    }

}
