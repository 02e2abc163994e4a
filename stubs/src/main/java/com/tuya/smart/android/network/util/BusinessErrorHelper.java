// Stand-in for the cloud SDK's error classifier: sorts an error code into network-unavailable (1), request (2) or certificate (3) errors, -1 for others.
package com.tuya.smart.android.network.util;

public class BusinessErrorHelper {

    public static int getErrorTypeByCode(String code) {
        if (code == null) {
            return -1;
        }
        switch (code) {
            case "NETWORK_UNAVAILABLE":
                return 1;
            case "REQUEST_TIMEOUT":
            case "SERVER_ERROR":
                return 2;
            case "SSL_CERTIFICATE_ERROR":
                return 3;
            default:
                return -1;
        }
    }
}
