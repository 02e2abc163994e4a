/*
 * Single callback that gives the view a new NodisturbDevicesBean list to show.
 */
package com.tuya.smart.message.base.view;

import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;

public interface INodisturbDeviceView {
    void refreshDeviceList(ArrayList<NodisturbDevicesBean> mDevs);
}
