/*
 * Builds a spacer plus a button for removing the doorbell ring device. It is shown only when the
 * camera manager reports ring status support and the instance was created with the ring flag set.
 * Button presses use the inherited handling with the click message value given at construction.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingRemove extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    private boolean mIsRing;

    public FuncDoorBellRingRemove(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick, boolean isRing) {
        super(mMsgClick);
        this.mIsRing = isRing;
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer always comes before the button here, whereas the share-remove entry adds one
        // only when no dynamic config exists.
        dataList.add(new SpaceItem());
        dataList.add(DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_setting_ring_remove;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportDoorBellRingStatus()  && mIsRing ;
    }
}
