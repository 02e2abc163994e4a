/*
 * Static helpers that post page navigation onto the UI thread of a hybrid context. They route an
 * app URL through UrlRouter, open an external link with a VIEW intent, finish the current
 * activity, or send an action to the navigator component. The two URL helpers return silently when
 * the URL is empty or the context or activity is missing. finishActivity and setHidden only check
 * the context before queuing their work.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageUtil {

    public static void openRouter(final HybridContext context, final String url) {
        // The activity is checked here at call time, and again read when the runnable runs.
        if (TextUtils.isEmpty(url) || context == null || context.getCurrentActivity() == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A leading scheme prefix, matched case-insensitively, is swapped for the router's
                // current scheme. A URL without that prefix is passed on unchanged.
                String jumpUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
                // Router failures are caught and dropped, so the caller gets no sign that a jump
                // failed.
                try {
                    UrlRouter.execute(context.getCurrentActivity(), jumpUrl);
                } catch (Exception e) {

                }
            }
        });
    }

    public static void openExternalLink(final HybridContext context, final String url) {
        if (TextUtils.isEmpty(url) || context == null || context.getCurrentActivity() == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uri.parse accepts any text. A URL that no installed app can handle fails at
                    // startActivity and is swallowed by the catch.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addFlags(268435456);
                    context.getCurrentActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void finishActivity(final HybridContext context) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is looked up on the UI thread, so if none exists by then
                    // nothing is finished.
                    if (context.getCurrentActivity() != null) {
                        context.getCurrentActivity().finish();
                    }
                }
            });
        }

    }

    public static void setHidden(final HybridContext context, final int navigator_hide_toolbar_action) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The given action id goes to the navigator component's doAction with no
                    // payload.
                    context.getComponentManager().doAction(R.id.navigator_component, navigator_hide_toolbar_action, null);
                }
            });
        }
    }

}
