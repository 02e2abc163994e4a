/*
 * Handles the ready action sent by TYWebViewClient.onPageFinished. For https pages whose host
 * passes both UrlMatchUtils checks, it injects a script that calls window.TuyaWebView.fireEvent
 * with the name TuyaWebViewReady, a version and language payload, and a fixed third argument.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

public class FossilFireEventComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        if (actionID == R.id.fire_event_ready_action) {
            String url = (String) args;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if ((pair.first && pair.second) && "https".equals(uri.getScheme())) {
                String param = String.format("{'version':'%s', 'lang':'%s'}", "1.0.0", TuyaUtil.getLang(context));
                // Backslashes are escaped before single quotes so the payload fits inside a
                // single-quoted JS string. Reversing the order would double the backslashes added
                // for the quotes.
                param = param.replace("\\", "\\\\").replace("'", "\\'");
                // The first format turns %%s into %s, which the later format fills with the
                // escaped payload. The && guards make the script do nothing on pages without
                // TuyaWebView.fireEvent.
                String fileScript = String.format("window.TuyaWebView && window.TuyaWebView.fireEvent && window.TuyaWebView.fireEvent('%s', '%%s', %s);", "TuyaWebViewReady", "314158");
                try {
                    // Script evaluation errors are swallowed, and the action returns null whether
                    // or not a script ran.
                    context.getContainerInstance().evaluateJavascript(String.format(fileScript, param));
                } catch (Exception e) {

                }
            }

        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.fire_event_component;
    }
}
