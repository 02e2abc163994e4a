/*
 * Fetches cloud storage data for one device and reports outcomes to the handler instead of
 * returning them. getCloudStorageUrl builds a web address and posts it under code 30001.
 * getCloudDiskServiceStatus posts the raw status response under code 30002. The device bean is
 * read once at construction and reused for every URL. After onDestroy the business object is gone,
 * and both requests do nothing.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

class CameraCloudDiskManagerModel(ctx: Context?, handler: SafeHandler?, devId: String?) : BaseModel(ctx, handler), ICameraCloudDiskManagerModel {

    private var mDevId: String? = null
    private var mCameraClouddiskBusiness: CloudDiskBusiness? = null
    /**
     * Looked up once in init. If the SDK has no bean for devId, it stays null, and any URL request
     * that gets a list back ends with a failure message.
     */
    private var mDeviceBean: DeviceBean? = null
    /**
     * The storage type passed to the service-status query.
     */
    val NVR_TYPE = "nvrStor"

    init {
        mDevId = devId
        mCameraClouddiskBusiness = CloudDiskBusiness()
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    override fun getCloudStorageUrl(param: String) {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                // A second argument of 1 marks failure. The success paths use 0 and attach a
                // payload.
                mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                cloudUrlBeans?.let {
                    var ipcUrl = ""
                    // Takes the first entry whose key is "ipc" and stops. Later entries with the
                    // same key are ignored.
                    for (cloudUrlBean in cloudUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.key)) {
                            ipcUrl = "https://" + cloudUrlBean.appDomain
                            break
                        }
                    }
                    // A non-empty param becomes a path segment after the domain. For example,
                    // param "orders" turns the base into base + "/orders".
                    if (!TextUtils.isEmpty(param)) {
                        ipcUrl = ipcUrl + "/" + param
                    }
                    // Both instanceId and deviceId carry the device uuid. lang is the language
                    // code of the default locale, such as "en", and it is read when the reply
                    // arrives, not at construction.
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

    override fun getCloudDiskServiceStatus() {
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                try {
                    // The JSON is posted unparsed, so the receiver must read the fields itself.
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 0, jsonObject))
                } catch (e: Exception) {
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
            }
        })
    }

    override fun onDestroy() {
        // Nulling the reference turns later request calls into no-ops through ?., so they post no
        // message.
        mCameraClouddiskBusiness?.onDestroy()
        mCameraClouddiskBusiness = null
    }
}
