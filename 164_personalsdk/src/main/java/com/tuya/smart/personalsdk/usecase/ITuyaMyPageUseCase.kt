/*
 * Declares the my-page use case: it supplies the menu entries and runs the action for the chosen
 * one.
 */
package com.tuya.smart.personalsdk.usecase

import com.syteno.stencil.bean.MenuBean
import java.util.ArrayList

interface ITuyaMyPageUseCase {
    /**
     * 菜单栏是多入口，因此用UseCase来管理
     */
    fun getMenuList():ArrayList<MenuBean>?
    /**
     * 菜单栏多入口，需要通过UseCase去执行对应的跳转
     */
    fun executeMenuBean(menu: MenuBean)
}
