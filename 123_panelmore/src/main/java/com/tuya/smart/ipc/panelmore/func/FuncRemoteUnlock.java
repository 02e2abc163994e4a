/*
 * Adds a remote-unlock row to the settings list as a check-click item with an empty subtitle, so
 * only the title shows. Clicks are left to DevFunc, which holds the message code passed to the
 * constructor. The row is offered when a camera manager is present and reports remote-unlock
 * support, and the dynamic type name links it to the configurable layout.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncRemoteUnlock extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncRemoteUnlock(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Uses the same item shape as the other navigation rows: no check state and the final flag
        // set to true.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportRemoteUnlock();
    }

    public int getNameResId() {
        return R.string.ipc_settings_remote_unlock;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_unlockItem";
    }
}
