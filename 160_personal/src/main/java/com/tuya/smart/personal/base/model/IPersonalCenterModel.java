/*
 * Model contract for the personal center: supplies the nickname, the user name and the MenuBean
 * menu list, plus an updateRedDot hook.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public interface IPersonalCenterModel extends IModel {
    void updateRedDot();

    /**
     * 获取昵称
     */
    String getNickName();

    /**
     * 获取用户名
     */
    String getUserName();

    /**
     * 获取个人中心的menu列表
     */
    ArrayList<MenuBean> getPersonalCenterMenuList();


}
