/*
 * Serves a device panel's "more" screen by wrapping backend and SDK calls and returning every
 * result through a callback. Third-party control entries come from PanelMoreBusiness. They are
 * converted to ThirdControlBean, with query parameters added to URLs that need them, and then
 * filtered by the device's attribute bits. Offline reminder support, status and updates go to an
 * OffLineInteractor built on an offline status repository. Share support and gateway migration
 * support are also checked here. onDestroy releases the business objects and the repository, so no
 * request should be made after it.
 */
package com.tuya.smart.panel.base.model

import android.net.Uri
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.R
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean
import com.tuya.smart.panel.base.business.MigrationBusiness
import com.tuya.smart.panel.base.business.PanelMoreBusiness
import com.tuya.smart.panel.base.data.OfflineStatusRepositoryImpl
import com.tuya.smart.panel.base.interactor.OffLineInteractor
import com.tuya.smart.panel.base.interactor.UploadOffLineStatusListener
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.base.interactor.impl.OffLineInteractorImpl
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository
import com.syteno.stencil.app.Wgine
import java.util.Locale

class PanelMoreApiModel {
    private var mPanelMoreBusiness: PanelMoreBusiness? = PanelMoreBusiness()
    private var mOffLineInteractor: OffLineInteractor? = null
    private var mOfflineStatusRepository: OfflineStatusRepository? = OfflineStatusRepositoryImpl()
    private var migrationBusiness: MigrationBusiness? = null
    protected var thirdControlBeanList: List<ThirdControlBean>? = null

    init {
        // The interactor gets the same repository that onDestroy releases, so both stop working
        // together.
        mOffLineInteractor = OffLineInteractorImpl(mOfflineStatusRepository)
        migrationBusiness = MigrationBusiness()
    }


    /**
     * Callers receive only the entries this device supports: the raw list is converted first, then
     * filtered by getSupportList against the device's attribute.
     */
    fun updateThirdControl(devId: String, callback: ITuyaResultCallback<List<ThirdControlBean>>?) {
        mPanelMoreBusiness?.queryThirdControlList(object : Business.ResultListener<ArrayList<ThirdControlInnerBean>> {
            override fun onFailure(businessResponse: BusinessResponse, thirdControlBeans: ArrayList<ThirdControlInnerBean>?, s: String?) {
                L.i("queryThirdControlList...", s)
                // On failure the error code and message are passed through and no list is
                // delivered.
                callback?.onError(businessResponse.errorCode, businessResponse.errorMsg)
            }

            override fun onSuccess(businessResponse: BusinessResponse, thirdControlInnerBeans: ArrayList<ThirdControlInnerBean>?, s: String?) {
                val thirdControlBeans = transferThirdControlBean(thirdControlInnerBeans)
                callback?.onSuccess(getSupportThirdControlList(devId, thirdControlBeans))
            }
        })
    }


    /**
     * Produces a new list and never returns null: a null input gives an empty list, and null
     * elements are skipped.
     */
    private fun transferThirdControlBean(thirdControlInnerBeans: ArrayList<ThirdControlInnerBean>?): ArrayList<ThirdControlBean> {
        val thirdControlBeans: ArrayList<ThirdControlBean> = ArrayList()
        if (thirdControlInnerBeans == null) {
            return thirdControlBeans
        }
        try {
            for (thirdControlInnerBean in thirdControlInnerBeans) {
                if (null == thirdControlInnerBean) {
                    continue
                }
                val thirdControlBean = ThirdControlBean()

                thirdControlBean.attributeKey = thirdControlInnerBean.attributeKey
                thirdControlBean.attributeSign = thirdControlInnerBean.attributeSign
                thirdControlBean.icon = thirdControlInnerBean.iconV2
                thirdControlBean.id = thirdControlInnerBean.id
                thirdControlBean.remark = thirdControlInnerBean.remark
                // Only entries flagged this way get the extra parameters added to their URL; the
                // others keep the server URL unchanged.
                if (thirdControlInnerBean.isIsNeedDeal) {
                    val builder = Uri.parse(thirdControlInnerBean.url).buildUpon()
                    // Stays 0 when no family service is registered, so the URL then carries
                    // homeId=0.
                    var currenHomeId =
                        0L
                    val absFamilyService: AbsFamilyService? =
                        MicroServiceManager.getInstance().findServiceByInterface(
                            AbsFamilyService::class.java.name
                        )
                    if (absFamilyService != null) {
                        currenHomeId = absFamilyService.getCurrentHomeId()
                    }
                    // Adds clientId, appId (read from an integer resource), homeId and the default
                    // locale's language code (for example "en") to the existing query.
                    builder.appendQueryParameter("clientId", Wgine.appId)
                        .appendQueryParameter(
                            "appId",
                            MicroContext.getApplication().resources.getInteger(R.integer.appId).toString()
                        ).appendQueryParameter("homeId", currenHomeId.toString())
                        .appendQueryParameter("lang", Locale.getDefault().language)
                    thirdControlBean.url = builder.build().toString()
                } else {
                    thirdControlBean.url = thirdControlInnerBean.url
                }
                thirdControlBean.group = thirdControlInnerBean.group
                thirdControlBeans.add(thirdControlBean)
            }
        } catch (e: Exception) {
            return ArrayList()
        }
        return thirdControlBeans
    }

