/*
 * Sends a data point (dps) payload straight to a device or group through the home SDK, and
 * rewrites raw values for display. The wifi path publishes to one device by its id. The Blue Mesh
 * and SIG mesh paths address a node or group inside the mesh that its mesh id names. Every send
 * returns at once and hands no outcome back to the caller. decodeRaw works on its own, changing
 * the caller's map in place.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

public class SceneLocalExecuteUtils {
    /**
     * Publishes the same dps string to each member through that member's own device instance, so a
     * group of N devices causes N separate publishes. A null member list sends nothing.
     */
    public static void groupExecute(GroupBean groupBean, String dps) {
        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
        if (deviceBeans != null) {
            for (DeviceBean deviceBean : deviceBeans) {
                TuyaHomeSdk.newDeviceInstance(deviceBean.devId).publishDps(dps,new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        String error = "error:" + s + ":" + s1;
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }

    }

    /**
     * Unlike groupExecute, this sends one multicast into the Blue Mesh, addressed by the group's
     * local id and category, rather than a publish per member.
     */
    public static void meshGoupExecute(GroupBean groupBean, String dps) {
        TuyaHomeSdk.newBlueMeshDeviceInstance(groupBean.getMeshId())
                .multicastDps(groupBean.getLocalId(),groupBean.getCategory(),dps, new IResultCallback() {

            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });

    }

    /**
     * Same single multicast as meshGoupExecute, but through the SIG mesh instance.
     */
    public static void sigMeshGoupExecute (GroupBean groupBean, String dps) {
        TuyaHomeSdk.newSigMeshDeviceInstance(groupBean.getMeshId())
                .multicastDps(groupBean.getLocalId(),groupBean.getCategory(),dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }



    /**
     * Looks up the device's schema by dp id. Each entry whose schema type is raw has its value
     * read as Base64 text, decoded and replaced by hex text: "AQI=" decodes to bytes 1, 2 and
     * becomes "0102". Entries with no schema, or of another type, are left as they are. A value
     * that is not a String throws inside the try, so it is printed and stays unchanged. setValue
     * changes only values, not the map's structure, so iteration goes on normally.
     */
    public static void decodeRaw(String devId, Map<String, Object> map) {
        Map<String, SchemaBean> dps = TuyaHomeSdk.getDataInstance().getSchema(devId);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            SchemaBean schemaBean = dps.get(entry.getKey());
            if (schemaBean != null && schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                try {
                    byte[] raw = Base64.decodeBase64(((String) entry.getValue()).getBytes());
                    String value = HexUtil.bytesToHexString(raw);
                    entry.setValue(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void wifiDeviceExecute(String devId, String dps) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps,new IResultCallback() {
            @Override
            public void onError(String code, String error) { }

            @Override
            public void onSuccess() { }
        });
    }

    /**
     * The node id and category pick the target node within the mesh named by the device's mesh id.
     */
    public static void meshDeviceExecute(DeviceBean deviceBean, String dps) {
        TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean.getMeshId())
                .publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Same addressing as meshDeviceExecute, through the SIG mesh instance.
     */
    public static void sigMeshDeviceExecute(DeviceBean deviceBean, String dps) {
        TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId())
                .publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

}
