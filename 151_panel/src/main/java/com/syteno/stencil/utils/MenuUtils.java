package com.syteno.stencil.utils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * Turns groups of menu rows (IMenuBean) into the list rows (MenuBean) a menu list shows, with the
 * dividers between them.
 */
public class MenuUtils {

    /**
     * Flattens the groups in order: rows inside a group get a thin divider, the last row of every
     * group but the final one a middle divider.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> iMenuBeanList) {
        ArrayList<MenuBean> menuList = new ArrayList<>();
        for (int i = 0; i < iMenuBeanList.size(); i++) {
            ArrayList<IMenuBean> group = iMenuBeanList.get(i);
            for (int j = 0; j < group.size(); j++) {
                IMenuBean iMenuBean = group.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setTitle(iMenuBean.getTitle());
                menuBean.setSubTitle(iMenuBean.getSubTitle());
                menuBean.setUri(iMenuBean.getTarget());
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                if (j != group.size() - 1) {
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else if (i != iMenuBeanList.size() - 1) {
                    menuBean.setBorderBean(BorderBean.middle());
                }
                menuList.add(menuBean);
            }
        }
        return menuList;
    }

    /** A single group. */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(ArrayList<IMenuBean> iMenuBeanList) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(iMenuBeanList);
        return IMenuBeansChangeToMenuBeans(menuList);
    }
}
