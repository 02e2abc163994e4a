/*
 * Turns one raw BLE scan record into a SearchDeviceBean by reading fields in a fixed order behind
 * a moving offset. The fields are a length-prefixed mesh name, a length-prefixed MAC suffix, a MAC
 * prefix, vendor id, status, mesh address, product id and two version bytes. Every later position
 * depends on the two length bytes, so changing either step shifts everything after it. A malformed
 * record yields null, either from an explicit length check or from the catch-all around the parse.
 */
package com.tuya.smart.config.mesh.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

public class BlueMeshSearchUtils {

    private static final String TAG = "ble_search";

    private static final int MESH_NAME_POS = 3;
    private static final int MESH_NAME_MAX_LENGTH = 16;
    private static final int MAC_PREFIX_LENGTH = 6;
    private static final int PRODUCT_ID_LENGTH = 8;

    /**
     * Takes address and name from the device itself, so device must not be null here, unlike in
     * the five-argument overload.
     */
    public static SearchDeviceBean parseSearchResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        return parseSearchResult(device, scanRecord, device.getAddress(), device.getName(), rssi);
    }

    public static SearchDeviceBean parseSearchResult(BluetoothDevice device, byte[] scanRecord, String address, String devName, int rssi) {
        // Only the "out_of_mesh" name gets an early null check and a length log. For other names a
        // null scanRecord fails at the first read and ends in the catch, which also returns null.
        if (TextUtils.equals(devName, "out_of_mesh")) {
            if (scanRecord == null) {
                return null;
            }
            L.d(TAG, "" + address + " length: " + scanRecord.length);
        }

        try {
            int pos = MESH_NAME_POS;
            // The length byte counts the type byte too, hence the minus one; e.g. 0x09 gives an
            // 8-byte name copied from offsets 5 to 12. The 0 to 16 check keeps the copy inside the
            // 16-byte buffer.
            int nameLength = (scanRecord[pos] & 0xff) - 1;
            if (nameLength > 16 || nameLength < 0) {
                return null;
            }

            // the mesh name starts two bytes after its length byte
            byte[] meshNameBytess = new byte[MESH_NAME_MAX_LENGTH];
            System.arraycopy(scanRecord, pos + 2, meshNameBytess, 0, nameLength);

            // For an 8-byte name the offset moves from 3 to 13, where the MAC length byte sits.
            pos += nameLength;
            pos += 2;
            int macLength = (scanRecord[pos] & 0xff) - 1;
            if (macLength <= 0) {
                L.d(TAG, "mac length is " + macLength);
                return null;
            }

            L.d(TAG, devName + "-->   address:" + address + "   " + ArraysUtils.bytesToHexString(scanRecord, ":"));

            L.e(TAG, "meshName:" + StringUtils.bytesToString(meshNameBytess) + "  deviceName:" + devName);

            byte[] macBytes = new byte[macLength];
            // the mac suffix starts two bytes after its length byte
            System.arraycopy(scanRecord, pos + 2, macBytes, 0, macBytes.length);
            L.d(TAG, "macSuffix -->" + ArraysUtils.bytesToHexString(macBytes, ":"));

            // skip length byte, type byte, mac suffix and four further bytes
            pos = pos + macLength + 6;

            //macprefix
            byte[] macPrefixBytes = new byte[MAC_PREFIX_LENGTH];
            // With a MAC length byte of 0x05 (4 bytes) at offset 13, the suffix sits at 15 to 18
            // and the prefix starts at 13 + 4 + 6 = 23.
            System.arraycopy(scanRecord, pos, macPrefixBytes, 0, MAC_PREFIX_LENGTH);
            L.d(TAG, "macPrefix -->" + ArraysUtils.bytesToHexString(macPrefixBytes, ":"));
            pos += MAC_PREFIX_LENGTH;

            //vendor id
            int vendorId = (scanRecord[pos++] << 8) + (scanRecord[pos++] & 0xff);
            L.d(TAG, "vendorId -->" + ByteUtils.intToHex(vendorId));
            //status
            int status = scanRecord[pos++] & 0xff;
            //mesh address
            int meshAddress = ((scanRecord[pos++] & 0xff)
                    + (scanRecord[pos++] << 8)) & 0xffff;
            //product id
            byte[] productIdBytes = new byte[PRODUCT_ID_LENGTH];
            System.arraycopy(scanRecord, pos, productIdBytes, 0, PRODUCT_ID_LENGTH);
            L.d(TAG, "productId -->" + ByteUtils.byteToAsciiString(productIdBytes) + "  " + ArraysUtils.bytesToHexString(productIdBytes, ":"));
            pos += PRODUCT_ID_LENGTH;

            byte[] versionbytes = new byte[3];
            System.arraycopy(scanRecord, pos, versionbytes, 0, 2);
            L.d(TAG, "version -->" + ArraysUtils.bytesToHexString(versionbytes, ":"));
            StringBuffer sbu = new StringBuffer();
            char[] t_chars = new char[3];
            // Each version byte becomes a char as is, so bytes 0x31 and 0x32 give "1.2". The
            // versionbytes array above only feeds the log.
            t_chars[0] = (char) scanRecord[pos++];
            t_chars[1] = '.';
            t_chars[2] = (char) scanRecord[pos++];
            sbu.append(t_chars);
            String version = sbu.toString();

            SearchDeviceBean searchDeviceBean = new SearchDeviceBean();
            searchDeviceBean.setMeshName(StringUtils.bytesToString(meshNameBytess));
            searchDeviceBean.setRssi(rssi);
            // The five-argument overload may pass a null device, and the bean then keeps no
            // device.
            if (device != null) {
                searchDeviceBean.setDevice(device);
            }
            searchDeviceBean.setScanRecord(scanRecord);
            searchDeviceBean.setMacAdress(address);
            L.d(TAG, "searchDeviceBean:" + searchDeviceBean.getMacAdress());
            searchDeviceBean.setVendorId(vendorId);
            searchDeviceBean.setMeshAddress(meshAddress);
            searchDeviceBean.setStatus(status);
            searchDeviceBean.setVersion(version);
            searchDeviceBean.setProductId(productIdBytes);
            return searchDeviceBean;
        } catch (Exception e) {
            // Out-of-bounds reads on a short record land here.
            L.e(TAG, "parse scan data error");
            return null;
        }
    }

}
