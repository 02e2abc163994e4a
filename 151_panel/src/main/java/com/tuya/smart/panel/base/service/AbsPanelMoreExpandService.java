package com.tuya.smart.panel.base.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.base.bean.IMenuBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Lets the app that hosts the panel add its own rows to a device's "more" menu: configList.json
 * entries of type "c_..." are offered to it, and taps on rows the menu does not know go to it.
 */
public abstract class AbsPanelMoreExpandService extends MicroService {

    /** A row for the "c_" entry type, or null for none. */
    public abstract IMenuBean insertDevMenuItem(Context context, String type, boolean isAdmin, DeviceBean deviceBean, float order);

    /** Supplies rows for the "c_" entry type later through the callback. */
    public abstract void insertDevMenuItemAsync(Context context, String type, boolean isAdmin, DeviceBean deviceBean, float order,
                                                IMenuItemCallback callback);

    /** A tap on a row whose id the device menu does not handle. */
    public abstract void devClickItem(Context context, int id, DeviceBean deviceBean, boolean isAdmin);
}
