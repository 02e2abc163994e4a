// Stand-in for the SIG-mesh library's advertisement record: the AD structures of a scan record, read for the 16-bit
// service UUIDs (AD types 0x02/0x03) and their service data (AD type 0x16).
package com.tuya.sdk.sigmesh.bean;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanRecord {
    private static final String BASE_UUID = "-0000-1000-8000-00805f9b34fb";
    private final List<ParcelUuid> serviceUuids;
    private final Map<ParcelUuid, byte[]> serviceData;
    private final byte[] bytes;

    private ScanRecord(List<ParcelUuid> serviceUuids, Map<ParcelUuid, byte[]> serviceData, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.serviceData = serviceData;
        this.bytes = bytes;
    }

    private static ParcelUuid uuid16(byte[] b, int at) {
        return ParcelUuid.fromString(String.format("0000%02x%02x", b[at + 1] & 0xFF, b[at] & 0xFF) + BASE_UUID);
    }

    /** The record's fields; null for a record that is not a sequence of AD structures. */
    public static ScanRecord parseFromBytes(byte[] record) {
        if (record == null) {
            return null;
        }
        List<ParcelUuid> uuids = null;
        Map<ParcelUuid, byte[]> data = new HashMap<>();
        int i = 0;
        while (i < record.length) {
            int len = record[i] & 0xFF;
            if (len == 0) {
                break;
            }
            if (i + len >= record.length) {
                return null;
            }
            int type = record[i + 1] & 0xFF;
            if (type == 0x02 || type == 0x03) {
                if (uuids == null) {
                    uuids = new ArrayList<>();
                }
                for (int k = i + 2; k + 1 <= i + len; k += 2) {
                    uuids.add(uuid16(record, k));
                }
            } else if (type == 0x16 && len >= 3) {
                byte[] value = new byte[len - 3];
                System.arraycopy(record, i + 4, value, 0, value.length);
                data.put(uuid16(record, i + 2), value);
            }
            i += len + 1;
        }
        return new ScanRecord(uuids, data, record);
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    public byte[] getServiceData(ParcelUuid uuid) {
        return serviceData.get(uuid);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
