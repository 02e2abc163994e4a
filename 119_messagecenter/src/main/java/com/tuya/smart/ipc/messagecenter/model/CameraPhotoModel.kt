/*
 * Deletes camera messages by id through its own business object and reports the result to the
 * SafeHandler as message 11005, with 0 on success and 1 on failure. Unlike the media models, it
 * creates no player.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

class CameraPhotoModel(
    context: Context,
    safeHandler: SafeHandler
) : BaseModel(context, safeHandler) {

    private val mBusiness = CameraMessageBusiness()

    /**
     * Follows the same flow as BaseMediaPlayerModel.deleteMessage: the Boolean result is not
     * inspected, and only which callback fires decides the status.
     */
    fun deleteMessage(ids: String) {
        mBusiness.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11005,
                        0
                    )
                )
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11005,
                        1
                    )
                )
            }
        })
    }

    /**
     * Releases the business object used by deleteMessage. There is no player here to deinitialize.
     */
    override fun onDestroy(){
        mBusiness.onDestroy()
    }
}
