/*
 * Offers a clickable ring settings row with an empty subtitle, preceded by a spacer. It is shown
 * only when ring status is supported, the ring flag is false and the manager's chime value equals
 * the digital chime mode's dp value. A change of chime mode therefore hides it the next time
 * support is checked.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    private boolean mIsRing;

    public FuncDoorBellRingSetting(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick, boolean isRing) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
        this.mIsRing = isRing;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_settings_ring;
    }

    @Override
    public boolean isSupport() {
        // Calling equals on the enum's dp value means a null chime value simply yields false. A
        // ring flag of true hides the row whatever the chime mode.
        return mTuyaCamera.isSupportDoorBellRingStatus() && !mIsRing && ChimeMode.DIGITAL.getDpValue().equals(mTuyaCamera.getChimeValue());
    }
}
