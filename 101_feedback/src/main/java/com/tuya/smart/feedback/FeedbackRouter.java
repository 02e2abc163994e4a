/*
 * Holds the route path strings used by the feedback module and builds router URIs from a prefix, a
 * path and optional query parameters. The shorter overloads use HOST, which is the app scheme
 * followed by "://".
 */
package com.tuya.smart.feedback;

import com.tuya.smart.api.router.UrlRouter;

import java.util.Map;

public class FeedbackRouter {
    public static final String ACTIVITY_FEEDBACK_LIST = "feedback_list";
    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";

    public static final String ACTIVITY_HELP_AND_FEEDBACK = "helpAndFeedBack";
    public static final String ACTIVITY_HELP_CENTER = "helpCenter";
    public static final String ACTIVITY_CHOOSE_FEEDBACK_TYPE = "chooseFeedbackType";
    public static final String ACTIVITY_TUYA_WEB = "tuyaweb";

    public static final String SCHEME = UrlRouter.getScheme();
    public static final String HOST = SCHEME + "://";

    public static String getUri(String urlPath) {
        return getUri(HOST, urlPath, null);
    }

    public static String getUri(String urlPath, Map<String, String> parms) {
        return getUri(HOST, urlPath, parms);
    }

    /**
     * The first argument is prepended as given. Parameters are appended as key=value pairs,
     * exactly as given, in map iteration order. For example, path "helpCenter" with {a=1} gives
     * "<prefix>helpCenter?a=1". A null or empty map adds no "?".
     */
    public static String getUri(String scheme, String urlPath, Map<String, String> parms) {
        StringBuilder builder = new StringBuilder();
        builder.append(scheme).append(urlPath);
        if (null != parms && parms.size() > 0) {
            builder.append("?");
            for (Map.Entry<String, String> entry : parms.entrySet()) {
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Drops the trailing "&" left after the last pair.
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

}
