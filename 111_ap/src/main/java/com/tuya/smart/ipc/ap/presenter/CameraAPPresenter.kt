/*
 * Drives the AP-mode screen by passing user actions to a CameraAPModel that was built with this
 * presenter's handler. The model answers asynchronously with message 2104 for a state query and
 * 2105 for a start or stop result, and handleMessage turns these into view calls. The model's
 * cached APBean is the shared state, read by apmodelAction and by the 2104 branch. apmodelAction
 * does nothing until a checkAPModel reply has filled that bean. Starting AP mode first validates
 * the password and may hand off to a time-sync dialog in the view.
 */
package com.tuya.smart.ipc.ap.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.MicroContext
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.ipc.ap.R
import com.tuya.smart.ipc.ap.bean.APBean
import com.tuya.smart.ipc.ap.model.CameraAPModel
import com.tuya.smart.ipc.ap.model.ICameraAPModel
import com.tuya.smart.ipc.ap.view.ICameraAPView
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import java.util.regex.Pattern

class CameraAPPresenter(private val mContext: Context, devId: String, view: ICameraAPView) : BasePresenter(mContext) {
    private val mView: ICameraAPView
    private val mModel: ICameraAPModel

    /**
     * Requires 8 to 32 ASCII letters or digits. A 40-character password passes the length checks
     * in apmodelAction but fails here, which opens the illegal-password dialog.
     */
    val pattern: String
        get()  {
            return "^[0-9A-Za-z]{8,32}$"
        }

    init {
        mView = view
        // Passing mHandler makes the model's replies arrive in handleMessage below.
        mModel = CameraAPModel(mContext, devId, mHandler)
    }

    fun checkAPModel() {
        mView.showLoading()
        mModel.checkAPModel()
    }

    fun enableAPModel(apEnable: Int, ssid: String, pwd: String) {
        val ap = APBean()
        ap.apEnable = apEnable
        ap.apssid = ssid
        ap.appwd = pwd
        mModel.enableAPModel(ap)
    }

    fun checkAPWifi(info: String?): Boolean {
        val apBean:APBean? = mModel.getAPModel()
        // Compares case-sensitively with the cached ssid. It also returns true when info is null
        // and either no bean is cached or its ssid is null.
        if (info.equals(apBean?.apssid, false)) {
            return true
        }
        return false
    }

    fun getSSid(): String? {
        val apModel:APBean? = mModel.getAPModel()
        return apModel?.apssid
    }

    fun apmodelAction(ssid: String, pwd: String) {
        val apBean:APBean? = mModel.getAPModel()
        // Chooses an action from the cached state. With isAp 0, it finishes the camera screen if
        // apEnable is 0 and apStatus is 3, and otherwise validates and starts AP mode. With isAp
        // 1, it opens Wi-Fi settings if apStatus is 2, and otherwise stops AP mode. A null bean or
        // any other isAp does nothing.
        if (apBean != null && apBean.isAp == 0) {
            if (apBean.apEnable == 0 && apBean.apStatus == 3) {
                ActivityUtils.finishCamera()
            } else {
                // Each validation failure below hides this loading indicator before returning. An
                // empty ssid returns without any message.
                mView.showLoading()
                if (TextUtils.isEmpty(ssid)) {
                    mView.hideLoading()
                    return
                }
                if (TextUtils.isEmpty(pwd) || pwd.length < 8) {
                    mView.hideLoading()
                    ToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_lower_limit)
                    return
                }
                if (pwd.length > 60) {
                    mView.hideLoading()
                    ToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_upper_limit)
                    return
                }
                if (!Pattern.matches(pattern, pwd)) {
                    mView.hideLoading()
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                            mContext.getString(R.string.ipc_errmsg_ap_pwd_illegal),
                            mContext.getString(R.string.ipc_errmsg_ap_pwd_illegal_body))
                    return
                }
                // When time sync is supported, the view receives ssid and pwd to show its dialog
                // instead of AP mode being enabled here.
                val supportApSyncTime = mModel.isSupportApSyncTime()!!
                if (supportApSyncTime) {
                    mView.showAPSyncTimeDialog(ssid, pwd)
                } else {
                    enableAPModel(1, ssid, pwd)
                }
            }
        } else if (null != apBean && apBean.isAp == 1) {
            if (apBean.apStatus == 2) {
                UrlRouterUtils.gotoOtherSettingWifi(MicroContext.getApplication())
            } else {
                // A stop request sends an empty ssid and password.
                enableAPModel(0, "", "")
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            2104 -> {
                mView.hideLoading()
                if (msg.arg1 == 0) {
                    // The model cached this bean before posting, so it reflects the reply just
                    // received. An isAp other than 0 or 1 leaves the view unchanged.
                    val apBean:APBean? = mModel.getAPModel()
                    if (null != apBean && apBean.isAp == 1) {
                        mView.showDeviceAPModel()
                    } else if (null != apBean && apBean.isAp == 0) {
                        mView.showDeviceUnAPModel(apBean.apssid)
                    }
                } else {
                    mView.showUnDeviceStatus()
                }
            }
            2105 -> {
                mView.hideLoading()
                try {
                    if (msg.obj != null) {
                        // The result is parsed again from the raw payload rather than taken from
                        // the cached bean. A failure message without a payload, which the model
                        // posts for a null reply or a parse error, only hides the loading
                        // indicator.
                        val apBean:APBean? = JSONObject.parseObject(msg.obj.toString(), APBean::class.java)
                        if (null != apBean && apBean.apEnable == 1) {
                            if (apBean.errcode == 0) {
                                mView.showStartDeviceAPModelSuccess()
                            } else {
                                mView.showStartDeviceAPModelFail()
                            }
                        } else if (null != apBean && apBean.apEnable == 0) {
                            if (apBean.errcode == 0) {
                                mView.showStopDeviceAPModelSuccess()
                            } else {
                                mView.showStopDeviceAPModelFail()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return super.handleMessage(msg)
    }
}
