/*
 * Turns the card beans into the flat display list. Own cards come first, then a share tip followed
 * by shared cards if there are any; an empty input gives an empty placeholder instead. A last-tip
 * item always closes the list.
 */
package com.tuya.smart.homepage.utils;

import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.bean.HomeUILastTip;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemUIUtil {

    private ItemUIUtil() {

    }

    public static List<IHomeUIItem> generateShownData(List<HomeItemUIBean> itemUIBeanList) {
        List<IHomeUIItem> tempData = new ArrayList<>();
        if (!itemUIBeanList.isEmpty()) {
            List<HomeItemUIBean> myDevList = new ArrayList<>();
            List<HomeItemUIBean> othersDevList = new ArrayList<>();
            for (HomeItemUIBean uiBean : itemUIBeanList) {
                // Each group keeps its input order; [A, S1, B] with S1 shared gives [A, B, share
                // tip, S1, last tip].
                if (uiBean.isShared()) {
                    othersDevList.add(uiBean);
                } else {
                    myDevList.add(uiBean);
                }
            }
            tempData.addAll(myDevList);
            if (!othersDevList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(othersDevList);
            }
        } else {
            // An empty input yields exactly [empty placeholder, last tip].
            tempData.add(new HomeUIEmpty());
        }
        tempData.add(new HomeUILastTip());
        return tempData;
    }

    /**
     * 不支持页面或者摄像头 并且状态不为0 才显示开关
     */
    public static boolean isShowSwitch(HomeItemUIBean bean) {
        // Needs both a non-zero switch status and no monitor UI bean; a status of 0 hides the
        // switch in every case.
        return bean.getSwitchStatus() != 0 && bean.getMonitorUIBean() == null;
    }
}
