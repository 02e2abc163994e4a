// Stand-in for the hardware SDK's gateway bean: a wired gateway found on the local network.
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
    public String gwId;
    public String ip;

    public String getGwId() {
        return gwId;
    }

    public String getIp() {
        return ip;
    }
}
