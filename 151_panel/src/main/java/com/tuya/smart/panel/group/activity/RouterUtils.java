/*
 * Opens the group introduction page. It reads the URL stored under group_guide_url in global
 * preferences and, when it is present, routes it as the "Uri" extra to tuyaweb through UrlRouter.
 * A missing or empty URL does nothing.
 */
package com.tuya.smart.panel.group.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class RouterUtils {
    public static void gotoGroupIntroductionPage() {
        String groupGuideUrl = PreferencesGlobalUtil.getString("group_guide_url");
        if (TextUtils.isEmpty(groupGuideUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", groupGuideUrl);
        UrlBuilder builder = UrlRouter.makeBuilder(MicroContext.getApplication(), "tuyaweb", bundle);
        UrlRouter.execute(builder);
    }
}
