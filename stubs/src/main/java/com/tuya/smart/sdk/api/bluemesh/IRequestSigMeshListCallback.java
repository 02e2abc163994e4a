// Stand-in for the cloud SDK's SIG-mesh-list callback.
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public interface IRequestSigMeshListCallback {
    void onSuccess(ArrayList<SigMeshBean> sigMeshBeans);

    void onError(String errorCode, String errorMsg);
}
