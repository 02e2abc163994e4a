/*
 * Fetches device category data for device setup through a TyGuideDeviceService looked up at
 * runtime, and reports results through the base model's resultSuccess and resultError using the
 * what codes declared below. Level one categories, then level two for a chosen level one code,
 * then a level three detail are each requested asynchronously. Each kind of success has its own
 * code, while every failure shares MSG_QUERY_CATEGORY_FAIL. The cache getters return the service's
 * stored gateway, level two and level three data directly. If the service lookup yields null,
 * every request does nothing and every getter returns null.
 */
package com.tuya.smart.deviceconfig.base.model

import android.content.Context
import com.tuya.smart.activator.guide.api.TyGuideDeviceService
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.deviceconfig.base.model.interfaces.INDeviceTypeModel

class NDeviceTypeModel : BaseModel, INDeviceTypeModel {

    //代理服务
    private val tyGuideDeviceServiceImpl: TyGuideDeviceService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<TyGuideDeviceService?>(TyGuideDeviceService::class.java.name) as TyGuideDeviceService?
    }

    /**
     * What codes for results: each success type has its own code so the receiver can tell replies
     * apart, and all failures share MSG_QUERY_CATEGORY_FAIL.
     */
    companion object {
        const val MSG_QUERY_CATEGORY_FAIL = 1011111
        const val MSG_QUERY_LEVEL_1_CATEGORY_SUCC = 1021111
        const val MSG_QUERY_LEVEL_2_CATEGORY_SUCC = 1041111
        const val MSG_QUERY_LEVEL_3_DETAIL_SUCC = 1061111

        const val MSG_JUDEGE_SHOW_GUIDE_SUCC = 1081111
        /**
         * Error code used when the service reports success but gives a null payload, sent with the
         * message "data is null".
         */
        private const val WHAT_API_DATA_NULL = "data_empty"
    }

    constructor(ctx: Context, handler: SafeHandler) : super(ctx, handler)

    override fun requestCategoryLevel1Data() {

        tyGuideDeviceServiceImpl?.getDeviceLevelFirstData(object :
            IResultResponse<List<CategoryLevelOneBean>> {
            override fun onSuccess(result: List<CategoryLevelOneBean>?) {
                // A null list is treated as a failure, but an empty list is passed on as a
                // success.
                if (result == null) {
                    resultError(MSG_QUERY_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null")
                } else {
                    resultSuccess(MSG_QUERY_LEVEL_1_CATEGORY_SUCC, result)
                }
            }

            // The service's error code and message are passed on unchanged under the shared
            // failure code.
            override fun onError(errorMessage: String, errorCode: String) {
                resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
            }
        })

    }


    /**
     * Uses the same reply scheme as level one, with level1Code and type passed to the service as
     * they are.
     */
    override fun requestCategoryLevel2Data(level1Code: String, type: Int) {

        tyGuideDeviceServiceImpl?.getDeviceLevelSecondData(
            level1Code,
            type,
            object : IResultResponse<List<CategoryLevelTwoBean>> {
                override fun onSuccess(result: List<CategoryLevelTwoBean>?) {
                    if (result == null) {
                        resultError(MSG_QUERY_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null")
                    } else {
                        resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, result)
                    }
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
                }
            }
        )
    }

    /**
     * 获取三级详情
     *
     * @param levelThirdBean
     * @param bizType
     * @param bizValue
     */
    override fun requestCategoryLevel3DataDetail(
        levelThirdBean: CategoryLevelThirdBean, bizType: Int, bizValue: String
    ) {

        // Only bizType and bizValue key the request; levelThirdBean is not sent and only receives
        // the fetched fields.
        tyGuideDeviceServiceImpl?.getDeviceLevelThirdDetailData(
            bizType, bizValue, object : IResultResponse<CategoryLevelThirdBean> {
                override fun onSuccess(result: CategoryLevelThirdBean?) {
                    if (result == null) {
                        resultError(
                            MSG_QUERY_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null"
                        )
                    } else {
                        // The fetched values are copied into the caller's bean, which is changed
                        // in place and is the object sent on success; result itself is not sent.
                        levelThirdBean.run {
                            display = result.getDisplay()
                            isEnableLead = result.isEnableLead
                            linkModes = result.getLinkModes()
                        }
                        resultSuccess(
                            MSG_QUERY_LEVEL_3_DETAIL_SUCC, levelThirdBean
                        )
                    }
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
                }
            })
    }

    /**
     * 获取缓存到本地文件的网关添加三级数据 wifi网关(有线网关)
     *
     * @return
     */
    override fun getCacheCableGatewayBean(): CategoryLevelThirdBean? {

        // This and the cache getters below call the service synchronously on the caller's thread
        // and return null when the service is unavailable.
        return tyGuideDeviceServiceImpl?.getCacheCableGatewayData()
    }

    /**
     * 获取缓存到内存的网关添加三级数据 有线网关(wifi网关)
     *
     * @return
     */
    override fun getMemoryCacheCableGatewayBean(): CategoryLevelThirdBean? {

        return tyGuideDeviceServiceImpl?.getMemoryCacheCableGatewayData()
    }

    /**
     * 获取缓存到本地文件的网关添加三级数据 wifi网关(有线网关)
     *
     * @return
     */
    override fun getCacheWifiGatewayBean(): CategoryLevelThirdBean? {

        return tyGuideDeviceServiceImpl?.getCacheWifiGatewayData()
    }

    /**
     * 获取缓存到内存的网关添加三级数据 有线网关(wifi网关)
     *
     * @return
     */
    override fun getMemoryCacheWifiGatewayBean(): CategoryLevelThirdBean? {

        return tyGuideDeviceServiceImpl?.getMemoryCacheWifiGatewayData()
    }

    override fun cleanMemoryCache() {

        tyGuideDeviceServiceImpl?.cleanMemoryCache()
    }

    /**
     * 获取缓存二级分类数据
     *
     * @param level1Code
     * @param type;
     * @return
     */
    override fun getCacheCategoryLevel2Data(
        level1Code: String, type: Int
    ): List<CategoryLevelTwoBean?>? {

        // Elements of the returned list may be null, as the declared type allows, so callers must
        // check each entry.
        return tyGuideDeviceServiceImpl?.getCacheSecondData(level1Code, type)
    }

    /**
     * 获取内存缓存二级分类数据
     *
     * @param level1Code
     * @param type;
     * @return
     */
    override fun getMemoryCacheCategoryLevel2Data(
        level1Code: String, type: Int
    ): List<CategoryLevelTwoBean?>? {

        return tyGuideDeviceServiceImpl?.getMemoryCacheSecondData(level1Code, type)
    }

    /**
     * 获取缓存的三级数据
     *
     * @param bizType
     * @param bizValue
     * @return
     */
    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {

        return tyGuideDeviceServiceImpl?.getCacheThirdDetailData(bizType, bizValue)
    }

    /**
     * 通过bizType 和bizValue获取缓存的三级数据 从缓存
     *
     * @param bizType
     * @param bizValue
     * @return
     */
    override fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {

        return tyGuideDeviceServiceImpl?.getMemoryCacheThirdDetailData(bizType, bizValue)
    }


    /**
     * 判断是否加入指引列表
     *
     */
    override fun judgeConfigGuideSecond() {

        // Asks the service for guide info with the argument 1 and reports it only when its
        // activatorLeadList has at least one entry.
        tyGuideDeviceServiceImpl?.getGuideInfo(
            1,
            object : IResultResponse<TyGuideInfoBean> {
                override fun onSuccess(result: TyGuideInfoBean?) {
                    // A null result or an empty activatorLeadList sends no message at all, so the
                    // receiver hears nothing rather than a failure.
                    if (result != null && result.activatorLeadList.size > 0) {
                        resultSuccess(
                            MSG_JUDEGE_SHOW_GUIDE_SUCC, result
                        )
                    }
                }

                // Errors reuse the category failure code, so the receiver cannot tell a guide
                // failure from a category failure by code alone.
                override fun onError(errorMessage: String, errorCode: String) {
                    resultError(MSG_QUERY_CATEGORY_FAIL, errorCode, errorMessage)
                }
            }
        )
    }

    override fun onDestroy(){

    }

}
