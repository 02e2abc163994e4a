/*
 * Gives DeviceBizPropBean data as a list, either through ITuyaResultCallback or as a direct
 * return, or as one bean by devId. It also has clear and onDestroy.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public interface ITuyaHomePatch {

    void getDeviceBizPropList(ITuyaResultCallback<List<DeviceBizPropBean>> result);

    List<DeviceBizPropBean> getDeviceBizPropList();

    DeviceBizPropBean getDeviceBizProp(String devId);

    void clear();

    void onDestroy();

}
