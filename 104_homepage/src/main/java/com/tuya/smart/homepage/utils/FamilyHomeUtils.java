/*
 * Decides whether home management is shown by checking whether a home still looks like the
 * untouched default: the default name from resources, no geo name and no rooms.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.common.R;

import java.util.List;

public final class FamilyHomeUtils {

    private FamilyHomeUtils() {
        throw new UnsupportedOperationException("can't initialize this way");
    }

    public static boolean showHomeFuncManager(Context context, List<HomeBean> availableFamilies, HomeBean currentFamily) {
        // True with several homes, or with exactly one home whose info is completed; an empty list
        // gives false.
        return availableFamilies.size() > 1 ||
                (availableFamilies.size() == 1 && isFamilyInfoCompleted(context, currentFamily));
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean homeBean) {
        // A non-null home counts as completed unless all three hold: the name equals the
        // default-name resource, the geo name is empty, and the room list is empty. So renaming
        // the home alone is enough.
        return homeBean != null && !(context.getResources().getString(R.string.ty_home_default_home_name)
                .equals(homeBean.getName()) && TextUtils.isEmpty(homeBean.getGeoName()) && homeBean.getRooms().isEmpty());
    }

    /**
     * 此方法只因名称判断，是有缺陷性的。
     */
    public static boolean isDefaultFamily(Context context, String familyName) {
        return context.getResources().getString(R.string.ty_home_default_home_name).equals(familyName);
    }
}
