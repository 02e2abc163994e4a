/*
 * Runs one lightning search at a time. startSearch stops any earlier search, starts a new
 * activator over devList, and schedules stopSearch on the main thread after serverTimeout seconds.
 * Results are deduplicated by uuid in mFound, then report fetches the product's name and icon
 * before calling response. cancelActive removes the given uuids from mFound, so those devices can
 * be reported again in the same search.
 */
package com.tuya.smart.activator.core

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener
import com.tuya.smart.home.sdk.bean.LightningSearchBean

/**
 * Lightning search: the given devices of the home relay the search; each device found is reported once, with its
 * product's name and icon, until stopSearch or the server timeout.
 */
internal class TyLightningSearchManager : ITyLightningSearchManager {

    private val mBusiness = TyDeviceActiveBusiness()
    private val mHandler = Handler(Looper.getMainLooper())
    private val mFound = HashSet<String>()
    private var mActivator: ITuyaLightningActivator? = null
    /**
     * A single Runnable instance, so removeCallbacks at 818 cancels exactly the pending timeout.
     */
    private val mStop = Runnable { stopSearch() }

    override fun startSearch(
        devList: List<String>,
        serverTimeout: Long,
        clientTimeout: Long,
        response: IDataResponse<SearchDeviceInfoBean>
    ) {
        // Any previous search and its timeout are ended first, and its late results are dropped by
        // the check at 792.
        stopSearch()
        mFound.clear()
        val activator = TuyaHomeSdk.getActivatorInstance().newLightningActivator()
        mActivator = activator
        activator.startSearch(devList, 1000L, clientTimeout, ITuyaLightningSearchListener { bean ->
            if (mActivator === activator && bean.uuid != null && mFound.add(bean.uuid)) {
                report(bean, response)
            }
        })
        // serverTimeout is in seconds, so 120 becomes 120000 ms.
        mHandler.postDelayed(mStop, serverTimeout * 1000)
    }

    /** Adds the product's name and icon; a device whose product is unknown is still reported, without them. */
    private fun report(bean: LightningSearchBean, response: IDataResponse<SearchDeviceInfoBean>) {
        val info = SearchDeviceInfoBean()
        info.lightningSearchBean = bean
        info.productId = bean.productId
        mBusiness.getProductInfo(bean.productId, bean.uuid, object : Business.ResultListener<JSONObject> {
            override fun onFailure(r: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // A failed lookup still reports the device, with name and icon left null.
                response.onResponse(info)
            }

            override fun onSuccess(r: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // A missing field or a null result leaves that value null.
                info.name = result?.getString("name")
                info.icon = result?.getString("icon")
                response.onResponse(info)
            }
        })
    }

    override fun stopSearch() {
        mHandler.removeCallbacks(mStop)
        // When no search is running, this only removes the pending callback.
        mActivator?.stopSearch()
        mActivator = null
    }

    override fun cancelActive(lightningSearchBeanList: List<LightningSearchBean?>) {
        val beans = lightningSearchBeanList.filterNotNull()
        beans.forEach { bean -> bean.uuid?.let { mFound.remove(it) } }
        // The cancel goes through a new activator, not mActivator.
        TuyaHomeSdk.getActivatorInstance().newLightningActivator().cancel(beans)
    }
}
