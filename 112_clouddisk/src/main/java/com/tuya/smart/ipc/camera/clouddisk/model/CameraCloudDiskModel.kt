/*
 * Wraps the cloud disk requests for one device: storage URL, capacity, properties, service status
 * and switching a child node on or off. Most replies are turned into a handler message rather than
 * a return value. Each request has its own message code: 30001 for the URL, 30002 for status,
 * 30003 for capacity, 30004 for properties and 30005 for the toggle. The second argument is 0 on
 * success paths and 1 on failure paths, so the receiver must switch on both values. onDestroy
 * releases the business object, after which every request is a no-op.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

class CameraCloudDiskModel(ctx: Context?, handler: SafeHandler?, devId: String?) : BaseModel(ctx, handler), ICameraCloudDiskModel {

    private var mDevId: String? = null
    private var mCameraClouddiskBusiness: CloudDiskBusiness? = null
    /**
     * Read once in init. A missing bean makes URL requests post failure code 1.
     */
    private var mDeviceBean: DeviceBean? = null
    val NVR_TYPE = "nvrStor"

    init {
        mDevId = devId
        mCameraClouddiskBusiness = CloudDiskBusiness()
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    /**
     * Builds the URL the same way as CameraCloudDiskManagerModel.getCloudStorageUrl, but with no
     * path segment, so the query string follows the domain directly.
     */
    override fun getCloudStorageUrl() {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                cloudUrlBeans?.let {
                    var ipcUrl = ""
                    for (cloudUrlBean in cloudUrlBeans) {
                        // The first "ipc" entry wins, and any duplicates after it are ignored.
                        if ("ipc".equals(cloudUrlBean.key)) {
                            ipcUrl = "https://" + cloudUrlBean.appDomain
                            break
                        }
                    }
                    // instanceId and deviceId both take the device uuid. lang is the default
                    // locale's language code at the time the reply arrives.
                    if (mDeviceBean != null) {
                        // Append device, language and home query parameters
                        ipcUrl = ipcUrl + "?instanceId=" + mDeviceBean?.uuid + "&deviceId=" + mDeviceBean?.uuid +
                                "&lang=" + Locale.getDefault().language + "&homeId=" + FamilyManagerUtils.getCurrentHomeId()
                        mHandler.sendMessage(MessageUtil.getMessage(30001, 0, ipcUrl))
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
                    }
                }
            }
        })
    }


    override fun getCloudDiskProperty() {
        mCameraClouddiskBusiness?.getCloudDiskProperty(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // The raw response, possibly null, is posted as a success. Parsing is left to the
                // receiver.
                mHandler.sendMessage(MessageUtil.getMessage(30004, 0, jsonObject))
            }

            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30004, 1))
            }
        })
    }

    override fun getCloudDiskCapacity() {
        mCameraClouddiskBusiness?.getCloudDiskCapacity(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // As with the properties request, the capacity JSON is forwarded whole and may be
                // null on the success path.
                mHandler.sendMessage(MessageUtil.getMessage(30003, 0, jsonObject))
            }

            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30003, 1))
            }
        })
    }

    override fun getCloudDiskServiceStatus() {
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                try {
                    // Only the "ServedStatus" field is forwarded, as a string. A null response
                    // yields a null status on the success path. An exception while reading the
                    // field is caught and reported with code 1.
                    var serveStatus = jsonObject?.getString("ServedStatus")
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 0, serveStatus))
                } catch (e: Exception) {
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
            }
        })
    }

    override fun setCloudDiskProperty(diskSubIdPropertyBean: DiskSubIdPropertyBean, openStatus: Boolean) {
        // The bean's nodeId picks which child to switch, and openStatus is the requested new
        // state.
        mCameraClouddiskBusiness?.setCloudDiskChildSatus(mDevId, diskSubIdPropertyBean.getNodeId(), openStatus, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // The caller's bean is updated in place, so whoever holds it sees the new state.
                // The same object is then posted back.
                diskSubIdPropertyBean.openStatus = openStatus
                // errorLocalCode takes the response's "errorCode" field even on this success path.
                // It becomes null when the response itself is null.
                diskSubIdPropertyBean.errorLocalCode = jsonObject?.getString("errorCode")
                mHandler.sendMessage(MessageUtil.getMessage(30005, 0, diskSubIdPropertyBean))
            }

            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // On failure the bean is posted unchanged, so its openStatus still holds the value
                // it had before the request.
                mHandler.sendMessage(MessageUtil.getMessage(30005, 1, diskSubIdPropertyBean))
            }
        })
    }


    override fun onDestroy() {
        // Dropping the business object makes every later request a no-op that posts nothing.
        mCameraClouddiskBusiness?.onDestroy()
        mCameraClouddiskBusiness = null
    }
}
