/*
 * Shows a switch that turns motion-triggered recording on or off, followed by an explanatory title
 * row. Every operation's status is passed straight to the camera. Both the switch and
 * getCurrentValue read isMotionMonitorRecordOpen.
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

public class FuncMotionMonitorRecord extends DpFunc {
    /**
     * The id is the MOTION_MONITOR action name, computed once and shared by all instances.
     */
    private static final String ID = CameraNotifyModel.ACTION.MOTION_MONITOR.name();

    public FuncMotionMonitorRecord(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return ID;
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // No null check, so the manager must be present before this is called.
        return mISyteNoCamera.isSupportMotionMonitorRecord();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context),
                NormaItem.LOCATE.MIDDLE,
                mISyteNoCamera.isMotionMonitorRecordOpen()));
        // The title row has an empty id and is added second, so the explanatory text follows the
        // switch in the list.
        dataList.add(DelegateUtil.generateTitleItem("",
                context.getString(R.string.ipc_sdcard_motion_record_text)));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // Operation type is not checked: any click, check or switch enables or disables recording
        // according to its status.
        mISyteNoCamera.enableMovementCheckRecord(status);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isMotionMonitorRecordOpen();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_sdcard_motion_record);
    }
}
