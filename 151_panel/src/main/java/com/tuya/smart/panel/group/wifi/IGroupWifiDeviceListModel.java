/*
 * Declares the three asynchronous Wi-Fi group operations; the implementation reports results as
 * handler messages, not return values.
 */
package com.tuya.smart.panel.group.wifi;

import java.util.List;

public interface IGroupWifiDeviceListModel {
    void queryWifiGroupDeviceList(long homeId, String productId, long groupId);
    void createWifiGroup(long homeId, String name, String productId, List<String> deviceIds);
    void saveDevicesToWifiGroup(long homeId, List<String> deviceIds, long groupId);
}
