/*
 * Each time a page starts loading in a nested WebView, removes three named JavaScript interfaces
 * and then decides whether a DWebView exposes the popup plugin under the name plugin.popup. The
 * decision rests on the debug flag, the page's URL scheme and a whitelist match on its host.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.dsbridge.DWebView;
import com.tuya.smart.jsbridge.uikit.nestedwebview.plugin.NestedPopPlugin;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

public class NestedWebViewClient extends WebViewClient {

    private NestedContextWrap mContextWrap;

    public NestedWebViewClient(NestedContextWrap contextWrap) {
        mContextWrap = contextWrap;
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        //安全措施
        try {
            // Failures while removing the interfaces are swallowed, so the whitelist check below
            // still runs.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {

        }

        Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
        // The plugin is added in a debug build, or when the match result's second value is true
        // and the scheme is exactly https. For example, http on a matched host in a release build
        // removes it. Views that are not DWebView are left untouched.
        if ((AppInfoUtil.isDebug() || (result.second && "https".equals(uri.getScheme())))
                && webview instanceof DWebView) {
            ((DWebView) webview).addJavascriptObject(new NestedPopPlugin(mContextWrap), "plugin.popup");
        } else if (webview instanceof DWebView) {
            ((DWebView) webview).removeJavascriptObject("plugin.popup");
        }
    }

}
