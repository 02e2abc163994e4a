/*
 * Builds an Intent for a template screen, storing the title, template id, template JSON, data,
 * scroll flag, login flag and style under fixed extra keys, then starts the target activity
 * through ActivityUtils with an animation value. The two full methods do the work, and the shorter
 * overloads delegate to them with defaults: empty title and JSON, scroll false, login true and
 * anim 0.
 */
package com.tuya.smart.mistbase.utils;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class TemplateActivityUtils {
    /**
     * 跳转
     *
     * @param fromActivity 源activity
     * @param templateId   模板名
     * @param data         模板数据
     * @param title        标题
     * @param style        样式
     */
    public static void gotoActivity(Class toActivity, Activity fromActivity, String title, String templateId,String templateJSON, Object data, boolean scroll,boolean needLogin,String style, int anim) {
        Intent intent = new Intent(fromActivity, toActivity);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJSON);
        // The data is cast to Serializable, so an object that is not serializable throws
        // ClassCastException here, while null passes the cast.
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_", scroll);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivity(fromActivity, intent, anim, false);
    }

    /**
     * Puts the same extras as gotoActivity but starts the activity for a result with requestCode;
     * here style is the last parameter, after anim.
     */
    public static void gotoActivityForResult(Class toActivity, Activity fromActivity, String title, String templateId,String templateJSON, Object data, boolean scroll,boolean needLogin,int requestCode, int anim,String style) {
        Intent intent = new Intent(fromActivity, toActivity);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJSON);
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_", scroll);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivityForResult(fromActivity, intent, requestCode,anim,false);
    }

    public static void gotoActivityForResult(Class toActivity, Activity fromActivity, String templateId, Object data, int requestCode) {
        // The defaults here are an empty title, JSON and style, no scroll, login required and anim
        // 0.
        gotoActivityForResult(toActivity, fromActivity, "", templateId,"", data, false,true,requestCode,0,"");
    }

    public static void gotoActivity(Class toActivity, Activity fromActivity, String title, String templateId, Object data,String style, int anim) {
        gotoActivity(toActivity, fromActivity, title, templateId,"", data,false,true, style,anim);
    }

    public static void gotoActivity(Class toActivity, Activity fromActivity, String templateId, Object data, String style) {
        // The title, template JSON and anim take the same defaults as above, while the caller's
        // style is kept.
        gotoActivity(toActivity, fromActivity, "", templateId,"", data,false,true, style,0);
    }
}
