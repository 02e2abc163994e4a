package com.tuya.smart.message;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Route targets of the message module and the router uris ("<scheme>://<target>") made from them.
 */
public final class MessageRouterConstants {
    public static final String ACTIVITY_MESSAGE_CENTER = "messageCenter";
    public static final String ACTIVITY_MESSAGE_DETAILS = "message_details";
    public static final String ACTIVITY_PUSH_SETTING = "push_setting";

    private MessageRouterConstants() {
    }

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }
}
