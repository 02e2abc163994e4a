/*
 * Cache of DeviceBizPropBean entries keyed by devId. Entries can be read with or without a homeId,
 * listed per home, updated from a subEvent int, and cleared for one home or all homes.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public interface IHomePatchCacheManager {
    DeviceBizPropBean getDeviceBizPropBean(Long homeId, String devId);

    DeviceBizPropBean getDeviceBizPropBean(String devId);

    List<DeviceBizPropBean> getDeviceBizPropBeanList(Long homeId);

    void update(String devId, int subEvent);

    void clear(Long homeId);

    void clear();
}
