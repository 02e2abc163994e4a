/*
 * Routes the device search screen to other pages: system settings, Wi-Fi choice, web and help
 * pages, mesh result, find-device, completion and gateway choice. Web and help URLs are fetched
 * from the host's shared model, and the results come back as Messages through handleMessage, which
 * opens the web container or shows a failure toast. The model and the success and error device
 * lists are taken from the host presenter once, at construction. The completion page is started
 * with request code 4105, and only that result is handled in onActivityResult, which may open a
 * device panel and then closes the current screen.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.finishActivity
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.searchv2.util.getPackageName
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.ToastUtil

class RoutePresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) : Contract.SubPresenter(mContext, mView, mHost), Contract.RoutePresenter {
    private val mModel: SearchConfigModel
    private val mConfigSuccessDevices: List<DeviceBean>
    private val mConfigErrorDevices: List<TyDeviceActiveLimitBean>

    private fun onGetWebHelpUrlSuccess(url: String) {
        startWebPage(url)
    }

    private fun onGetWebUrlSuccess(url: String) {
        startWebPage(url)
    }

    /**
     * Only request code 4105, from openCompletePage, is acted on; results for 4100, 4104, 0x1002,
     * 0x1003 and 0x100A fall into the empty branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            4105 -> onResultCompletePage(data)
            else -> {
            }
        }
    }

    override fun openWifiSettingPage() {
        NetUtil.jumpToWifiSettingPage(mContext)
    }

    override fun openLocationSettingPage() {
        mContext.startActivityForResultWithAnim(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0x1002)
    }

    override fun openAppSettingPage() {
        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a URI of the form "package:<name>" so the settings screen shows this app's
        // details page.
        val uri: Uri = Uri.fromParts("package", getPackageName(mContext), null)
        intent.data = uri
        mContext.startActivityForResultWithAnim(intent, 0x1003)
    }

    override fun openWifiChoosePage() {
        val requestCode: Int = 4100
        val wifiType: WorkWifiChooseActivity.WifiChooseType = WorkWifiChooseActivity.WifiChooseType.AUTO_SCAN
        WorkWifiChooseActivity.actionStart(mContext, wifiType, requestCode = requestCode, animType = 3)
    }

    override fun openWebPage(type: Int) {
        // The URL arrives later, as MSG_WEB_URL_SUCCESS or MSG_WEB_URL_FAILURE in handleMessage.
        mModel.getWebUrl(type)
    }

    override fun openHelpWebPage(key: String) {
        // The help URL is looked up under the "faq" category, and a success arrives as
        // MSG_HELP_URL_SUCCESS.
        mModel.getHelpUrl("faq", key)
    }

    override fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String) {
        val bundle: Bundle = Bundle()
        bundle.putString("config_id", configBean.deviceConfigId)
        bundle.putString("data", configBean.extra)
        bundle.putString("mesh_type", meshType)
        bundle.putInt("type", 1)
        var builder = UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle)
        builder.setRequestCode(4104)
        UrlRouter.execute(builder)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message reaching this method must carry a Result in obj, or the cast throws a
        // ClassCastException.
        val result: Result = msg.obj as Result
        result.let {
            when (msg.what) {
                // A success whose obj is not a String is ignored, and no page opens.
                SearchConfigModel.MSG_WEB_URL_SUCCESS -> (it.obj as? String)?.let { url -> onGetWebUrlSuccess(url) }
                SearchConfigModel.MSG_HELP_URL_SUCCESS -> (it.obj as? String)?.let { url -> onGetWebHelpUrlSuccess(url) }
                SearchConfigModel.MSG_WEB_URL_FAILURE -> onGetWebUrlFail(it.error)
                else -> {
                }
            }
        }
        // The return value always comes from the superclass, whatever branch ran above.
        return super.handleMessage(msg)
    }

    override fun openFindDevicePage() {
        val findIntent: Intent = Intent(mContext, ScanConfigFindDeviceActivity::class.java)
        // Sends all values of the host's device map to the next page as one JSON string.
        findIntent.putExtra("scanFindBeansJson", JSONObject.toJSONString(mHost.mDevMap.values))
        mContext.startActivityForResultWithAnim(findIntent)
        // The search screen is closed right after the find page is launched.
        finishActivity(mContext)
    }

    override fun openCompletePage(type: Int) {
        val completeIntent: Intent = Intent(mContext, FreeScanConfigCompleteActivity::class.java)
        if (mConfigSuccessDevices.isNotEmpty()) {
            val list: ArrayList<String> = ArrayList()
            // Only device IDs are passed, not whole beans, so the receiver gets a plain string
            // list.
            for (bean in mConfigSuccessDevices) list.add(bean.devId)
            completeIntent.putStringArrayListExtra("activeBeansJson", list)
        }
        // Each extra is added only when its list is non-empty, so with no errors the
        // "unbindBeansJson" key is absent.
        if (mConfigErrorDevices.isNotEmpty()) completeIntent.putExtra("unbindBeansJson", JSONArray.toJSONString(mConfigErrorDevices))
        completeIntent.putExtra("config_type", type)
        mContext.startActivityForResultWithAnim(completeIntent, 4105)
    }

    override fun openGatewayChoosePage(id: String) {
        val intent: Intent = Intent(mContext, ScanConfigSubChooseGatewayActivity::class.java)
        intent.putExtra("gateway_sub_selected_id", id)
        intent.putExtra("extra_device_config_type", ConfigModeEnum.ZIGSUB.type)
        // 0x100A is request code 4106, and 3 is passed as the animation type.
        mContext.startActivityForResultWithAnim(intent, 0x100A, 3)
    }

    private fun onGetWebUrlFail(error: String) {
        val format: String = res2String(R.string.query_domain_fail_tip, mContext)
        // The error text is inserted into the localized query_domain_fail_tip template.
        val err: String = String.format(format, error)
        ToastUtil.shortToast(mContext, err)
    }

    private fun startWebPage(url: String) {
        if (canOpenWebContainer()) {
            val bundle: Bundle = Bundle()
            bundle.putString("Uri", url)
            // The URL is passed under the bundle key "Uri", and nothing opens when
            // canOpenWebContainer returns false.
            var builder = UrlRouter.makeBuilder(mContext, "tuyaweb", bundle)
            UrlRouter.execute(builder)
        }
    }

    private fun onResultCompletePage(data: Intent?) {
        var alreadyBind: Boolean = false
        data?.let {
            // A missing extra keeps the default of false and is treated as not yet bound.
            alreadyBind = it.getBooleanExtra("device_already_bind", alreadyBind)
            if (!alreadyBind) {
                val successIdList: ArrayList<String>? = it.getStringArrayListExtra("config_success_id_list")
                // A panel opens only for exactly one success ID; a list with zero or two IDs opens
                // nothing.
                if (successIdList != null && successIdList.size == 1) TuyaDeviceActivatorImpl.getInstance().openDevicePanel(successIdList.get(0))
            }
        }
        // The screen is finished in every case, even when data is null.
        finishActivity(mContext)
    }

    /**
     * Returns false when a web container is already the top activity.
     */
    @SuppressLint("NewApi")
    private fun canOpenWebContainer(): Boolean {
        try {
            val activityManager: ActivityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Asks for at most one task, the most recent, so only its top activity is checked.
            var runningTaskInfo: MutableList<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(1) as MutableList<ActivityManager.RunningTaskInfo>
            if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
                val componentInfo: ComponentName? = runningTaskInfo[0].topActivity
                if (componentInfo != null) {
                    val activityName: String = componentInfo.className
                    // This is a substring match, so a class name such as "x.MyWebViewActivity"
                    // also blocks opening another web page.
                    if (activityName.contains(WEB_CONTAINER_NAME)) {
                        return false
                    }
                }
            }
        } catch (e: Exception) {
        }
        return true
    }

    companion object {
        const val WEB_CONTAINER_NAME = "WebViewActivity"
    }

    init {
        // These three values are read from the host once, when the presenter is built.
        mModel = mHost.mModel
        mConfigSuccessDevices = mHost.mConfigSuccessDevices
        mConfigErrorDevices = mHost.mConfigErrorDevices
    }
}
