/*
 * Builds Intents that open a template-driven activity, packing a title, template id, template
 * JSON, a payload object and scroll and login flags under fixed extra keys. The long overloads
 * fill every extra; the short ones delegate to them with an empty title and JSON, scrolling off
 * and login required. Launches go through ActivityUtils with a transition code, except the
 * Context-based overload, which calls startActivity directly. Receiving activities must read the
 * same key strings.
 */
package com.tuya.smart.family.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public final class TemplateActivityUtils {

    /**
     * Takes a plain Context, so no transition code or style is applied.
     */
    public static void gotoActivity(Class activity, Context context, String title, String templateId,
                                    String templateJson, Object extra, boolean needScroll, boolean needLogin) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        // extra must be Serializable or null; any other object throws ClassCastException at this
        // cast before the activity starts.
        intent.putExtra("_template_data_", (Serializable) extra);
        intent.putExtra("_scroll_", needScroll);
        intent.putExtra("_needlogin_", needLogin);
        context.startActivity(intent);
    }

    public static void gotoActivity(Class activity, Activity context,
                                    String title, String templateId, String templateJson,
                                    Object extra, boolean needScroll, boolean needLogin,
                                    String style, int transitionCode) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        intent.putExtra("_template_data_", (Serializable) extra);
        intent.putExtra("_scroll_", needScroll);
        intent.putExtra("_needlogin_", needLogin);
        // Only this overload family adds the "style" extra; the for-result variants never set it.
        intent.putExtra("style", style);
        ActivityUtils.startActivity(context, intent, transitionCode, false);
    }

    public static void gotoActivityForResult(Class activity, Activity context,
                                             String title, String templateId, String templateJson,
                                             Object extra, boolean needScroll, boolean needLogin,
                                             int requestCode, int transitionCode) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        intent.putExtra("_template_data_", (Serializable) extra);
        intent.putExtra("_scroll_", needScroll);
        intent.putExtra("_needlogin_", needLogin);
        // Passes requestCode and transitionCode through to ActivityUtils, with the same trailing
        // false as the style overload.
        ActivityUtils.startActivityForResult(context, intent, requestCode, transitionCode, false);
    }

    public static void gotoActivityForResult(Class activity, Activity context,
                                             String templateId, Object extra, int requestCode, int transitionCode) {
        gotoActivityForResult(activity, context, "", templateId, "", extra, false, true, requestCode, transitionCode);
    }

    public static void gotoActivityForResult(Class activity, Activity context,
                                             String templateId, Object extra, int requestCode) {
        // Same as the overload above with transitionCode 0.
        gotoActivityForResult(activity, context, "", templateId, "", extra, false, true, requestCode, 0);
    }

    public static void gotoActivity(Class activity, Activity context,
                                    String title, String templateId,
                                    Object extra, String style, int transitionCode) {
        // Example: a call with title "Join" yields extras title "Join", template JSON "", scroll
        // false and login true, plus the given style.
        gotoActivity(activity, context, title, templateId, "", extra, false, true, style, transitionCode);
    }

    private TemplateActivityUtils() {

    }
}
