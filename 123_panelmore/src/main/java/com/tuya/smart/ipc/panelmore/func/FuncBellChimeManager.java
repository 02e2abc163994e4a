/*
 * Supplies a plain chime entry row for the camera settings list. It is shown only when the camera
 * supports chime, and it has a fixed dynamic type key. Unlike the chime-type row, it reads no
 * device value, so its subtitle is always empty.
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

/**
 * 门铃
 */

public class FuncBellChimeManager extends DevFunc {
    /**
     * Used only to answer isSupport.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBellChimeManager(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    public int getNameResId() {
        return R.string.ipc_panel_setting_chime;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportChime();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Exactly one MIDDLE row with an empty subtitle and no check status.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",  NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        // Constant key returned through the dynamicTypeName override; the shown code does not use
        // it.
        return "cameraSetting_bellCfgItem";
    }

}
