package com.tuya.smart.personal.data.source

import com.syteno.stencil.bean.IMenuBean

/**
 * 数据抽象类
 */
interface IAccountDataSource {

    /**
     * 获取账户操作模块数据列表
     *
     * @return 数据
     */
    fun getAccountMenuList(): List<List<IMenuBean>>?
}
