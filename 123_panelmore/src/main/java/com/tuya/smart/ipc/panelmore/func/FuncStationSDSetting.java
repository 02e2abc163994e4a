/*
 * Settings entry for the base station's SD card storage. It shows a single clickable row, and only
 * when the device both supports a station storage type and reports a positive one. The message
 * code given to the constructor goes to DevFunc; this class adds no click handling of its own.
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
 * desc    : <p>基站 SD 卡存储 </p>
 */
public class FuncStationSDSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationSDSetting(int msgWhat,ITuyaMqttCameraDeviceManager devTuyaCamera) {
        super(msgWhat);
        this.mTuyaCamera = devTuyaCamera;
    }

    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // One middle-positioned click row with an empty subtitle and no check state; its id comes
        // from DevFunc's getId, which is not overridden here.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        boolean supportStationStorageType = mTuyaCamera.isSupportStationStorageType();
        // Unsupported devices are rejected before the storage type is read at all.
        if (!supportStationStorageType) {
            return false;
        }
        Object object = mTuyaCamera.getStationStorageType();
        int storageType = 0;
        // The type arrives as Object; anything that is not an Integer, null included, stays 0 and
        // hides the row. Example: Integer 1 gives true, while Integer 0 or a String gives false.
        if (object instanceof Integer) {
            storageType = (Integer) object;
        }
        return storageType > 0;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_storageCfgItem";
    }
}
