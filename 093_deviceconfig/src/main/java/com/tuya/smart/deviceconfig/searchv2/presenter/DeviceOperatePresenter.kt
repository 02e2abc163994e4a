/*
 * Binds a newly scanned device through the host's shared model and undoes device setup when the
 * screen goes away. bindNewDevice either sends a scan error straight to the host's complete page
 * or starts a bind. The model reports the bind outcome back through handleMessage, which either
 * hands the bound device to the host's complete page or shows the error as a toast. The model and
 * device map belong to the host presenter. resetDevice runs on destroy unless resetDeviceToggle
 * was called first.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.ToastUtil

class DeviceOperatePresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) : Contract.SubPresenter(mContext, mView, mHost), Contract.DeviceOperatePresenter {

    private val mModel: SearchConfigModel = mHost.mModel
    private val mDevMap: Map<String, DeviceScanConfigBean> = mHost.mDevMap

    /**
     * Only resetDeviceToggle clears this. Once it is false, resetDevice and therefore onDestroy do
     * nothing for the rest of this presenter's life.
     */
    private var mNeedReset: Boolean = true

    override fun bindNewDevice(configBean: DeviceScanConfigBean?) {
        configBean?.also {
            // A bean that carries an error response is never bound: the host's error list is
            // replaced by this single entry and the complete page opens. A null bean does nothing.
            if (it.errorRespBean != null) {
                mHost.run {
                    mConfigErrorDevices.clear()
                    mConfigErrorDevices.add(it.errorRespBean)
                    openCompletePage(1)
                }
            } else {
                // The loading indicator is hidden by the success or failure handler once the model
                // posts its bind result.
                mView.showLoading()
                mModel.bindNewConfigDevice(it.deviceBean.devId)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        (msg.obj as Result).apply {
            when (msg.what) {
                // bind success
                SearchConfigModel.MSG_BIND_SUCCESS -> (this.obj as? DeviceBean)?.let { onBindNewDeviceSuccess(it) }
                // bind failure
                SearchConfigModel.MSG_BIND_FAILURE -> this.error?.let { onBindNewDeviceFail(it) }
            }
        }
        return true
    }

    override fun resetDevice() {
        if (mNeedReset) {
            val apList = arrayListOf<String>()
            val idList = arrayListOf<String>()
            // Only deviceType 1 entries count. Both lists grow together, and a missing token or id
            // is stored as an empty string, so index i in apList and idList always refers to the
            // same device.
            mDevMap.values.forEach {
                if (it.deviceType == 1) {
                    apList.add(it.activeTokenBean?.token ?: "")
                    idList.add(it.deviceBean?.devId ?: "")
                }
            }
            // deviceType 9 devices are cancelled through the lightning search manager rather than
            // the model.
            val lightningList = mDevMap.values.filter {
                it.deviceType == 9
            }.map {
                it.lightningBean
            }
            mModel.resetDevices(apList, idList)
            TyDeviceActivator.newTyLightningSearchManager().cancelActive(lightningList)
        }
    }

    override fun removeSubDevices() {
        mHost.mBindSubDevices.forEach {
            mModel.removeSubDevice(it)
        }
    }

    override fun onDestroy() {
        resetDevice()
    }

    override fun resetDeviceToggle() {
        mNeedReset = false
    }

    private fun onBindNewDeviceSuccess(bean: DeviceBean) {
        mView.hideLoading()
        mHost.run {
            mConfigSuccessDevices.clear()
            mConfigSuccessDevices.add(bean)
            openCompletePage(1)
        }
    }

    private fun onBindNewDeviceFail(errorMsg: String) {
        mView.hideLoading()
        ToastUtil.shortToast(mContext, errorMsg)
    }
}
