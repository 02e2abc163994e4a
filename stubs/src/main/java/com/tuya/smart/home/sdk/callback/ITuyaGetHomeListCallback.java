// Stand-in for the home SDK's callback ITuyaGetHomeListCallback (called on the main thread).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;
import java.util.List;

public interface ITuyaGetHomeListCallback {
    void onSuccess(List<HomeBean> homes);

    void onError(String errorCode, String errorMsg);
}
