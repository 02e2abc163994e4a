// Stand-in (voice service client): what kind of device a web page binds.
package com.tencent.ai.tvs.core.common;

public enum TVSDeviceBindType {
    TVS_SPEAKER
}
