/*
 * Static helpers that map bytes to chars one for one and turn ints into lowercase hex padded to an
 * even digit count.
 */
package com.tuya.smart.config.mesh.util;

public class ByteUtils {
    private ByteUtils() {
    }


    public static String byteToAsciiString(byte[] bytes) {
        StringBuffer sbu = new StringBuffer();
        char[] t_chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            t_chars[i] = (char) bytes[i];
        }
        sbu.append(t_chars);
        return sbu.toString();
    }

    public static String intToHex(int n) {
        String a = Integer.toHexString(n);
        // E.g. 0x1ab gives "1ab", padded to "01ab".
        if (a.length() % 2 == 1) {
            return "0" + a;
        }
        return a;
    }
}
