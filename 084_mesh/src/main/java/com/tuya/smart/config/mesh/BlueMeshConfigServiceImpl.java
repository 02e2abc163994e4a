/*
 * Checks one BLE scan result supplied in a Bundle and, when it is an addable mesh device, returns
 * a JSON string describing it; otherwise it returns null. scanFiler delegates to scanDataFilter,
 * which first tries Blue Mesh parsing and then SIG Mesh parsing against the Mesh Provisioning
 * service UUID. A match goes to generateScanDevData, which builds the JSON with an id, mac,
 * configuration type, display name and product id.
 */
package com.tuya.smart.config.mesh;

import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.api.BlueMeshConfigService;
import com.tuya.smart.config.mesh.util.ArraysUtils;
import com.tuya.smart.config.mesh.util.BlueMeshSearchUtils;
import com.tuya.smart.config.mesh.util.ByteUtils;
import com.tuya.smart.config.mesh.util.SigMeshSearchUtils;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlueMeshConfigServiceImpl extends BlueMeshConfigService {

    /**
     * The caller must store the raw advertisement bytes, device name, RSSI and address under these
     * keys.
     */
    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";

    /**
     * These values go under "configType" in the JSON and tell the consumer which provisioning flow
     * the device needs.
     */
    public static final String KEY_CONFIG_TYPE = "configType";
    public static final String CONFIG_TYPE_SINGLE = "config_type_single";
    public static final String CONFIG_TYPE_TOGETHER = "config_type_together";
    public static final String CONFIG_TYPE_SIG_TOGETHER = "config_type_together_sig";

    /**
     * Field initializers run before this body, so mUuids already exists here even though it is
     * declared below. It ends up holding exactly one UUID, which scanDataFilter reads with get(0).
     */
    public BlueMeshConfigServiceImpl() {
        mUuids.add(new ParcelUuid(MESH_PROVISIONING_UUID));
    }

    /**
     * 0x1827 on the Bluetooth base UUID is the standard Mesh Provisioning Service, which
     * unprovisioned SIG Mesh devices advertise.
     */
    public static final UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    public static final String ACTION_MESH_VIEW_MANAGER = "newMeshViewManager";
    private static final String TAG = "BlueMeshServiceImpl";
    private List<ParcelUuid> mUuids = new ArrayList<>();

    @Override
    public String scanFiler(Bundle bundle) {
        return scanDataFilter(bundle);
    }

    private String scanDataFilter(Bundle bundle) {
        byte[] scanData = bundle.getByteArray(KEY_SCAN_DATA);
        String devName = bundle.getString(KEY_SCAN_DEV_NAME);
        String mac = bundle.getString(KEY_SCAN_ADDRESS);
        int rssi = bundle.getInt(KEY_SCAN_RSSI);

        // The Blue Mesh check runs first. Only a device whose mesh name is "out_of_mesh" is
        // reported here; any other Blue Mesh result falls through to the SIG check.
        SearchDeviceBean deviceBean = BlueMeshSearchUtils.parseSearchResult(null, scanData, mac, devName, rssi);
        if (deviceBean != null) {
            if (TextUtils.equals("out_of_mesh", deviceBean.getMeshName())) {
                return generateScanDevData(deviceBean);
            }
        }


        //SigMesh扫描过滤
        ScanRecord scanRecord = ScanRecord.parseFromBytes(scanData);
        if (scanRecord != null) {
            // Both conditions must hold: the advertised service list contains the provisioning
            // UUID, and service data is keyed by it. Only that service data is passed to the SIG
            // parser.
            if (scanRecord.getServiceUuids() != null && scanRecord.getServiceUuids().containsAll(mUuids)) {
                if (scanRecord.getServiceData().containsKey(mUuids.get(0))) {
                    deviceBean = SigMeshSearchUtils.parseSearchResult(scanData, scanRecord.getServiceData(mUuids.get(0)), mac, devName, rssi);
                    if (deviceBean != null) {
                        L.e(TAG, "found mac:" + mac + "   " + ArraysUtils.bytesToHexString(scanData, ":"));
                        L.e(TAG, "scanRecord:" + ArraysUtils.bytesToHexString(scanRecord.getBytes(), ":"));
                        L.e(TAG, "found sigmesh device devName:" + devName + "  mac:" + mac);
                        return generateScanDevData(deviceBean);
                    }
                }
            }
        }
        // Null means the scan result is not a device to add.
        return null;
    }

    private String generateScanDevData(SearchDeviceBean deviceBean) {
        JSONObject json = new JSONObject();
        json.put("id", deviceBean.getMacAdress());
        json.put("data", JSON.toJSONString(deviceBean));
        json.put("providerName", "MeshProvider");
        // Example: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff" under "mac", while "id" keeps the
        // original colon form.
        if (!TextUtils.isEmpty(deviceBean.getMacAdress())) {
            String mac = deviceBean.getMacAdress().replace(":", "");
            json.put("mac", mac.toLowerCase());
        }
        // Example: vendor id 0x1008 gives "1008", which ends with "08", so the device is treated
        // as a gateway for single configuration. 0x8 gives "8" and does not match. This test comes
        // before the SIG check, so it also applies to SIG beans.
        String vendorId = Integer.toHexString(deviceBean.getVendorId()).toUpperCase();
        if (vendorId.endsWith("08")) {
            json.put(KEY_CONFIG_TYPE, CONFIG_TYPE_SINGLE);
            json.put("name", TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_new_gateway));
        } else if (deviceBean instanceof SigMeshSearchDeviceBean) {
            json.put(KEY_CONFIG_TYPE, CONFIG_TYPE_SIG_TOGETHER);
            json.put("name", "SIG Mesh");
        } else {
            json.put(KEY_CONFIG_TYPE, CONFIG_TYPE_TOGETHER);
            json.put("name", TuyaSdk.getApplication().getString(R.string.ty_ble_device));
        }
        // The product id is written as an ASCII string, and only when the bean has one.
        if (deviceBean.getProductId() != null) {
            json.put("productId", ByteUtils.byteToAsciiString(deviceBean.getProductId()));
        }
        return json.toJSONString();
    }
}
