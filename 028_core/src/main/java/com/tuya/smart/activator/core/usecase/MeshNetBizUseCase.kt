/*
 * Finds a mesh network for a home, creating one if needed, and tries three sources in order: the
 * mesh list already held by the home bean, then the list requested from the cloud, then a new mesh
 * made by createBlueMesh under a generated name. Each branch hands its result or error to
 * callBack.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback
import com.tuya.smart.sdk.bean.BlueMeshBean

internal object MeshNetBizUseCase {

    const val TAG = "MeshNetBizUseCase"

    fun queryAndCreateMeshNetwork(homeId: Long, callBack: IDataCallBack<BlueMeshBean>) {
        val home = TuyaHomeSdk.newHomeInstance(homeId)
        if (home == null || home.homeBean == null) {
            callBack.onError("110", "home is not exist")
            return
        }
        // The name is "tymesh" plus whole seconds, so 1700000000123 ms gives "tymesh1700000000".
        // It is computed on every call but used only if creation is reached.
        val meshName = "tymesh" + System.currentTimeMillis() / 1000
        val homeBean = home.homeBean
        if (homeBean.meshList.isNotEmpty()) {
            callBack.onSuccess(homeBean.meshList[0])
        } else {
            TuyaHomeSdk.getMeshInstance()
                .requestMeshList(homeId, object : IRequestMeshListCallback {
                    override fun onSuccess(blueMeshBeans: ArrayList<BlueMeshBean>?) {
                        // A null or empty remote list leads to creating a new mesh. Otherwise the
                        // first remote mesh is returned.
                        if (blueMeshBeans?.isNotEmpty() == true) {
                            callBack.onSuccess(blueMeshBeans!![0])
                        } else {
                            createMesh(homeId, meshName, callBack)
                        }
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        // The request failure is passed on unchanged, and no mesh is created in
                        // that case.
                        L.d(TAG, "requestMeshList fail: $errorCode; $errorMsg")
                        callBack.onError(errorCode, errorMsg)
                    }
                })
        }
    }

    /**
     * Creates a mesh named meshName in the home and passes on either the created bean or the error
     * code and message unchanged. It builds its own home instance, so it can be called without the
     * lookup first.
     */
    fun createMesh(homeId: Long, meshName: String, callBack: IDataCallBack<BlueMeshBean>) {
        val home = TuyaHomeSdk.newHomeInstance(homeId)
        home.createBlueMesh(meshName, object : ITuyaResultCallback<BlueMeshBean> {
            override fun onSuccess(blueMeshBean: BlueMeshBean) {
                L.d(TAG, "createMesh success id:" + blueMeshBean.meshId + " name：" + blueMeshBean.name)
                callBack.onSuccess(blueMeshBean)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                L.d(TAG, "createMesh fail: $errorCode; $errorMsg")
                callBack.onError(errorCode, errorMsg)
            }
        })
    }
}
