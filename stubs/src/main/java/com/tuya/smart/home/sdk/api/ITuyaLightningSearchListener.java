// Stand-in for the cloud SDK's fast-pairing search listener.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;

public interface ITuyaLightningSearchListener {
    void onFound(LightningSearchBean bean);
}
