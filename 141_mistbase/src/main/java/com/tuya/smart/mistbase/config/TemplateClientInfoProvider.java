/*
 * Answers the template engine's queries about the host app and opens template pages. The context
 * comes from the SDK application, the class loader is this class's own, executeUrl returns true
 * for every URL, and the client version is empty. openPage copies params into intent extras for
 * MistReactPageActivity and starts it.
 */
package com.tuya.smart.mistbase.config;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.litho.mist.api.Config;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.Serializable;
import java.util.Map;

public class TemplateClientInfoProvider implements Config.ClientInfoProvider {
    @Override
    public Context getApplicationContext() {
        return TuyaSdk.getApplication();
    }

    @Override
    public ClassLoader getClassLoader(Env env) {
        return getClass().getClassLoader();
    }

    @Override
    public boolean executeUrl(Context context, String url) {
        return true;
    }

    @Override
    public String getClientVersion() {
        return "";
    }

    @Override
    public void openPage(Context context, String title, Map params, Object data) {
        String templateId = (String) params.get("name");
        String templateInfo = (String) params.get("info");
        // The scroll entry is unboxed directly, so params must hold a Boolean under scroll or this
        // line throws; needLogin, by contrast, defaults to true when absent.
        boolean needScroll = (boolean) params.get("scroll");
        boolean needLogin;
        if (null != params.get("needLogin")) {
            needLogin = (boolean) params.get("needLogin");
        } else {
            needLogin = true;
        }
        Intent intent = new Intent(context, MistReactPageActivity.class);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateInfo);
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_", needScroll);
        intent.putExtra("_needlogin_", needLogin);
        context.startActivity(intent);
    }
}
