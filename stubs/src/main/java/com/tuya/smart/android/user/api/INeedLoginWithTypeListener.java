// Stand-in for the cloud SDK's "session expired, sign in again" listener.
package com.tuya.smart.android.user.api;

import android.content.Context;

public interface INeedLoginWithTypeListener {
    void onNeedLogin(Context context, int type);
}
