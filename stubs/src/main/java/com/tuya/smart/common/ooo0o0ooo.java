// Stand-in for the SDK's log plug-in (obfuscated name kept), bound to its log core.
package com.tuya.smart.common;

public class ooo0o0ooo implements oo0oo0o000 {
    private final ooo0oo000 sdk;

    public ooo0o0ooo(ooo0oo000 sdk) {
        this.sdk = sdk;
    }
}
