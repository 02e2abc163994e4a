/*
 * Builds request maps and parses JSON responses for listing Wi-Fi networks, reading Wi-Fi info and
 * connecting a device to a network. Each request holds reqType, a nested data map with devId, and
 * a tId that generateTId can derive. Each parser expects a top-level data object holding respType
 * and a nested data object. It gives null or -1 when respType names another request.
 */
package com.tuya.smart.camera.wifiswitch.utils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import java.math.BigInteger
import java.security.MessageDigest

class WifiSwitchUtils {
    companion object {

        /***
         * @param signal wifi的强度
         */
        fun getSignalLevel(signal : Int)  : Int {
            // Maps a 0–100 strength to a level from 1 to 3: 39 gives 1, 40 gives 2 and 81 gives 3.
            // Any value outside 0–100, negative or above 100, falls back to level 1.
            if (0 <= signal && 39 >= signal) {
                return 1
            } else if (40 <= signal && 80 >= signal) {
                return 2
            } else if (81 <= signal && 100 >= signal) {
                return 3
            } else {
                return 1
            }
        }

        /**
         * 生成wifi列表请求
         */
        fun parseUpGetListJson(devId : String, tId : String) : HashMap<String, Any> {
            // Only devId goes into the nested data map, while tId sits at the top level beside
            // reqType.
            val map = HashMap<String, Any>()
            map["reqType"] = "wifiList"
            val submap = HashMap<String, Any>()
            submap["devId"] = devId
            map["data"] = submap
            map["tId"] = tId
            return map
        }

        /**
         * 解析wifi列表
         */
        fun parseLoadGetListJson(
            jsonObject : JSONObject
        ) : MutableList<WifiValueBean>? {
            // Throws if the top-level data is missing or not a JSONObject, rather than returning
            // null.
            val mObject = jsonObject["data"] as JSONObject
            val type = mObject["respType"]
            if (type != "wifiList") {
                return null
            }
            // The list array is serialised back to a string and parsed again so fastjson maps each
            // element to a WifiValueBean.
            val data = mObject.getJSONObject("data")
            val valueArray: JSONArray = data.getJSONArray("list")
            val listWifi: MutableList<WifiValueBean> = JSONObject.parseArray(
                valueArray.toJSONString(), WifiValueBean::class.java
            )
            return listWifi
        }


        /**
         * 解析wifi信息
         */
        fun parseLoadWifiInfo(
            jsonObject : JSONObject
        ) : WifiValueBean? {
            val mObject = jsonObject["data"] as JSONObject
            val type = mObject["respType"]
            if (type != "wifiInfo") {
                return null
            }
            val data = mObject["data"].toString()
            return JSONObject.parseObject(data, WifiValueBean::class.java)
        }


        /**
         * 生成wifi连接请求
         */
        fun parseUpConnectWifi(
            devId : String,
            ssid : String,
            pwd : String,
            tId : String,
            iv : String
        ) : HashMap<String, Any> {
            // Same shape as the other requests, with ssid, pwd and iv added beside devId in the
            // nested map.
            val map = HashMap<String, Any>()
            map["reqType"] = "wifiConnect"
            val submap = HashMap<String, Any>()
            submap["devId"] = devId
            submap["ssid"] = ssid
            submap["pwd"] = pwd
            submap["iv"] = iv
            map["data"] = submap
            map["tId"] = tId
            return map
        }

        /**
         * 解析链接消息
         */
        fun parseLoadConnectWifi(
            jsonObject : JSONObject, devId : String
        ) : Int {
            val mObject = jsonObject["data"] as JSONObject
            L.d("WifiLinkingPresenter",mObject.toString())
            val type : Any? = mObject["respType"]
            // A different respType and a reply for another device both give -1, so -1 means the
            // message is not this device's connect result.
            if (type != "wifiConnect") {
                return -1
            }
            if (mObject.getJSONObject("data")["devId"] != devId) {
                return -1
            }
            // Throws if resCode is absent or not an Int.
            return mObject.getJSONObject("data")["resCode"] as Int
        }

        /**
         * 生成wifi信息请求
         */
        fun parseUpWifiInfo(devId : String, tId : String): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            map["reqType"] = "wifiInfo"
            val submap = HashMap<String, Any>()
            submap["devId"] = devId
            map["data"] = submap
            map["tId"] = tId
            return map
        }

        /**
         * md5摘要
         */
        fun generateTId(devId : String, time : Long): String {
            // The same devId and time always yield the same tId.
            val tId = "$devId$time"
            var md5String = ""
            if (tId.isNotEmpty()) {
                val digest: MessageDigest = MessageDigest.getInstance("MD5")
                digest.update(tId.toByteArray())
                val bigInt = BigInteger(1, digest.digest())
                // Hex of the MD5 digest read as a positive number; leading zeros are dropped, so
                // the result can be shorter than 32 characters.
                md5String = bigInt.toString(16)
            }
            return md5String
        }
    }

}
