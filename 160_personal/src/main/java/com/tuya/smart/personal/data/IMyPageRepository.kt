/*
 * Contract for supplying the "my" page menu, which may be null.
 */
package com.tuya.smart.personal.data

import com.syteno.stencil.bean.MenuBean

interface IMyPageRepository {

    fun getMenuList(): ArrayList<MenuBean>?

}
