/*
 * Offers a two-row choice between the phone's and the device's time zone, saved through a static
 * preference call that takes no device id. Each getListShowData call rebuilds both check items
 * from that preference, so exactly one of them is checked. onOperate stores the selection and then
 * sends message 1203 to the handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraTimeZoneSelectModel extends BasePanelMoreModel implements ICameraTimeZoneSelectModel {

    private List<IDisplayableItem> mData = new ArrayList<>();
    public final static String TIME_ZONE_PHONE_ID = "time_zone_phone_id";
    public final static String TIME_ZONE_DEVICE_ID = "time_zone_device_id";

    public CameraTimeZoneSelectModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();

        // The preference is read without a device id, unlike the per-device helper used for talk
        // mode.
        boolean isUseDeviceTimeZone = SharedPreferencesUtil.isUseDevTimeZone();
        // The labels are fixed English strings, not string resources.
        IDisplayableItem iDisplayableItem1 = DelegateUtil.generateCheckItem(TIME_ZONE_PHONE_ID,
                "Phone time zone", NormaItem.LOCATE.MIDDLE, !isUseDeviceTimeZone);

        IDisplayableItem iDisplayableItem2 = DelegateUtil.generateCheckItem(TIME_ZONE_DEVICE_ID,
                "Device time zone", NormaItem.LOCATE.MIDDLE, isUseDeviceTimeZone);


        mData.add(iDisplayableItem1);
        mData.add(iDisplayableItem2);
        return mData;
    }

    @Override
    public void onOperate(String id) {
        //Phone time zone 不使用设备时区
        boolean isUseDeviceTimeZone = TextUtils.equals(id, TIME_ZONE_DEVICE_ID);
        SharedPreferencesUtil.setUseDevTimeZone(isUseDeviceTimeZone);

        // Posted after saving, so anything reacting to the message sees the new setting.
        mHandler.sendEmptyMessage(1203);
    }

}
