/*
 * Builds a settings section for the doorbell ring volume: a title row followed by a seek bar that
 * is keyed by this function's id and starts at the volume read from the device manager. The
 * section is offered only when the device reports volume support and the constructor flag is set.
 * An operation does not write the volume; it only posts a message to the given handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingVolume extends DpFunc {

    /**
     * Constructor flag that isSupport checks alongside the device capability; when it is false the
     * section stays hidden whatever the device reports.
     */
    private boolean mIsRing;

    public FuncDoorBellRingVolume(ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isRing) {
        super(iSyteNoCamera);
        mIsRing = isRing;
    }


    @Override
    public String getId() {
        return "FuncDoorBellRingVolume";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        // The volume is read each time the list is built, so the seek bar starts at the device's
        // current value rather than a cached one.
        int progress = (int) mISyteNoCamera.getDoorBellRingVolume();
        // The title row gets an empty id, so only the seek bar carries getId() and can be matched
        // to this function.
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        mData.add(DelegateUtil.generateSeekBarItem(getId(), progress));
        return mData;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // ask the UI to refresh
        handler.sendEmptyMessage(10006);
    }

    public int getNameResId() {
        return R.string.ipc_settings_volume;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportDoorBellRingVolume() && mIsRing;
    }
}
