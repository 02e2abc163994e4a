/*
 * Shows cloud disk service details for one device. The constructor builds a model on the base
 * presenter's mHandler and requests the service status right away. Results posted to that handler
 * are dispatched in handleMessage by their what value. Message 30001 carries the URL requested by
 * gotoCloudStorage or gotoCloudStorageOrder and opens it in the cloud hybrid activity. Message
 * 30002 carries a JSONObject that becomes a string resource, a service name and a formatted end
 * date for the view.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.R
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView

/**
 * Context is nullable in the signature, but init throws NullPointerException when it is null, so
 * mContext and mModel are always set once construction succeeds.
 */
class CameraCloudDiskManagerPresenter(context: Context?, devId: String, private val mView: ICameraCloudDiskManagerView) : BasePresenter(context) {
    private val mContext: Context
    private val mModel: ICameraCloudDiskManagerModel

    fun gotoCloudStorage() {
        // This and gotoCloudStorageOrder both call getCloudStorageUrl and differ only in the
        // argument: "" here, "order" there.
        mModel.getCloudStorageUrl("")
    }

    fun gotoCloudStorageOrder() {
        mModel.getCloudStorageUrl("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // cloud storage page url
            30001 -> if (msg.arg1 == 0) {
                val ipcUrl = msg.obj as String
                UrlRouterUtils.gotoCloudHybridActivity(ipcUrl)
            } else {
                ToastUtil.showToast(mContext, R.string.ty_add_wifi_id)
            }
            // cloud disk service status
            30002 -> if (msg.arg1 == 0) {
                val `object` = msg.obj as JSONObject
                val serviceStatus = `object`.getString("ServedStatus")
                val serviceEndTime = `object`.getLong("ServedEnd")
                val serviceName = `object`.getString("ServedName")
                // strId starts at ipc_ai_fr_renewal, so an unmatched status falls back to it. For
                // example, "activated" and an unknown status both give ipc_ai_fr_renewal, while
                // "nonactivated" gives ipc_ai_fr_service_expried.
                var strId = R.string.ipc_ai_fr_renewal
                val expiredTimeStr = DateUtils.parseDateToString(serviceEndTime, "yyyy/MM/dd")
                if ("activated" == serviceStatus) {
                    strId = R.string.ipc_ai_fr_renewal
                } else if ("nonactivated" == serviceStatus) {
                    strId = R.string.ipc_ai_fr_service_expried
                } else if ("non-existent" == serviceStatus) {
                    strId = R.string.ipc_ai_fr_service_inactive
                }
                // The view receives a string resource id, not text, in the serviceStatus slot.
                mView.showCloudDiskService(strId, serviceName, expiredTimeStr)
            }
        }
        // Every message, handled or not, is still passed on to BasePresenter.handleMessage.
        return super.handleMessage(msg)
    }

    init {
        if (context == null) {
            throw NullPointerException()
        }
        mContext = context
        // mView is already assigned from the constructor here, so the view can receive results
        // that follow the status request made during construction.
        mModel = CameraCloudDiskManagerModel(context, mHandler, devId)
        mModel.getCloudDiskServiceStatus()
    }
}
