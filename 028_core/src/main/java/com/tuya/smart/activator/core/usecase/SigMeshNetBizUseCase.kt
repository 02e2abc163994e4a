/*
 * Finds a sig mesh for a home, or creates one, and reports the result through a single
 * IDataCallBack. The lookup goes in order: the first mesh cached in the home bean, then the first
 * mesh from a request to the SDK, and, if that list is empty, a newly created mesh. SDK errors
 * from the request or the creation are passed through unchanged.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback
import com.tuya.smart.sdk.bean.SigMeshBean

object SigMeshNetBizUseCase {
    fun queryAndCreateSigMeshNetwork(homeId: Long, callBack: IDataCallBack<SigMeshBean>) {
        // If newHomeInstance returns null, or homeBean is null, this chain gives null and the run
        // block reports error "110".
        TuyaHomeSdk.newHomeInstance(homeId)?.let {
            it.homeBean?.let { home ->
                val sigMeshList: List<SigMeshBean> = home.sigMeshList
                if (sigMeshList.isNotEmpty()) {
                    // Only the first cached mesh is used, and any others are ignored.
                    callBack.onSuccess(sigMeshList[0])
                } else {
                    TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(homeId, object: IRequestSigMeshListCallback{
                        override fun onSuccess(sigMeshList: ArrayList<SigMeshBean>?) {
                            // A null list from the SDK counts as empty.
                            if (!sigMeshList.isNullOrEmpty()) {
                                callBack.onSuccess(sigMeshList[0])
                            } else {
                                // When the remote list is also empty, a new mesh is created for
                                // the home.
                                createSigMesh(homeId, callBack)
                            }
                        }

                        override fun onError(errorCode: String, errorMsg: String) {
                            callBack.onError(errorCode, errorMsg)
                        }
                    })
                }
            }
        }?: kotlin.run {
            callBack.onError("110", "home is not exist")
        }
    }

    /**
     * Creates a mesh for the home without checking for existing ones. The created bean or the SDK
     * error is relayed directly to callBack.
     */
    fun createSigMesh(homeId: Long, callBack: IDataCallBack<SigMeshBean>) {
        TuyaHomeSdk.newHomeInstance(homeId).createSigMesh(object : ITuyaResultCallback<SigMeshBean> {
            override fun onError(errorCode: String, errorMsg: String) {
                callBack.onError(errorCode, errorMsg)
            }

            override fun onSuccess(sigMeshBean: SigMeshBean) {
                callBack.onSuccess(sigMeshBean)
            }

        })
    }
}
