/*
 * Supplies the display adjustment entry of a settings list. It is one clickable row with the title
 * string and an empty subtitle, shown only when the device manager reports brightness or contrast
 * adjustment. The click message code is handed to the DevFunc base, and no click handling is
 * defined here.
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

public class FuncBaseDisplayAdjust extends DevFunc {

    /**
     * Device manager used only by isSupport to read the two capability flags.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBaseDisplayAdjust( ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()), "", 
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // True if either flag is set, so a camera with only contrast support still shows the row.
        return mTuyaCamera.isSupportDisplayAdjustBright() || mTuyaCamera.isSupportDisplayAdjustContrast();
    }

    public int getNameResId() {
        return R.string.ipc_settings_display_adjust_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_displaySettingCfgItem";
    }
}
