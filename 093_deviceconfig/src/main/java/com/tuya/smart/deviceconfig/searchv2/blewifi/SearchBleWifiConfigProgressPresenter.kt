/*
 * Runs the BLE-Wi-Fi activation for one device uuid on top of BindDevicePresenter. startConfig
 * hands the base class's credentials to SearchConfigModel and turns the listener callbacks into
 * ConfigProcessEventModel posts on the SDK bus, which SearchBleWifiConfigPresenter consumes to
 * finish the flow. Stopping goes through a confirm dialog, then stops the model and finishes the
 * activity.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

/**
 * The activity parameter feeds only SearchConfigModel; the base class receives fragment.activity.
 */
class SearchBleWifiConfigProgressPresenter(activity: Activity, fragment: Fragment, deviceView: IBindDeviceView, private val mDeviceUUID: String)
  : BindDevicePresenter(fragment.activity, fragment, deviceView) {
  /**
   * The model shares the base class's mHandler, which also runs the delayed result posts below.
   */
  private val mModel = SearchConfigModel(activity, mHandler)

  override fun startConfig() {
    super.startConfig()
    mView.showDeviceFindTip(mDeviceUUID)
    // mSsid, mPassword and mToken are fields of BindDevicePresenter.
    mModel.startBleWifiConfig(mDeviceUUID, mSsid, mPassword, mToken, object : ITyDeviceActiveListener {
      // onFind and onBind are empty, so those stages change nothing on screen.
      override fun onFind(devId: String) {

      }

      override fun onBind(devId: String) {

      }

      override fun onActiveSuccess(deviceBean: DeviceBean) {
        mView.showBindDeviceSuccessTip()
        mView.showSuccessView()
        // report the result after the success view has been shown for a moment
        mHandler.postDelayed({
          sendConfigResult(deviceBean.devId, mDeviceUUID, deviceBean.name, ConfigProcessEventModel.CONFIG_STATUS.SUCCESS)
        }, 2500L)
      }

      // Failure is posted at once, without the success view and without an errorBean, so the
      // activity returns no error extras.
      override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
        sendConfigResult("", mDeviceUUID, "", ConfigProcessEventModel.CONFIG_STATUS.FAIL, errorBean.errCode, errorBean.errMsg)
      }

      // A limited result still shows the success view. After 2500 ms it posts FAIL with limitBean,
      // which the activity turns into error extras when the code is "DEVICE_ALREADY_BIND".
      override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
        mView.showBindDeviceSuccessTip()
        mView.showSuccessView()
        mHandler.postDelayed({
          sendConfigResult("", mDeviceUUID, "", ConfigProcessEventModel.CONFIG_STATUS.FAIL, limitBean.errorCode, limitBean.errorMsg, limitBean)
        }, 2500L)
      }

    })
  }

  /**
   * Failures reach the caller only through onActiveError's event.
   */
  override fun onConfigFailure(errorCode: String?, error: String?) {
    //no op
  }


  override fun confirmStopConfig() {
    // After a confirm, mCancelConfigDialog is true, so the dialog is not shown again.
    if (!mCancelConfigDialog) {
      FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
          mActivity.getString(R.string.ty_add_stop), mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
        override fun onConfirmClick() {
          mCancelConfigDialog = true
          stopConfig()
        }

        // Cancelling leaves the configuration running.
        override fun onCancelClick() {
        }
      })
    }
  }

  override fun stopConfig() {
    // No result event is posted and setResult is not called, so the caller gets Android's default
    // RESULT_CANCELED.
    mModel.stopBleWifiConfig()
    mActivity.finish()
  }

  /**
   * The defaults leave the error fields empty and errorBean null for success posts.
   */
  private fun sendConfigResult(devId: String, uuid: String, name: String, status: ConfigProcessEventModel.CONFIG_STATUS, errorCode: String = "", errorMsg: String = "", errorBean: TyDeviceActiveLimitBean? = null) {
    val model = ConfigProcessEventModel(devId, uuid, name, status, errorCode, errorMsg, errorBean)
    TuyaSdk.getEventBus().post(model)
  }
}
