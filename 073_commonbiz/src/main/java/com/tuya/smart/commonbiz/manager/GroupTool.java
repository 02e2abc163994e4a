/*
 * Does for groups what the device tool does for devices. It builds and refreshes parse beans,
 * generates keys and creates one status manager per group, and each manager reports back here so
 * its events reach the registered group listeners. A group carries only a product id, so the
 * product is fetched from the SDK data cache on each call. Static helpers build a group key from a
 * bare id and present a group as a device bean.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTool implements IClientTool<GroupBean, OnGroupStatusListener>, OnGroupStatusListener {

    /**
     * Prefix of every key generated for a group.
     */
    public static final String ID_START_GROUP = "group-";

    private List<OnGroupStatusListener> mOnOnGroupStatusListenerList;

    public GroupTool() {
        mOnOnGroupStatusListenerList = new ArrayList<>();
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        for (OnGroupStatusListener listener : mOnOnGroupStatusListenerList) {
            listener.onGroupInfoUpdate(groupId);
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        for (OnGroupStatusListener listener : mOnOnGroupStatusListenerList) {
            listener.onDpUpdate(groupId, dps);
        }
    }

    @Override
    public ClientParseBean generateDeviceParseBean(GroupBean data) {
        // The product lookup can return null when the SDK cache lacks the product; that value is
        // passed to the parse bean as it is.
        return new ClientParseBean(TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId()), data.getDps(), data.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, GroupBean data) {
        clientParseBean.update(TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId()), data.getDps(), data.getDpName());
    }

    @Override
    public String generateKey(GroupBean data) {
        return generateKey(data.getId());
    }

    /**
     * Lets callers that hold only a group id find its key, e.g. id 42 gives "group-42".
     */
    public static String generateKey(long groupId) {
        return ID_START_GROUP + groupId;
    }

    @Override
    public OperateAndStatusManager generateManager(GroupBean data) {
        // The manager gets this tool as its listener, so the group's events reach the listeners
        // registered here.
        return new OperateAndStatusGroupManager(data, this);
    }

    @Override
    public void registerClientStatusListener(OnGroupStatusListener groupStatusListener) {
        // Null listeners and listeners already registered are ignored, so each listener is
        // notified once per event.
        if (groupStatusListener != null && !mOnOnGroupStatusListenerList.contains(groupStatusListener)) {
            mOnOnGroupStatusListenerList.add(groupStatusListener);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener groupStatusListener) {
        if (groupStatusListener != null && mOnOnGroupStatusListenerList.contains(groupStatusListener)) {
            mOnOnGroupStatusListenerList.remove(groupStatusListener);
        }
    }


    /**
     * Copies a group's fields into a new device bean so that code written for devices can handle
     * the group. Returns null when the product is not in the SDK cache. The device id is the bare
     * numeric group id without the "group-" prefix, and the bean is always marked online.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId());
        if (productBean == null) {
            return null;
        }
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(data.getId() + "");
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        deviceBean.setProductBean(productBean);
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }
}
