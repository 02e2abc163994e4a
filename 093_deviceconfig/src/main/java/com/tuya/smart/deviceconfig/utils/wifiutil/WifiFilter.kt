/*
 * Holds Wi-Fi scan-result predicates that return true when their condition holds, plus helpers
 * that join predicates with OR or negate one. notSuitableSSIDFilter asks BindDeviceUtils about the
 * SSID, and passwordNotRightFilter reads saved networks through a WifiManager fetched when the
 * object is first used.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

object WifiFilter {

    private val mWifiManager: WifiManager = TuyaSdk.getApplication().applicationContext.getSystemService(
            Context.WIFI_SERVICE) as WifiManager

    /**
     * 没有过滤条件
     */
    val noneFilter:(WifiScanResult)->Boolean={
        _-> false
    }
    /**
     * 5G Wi-Fi，不过滤 2.4G和5G 共用SSID的场景
     */
    val fiveGFilter:(WifiScanResult)->Boolean={
        face->face.is5G()&&!face.is245G()
    }
    /**
     * 5G Wi-Fi 或者EAP 加密
     */
    val fiveGAndEapFilter:(WifiScanResult)->Boolean={
        face->
        face.is5G()||face.getEncrypt()== WifiEncryptType.EAP
    }
    /**
     * 过滤开放的wifi
     */
    val passwordFilter:(WifiScanResult)->Boolean={
        face-> !face.isOpenWifi()
    }
    /**
     * 过滤非易连接的 AP SSID
     */
    val notSuitableSSIDFilter:(WifiScanResult)->Boolean={
        face->
        !BindDeviceUtils.isSuitableAP(TuyaSdk.getApplication(),face.ssid)
    }
    /**
     * 信号质量低于2deng
     */
    val rssiLevelLowFilter:(WifiScanResult)->Boolean={
        face->face.getRssiLevel() < 2
    }

    /**
     * True when a saved network with the same SSID, after its quotes are stripped, is disabled;
     * with no saved-network list the result is false. The labelled return ends only that
     * iteration, so later entries are still checked, but result stays true once set.
     */
    val passwordNotRightFilter:(WifiScanResult)->Boolean={
        face->
        var result=false
        mWifiManager.configuredNetworks?.forEach{
            if(it.SSID!=null&&face.ssid==it.SSID.replace("\"","")&&it.status==WifiConfiguration.Status.DISABLED){
                result=true
                return@forEach
            }
        }
        result
    }
    /**
     * 多个过滤条件的融合
     */
   fun combineFilter(vararg filters : (WifiScanResult)->Boolean):(WifiScanResult)->Boolean{
        // Joins the predicates with OR and stops at the first one that returns true; with no
        // predicates the result is false.
        return { face->
            var result=false
            run loop@{
                filters.forEach {
                    if(it(face)) {
                        result= true
                        return@loop
                    }
                }
            }
            result
        }
    }
    /**
     * 融合反转
     */
    fun reverseFilter(filters:(WifiScanResult)->Boolean):(WifiScanResult)->Boolean{
        return { face->
            !filters(face)
        }
    }
}
