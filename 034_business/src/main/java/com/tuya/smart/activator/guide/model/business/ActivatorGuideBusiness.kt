/*
 * Builds the requests for the activator guide's category levels, product search, guide tips and
 * third-level detail. Each function creates an ApiParams with an API name and version, marks it as
 * needing a session, and adds its post fields. It then passes the params, the expected result type
 * and the caller's listener to an inherited Business request method. Nothing is returned, so
 * results reach the caller only through the listener. No state is kept between calls beyond the
 * constant API names.
 */
package com.tuya.smart.activator.guide.model.business

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.Business.ResultListener

import java.util.ArrayList

/**
 * Declared as an object, so one shared instance issues every request.
 */
object ActivatorGuideBusiness : Business() {

    private const val API_LEVEL_FIRST = "tuya.m.category.scheme.level.one.list"
    private const val API_LEVEL_SECOND = "tuya.m.category.scheme.sub.list"
    private const val API_PID_SEARCH_MULTI_LANG_SUPPORT = "tuya.m.product.nerwork.search.lang.support"

    private const val API_PID_SEARCH_KEYWORD = "tuya.m.product.info.app.search"
    private const val API_GUIDE_TIP = "tuya.m.common.lead.tip"
    private const val API_LEVEL_THIRD_DETAIL = "tuya.m.category.scheme.third.detail"

    /**
     * Takes no request data; the request is made only from the API name, version "2.0" and the
     * session and cache flags.
     */
    fun getDeviceLevelDefaultData(listener: ResultListener<CategoryResultBean>) {
        val apiParams = ApiParams(API_LEVEL_FIRST, "2.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        asyncRequest(apiParams, CategoryResultBean::class.java, listener)
    }

    /**
     * levelCode is sent under the key levelOneCode. asyncArrayList is used instead of asyncRequest
     * because the expected result is a list of CategoryLevelTwoBean.
     */
    fun getDeviceLevelSecondData(levelCode: String, type: Int, listener: ResultListener<ArrayList<CategoryLevelTwoBean>>) {
        val apiParams = ApiParams(API_LEVEL_SECOND, "2.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        apiParams.putPostData("levelOneCode", levelCode)
        apiParams.putPostData("type", type)
        asyncArrayList(apiParams, CategoryLevelTwoBean::class.java, listener)
    }

    /**
     * 是否支持多语言搜索
     */
    fun isPidSearchSupportMultiLang(listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(API_PID_SEARCH_MULTI_LANG_SUPPORT, "1.0")
        apiParams.setSessionRequire(true)
        // Unlike every other request here, no setThrowCache call is made. javaPrimitiveType gives
        // the primitive boolean class, and for Boolean it is never null, so the !! cannot throw.
        asyncRequest(apiParams, Boolean::class.javaPrimitiveType!!, listener)
    }

    fun getDeviceByPidSearch(searchKey: String,
                             pageNum: Int, pageSize: Int,
                             listener: ResultListener<TyPageSearchBean>) {
        val apiParams = ApiParams(API_PID_SEARCH_KEYWORD, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        apiParams.putPostData("searchKey", searchKey)
        // pageNum is sent under the key pageNo. The paging values are passed through without any
        // range check.
        apiParams.putPostData("pageNo", pageNum)
        apiParams.putPostData("pageSize", pageSize)
        asyncRequest(apiParams, TyPageSearchBean::class.java, listener)
    }

    /**
     * 获取引导数据
     */
    fun getGuideInfo(type:Int,listener: ResultListener<TyGuideInfoBean>){
        val apiParams = ApiParams(API_GUIDE_TIP, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        apiParams.putPostData("type", type)
        asyncRequest(apiParams, TyGuideInfoBean::class.java, listener)
    }

    fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, listener: ResultListener<CategoryLevelThirdBean>) {
        val apiParams = ApiParams(API_LEVEL_THIRD_DETAIL, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        // bizValue and bizType are sent exactly as given, with no validation.
        apiParams.putPostData("bizValue", bizValue)
        apiParams.putPostData("bizType", bizType)
        asyncRequest(apiParams, CategoryLevelThirdBean::class.java, listener)
    }
}
