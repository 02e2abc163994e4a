/*
 * Tracks a camera's AP mode over MQTT. checkAPModel or enableAPModel sends a request, and
 * onEventMainThread later handles the device's reply. For a state query it caches the parsed
 * APBean and posts message 2104. For a start or stop request it posts message 2105, with arg1 0
 * for success and 1 for failure. The owner's SafeHandler receives these messages and reads the
 * cached bean back through getAPModel.
 */
package com.tuya.smart.ipc.ap.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.model.BaseMqttModel
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION
import com.tuya.smart.ipc.ap.bean.APBean

class CameraAPModel(ctx: Context?, devId: String?, handler: SafeHandler?) : BaseMqttModel(ctx, devId, handler), CameraNotifyEvent, ICameraAPModel {
    private val TAG = "CameraAPModel"
    /**
     * Last AP state parsed from an IPC_AP_MODE reply. It stays null until such a reply arrives and
     * is cleared in onDestroy, so the switch handling below updates it only if a query reply came
     * first.
     */
    private var apBean: APBean? = null
    override fun checkAPModel() {
        if (!inOnline()) {
            // An offline device gets an immediate failure, message 2104 with arg1 1, and no query
            // is sent. An online device answers later through onEventMainThread.
            mHandler.sendMessage(MessageUtil.getMessage(2104, 1))
        } else {
            mMQTTCamera?.getAPModel()
        }
    }

    override fun enableAPModel(apBean: APBean) {
        // Builds the switch request from the bean's enable flag, ssid and password. Nothing is
        // sent when mMQTTCamera is null.
        val json = JSONObject()
        json.put("ap_enable", apBean.apEnable)
        json.put("ap_ssid", apBean.apssid)
        json.put("ap_pwd", apBean.appwd)
        mMQTTCamera?.enableAPSwitch(json.toJSONString())
    }

    override fun isConnect(): Boolean {
        return false
    }

    override fun isInitCamera(): Boolean {
        return false
    }

    override fun getAPModel(): APBean? {
        return apBean
    }

    override fun onEventMainThread(event: CameraNotifyModel?) {
        if (event == null) {
            return
        }
        // Each event carries the identity hash of the model instance it belongs to. Events meant
        // for other instances are dropped here, so they never reach super.
        if (event.hashCode != System.identityHashCode(this)) {
            return
        }
        val action: ACTION? = event.getAction()
        if (null != action) {
            when (action) {
                ACTION.IPC_AP_MODE -> if (null == event.obj || TextUtils.isEmpty(event.obj.toString())) {
                    mHandler.sendMessage(MessageUtil.getMessage(2104, 1))
                } else {
                    val resJson = JSONObject.parseObject(event.obj.toString(), APBean::class.java)
                    // The bean is cached before the message is sent because the presenter reads it
                    // back through getAPModel when it handles 2104.
                    apBean = resJson
                    mHandler.sendMessage(MessageUtil.getMessage(2104, 0, event.obj))
                }
                ACTION.IPC_AP_SWITCH -> {
                    // A null reply is reported as a failure. A non-null but empty reply is only
                    // logged and sends no message.
                    if (null == event.obj) {
                        mHandler.sendMessage(MessageUtil.getMessage(2105, 1))
                    } else {
                        L.d(TAG, event.obj.toString())
                    }
                    if (null != event.obj && !TextUtils.isEmpty(event.obj.toString())) {
                        try {
                            val resJson = JSONObject.parseObject(event.obj.toString(), APBean::class.java)
                            // Only apEnable 0 or 1 produces a message; any other value is parsed
                            // and then ignored. On errcode 0 the cached bean's isAp and apStatus
                            // are updated (0 and 3 for stop, 1 and 2 for start). Its apEnable
                            // keeps the value from the last query.
                            if (resJson.apEnable == 0) {
                                if (resJson.errcode == 0) {
                                    apBean?.isAp = 0
                                    apBean?.apStatus = 3
                                    mHandler.sendMessage(MessageUtil.getMessage(2105, 0, event.obj))
                                } else {
                                    mHandler.sendMessage(MessageUtil.getMessage(2105, 1, event.obj))
                                }
                            } else if (resJson.apEnable == 1) {
                                if (resJson.errcode == 0) {
                                    apBean?.isAp = 1
                                    apBean?.apStatus = 2
                                    mHandler.sendMessage(MessageUtil.getMessage(2105, 0, event.obj))
                                } else {
                                    mHandler.sendMessage(MessageUtil.getMessage(2105, 1, event.obj))
                                }
                            }
                        } catch (e: Exception) {
                            // A parse error sends 2105 failure without the payload, so the
                            // receiver cannot tell whether it was a start or a stop.
                            mHandler.sendMessage(MessageUtil.getMessage(2105, 1))
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Reached by every event that passed the two checks above, whatever its action.
        super.onEventMainThread(event)
    }

    override fun isSupportApSyncTime(): Boolean? {
        return mMQTTCamera?.isSupportAPsyncTime
    }

    override fun onDestroy() {
        apBean = null
        super.onDestroy()
    }

}
