/*
 * Declares a filter deciding which of a home's devices get displayed.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface InfraredSubDevPlugin {

    List<DeviceBean> applyToDisplaySubDev(Long homeId, List<DeviceBean> originalList);

}
