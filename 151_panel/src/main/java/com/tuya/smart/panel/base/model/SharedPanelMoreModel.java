/*
 * Builds the "more" menu for a device shared with the current user as two groups. The first group
 * holds the shared-from entry and the remove-share entry, and the second holds feedback. Each
 * entry carries its action id from `R.id` as a string, and `MenuUtils` converts the nested lists
 * into `MenuBean` objects.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedPanelMoreModel {

    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String uuid, String timeZoneId) {
        ArrayList<IMenuBean> menuIBeans = new ArrayList<>();

        menuIBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), timeZoneId, "0", String.valueOf(R.id.action_dev_from)));

        // 解除共享
        menuIBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_delete), "1", String.valueOf(R.id.action_remove_share)));


        TuyaHomeSdk.getDataInstance().getDeviceBean(uuid);
        ArrayList<IMenuBean> devicesharerMenusIMenuBeans = new ArrayList<>();
        devicesharerMenusIMenuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback)));

        // Outer list order decides group order: sharing actions first, feedback second.
        ArrayList<ArrayList<IMenuBean>> menusIMenuBeans = new ArrayList<>();
        menusIMenuBeans.add(menuIBeans);
        menusIMenuBeans.add(devicesharerMenusIMenuBeans);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menusIMenuBeans);
    }
}
