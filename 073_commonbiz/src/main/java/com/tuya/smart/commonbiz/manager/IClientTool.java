/*
 * Contract that lets one caller handle devices and groups alike, where T is the client bean and D
 * its listener type: it builds and refreshes parse beans, derives a cache key, creates a status
 * manager and keeps listeners.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnClientStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;

public interface IClientTool<T, D extends OnClientStatusListener> {
    ClientParseBean generateDeviceParseBean(T data);

    void updateClientParseBean(IClientParseBean clientParseBean, T data);

    String generateKey(T data);

    OperateAndStatusManager generateManager(T data);

    void registerClientStatusListener(D listener);

    void unregisterClientStatusListener(D listener);
}
