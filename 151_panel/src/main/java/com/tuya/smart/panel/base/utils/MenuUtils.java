/*
 * Flattens grouped menu items into one list of MenuBean, wrapping each item and picking its border
 * from its position within its group.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.panel.base.bean.IMenuBean;
import com.tuya.smart.panel.base.bean.MenuBean;
import com.syteno.stencil.bean.BorderBean;

import java.util.ArrayList;

public class MenuUtils {

    /**
     * Every item but the last in its group gets a thin middle border. The last item gets a regular
     * middle border unless its group is also the last, in which case no border is set. Example:
     * groups [[a,b],[c]] give a thin, b middle, c none. An empty group adds nothing.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> IMenuBeanList) {
        ArrayList<MenuBean> menuList = new ArrayList<>();
        int len = IMenuBeanList.size();
        for (int i = 0; i < len; i++) {
            ArrayList<IMenuBean> menuBeen = IMenuBeanList.get(i);
            int lenJ = menuBeen.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iMenuBean = menuBeen.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                if (j != lenJ - 1) {
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else if (i != len - 1) {
                    menuBean.setBorderBean(BorderBean.middle());
                }
                menuList.add(menuBean);
            }
        }
        return menuList;
    }

    /**
     * Treats a flat list as a single group, so every item but the last gets a thin border and the
     * last gets none.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(ArrayList<IMenuBean> IMenuBeanList) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(IMenuBeanList);
        return IMenuBeansChangeToMenuBeans(menuList);
    }
}
