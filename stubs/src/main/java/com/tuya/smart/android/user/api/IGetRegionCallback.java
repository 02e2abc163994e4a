// Stand-in for the cloud SDK's account callback carrying a Region.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

public interface IGetRegionCallback {
    void onSuccess(Region result);

    void onError(String code, String error);
}
