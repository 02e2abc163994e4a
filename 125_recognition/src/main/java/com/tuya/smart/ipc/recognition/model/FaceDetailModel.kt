/*
 * Fetches one face's recognition records page by page and also renames a face or deletes its
 * records. Each call goes to AIBusiness with the current home id. Successes are posted through the
 * base class's resultSuccess as one of the MSG_ codes. The failure callbacks are empty, so a
 * failed request posts no message.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceDetailModel(
    context: Context,
    devId: String,
    handler: SafeHandler
) : BaseFaceModel(context, devId, handler) {

    private val aiBusiness : AIBusiness = AIBusiness()
    /**
     * Paging offset: the count of records received so far, used as the start of the next request.
     */
    private var index = 0
    /**
     * Accumulates every page; each success posts this whole list, not just the new page.
     */
    private var beanList: MutableList<FaceRecordAllBean> = ArrayList()

    companion object{
        const val MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE = 100
        const val MSG_GET_MORE_FACE_SUCCESS = 101
        const val MSG_RENAME_SUCCESS = 102
        const val MSG_DELETE_FACE_RECORD_SUCCESS = 103
        private const val FACE_LIMIT = 30
    }

    /**
     * Requests FACE_LIMIT records starting at index for the given face id. Calls must be
     * sequential for index to stay consistent.
     */
    fun getMoreRecord(id: String) {
        aiBusiness.getRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), id, 0 + index, FACE_LIMIT, object : Business.ResultListener<JSONObject?> {
            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {}
            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                var msgList: List<FaceRecordAllBean>? = null
                try {
                    msgList = JSONArray.parseArray(jsonObject?.getString("datas"), FaceRecordAllBean::class.java)
                    // If parsing throws, msgList stays null and index is unchanged, so nothing is
                    // posted.
                    index += msgList.size
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (msgList != null) {
                    beanList.addAll(msgList)
                    // Worked values: a first page of 30 makes index 30, which is not above 30, so
                    // MSG_GET_MORE_FACE_SUCCESS is posted. A second page of 30 makes index 60,
                    // giving HAVE_MORE. A page of 12 after 30 makes index 42, giving
                    // MSG_GET_MORE_FACE_SUCCESS.
                    if (index % FACE_LIMIT == 0 && index > FACE_LIMIT) { // 还有
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE, beanList)
                    } else {
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS, beanList)
                    }
                }
            }
        })
    }

    fun renameFace(name: String,id: String) {
        aiBusiness.renameAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), name,
                id, object : Business.ResultListener<Boolean?> {
            override fun onFailure(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {}
            override fun onSuccess(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                // Posts the requested name back so the caller can show it without refetching.
                resultSuccess(MSG_RENAME_SUCCESS, name)
            }
        })
    }

    /**
     * faceIds is passed through as one string to the delete request. Success posts a fixed 0
     * payload.
     */
    fun deleteFaceRecord(faceIds: String) {
        aiBusiness.deleteRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean?> {
            override fun onFailure(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {}
            override fun onSuccess(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                resultSuccess(MSG_DELETE_FACE_RECORD_SUCCESS, 0)
            }
        })
    }

}
