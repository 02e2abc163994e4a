/*
 * Implements PersonalService mostly by handing each call to another part of the app. URL getters
 * read from GoogleEchoUtils and MenuConfig. Menu and guide-score requests are posted as events
 * through PersonalEventSender. The deprecated gesture and push methods look up GestureService or
 * MessageService by interface name on every call. When that service is absent they return false or
 * do nothing, and no listener is called back. gotoPhoneService adds client, language and home
 * parameters to a URL and opens it in the web container.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.personal.base.config.GoogleEchoUtils;
import com.tuya.smart.personal.base.config.MenuConfig;
import com.tuya.smart.personal.base.event.PersonalEventSender;
import com.tuya.smart.personal.base.utils.GuideScoreUtil;
import com.tuya.smart.personal_gesture_password_api.GestureService;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.syteno.stencil.app.Wgine;

import java.util.Locale;

public class PersonalServiceImpl extends PersonalService {
    private static final String TAG = "PersonalServiceImpl";

    /**
     * Named push states 0 and 1; switchPushStatus hands its int to MessageService unchanged.
     */
    public static final int SETTING_PUSH_CLOSED = 0;
    public static final int SETTING_PUSH_OPEN = 1;


    @Override
    public String getEchoUrl(String path) {
        return GoogleEchoUtils.getEchoUrl(path);
    }

    @Override
    public String getGoogleUrl(String path) {
        return GoogleEchoUtils.getGooogleHomeUrl(path);

    }

    /**
     * A no-op: this implementation has nothing to stop.
     */
    @Override
    public void cancel() {

    }

    @Override
    public String getPrivate() {
        return MenuConfig.getPrivateHtml();
    }

    @Override
    public String getIfTTT(String path) {
        return GoogleEchoUtils.getIftttUrl(path);
    }

    @Deprecated
    @Override
    public void checkGesturePassword(Context context,int reason) {
        GestureService gestureService =
                (GestureService) MicroContext.getServiceManager().findServiceByInterface(GestureService.class.getName());
        if (gestureService != null) {
            gestureService.checkGesturePassword(context,reason);
        }
    }

    @Override
    public void getMenuList() {
        // Returns nothing; the update is posted as an event for whoever listens through
        // PersonalEventSender.
        PersonalEventSender.sendUpdateMenuList();
    }

    @Override
    public void checkGuideScore(Context context) {
        PersonalEventSender.sendCheckGuideScore(context);
    }

    @Override
    public void addEnterAppMessage() {
        GuideScoreUtil.addEnterAppMessage();
    }

    @Override
    public void gotoPhoneService(Activity activity, String url){
        //处理好需要拼接的参数,homeId,lang,clientId
        AbsFamilyService service=(AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        // Stays 0 when no family service is registered, so the page then gets homeId=0.
        long homeId=0L;
        if (service!=null){
            homeId=service.getCurrentHomeId();
        }
        // buildUpon keeps the URL's existing query, so the three parameters are appended after it
        // in this order. For example, a URL ending in ?a=1 becomes
        // ?a=1&clientId=...&lang=en&homeId=0 for an English locale with no family service.
        Uri.Builder builder=Uri.parse(url).buildUpon();
        builder.appendQueryParameter("clientId", Wgine.appId)
                .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                .appendQueryParameter("homeId", String.valueOf(homeId));
        String newUrl=builder.build().toString();
        Bundle bundle = new Bundle();
        bundle.putString("Uri",newUrl);
        // The address travels in the bundle under "Uri", the key the web container reads.
        UrlBuilder tuyaWebUrlBuilder =
                UrlRouter.makeBuilder(activity, PersonalRouter.ACTIVITY_TUYA_WEB, bundle);
        UrlRouter.execute(tuyaWebUrlBuilder);
    }

    @Deprecated
    @Override
    public boolean isSetGesturePassword() {
        GestureService gestureService =
                (GestureService) MicroContext.getServiceManager().findServiceByInterface(GestureService.class.getName());
        if (gestureService != null) {
            return gestureService.isSetGesturePassword();
        }
        return false;
    }

    @Deprecated
    @Override
    public boolean getPushSettingStatus() {
        // Unlike the gesture methods, this calls findServiceByInterface on MicroContext directly;
        // both look the service up by its interface name.
        MessageService messageService =
                (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());

        if (messageService != null) {
            return messageService.getPushSettingStatus();
        }
        return false;
    }

    @Deprecated
    @Override
    public void switchPushStatus(int open, Business.ResultListener<Boolean> resultListener) {
        MessageService messageService =
                (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        // Without a MessageService the listener is never called, so callers must not wait on it.
        if (messageService != null) {
            messageService.switchPushStatus(open, resultListener);
        }
    }

    @Deprecated
    @Override
    public void getPushStatusAsync(Business.ResultListener<Integer> resultListener) {
        MessageService messageService =
                (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        if (messageService != null) {
            messageService.getPushStatusAsync(resultListener);
        }
    }
}
