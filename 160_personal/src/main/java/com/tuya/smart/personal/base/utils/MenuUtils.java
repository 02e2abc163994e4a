/*
 * Flattens grouped IMenuBean lists into one MenuBean list, copying each item's display fields one
 * by one. Groups and their items keep their order. After every group but the last, the list's last
 * item gets a middle border to mark the break. An optional ChangeToMenuBeans hook can adjust each
 * converted item, and the personal variant also appends a placeholder item tagged empty after each
 * non-empty group.
 */
package com.tuya.smart.personal.base.utils;

import android.text.Html;
import android.text.TextUtils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {

    private MenuUtils() {
    }

    /**
     * Example: groups [A, B] and [C] give A, B with a middle border, then C; with a single group
     * no border is set.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> iMenuBeanList, ChangeToMenuBeans changeToMenuBeans) {
        List<MenuBean> menuList = new ArrayList<>();
        int len = iMenuBeanList.size();
        for (int i = 0; i < len; i++) {
            List<IMenuBean> menuBeen = iMenuBeanList.get(i);
            int lenJ = menuBeen.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iMenuBean = menuBeen.get(j);
                MenuBean menuBean = new MenuBean();
                // The source bean is attached as data alongside the copied fields.
                menuBean.setData(iMenuBean);
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setTitle(iMenuBean.getTitle());
                // An empty or null subtitle leaves the subtitle unset; otherwise its text is
                // parsed as HTML into styled text.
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

                // The hook runs before the big icon fields are copied, so any big icon it sets is
                // overwritten by the source values just after.
                if (changeToMenuBeans != null) {
                    changeToMenuBeans.change(menuBean, iMenuBean);
                }
                menuBean.setBigIconResId(iMenuBean.getBigIconResId());
                menuBean.setBigIcon(iMenuBean.getBigIcon());

                menuList.add(menuBean);
            }
            // Marks the last item added so far; if a group is empty, that is the previous group's
            // last item, which is simply marked again.
            if (i != len - 1 && menuList.size() > 0) {
                menuList.get(menuList.size() - 1).setBorderBean(BorderBean.middle());
            }
        }
        return menuList;
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> iMenuBeanList) {

        // No hook, so items are plain copies.
        return IMenuBeansChangeToMenuBeans(iMenuBeanList, null);
    }

    /**
     * 从IMenuBean List到MenuBean List
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeen(List<IMenuBean> iMenuBeanList) {
        // Wrapped as one group, so the i != len - 1 test never passes and no middle border is set.
        List<List<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(iMenuBeanList);
        return IMenuBeansChangeToMenuBeans(menuList);
    }


    /**
     * Same per-item copy and hook order as IMenuBeansChangeToMenuBeans; only the spacer items
     * differ.
     */
    public static List<MenuBean> IPersonalMenuBeansChangeToMenuBeans(List<List<IMenuBean>> iMenuBeanList, ChangeToMenuBeans changeToMenuBeans) {
        List<MenuBean> menuList = new ArrayList<>();
        int len = iMenuBeanList.size();
        for (int i = 0; i < len; i++) {
            List<IMenuBean> menuBeen = iMenuBeanList.get(i);
            int lenJ = menuBeen.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iMenuBean = menuBeen.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setTitle(iMenuBean.getTitle());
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

                if (changeToMenuBeans != null) {
                    changeToMenuBeans.change(menuBean, iMenuBean);
                }
                menuBean.setBigIconResId(iMenuBean.getBigIconResId());
                menuBean.setBigIcon(iMenuBean.getBigIcon());

                menuList.add(menuBean);
            }
            // Runs before the spacer is appended, so the border lands on the group's last real
            // item. For an empty group it lands on whatever is last, which can be the previous
            // group's spacer.
            if (i != len - 1 && menuList.size() > 0) {
                menuList.get(menuList.size() - 1).setBorderBean(BorderBean.middle());
            }

            // Each non-empty group, the last one included, gets a placeholder tagged empty with
            // title size 15 and no other fields set; empty groups get none. Example: groups [A, B]
            // and [C] give A, B (middle border), spacer, C, spacer.
            if (menuBeen.size() > 0) {
                MenuBean menuBean2 = new MenuBean();
                menuBean2.setTag("empty");
                menuBean2.setTitleSize(15);
                menuList.add(menuBean2);
            }
        }
        return menuList;
    }

    /**
     * Per-item callback that receives each new MenuBean with its source; it runs after the main
     * field copy but before the big icon fields are set.
     */
    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }
}
