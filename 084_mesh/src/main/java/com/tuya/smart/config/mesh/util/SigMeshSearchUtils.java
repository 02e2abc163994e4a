/*
 * Reads SIG mesh advertisements. parseSearchResult fills a SigMeshSearchDeviceBean from the scan
 * record and a 16-byte service-data block, and getMeshBeacon finds the Mesh Beacon AD structure
 * (type 43) and builds a beacon object from its first byte. isMeshBeacon and getMeshBeaconData
 * both walk the length-type-value layout of BLE advertising data, and getMeshBeaconData calls
 * isMeshBeacon first.
 */
package com.tuya.smart.config.mesh.util;

import com.tuya.sdk.sigmesh.bean.SecureNetworkBeacon;
import com.tuya.sdk.sigmesh.bean.UnprovisionedBeacon;
import com.tuya.smart.android.blemesh.bean.MeshBeacon;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SigMeshSearchUtils {
    private static final String TAG = "sig_ble_search";

    public static SearchDeviceBean parseSearchResult(byte[] scanRecord, byte[] serviceData, String macAddress, String deviceName, int rssi){
        SigMeshSearchDeviceBean searchDeviceBean = new SigMeshSearchDeviceBean();
        searchDeviceBean.setType(1);
        searchDeviceBean.setMacAdress(macAddress);
        searchDeviceBean.setScanRecord(scanRecord);
        searchDeviceBean.setRssi(rssi);
        // getMeshBeacon yields null when no beacon is present, so the bean may carry none.
        MeshBeacon meshBeacon = getMeshBeacon(scanRecord);
        searchDeviceBean.setMeshBeacon(meshBeacon);
        searchDeviceBean.setMeshName(deviceName);
        // This check runs after the bean is filled, so short or absent service data still discards
        // the bean and returns null.
        if (serviceData == null || serviceData.length < 16) {
            return null;
        }
        byte[] macByte = new byte[6];
        byte[] typeByte = new byte[2];
        byte[] pidkeyByte = new byte[8];
        // Service data layout: bytes 0 to 5 are the MAC, 6 and 7 the type, and 8 to 15 the product
        // key. Bytes past 16 are ignored.
        System.arraycopy(serviceData, 0, macByte, 0, 6);
        System.arraycopy(serviceData, 6, typeByte, 0, 2);
        System.arraycopy(serviceData, 8, pidkeyByte, 0, 8);
        // The MAC rebuilt here only reaches the log; the bean keeps the argument set above.
        macAddress = ArraysUtils.bytesToHexString(macByte, ":");
        // Type is stored low byte first, so bytes 0x01, 0x02 give the category "0201".
        String type = String.format("%02x", typeByte[1] & 0xff) + String.format("%02x", typeByte[0] & 0xff);
        String pidkey = ByteUtils.byteToAsciiString(pidkeyByte);
        L.d(TAG, "mac:" + macAddress + "  type:" + type + "  pidkey:" + pidkey);
        searchDeviceBean.setProductId(pidkeyByte);
        searchDeviceBean.setCategory(type);
        return searchDeviceBean;
    }


    /**
     * Walks length-type-value structures and returns the value of the first one whose type
     * matches. A zero length ends the walk, and a truncated structure hits the underflow catch;
     * both give null.
     */
    private static byte[] parserBean(int type, byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        try {
            int length = 0xff & byteBuffer.get();
            while (length > 0) {
                int valueType = 0xff & byteBuffer.get();
                byte[] value = new byte[length - 1];
                if (valueType == type) {
                    byteBuffer.get(value);
                    return value;
                } else {
                    byteBuffer.get(value);
                }
                length = 0xff & byteBuffer.get();
            }
        } catch (BufferUnderflowException exception) {
            exception.printStackTrace();
        }
        return null;
    }


    public static MeshBeacon getMeshBeacon(final byte[] advertisementData) {
        if (advertisementData != null) {
            final byte[] serviceData = getMeshBeaconData(advertisementData);
            if (serviceData == null || serviceData.length == 0) return null;
            // Byte 0 selects the beacon kind: 0 unprovisioned, 1 secure network; any other value
            // returns null.
            final int beaconType = serviceData[0];
            switch (beaconType) {
                case 0:
                    return new UnprovisionedBeacon(serviceData);
                case 1:
                    return new SecureNetworkBeacon(serviceData);
            }
        }
        return null;
    }

    public static byte[] getMeshBeaconData(final byte[] advertisementData) throws IllegalArgumentException {
        if (advertisementData == null)
            throw new IllegalArgumentException("Advertisement data cannot be null");

        if (!isMeshBeacon(advertisementData))
            return null;

        // Each length byte counts the type byte plus the value, so adding length and the loop's
        // ++i lands on the next length byte. E.g. structures 02 01 06 and 03 2B ... move i from 0
        // to 3.
        for (int i = 0; i + 1 < advertisementData.length; ++i) {
            final int length = unsignedByteToInt(advertisementData[i]);
            final int type = unsignedByteToInt(advertisementData[i + 1]);
            if (type == 43) {
                //Mesh beacon found
                if (length < 1 || i + 1 + length > advertisementData.length) {
                    return null;
                }
                final byte[] beaconData = new byte[length - 1];
                final ByteBuffer buffer = ByteBuffer.wrap(advertisementData);
                buffer.position(i + 2);
                buffer.get(beaconData, 0, length - 1);
                return beaconData;
            }
            i += length;
        }

        return null;
    }

    public static boolean isMeshBeacon(final byte[] advertisementData) throws IllegalArgumentException {
        if (advertisementData == null)
            throw new IllegalArgumentException("Advertisement data cannot be null");

        for (int i = 0; i + 1 < advertisementData.length; ++i) {
            final int length = unsignedByteToInt(advertisementData[i]);
            // A zero length byte marks the zero padding after the last structure, so scanning
            // stops there.
            if (length == 0) break;
            final int type = unsignedByteToInt(advertisementData[i + 1]);
            if (type == 43)
                return true;
            i += length;
        }

        return false;
    }

    /**
     * E.g. (byte) 0xFF gives 255 rather than -1.
     */
    public static int unsignedByteToInt(final byte b) {
        return b & 0xFF;
    }
}
