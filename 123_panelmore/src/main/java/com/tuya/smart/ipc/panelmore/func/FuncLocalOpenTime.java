/*
 * Builds one clickable row for the alarm timer settings. When the row is operated, it posts a
 * caller-chosen message code to the Handler. The row shows only when the camera can keep motion
 * monitoring open at all times and also supports motion monitoring or sound checking. It supplies
 * no current value and no description.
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

public class FuncLocalOpenTime extends DpFunc {
    /**
     * Message code posted on every operation. The caller supplies it, so the receiving Handler
     * decides what the click means.
     */
    private int mMsgWhat;

    public FuncLocalOpenTime(int what, ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
        mMsgWhat = what;
    }

    @Override
    public String getId() {
        return "FuncLocalOpenTime";
    }

    public int getNameResId() {
        return R.string.ipc_alarm_timer_settings;
    }

    @Override
    public boolean isSupport() {
        // This row requires the all-time-open capability, and FuncMotionMonitorOpenTime requires
        // its absence under otherwise identical conditions. So at most one of the two timer rows
        // is supported for a given camera.
        return null != mISyteNoCamera
                && mISyteNoCamera.isSupportMotionMonitorAllTimeOpen()
                && (mISyteNoCamera.isSupportMotionMonitor()
                || mISyteNoCamera.isSupportSoundCheck());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()),
                "", NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // Ignores id, operation type and status: any click, check or switch posts the same empty
        // message.
        handler.sendEmptyMessage(mMsgWhat);
    }
}
