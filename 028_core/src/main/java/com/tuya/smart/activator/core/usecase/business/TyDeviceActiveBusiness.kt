/*
 * Each method builds an ApiParams from a fixed API name and version, adds its post fields, and
 * passes it to asyncRequest with the class the reply is parsed into; the listener receives that
 * parsed value. Requests that take a home id pass it as the gid. The methods keep no state of
 * their own, so they can be called in any order.
 */
package com.tuya.smart.activator.core.usecase.business

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.usecase.bean.CommonDeviceBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The activation core's cloud requests, by API name: binding a device from its scanned code, the devices that
 * joined with a token, product details of found devices, and resetting devices of a cancelled run.
 */
class TyDeviceActiveBusiness : Business() {

    fun deviceBind(homeId: Long, uuid: String?, devId: String?, timeZone: String?, listener: ResultListener<CommonDeviceBean>) {
        val apiParams = ApiParams("tuya.m.device.user.bind", "1.0")
        apiParams.setSessionRequire(true)
        // The uuid argument is sent under the key "token".
        apiParams.putPostData("token", uuid)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("timeZone", timeZone)
        apiParams.setGid(homeId)
        asyncRequest(apiParams, CommonDeviceBean::class.java, listener)
    }

    fun bindNbDevice(uuid: String?, homeId: Long, timeZone: String?, listener: ResultListener<DeviceBean>) {
        val apiParams = ApiParams("tuya.m.nb.device.user.bind", "1.0")
        apiParams.setSessionRequire(true)
        // Here the uuid argument is sent under the key "hid", and the reply is parsed directly
        // into a DeviceBean.
        apiParams.putPostData("hid", uuid)
        apiParams.putPostData("timeZone", timeZone)
        apiParams.setGid(homeId)
        asyncRequest(apiParams, DeviceBean::class.java, listener)
    }

    fun getDevicesByToken(token: String, listener: ResultListener<JSONObject>) {
        val apiParams = ApiParams("tuya.m.device.list.token", "3.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("token", token)
        asyncRequest(apiParams, JSONObject::class.java, listener)
    }

    fun getProductInfo(productId: String?, uuid: String?, listener: ResultListener<JSONObject>) {
        val apiParams = ApiParams("tuya.m.product.info.get", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("productId", productId)
        apiParams.putPostData("uuid", uuid)
        apiParams.putPostData("mac", "")
        asyncRequest(apiParams, JSONObject::class.java, listener)
    }

    fun resetDevices(tokens: List<String>, devIds: List<String>, listener: ResultListener<JSONObject>?) {
        val apiParams = ApiParams("tuya.m.device.reset", "2.0")
        // fastjson turns each list into a JSON array string, for example ["t1","t2"]; an empty
        // list becomes [].
        apiParams.putPostData("tokens", JSON.toJSONString(tokens))
        apiParams.putPostData("devIds", JSON.toJSONString(devIds))
        asyncRequest(apiParams, JSONObject::class.java, listener)
    }

    fun bindDevicesToHome(homeId: Long, devIds: List<String>, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.device.home.bind", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devIds", JSON.toJSONString(devIds))
        apiParams.setGid(homeId)
        // Boolean::class.java would be the primitive boolean class; javaObjectType gives
        // java.lang.Boolean, which matches ResultListener<Boolean>.
        asyncRequest(apiParams, Boolean::class.javaObjectType, listener)
    }
}
