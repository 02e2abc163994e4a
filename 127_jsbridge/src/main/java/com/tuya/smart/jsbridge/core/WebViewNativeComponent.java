/*
 * Maps webview action IDs to calls on the context's container: show, hide, make invisible,
 * navigation queries, reload, and loading a URL or headers. Both load paths first match the host
 * against the current white list. A host whose match has a true first flag is loaded; otherwise
 * the error page component is asked to show the URL. UrlComponent and WhiteListComponent reach
 * this class by dispatching the load-url and load-header actions through the component manager.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent {


    /**
     * Unknown IDs return null, and the navigation queries return Boolean. The go-page action needs
     * an Integer argument and the header action a Map, matching the casts below.
     */
    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        Object result = null;
        if(actionID == R.id.webview_shwow_action) {// 显示webview
            showWebView(context);
        }else if(actionID == R.id.webview_hide_action) {// 隐藏webview
            hideWebView(context);
        }else if(actionID == R.id.webview_invisiable_action) {// 不可见webview
            inVisibleWebView(context);
        }else if(actionID == R.id.webview_load_url_action) {// 加载url
           loadUrl(context,(String)args);
        }else if(actionID == R.id.webview_can_forward_action) {// 是否可以前进
            result = canForward(context);
        }else if(actionID == R.id.webview_can_go_back_action) {// 是否可以后退
            result = canGoBack(context);
        }else if(actionID == R.id.webview_go_page_action) {// 前进或者后退
            result = goPage(context,(Integer)args);
        }else if(actionID == R.id.webview_load_header_action) { // 加载header
            Map<String,String> param = (Map<String, String>) args;
            loadHeader(context, param);
        } else if (actionID == R.id.webbview_reload_action) {
            context.getContainerInstance().reload(context);
        }
        return result;
    }


    private void inVisibleWebView(HybridContext context) {
        if(context != null) {
            context.getContainerInstance().invisibleWebView();
        }
    }

    public void showWebView(HybridContext context) {
        if(context != null) {
            context.getContainerInstance().showWebView();
        }
    }

    public void hideWebView(HybridContext context) {
        if(context != null) {
            context.getContainerInstance().hideWebView();
        }
    }

    public void loadUrl(HybridContext context,String url) {
        // A null context or a null or empty URL is ignored, and no error page is shown.
        if(context == null || TextUtils.isEmpty(url)) return;
        Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(),
                Uri.parse(url).getHost());
        if(pair.first) {
            context.getContainerInstance().loadUrl(context,url);
        }else {
            context.getComponentManager().doAction(R.id.error_page_component,
                    R.id.error_page_show_action,url);
        }
    }

    public boolean canForward(HybridContext context) {
        if(context != null) {
            return context.getContainerInstance().canForward();
        }
        return false;
    }

    public boolean canGoBack(HybridContext context) {
        if(context != null) {
            return context.getContainerInstance().canGoBack();
        }
        return false;
    }

    /**
     * page is passed straight to the container, which decides how its value maps to moving forward
     * or back.
     */
    public boolean goPage(HybridContext context,int page) {
        if(context != null) {
            return context.getContainerInstance().goToPage(page);
        }
        return false;
    }

    /**
     * 更新Header信息，需先校验白名单
     */
    public void loadHeader(HybridContext context,Map<String,String> header) {
        if(context != null) {
            // The check uses the container's current URL, not anything in header. Headers apply
            // only when the loaded page matches the white list, and on failure the error page
            // receives that current URL.
            String url = context.getContainerInstance().getUrl();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(),
                    Uri.parse(url).getHost());
            if(pair.first) {
                context.getContainerInstance().webViewLoad(context,header);
            }else {
                context.getComponentManager().doAction(R.id.error_page_component,
                        R.id.error_page_show_action,url);
            }
        }
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }
}