    /**
     * Public entry point for filtering an already converted list; it returns the same result as
     * getSupportList.
     */
    fun getSupportThirdControlList(devId: String, thirdControlBeans: ArrayList<ThirdControlBean>): List<ThirdControlBean>? {
        return getSupportList(devId, thirdControlBeans)
    }

    /**
     * 获取设备支持的其他功能
     * @param devId
     * @return List<ThirdControlBean>
     */
    private fun getSupportList(devId: String, thirdControlBeans: ArrayList<ThirdControlBean>): List<ThirdControlBean> {
        val list = ArrayList<ThirdControlBean>()
        // If the SDK has no cached bean for this id, the result is an empty list, not null.
        val dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        if (dev != null) {
            val size = thirdControlBeans.size
            for (i in 0 until size) {
                val bean = thirdControlBeans[i]
                // Example: attributeSign 3 gives mask 8. An attribute of 10 (binary 1010) ANDed
                // with 8 is 8, so the bean is kept; an attribute of 5 (binary 0101) gives 0, so it
                // is dropped.
                val sigh = bean.attributeSign
                // keep the bean only when the device attribute has its sign bit set
                if (dev.attribute and (1L shl sigh) != 0L) {
                    list.add(bean)
                }
            }
        }
        return list
    }

    /**
     * 是否显示离线提醒
     * @param devId
     */
    fun getIsSupportOffLine(devId: String?, callback: OffLineInteractor.IsSupportOffLineCallback) {
        // Passes the call straight to the interactor, including a null devId, and lets it answer
        // the callback.
        mOffLineInteractor?.getIsSupportOffLine(devId, callback)
    }

    fun getOffLineStatus(devId: String, callback: OffLineInteractor.OffLineStatusCallback) {
        // Wraps the caller's callback and forwards only the boolean warn flag.
        mOffLineInteractor?.getOffLineStatus(devId, object : OffLineInteractor.OffLineStatusCallback {
            override fun offLineStatus(isOffLineWarn: Boolean) {
                callback.offLineStatus(isOffLineWarn)
            }
        })
    }

    fun uploadDevOfflineWarnStatus(devId: String, isWarn: Boolean, uploadOffLineStatusListener: UploadOffLineStatusListener?) {
        // Translates the interactor's update listener into the caller's upload listener. A null
        // listener means the outcome is simply dropped.
        mOffLineInteractor?.updateOfflineStatus(
            devId,
            isWarn,
            object : OffLineInteractor.UpdateOfflineStatusListener {
                override fun onUpdateSuccess(updateOffLineBean: UpdateOffLineBean) {
                    uploadOffLineStatusListener?.onUploadOffLineWarnStatusSuccess(updateOffLineBean)
                }

                override fun onUpdateFailure(result: Boolean) {
                    uploadOffLineStatusListener?.onUploadOffLineWarnStatusFailure(result)
                }
            })
    }

    fun checkShareSupport(devId: String, callback: ITuyaResultCallback<Int>?) {
        mPanelMoreBusiness?.checkDeviceSupportShare(devId, object : Business.ResultListener<Int> {
            // Failures report the response's error code and message; success passes the integer
            // result through unchanged, even if it is null.
            override fun onFailure(bizResponse: BusinessResponse, bizResult: Int?, apiName: String?) {
                callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse, bizResult: Int?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Releases the migration and panel business objects and the offline repository; the interactor
     * depends on that repository, so it stops working as well.
     */
    fun onDestroy() {
        migrationBusiness?.onDestroy()
        mPanelMoreBusiness?.onDestroy()
        mOfflineStatusRepository?.onDestory()
    }

    fun checkSupportMigration(gwId: String?, callback: ITuyaResultCallback<Boolean>?) {
        // A null or empty gateway id starts no request, and the callback is never invoked.
        if (!TextUtils.isEmpty(gwId)) {
            migrationBusiness?.queryGatewayEnable(
                gwId,
                object : Business.ResultListener<Boolean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        callback?.onSuccess(bizResult)
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        // The response itself may be null here, so the error code and message can
                        // both arrive as null.
                        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                    }
                })
        }
    }
}
