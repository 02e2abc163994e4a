/*
 * Contract for changing an ONVIF password from a map of new properties for a device.
 */
package com.tuya.smart.ipc.panelmore.model;

import java.util.Map;

public interface ICameraOnvifChangePwdModel extends IPanelMoreModel {
    String getDevId();

    void changePwd(Map<String, String> newProperties);
}
