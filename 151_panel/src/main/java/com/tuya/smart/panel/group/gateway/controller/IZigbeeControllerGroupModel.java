/*
 * Declares four asynchronous zigbee group operations: query candidate devices, save the chosen
 * device ids, and add devices to or remove them from a gateway group.
 */
package com.tuya.smart.panel.group.gateway.controller;

import java.util.List;

public interface IZigbeeControllerGroupModel {

    void queryZigbeeDeviceListToAddGroup(long homeId, String devId, String meshId, String categoryCode);

    void saveZigbeeDeviceListToGroup(long homeId, String devId, List<String> devIds, String categoryCode);

    void addGateWayZigbeeGroup(String meshId, String groupId, List<String> devIds);

    void delGateWayZigbeeGroup(String meshId, String groupId, List<String> devIds);

}
