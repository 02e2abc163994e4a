// Stand-in for the SDK's DNS resolver: only its class is used, as the lock of the DNS region singleton.
package com.tuya.smart.android.network.http.dns;

public class TuyaDNS {
}
