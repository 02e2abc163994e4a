/*
 * Contract for supplying the personal page's grouped menu entries.
 */
package com.tuya.smart.personal.data.source

import com.syteno.stencil.bean.IMenuBean

/**
 * @Description 数据仓库
 **/
interface IMyPageDataSource {

    fun getPageMenuList(): List<List<IMenuBean>>?

}
