/*
 * Pulls the data of one record type out of a run of length/type/data byte records and joins the
 * pieces with mergeByteList.
 */
package com.tuya.smart.config.ble.utils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TuyaBeaconParser {

    // Walks the length/type/data records and merges the data of every record of the given type.
    public static byte[] parserBeanMerge(int type, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        try {
            // Each length byte counts the type byte plus the data, and a zero length ends the
            // walk; running out of bytes first throws an underflow and yields null.
            int length = buffer.get() &0xFF;
            int lenOfData = 0;
            List<byte[]> list = new ArrayList<>();
            while (length > 0) {
                int eventType = buffer.get() &0xFF;
                // Example for type 5: bytes 3,5,a,b,2,5,c,0 give records [a,b] and [c], merged
                // into a,b,c; a length of 1 gives an empty record.
                lenOfData = length - 1;
                byte[] realEventData = new byte[lenOfData];
                if (eventType == type) {
                    buffer.get(realEventData);
                    list.add(realEventData);
                } else {
                    buffer.get(realEventData);
                }

                length = buffer.get() &0xFF;
            }
            // If no record matched, null is returned rather than an empty array.
            if (list.size() > 0) {
                byte[] temp = mergeByteList(list);
                return temp;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
    public static byte[] mergeByteList(List<byte[]> list) {
        // A null list gives an empty array; otherwise the arrays are copied end to end in list
        // order.
        if(list == null){
            return new byte[0];
        }

        int length = 0;
        for (int i = 0; i < list.size(); i++) {
            length += list.get(i).length;
        }

        byte[] temp = new byte[length];

        int lastPos = 0;
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(list.get(i), 0, temp, lastPos,
                    list.get(i).length);
            lastPos += list.get(i).length;

        }
        return temp;
    }
}
