// Stand-in for the voice service's (TVS) account client, an outside service: signing in to it (no QQ app here, so a
// sign-in is taken as done) and binding a speaker to the signed-in account, which TVSTSKM then reports as bound.
package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.TVSTSKM;

public class LoginProxy {
    /** Error code of a call that needs a signed-in account. */
    public static final int ERR_NOT_LOGGED_IN = -2;

    private static final LoginProxy INSTANCE = new LoginProxy();
    private ELoginPlatform platform;

    public static LoginProxy getInstance() {
        return INSTANCE;
    }

    public void registerApp(Context context, String wxAppId, String qqAppId, TVSAuthDelegate delegate) {
    }

    public void tvsLogin(ELoginPlatform platform, Activity activity, TVSCallback callback) {
        this.platform = platform;
        callback.onSuccess();
    }

    public void bindPushDevice(TVSDevice device, TVSCallback callback) {
        if (platform == null) {
            callback.onError(ERR_NOT_LOGGED_IN);
            return;
        }
        TVSTSKM.bind(device.productID, device.dsn);
        callback.onSuccess();
    }

    /** No QQ app hands a sign-in result back here. */
    public Boolean handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void logout() {
        platform = null;
    }
}
