/*
 * Builds the launch-options Bundle handed to a React panel. Setters write typed entries into an
 * inner Bundle, and setBaseLaunchOption copies most DeviceBean fields into it. getBundle wraps
 * that inner Bundle under the key "devInfo". Subclasses add their own keys to the same protected
 * bundle, and a later write to a key replaces the earlier one, so setters called after
 * setBaseLaunchOption take precedence.
 */
package com.tuya.smart.panel.base.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Iterator;
import java.util.Map;

public class BaseLaunchOption {

    /**
     * Every setter writes into this inner payload, which getBundle places under "devInfo".
     */
    protected Bundle bundle = new Bundle();

    public Bundle getBundle() {
        // Each call creates a new outer Bundle that holds the same inner bundle under "devInfo".
        Bundle baseBundle = new Bundle();
        baseBundle.putBundle("devInfo",bundle);

        return baseBundle;
    }

    public void isVDevice(boolean mIsTasteData) {
        bundle.putBoolean("isVDevice", mIsTasteData);
    }

    public void setAppId(int appId) {
        bundle.putInt("appId", appId);
    }

    public void setHomeId(long homeId) {
        // The long is widened to a double, which is exact up to 2^53; for example, 12345 is stored
        // as 12345.0. roomId below is stored the same way.
        bundle.putDouble("homeId", homeId);
    }

    public void setRoomId(long roomId) {
        bundle.putDouble("roomId", roomId);
    }

    public void setGroupId(long groupId) {
        // Stored as a decimal string, so 42 becomes "42", unlike homeId and roomId.
        bundle.putString("groupId", String.valueOf(groupId));
    }

    public void isLocalOnline(boolean isLocalOnline) {
        bundle.putBoolean("isLocalOnline", isLocalOnline);
    }

    public void isAdmin(boolean isAdmin) {
        bundle.putBoolean("isAdmin", isAdmin);
    }

    public void setName(String name) {
        bundle.putString("name", name);
    }

    public void setNetworkType(String networkType) {
        bundle.putString("networkType", networkType);
    }

    public void isOnline(boolean isOnline) {
        bundle.putBoolean("isOnline", isOnline);
    }

    public void setBaseLaunchOption(DeviceBean deviceBean) {
        // getSchemaMap() must be non-null, because schemaToBundle iterates it without a null
        // check.
        bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
        bundle.putBundle("dps", TypesUtil.mapToBundle(deviceBean.getDps()));
        bundle.putLong("attribute", deviceBean.getAttribute());
        // capability is written only when a product bean exists; otherwise the key is absent.
        if (deviceBean.getProductBean() != null) {
            bundle.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        // dpName is omitted when the map is null or empty.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            bundle.putBundle("dpName", TypesUtil.mapToBundle(deviceBean.getDpName()));
        }

        bundle.putInt("ability", deviceBean.getAbility());
        bundle.putString("icon", deviceBean.getIconUrl());
        bundle.putString("devId", deviceBean.getDevId());
        // gwId is filled with the device id as well.
        bundle.putString("gwId", deviceBean.getDevId());
        bundle.putString("ui", deviceBean.getUi());
        bundle.putString("verSw", deviceBean.getVerSw());
        bundle.putBoolean("isShare", deviceBean.getIsShare());
        bundle.putBundle("uiConfig", TypesUtil.mapToBundle(deviceBean.getUiConfig()));
        // uiId is the part of ui before the first underscore, so "abc_1.2" gives "abc" and a value
        // with no underscore is used whole. getUi() must be non-null here.
        bundle.putString("uiId", deviceBean.getUi().split("_")[0]);
        bundle.putString("bv", deviceBean.getBv());
        bundle.putString("uiPhase", deviceBean.getUiPhase());
        bundle.putString("productId", deviceBean.getProductId());
        bundle.putString("uuid", deviceBean.getUuid());
        bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
        // The timestamp comes from TimeStampManager and is stored as a double.
        bundle.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
        bundle.putString("appKey", TuyaSmartNetWork.mAppId);
        bundle.putDouble("activeTime", deviceBean.getTime());
        bundle.putString("timezoneId", TyCommonUtil.getTimeZoneId());
        bundle.putString("pcc", "");
        // A null or empty nodeId is stored as "".
        bundle.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        bundle.putString("parentId",deviceBean.getMeshId());
    }

    /**
     * Each schema entry becomes a nested Bundle under the same key, holding the bean's string
     * fields plus an optional passive flag.
     */
    public Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        Iterator iterator = schemaMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            SchemaBean schemaBean = (SchemaBean) entry.getValue();

            Bundle rnFormat = new Bundle();
            rnFormat.putString("id", schemaBean.getId());
            rnFormat.putString("code", schemaBean.getCode());
            rnFormat.putString("name", schemaBean.getName());
            rnFormat.putString("mode", schemaBean.getMode());
            rnFormat.putString("type", schemaBean.getType());
            rnFormat.putString("iconname", schemaBean.getIconname());
            rnFormat.putString("schemaType", schemaBean.getSchemaType());
            // getPassive() returns an object here; it is written only when non-null, because
            // unboxing null for putBoolean would throw.
            if (null != schemaBean.getPassive()) {
                rnFormat.putBoolean("passive", schemaBean.getPassive());
            }
            rnFormat.putString("property", schemaBean.getProperty());

            bundle.putBundle(key, rnFormat);
        }
        return bundle;
    }

    /**
     * Each value is serialized to a JSON string with fastjson, so a list [1,2] becomes "[1,2]" and
     * a null value becomes "". A null map yields an empty Bundle.
     */
    public Bundle panelConfigToBundle(Map<String, Object> panelConfig) {
        Bundle bundle = new Bundle();
        if (panelConfig != null) {
            Iterator iterator = panelConfig.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object object = entry.getValue();
                bundle.putString(key, object == null ? "" : JSONObject.toJSONString(object));
            }
        }
        return bundle;
    }
}
