// Stand-in for the cloud SDK's account callback carrying a CommonConfigBean.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean result);

    void onError(String code, String error);
}
