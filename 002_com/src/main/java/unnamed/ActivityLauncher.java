/*
 * Opens a given activity class with a fixed set of template extras under fixed keys, and starts it
 * through ActivityUtils with a request code; the short form fills in defaults for the long one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class ActivityLauncher {

    public static void startActivityWithExtras(Class name, Activity activity, String title, String templateId, String templateJson, Object templateData, boolean needOption, boolean isLogin, String style, int requestCode) {
        Intent intent = new Intent(activity, name);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        // templateData must be Serializable or null, or this cast throws ClassCastException before
        // anything is started.
        intent.putExtra("_template_data_", (Serializable) templateData);
        intent.putExtra("_scroll_", needOption);
        intent.putExtra("_needlogin_", isLogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivity(activity, intent, requestCode, false);
    }

    public static void startActivityWithData(Class name, Activity activity, String templateId, Object templateData, String style) {
        // Defaults are an empty title and template JSON, "_scroll_" false, "_needlogin_" true and
        // request code 0.
        startActivityWithExtras(name, activity, "", templateId, "", templateData, false, true, style, 0);
    }
}
