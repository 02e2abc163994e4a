/*
 * Lets a component start an activity for a result through its implementer.
 */
package com.tuya.smart.jsbridge.base;

import android.content.Intent;

public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}
