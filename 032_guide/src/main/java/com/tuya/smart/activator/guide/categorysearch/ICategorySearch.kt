/*
 * Defines the pid search and its multi-language check; when pageNum and pageSize are omitted,
 * search asks for page 1 with 20 results.
 */
package com.tuya.smart.activator.guide.categorysearch

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface ICategorySearch {

    /**
     * 是否支持多语言
     */
    fun isSupportMultiLang(supportCall: (Boolean) -> Unit)

    /**
     * 按 pid 搜索
     */
    fun search(searchKey: String, pageNum: Int = 1, pageSize: Int = 20, resultCall: IResultResponse<TyPageSearchBean>)
}
