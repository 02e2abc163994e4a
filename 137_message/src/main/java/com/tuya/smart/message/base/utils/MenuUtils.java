/*
 * Flattens grouped menu entries into a single list of MenuBean rows. Each IMenuBean is copied
 * field by field into a new MenuBean, and an optional ChangeToMenuBeans hook may then adjust it.
 * The grouping is kept only as a middle border on the last row of every group except the final
 * one. The no-hook and single-list overloads both wrap their input and delegate to the main
 * conversion.
 */
package com.tuya.smart.message.base.utils;

import android.text.Html;
import android.text.TextUtils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 将 List<List<IMenuBean>> 转成 list<MenuBean>
 *
 */

public class MenuUtils {
    /**
     * Static helpers only; not meant to be instantiated.
     */
    private MenuUtils() {
    }

    /**
     * @param menuList     List<List<IMenuBean>>, each inner list is one group
     * @param changeToMenu optional hook to adjust each converted MenuBean
     * @return flattened list; the last item of every group but the last gets a middle border
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> menuList, ChangeToMenuBeans changeToMenu) {
        List<MenuBean> menuBeen = new ArrayList<>();
        for (int i = 0, len = menuList.size(); i < len; i++) {
            List<IMenuBean> iMenuBeen = menuList.get(i);

            for (int j = 0, lenJ = iMenuBeen.size(); j < lenJ; j++) {
                IMenuBean iMenuBean = iMenuBeen.get(j);

                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setTitle(iMenuBean.getTitle());
                // The subtitle is parsed as HTML only when it is non-empty; otherwise the MenuBean
                // keeps its default subtitle.
                if (!TextUtils.isEmpty(iMenuBean.getSubTitle())) {
                    menuBean.setSubTitle(Html.fromHtml(iMenuBean.getSubTitle()));
                }
                menuBean.setSwitchSubTitle(iMenuBean.getSwitchSubTitle());
                menuBean.setIcon(iMenuBean.getIcon());
                menuBean.setIconResId(iMenuBean.getIconResId());
                menuBean.setUri(iMenuBean.getTarget());
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                menuBean.setSwitchBtnContentDesc(iMenuBean.getSwitchBtnContentDesc());
                menuBean.setItemContentDesc(iMenuBean.getItemContentDesc());
                menuBean.setSubTitleContentDesc(iMenuBean.getSubTitleContentDesc());
                menuBean.setTitleSize(iMenuBean.getTitleSize());
                menuBean.setTitleColor(iMenuBean.getTitleColor());
                // The hook runs after the fields above are copied, so it can override them. The
                // big icon fields below are set afterwards and overwrite any change the hook makes
                // to them.
                if (changeToMenu != null) {
                    changeToMenu.change(menuBean, iMenuBean);
                }

                menuBean.setBigIconResId(iMenuBean.getBigIconResId());
                menuBean.setBigIcon(iMenuBean.getBigIcon());

                menuBeen.add(menuBean);
            }

            // For groups [A,B] and [C] the result is A,B,C, and only B gets a middle border. An
            // empty group that is not last sets the border again on the last row already added.
            if (i != len - 1) {
                if (menuBeen.size() > 0) {
                    menuBeen.get(menuBeen.size() - 1).setBorderBean(BorderBean.middle());
                }
            }
        }


        return menuBeen;
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> menuList) {
        return IMenuBeansChangeToMenuBeans(menuList, null);
    }

    /**
     * The whole list is treated as one group, so no row gets a middle border.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeen(List<IMenuBean> iMenuBeen) {
        List<List<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(iMenuBeen);
        return IMenuBeansChangeToMenuBeans(menuList);

    }

    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }
}
