/*
 * Builds the map an RN panel reads from one mesh DeviceBean. The one-argument form reads the
 * bean's fields into a new bridge map, and the two-argument form adds groupId on top of it. A null
 * bean gives null from both forms.
 */
package com.tuya.smart.bluemesh.util;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A mesh device (or a mesh group, through its first device) as the RN panel reads it.
 */
public final class DeviceRNWrap {

    private DeviceRNWrap() {
    }

    public static WritableMap wrapRNDeviceBean(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        WritableMap map = Arguments.createMap();
        map.putString("devId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("productId", deviceBean.getProductId());
        map.putString("icon", deviceBean.getIconUrl());
        // Online is true when the phone reaches the node or the cloud reports it online, while
        // isLocalOnline carries only the phone's flag.
        map.putBoolean("isOnline", ParseMeshUtils.isMeshOnline(deviceBean));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        map.putString("ui", deviceBean.getUi());
        // The category "a,b" gives "a", and an empty or null category gives "".
        map.putString("pcc", ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory()));
        // A null or empty node id becomes "", so the key always holds a string.
        map.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        // the mesh is the node's parent
        map.putString("parentId", deviceBean.getMeshId());
        return map;
    }

    public static WritableMap wrapRNDeviceBean(DeviceBean deviceBean, long groupId) {
        WritableMap map = wrapRNDeviceBean(deviceBean);
        if (map != null) {
            // The RN bridge map has no long putter, so the id goes in as a double and loses
            // precision above 2^53.
            map.putDouble("groupId", groupId);
        }
        return map;
    }
}
