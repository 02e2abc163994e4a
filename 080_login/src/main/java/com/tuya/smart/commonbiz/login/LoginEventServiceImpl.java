/*
 * Drives the app's reaction to a user logging in or out. onLogin starts and binds push, broadcasts
 * a "global_user_event" carrying login=true, passes the current coordinates to the SDK, and
 * notifies the registered callbacks. onLogout broadcasts login=false, tears down the family,
 * device, download, push and SDK state, routes to "socialLayout", removes the user, and notifies
 * the callbacks. reLogin chains onLogout and goLogin. The callback list is shared state, and every
 * read or change of it synchronizes on the list itself.
 */
package com.tuya.smart.commonbiz.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.login.AbsCustomLoginModuleService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.PushService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;
import com.syteno.stencil.location.LocationService;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginEventServiceImpl extends AbsLoginEventService {
    /**
     * The list is guarded by its own monitor. add does not check for duplicates, so a callback
     * registered twice is notified twice, and remove takes out only one occurrence.
     */
    private List<LoginEventCallback> loginEventCallBackLists = new ArrayList<>();

    /**
     * Never returns null. It falls back to a fresh LocationBean when the location service is not
     * found or when that service returns null.
     */
    private LocationBean getLocation() {
        LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
        if (locationService == null) {
            return new LocationBean();
        }

        LocationBean bean = locationService.getLocation();
        if (bean == null) {
            bean = new LocationBean();
        }
        return bean;
    }

    @Override
    public void onLogin() {
        // The push service may not be registered. Both of its calls in this method are then
        // skipped, but the broadcast and the callbacks still run.
        PushService pushService = ((PushService) MicroContext.getServiceManager().findServiceByInterface(PushService.class.getName()));
        if (pushService != null) {
            pushService.initPush();
        }

        Bundle bundle = new Bundle();
        // onLogout sends the same event name with this flag set to false, so listeners tell the
        // two events apart only by the "login" boolean.
        bundle.putBoolean("login", true);
        UrlRouter.sendEvent("global_user_event", bundle);
        if (pushService != null) {
            pushService.afterLoginBind();
        }
        LocationBean bean = getLocation();
        if (bean != null) {
            // Latitude comes first, then longitude, and both are passed as decimal strings.
            TuyaSdk.setLatAndLong(String.valueOf(bean.getLat()), String.valueOf(bean.getLon()));
        }

        // The lock is held while callbacks run, and it is reentrant, so a callback may register
        // or unregister on this thread; iteration runs over a copy, leaving it unaffected.
        synchronized (loginEventCallBackLists){
            for (LoginEventCallback cb : new ArrayList<>(loginEventCallBackLists)) {
                cb.onLogin();
            }
        }

    }

    @Override
    public void onLogout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);

        UrlRouter.sendEvent("global_user_event", bundle);

        // Family and device services are notified before TuyaHomeSdk.onDestroy and removeUser run
        // further down, so their onLogout calls happen while the SDK and user are still in place.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.onLogout();
        }

        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.onLogout();
        }

        TuyaUIDownloadManager.getInstance().onDestroy();

        PushService pushService = ((PushService) MicroContext.getServiceManager().findServiceByInterface(PushService.class.getName()));
        if (pushService != null) {
            pushService.unRegister();
        }
        TuyaHomeSdk.onDestroy();
        // The route is built on the application context, not the context passed in. It runs before
        // the user record is removed.
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "socialLayout"));
        TuyaHomeSdk.getUserInstance().removeUser();

        // Resets the stored "add_device_has_tip" flag to false on every logout.
        PreferencesGlobalUtil.set("add_device_has_tip", false);

        // Callbacks are notified last, after all teardown has finished.
        synchronized (loginEventCallBackLists){
            for (LoginEventCallback cb : new ArrayList<>(loginEventCallBackLists)){
                cb.onLogout();
            }
        }

    }

    @Override
    public void goLogin(Context context, Bundle extras) {
        // A custom login module takes precedence. When one is found, the default
        // "login_registerstyle1" route is never opened.
        AbsCustomLoginModuleService loginModuleService = (AbsCustomLoginModuleService) MicroContext.findServiceByInterface(AbsCustomLoginModuleService.class.getName());
        if (loginModuleService != null) {
            loginModuleService.goLogin(context, extras);
            return;
        }
        // reLogin calls this with null extras.
        UrlRouter.execute(new UrlBuilder(context, "login_registerstyle1").putExtras(extras));
    }

    @Override
    public void reLogin(Context context) {
        L.logInLocal("session is invalidate");
        // The one-argument form always shows the session-expired toast.
        reLogin(context, true);
    }

    @Override
    public void reLogin(Context context, boolean tip) {
        // Order matters here. The full logout teardown runs first, then the optional toast, and
        // only then is the login screen opened.
        onLogout(context);
        L.logInLocal("logout + tip" + tip);
        if (tip) {
            ToastUtil.shortToast(context, R.string.login_session_expired);
        }
        goLogin(context, null);
    }

    @Override
    public void registerLoginEventCallbacks(LoginEventCallback cb){
        synchronized (loginEventCallBackLists){
            // Adding under the same lock used during notification keeps a registration from
            // another thread from interleaving with the copy taken there.
            loginEventCallBackLists.add(cb);
        }
    }

    @Override
    public void unregisterLoginEventCallbacks(LoginEventCallback cb){
        synchronized (loginEventCallBackLists){
            loginEventCallBackLists.remove(cb);
        }
    }

}
