/*
 * Wraps the face-recognition requests of AIBusiness for the current home and device. Each public
 * method starts one asynchronous request and, on success, hands a payload to resultSuccess with
 * one of the companion message codes, so the owner's handler can react. Failure callbacks post
 * nothing, so a failed request leaves the caller without any message. Face lists are converted
 * into FaceDetectItem entries kept in one reused list. onDestroy must be called to release the
 * AIBusiness instance.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceRecognitionModel(context: Context, devId: String, handler: SafeHandler)
    : BaseFaceModel(context, devId, handler){
    /**
     * Owns the request object, which onDestroy releases after the base class cleanup.
     */
    private val aiBusiness: AIBusiness = AIBusiness()

    override fun onDestroy() {
        super.onDestroy()
        aiBusiness.onDestroy()
    }
    /**
     * Cleared and refilled on every successful getFaceList. The same list object is sent each
     * time, so anyone holding an earlier result sees it change on the next load.
     */
    private var faceDetectItemList = ArrayList<FaceDetectItem>()

    companion object {
        const val TAG = "FaceRecognitionModel"
        //ai getface num success
        const val MSG_AI_GET_FACE_NUM_SUCCESS = 100

        //ai get face list success
        const val MSG_AI_GET_FACE_LIST_SUCCESS = 101

        //ai service status success
        const val MSG_AI_GET_SERVICE_SUCCESS = 102
        //ai delete face success
        const val MSG_AI_DELETE_FACE_SUCCESS = 104
        //ai merge face success
        const val MSG_AI_MERGE_FACE_SUCCESS=105
        //ai update face list success
        const val MSG_AI_UPDATE_FACE_LIST_SUCCESS=106
    }
    /**
     * from selects the message code: 0 reports MSG_AI_GET_FACE_LIST_SUCCESS and any other value
     * reports MSG_AI_UPDATE_FACE_LIST_SUCCESS. This lets the receiver tell a first load from a
     * refresh.
     */
    fun getFaceList(from:Int) {
        val homeId: Long = FamilyManagerUtils.getCurrentHomeId()


        aiBusiness.getAquaintanceFace(0, homeId, object : Business.ResultListener<ArrayList<AquaintanceFaceBean>?> {
            override fun onFailure(businessResponse: BusinessResponse?, aquaintanceFaceBeans: java.util.ArrayList<AquaintanceFaceBean>?, s: String?) {}

            override fun onSuccess(businessResponse: BusinessResponse?, aquaintanceFaceBeans: java.util.ArrayList<AquaintanceFaceBean>?, s: String?) {
                faceDetectItemList.clear()
                // A null response still clears the list, so success is reported with an empty
                // list.
                if (aquaintanceFaceBeans != null) {
                    for (acquaintanceFaceBean in aquaintanceFaceBeans) {
                        faceDetectItemList.add(convertAcquaintanceToFaceDetectItem(acquaintanceFaceBean))
                    }
                }
                if(from==0){
                    resultSuccess(MSG_AI_GET_FACE_LIST_SUCCESS,faceDetectItemList)
                }else{
                    resultSuccess(MSG_AI_UPDATE_FACE_LIST_SUCCESS,faceDetectItemList)
                }

            }

        })
    }

    fun getFaceNum(){
        aiBusiness.getUnConfirmFaceCount(FamilyManagerUtils.getCurrentHomeId(),object : Business.ResultListener<JSONObject?>{
            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
            }

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // A response with no integer count, or a null body, yields null, and then no
                // message is sent.
                val num=jsonObject?.getInteger("count")
                if(num!=null){
                    resultSuccess(MSG_AI_GET_FACE_NUM_SUCCESS,num)
                }
            }

        })
    }

    private fun convertAcquaintanceToFaceDetectItem(acquaintanceFaceBean: AquaintanceFaceBean): FaceDetectItem {
        // Every converted item starts with STATUS.UNDERMINED. The name, path, id, type and
        // encryption are copied from the bean.
        return FaceDetectItem(acquaintanceFaceBean.name, acquaintanceFaceBean.path, FaceDetectItem.STATUS.UNDERMINED, acquaintanceFaceBean.id, acquaintanceFaceBean.type,acquaintanceFaceBean.encryption)
    }

    fun getServiceState(){
        aiBusiness.getAIServiceStatue(mDeviceBean.devId,object : Business.ResultListener<FaceServiceStatueBean?>{
            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: FaceServiceStatueBean?, s: String?) {
            }

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: FaceServiceStatueBean?, s: String?) {
                // The bean is forwarded as is, and it may be null.
                resultSuccess(MSG_AI_GET_SERVICE_SUCCESS,jsonObject)
            }

        })
    }
    /**
     * faceIds goes to the request unchanged. The Boolean result is ignored, and success always
     * reports 0.
     */
    fun mergeFace(faceIds: String){
        val homeId: Long = FamilyManagerUtils.getCurrentHomeId()
        aiBusiness.megreAquaintanceFace(homeId,faceIds,object : Business.ResultListener<Boolean?>{
            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, s: String?) {
            }

            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, s: String?) {
                resultSuccess(MSG_AI_MERGE_FACE_SUCCESS,0)
            }
        })

    }

    fun deleteFace(faceIds:String){
        val homeId = FamilyManagerUtils.getCurrentHomeId()
        aiBusiness.deleteAquaintanceFace(homeId, faceIds, object : Business.ResultListener<Boolean?> {
            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, s: String?) {
                L.i("deleteFace", "Failed")
            }

            // Reports 0 rather than the Boolean result. FaceDetailPresenter.deleteFace sends ids
            // in bracketed form such as "[abc]".
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, s: String?) {
                L.i("deleteFace", "Success")
                resultSuccess(MSG_AI_DELETE_FACE_SUCCESS,0)
            }
        })
    }


}
