/*
 * Drives the cloud disk screen for one device through a status-then-details sequence. Construction
 * creates a model on the base presenter's mHandler and requests the service status, and
 * handleMessage dispatches results posted to that handler by their what value. When status 30002
 * is "activated", the presenter shows the active state and then requests capacity and property.
 * Their JSONObject payloads (30003, 30004) are re-parsed into DiskCapacityBean and
 * DiskPropertyBean for the view. Property changes go to the model through setCloudDiskProperty,
 * and a 30005 message hands a DiskSubIdPropertyBean back to the view.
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
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskCapacityBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView

/**
 * A null context makes init throw NullPointerException, so mContext is non-null after
 * construction.
 */
class CameraCloudDiskPresenter(context: Context?, devId: String, private val mView: ICameraCloudDiskView) : BasePresenter(context) {
    private val mContext: Context
    private val mModel: ICameraCloudDiskModel
    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl()
    }

    fun getCloudDiskProperty() {
        mModel.getCloudDiskProperty()
    }

    fun getCloudDiskCapacity() {
        mModel.getCloudDiskCapacity()
    }

    fun setCloudDiskProperty(openStatus: Boolean, diskSubIdPropertyBean: DiskSubIdPropertyBean) {
        // The argument order is swapped relative to this method: the model takes the bean first,
        // then openStatus.
        mModel.setCloudDiskProperty(diskSubIdPropertyBean, openStatus)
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
                // The safe cast gives null for a non-String obj, which matches no branch, so the
                // view is not updated.
                val serviceStatus = msg.obj as? String
                if ("activated" == serviceStatus) {
                    mView.showActivationCloudDisk()
                    // Capacity and property are requested only after an activated status, so
                    // expired or unopened disks never trigger those requests here.
                    getCloudDiskCapacity()
                    getCloudDiskProperty()
                } else if ("nonactivated" == serviceStatus) {
                    mView.showExpiredCloudDisk()
                } else if ("non-existent" == serviceStatus) {
                    mView.showUnOpenedCloudDisk()
                }
            }
            // cloud disk capacity
            30003 -> {
                // A missing or non-JSONObject payload returns early through super.handleMessage,
                // so the view is not updated.
                val cloudDiskCapacityBean = msg.obj as? JSONObject ?: return super.handleMessage(msg)
                try {
                    // Serializing and re-parsing binds the generic object to DiskCapacityBean; any
                    // parse or date-formatting exception is printed and the view is left
                    // unchanged.
                    val diskCapacity = JSONObject.parseObject(cloudDiskCapacityBean.toJSONString(), DiskCapacityBean::class.java)
                    val expiredData = DateUtils.parseDateToString(diskCapacity.expireData, "yyyy/MM/dd")
                    mView.showActivationCloudDiskCapacity(diskCapacity.usedCapacity, diskCapacity.capacity, diskCapacity.serviceName, expiredData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // cloud disk property
            30004 -> {
                val cloudStorageList = msg.obj as? JSONObject ?: return super.handleMessage(msg)
                try {
                    val diskProperty = JSONObject.parseObject(cloudStorageList.toJSONString(), DiskPropertyBean::class.java)
                    // The device counts are turned into strings for the view, while propertyList
                    // is passed as parsed.
                    mView.showActivationCloudDiskProperty(diskProperty.usedDeviceCount.toString(), diskProperty.deviceCount.toString(), diskProperty.propertyList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // cloud storage switch result
            30005 -> {
                // This cast is unchecked, unlike the safe casts for 30003 and 30004, so an obj of
                // another type throws ClassCastException.
                val diskSubIdPropertyBean = msg.obj as DiskSubIdPropertyBean
                mView.setDiskStatus(diskSubIdPropertyBean)
            }
        }
        return super.handleMessage(msg)
    }

    init {
        if (context == null) {
            throw NullPointerException()
        }
        mContext = context
        mModel = CameraCloudDiskModel(context, mHandler, devId)
        // This status request starts the chain that can lead to the capacity and property
        // requests.
        mModel.getCloudDiskServiceStatus()
    }
}
