package com.tuya.smart.mistbase.devtools.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helper of the template dev-tools server.
 */
public class Helper {

    /**
     * The device's first non-loopback IPv4 address, where the dev-tools server can be reached;
     * null when there is none.
     */
    public static String getAvailableConnection(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface list: no address
        }
        return null;
    }
}
