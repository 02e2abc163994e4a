// Stand-in (voice service client): a speaker, by product and serial number (dsn).
package com.tencent.ai.tvs.core.common;

public class TVSDevice {
    public String productID;
    public String dsn;
    public TVSDeviceBindType bindType;
}
