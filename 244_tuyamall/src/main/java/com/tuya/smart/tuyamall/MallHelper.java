/*
 * Holds the process-wide mall state: whether the mall entrance is supported, plus the cached home
 * and user-center URLs. init runs only in the main process; it restores the support flag from
 * preferences, empties the URLs, then starts the two domain lookups and the entrance check. Each
 * async reply writes its field only on success. clear resets everything on logout. The tab, router
 * and service classes read these fields directly, so they can see empty strings until a lookup
 * succeeds.
 */
package com.tuya.smart.tuyamall;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.tuyamall.api.IGetMallUrlCallback;

enum MallHelper {

    instance;

    private final static String SHOW_MALL_ENTRANCE_KEY = "show_mall_entrance";
    /**
     * Starts false, is restored from preferences in init, and is then replaced by the server
     * reply; the stored copy gives readers a value before that reply arrives.
     */
    boolean isSupportMall = false;

    String mallHomeUrl = "";

    String mallUserCenterUrl = "";


    @SuppressLint("TuyaBusinessDestroy")
    MallBusiness mallBusiness = new MallBusiness();

    void init(Context context) {
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            isSupportMall = PreferencesUtil.getBoolean(SHOW_MALL_ENTRANCE_KEY, false);
            mallHomeUrl = "";
            mallUserCenterUrl = "";
            // Both callbacks are null, so these lookups only fill the cached fields.
            requestHome(null);
            requestUserCenter(null);
            requestShowEntrance();
        }
    }

    void clear() {
        isSupportMall = false;
        mallHomeUrl = "";
        mallUserCenterUrl = "";
    }


    /**
     * Looks up the mall home URL by business code and key. On success it caches the URL before
     * notifying the optional callback; on error the cached value stays unchanged.
     */
    void requestHome(@Nullable IGetMallUrlCallback callback) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("smart_mall", "home", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                mallHomeUrl = url;
                if (callback != null) {
                    callback.onSuccess(mallHomeUrl);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    void requestUserCenter(@Nullable IGetMallUrlCallback callback) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("smart_mall", "personalCenter", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                mallUserCenterUrl = url;
                if (callback != null) {
                    callback.onSuccess(mallUserCenterUrl);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * 商城入口
     */
    void requestShowEntrance() {
        // Only a logged-in user with a user object is checked, and that user's phone code is sent
        // as the site code. A failed reply leaves both the flag and the stored preference as they
        // were.
        if (TuyaHomeSdk.getUserInstance().isLogin() && TuyaHomeSdk.getUserInstance().getUser() != null) {
            String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
            mallBusiness.showEntrance(phoneCode, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    isSupportMall = aBoolean;
                    PreferencesUtil.set(SHOW_MALL_ENTRANCE_KEY, aBoolean);
                }
            });
        }
    }
}
