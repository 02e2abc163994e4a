/*
 * Opens the Intent held in a CommonMeta through the given context; when that Intent is null,
 * nothing is started.
 */
package com.tuya.smart.pushcenter.view;

import android.content.Context;

import com.tuya.smart.pushcenter.meta.CommonMeta;

public class BrowserNotification {
    public void gotoBrowserActivity(Context context, CommonMeta commonMeta) {
        if (commonMeta.getIntent() != null)
            context.startActivity(commonMeta.getIntent());
    }
}
