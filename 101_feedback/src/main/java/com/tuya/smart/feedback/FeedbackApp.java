/*
 * Dispatches feedback route paths to screens. A static table maps path strings to activity
 * classes, and route() starts the matching activity. It starts it for result when a positive
 * request code and an Activity context are given. The help center path is handled separately: on
 * API 21 and later with a bundle, it resolves a cached help-center domain for the bundle's "key",
 * adds query parameters and opens the URL through the web route. Otherwise it falls back to native
 * feedback screens chosen by the same key.
 */
package com.tuya.smart.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.activity.PersonHelperHyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeedbackApp extends ModuleApp {

    /**
     * Filled once in the static block. route() looks paths up here, and an unknown path yields
     * null, so nothing is started.
     */
    private static Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put(FeedbackRouter.ACTIVITY_FEEDBACK_LIST, FeedbackListActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_ADD_FEEDBACK, AddFeedbackActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_HELP_AND_FEEDBACK, FeedbackActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_HELP_CENTER, PersonHelperHyActivity.class);
        sActivityMap.put(FeedbackRouter.ACTIVITY_CHOOSE_FEEDBACK_TYPE, ChooseFeedbackTypeActivity.class);
    }

    @Override
    public void route(Context context, String urlPath, Bundle bundle, int requestCode) {
        // The help center path is checked before the table lookup and returns early, so it always
        // takes the dedicated branch.
        if (TextUtils.equals(urlPath, FeedbackRouter.ACTIVITY_HELP_CENTER)) {
            gotoPersonHelperCenter(context, bundle);
            return;
        }
        Class clazz = sActivityMap.get(urlPath);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            // A result can only be delivered to an Activity. With a request code of 0 or below, or
            // with a non-Activity context, a plain start is used.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    private void gotoPersonHelperCenter(Context context, Bundle bundle) {
        /*
         * key:
         * main_page：主界面
         * feedback：反馈
         */
        if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A missing "key" is treated as "main_page", so a bundle without it opens the help
            // center main page.
            String key = bundle.getString("key", "main_page");
            String domain = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache("help_center", key);
            // If no domain is cached for this key, the method returns without opening anything and
            // does not fall back to the native screens.
            if (TextUtils.isEmpty(domain)) {
                return;
            }
            Uri uri = Uri.parse(domain);
            Uri.Builder builder = uri.buildUpon();
            switch (key) {
                // For "feedback", only the "id" extra is forwarded, as the "code" query parameter.
                case "feedback":
                    builder.appendQueryParameter("code", bundle.getString("id"))
                            .build();
                    gotoH5View(context, builder.build().toString());
                    break;
                case "main_page":
                default:
                    // Every other extra except "key" becomes a query parameter through
                    // String.valueOf. For example, extras {key=main_page, a=1} on domain D give
                    // D?a=1.
                    Set<String> keySet = bundle.keySet();
                    for (String key2 : keySet) {
                        if (TextUtils.equals("key", key2)) {
                            continue;
                        }
                        builder.appendQueryParameter(key2, String.valueOf(bundle.get(key2)));
                    }
                    gotoH5View(context, builder.build().toString());
                    break;
            }
        } else {
            // Reached before API 21 or when there is no bundle. An empty bundle makes the key
            // default to "main_page". "categorie" and "categorieLast" open AddFeedbackActivity,
            // and any other key opens nothing.
            if (bundle == null) {
                bundle = new Bundle();
            }
            String key = bundle.getString("key", "main_page");
            switch (key) {
                case "main_page": {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                }
                case "categorie":
                case "categorieLast": {
                    Intent intent = new Intent(context, AddFeedbackActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                }
            }

        }
    }

    /**
     * Passes the built URL to the web route under the "Uri" extra.
     */
    private void gotoH5View(Context context, String domain) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, FeedbackRouter.ACTIVITY_TUYA_WEB).putString("Uri", domain));
    }

}
