package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a chime ring is matched to the doorbell (its ring-exist data point, "0" none, "1"
 * matched), and matching one; the camera's DOOE_BELL_RING_EXIST_STATUS notification answers
 * with 10001.
 */
public class CameraDoorBellRingModel extends BasePanelMoreModel implements ICameraDoorBellRingModel {

    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraDoorBellRingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        return mData;
    }

    /**
     * 0 when no camera is bound, the device lacks the point or no ring is matched.
     */
    @Override
    public int getRingExistStatus() {
        if (null == mMQTTCamera || !mMQTTCamera.isSupportDoorBellRingStatus()) {
            return 0;
        }
        Object status = mMQTTCamera.getDoorBellRingStatus();
        return DoorBellRingMode.MATCH.getDpValue().equals(String.valueOf(status)) ? 1 : 0;
    }

    @Override
    public void addRing(DoorBellRingMode ringMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellRingExistStatus(ringMode);
        }
    }

    @Override
    public void onOperateCheck(String id, boolean checked) {
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        if (notifyModel.getAction() == CameraNotifyModel.ACTION.DOOE_BELL_RING_EXIST_STATUS
                && notifyModel.getStatus() == 1) {
            mHandler.sendEmptyMessage(10001);
        }
    }
}
