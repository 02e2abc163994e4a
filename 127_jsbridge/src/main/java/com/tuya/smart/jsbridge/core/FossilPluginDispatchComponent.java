package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.FossilJSComponent;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FossilPluginDispatchComponent implements INativeComponent {

    private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        if (actionID == R.id.plugin_dispatch_exe_action) {

            Object[] param = (Object[]) args;
            // Any other array length falls through to return false, so the prompt is not taken.
            if (param.length == 3) {
                String url = (String) param[0];
                String message = (String) param[1];
                String defaultValue = (String) param[2];

                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
                if ((pair.first && pair.second) && "https".equals(uri.getScheme()) && ("ty_hybrid:".equals(defaultValue))) {
                    Matcher m = pattern.matcher(message);

                    String invokeParam = "";
                    String invokeObject = "";
                    String invokeMethod = "";
                    if (m.matches()) {
                        // The pattern fixes groupCount at five, so both branches run. Group 5 is
                        // null when the message has no ? part.
                        int count = m.groupCount();
                        if (count >= 5) {
                            invokeParam = m.group(5);
                        }

                        if (count >= 3) {
                            invokeObject = m.group(1);
                            invokeMethod = m.group(3);
                        }

                        JSComponent component = context.getJSComponentManager().getAllComponent().get(invokeObject);

                        if (null != component && component.isFossil()) {
                            ((FossilJSComponent) component).execute(invokeMethod, invokeParam);
                        }
                    }
                    // Once the origin and marker checks pass, true is returned even if the message
                    // does not match or no fossil component has that name, so the prompt is still
                    // taken.
                    return true;
                }
            }
            return false;
        }
        // Any other action ID yields null.
        return null;
    }

    @Override
    public int getId() {
        return R.id.plugin_dispatch_component;
    }
}
