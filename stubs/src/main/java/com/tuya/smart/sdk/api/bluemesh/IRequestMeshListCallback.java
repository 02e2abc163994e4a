// Stand-in for the cloud SDK's mesh-list callback.
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;

public interface IRequestMeshListCallback {
    void onSuccess(ArrayList<BlueMeshBean> blueMeshBeans);

    void onError(String errorCode, String errorMsg);
}
