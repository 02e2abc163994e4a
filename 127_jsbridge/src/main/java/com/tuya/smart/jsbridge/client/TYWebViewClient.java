/*
 * Drives the container's UI through a page load and decides which JS components a page can reach.
 * onPageStarted hides the web view, shows the loading indicator, resets the navigator, and
 * attaches or detaches every JSComponent depending on the page's host and scheme. onReceivedError
 * records a failure in bit 0 of the shared bit mask and in mIsHide. onPageFinished then shows
 * either the error page or the web view and fires the ready event. Bits 1 and 2 of the same mask
 * are read and cleared here: bit 1 can skip the loading transition, and bit 2 clears history once.
 */
package com.tuya.smart.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.dsbridge.DWebView;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class TYWebViewClient extends WebViewClient {

    private HybridContext mContext;

    /**
     * Becomes true after an error on an http or https URL and is read in onPageFinished to choose
     * between the error page and the web view. It is reset at every page start.
     */
    private boolean mIsHide;

    public TYWebViewClient(HybridContext mContext) {
        this.mContext = mContext;
    }


    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        if (mContext != null) {

            // The UI component actions are posted to the UI thread. The JavaScript interface
            // changes below run directly in this callback.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The hide-and-show-loading step is skipped only when mIsHide is true and bit
                    // 1 is set. For example, mIsHide true with bit 1 clear still hides the view.
                    if (!mIsHide || !mContext.getContainerInstance().getBitSetMask().get(1)) {
                        mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_invisiable_action, null);
                        mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
                    }
                    // Bit 1 and mIsHide each apply to a single page start, so both are reset here.
                    mContext.getContainerInstance().getBitSetMask().clear(1);
                    mIsHide = false;
                    // An empty title with a null listener clears the right-hand option menu left
                    // by the previous page.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, new Object[]{"", null});
                    // The navigator may take a title from the URL's _ty_navTitle query parameter
                    // here.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
                }
            });

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // These three interface names are removed from the container on every page start,
            // before any component is attached.
            mContext.getContainerInstance().removeJavascriptInterface("searchBoxJavaBridge_");
            mContext.getContainerInstance().removeJavascriptInterface("accessibility");
            mContext.getContainerInstance().removeJavascriptInterface("accessibilityTraversal");
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // JS components are only exposed to whitelisted https pages (or in debug builds)
            if (AppInfoUtil.isDebug() || ((pair.first && pair.second) && "https".equals(uri.getScheme()))) {
                Map<String, JSComponent> jsComponentMap = mContext.getJSComponentManager().getAllComponent();
                for (Map.Entry<String, JSComponent> item : jsComponentMap.entrySet()) {
                    // Components are added as whole objects, while the removal branch below uses
                    // the map keys as names.
                    mContext.getContainerInstance().addJavaScriptObject(item.getValue());
                }
            } else if (view instanceof DWebView) {
                // Components added for an earlier page are removed from pages that do not qualify.
                Map<String, JSComponent> jsComponentMap = mContext.getJSComponentManager().getAllComponent();
                for (Map.Entry<String, JSComponent> item : jsComponentMap.entrySet()) {
                    ((DWebView) view).removeJavascriptObject(item.getKey());
                }
            }
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After an error, the navigator is given an empty title in place of the failed
                    // page's title.
                    String title = mIsHide ? "" : view.getTitle();
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
                    mContext.getComponentManager().doAction(R.id.url_component, R.id.url_update_old_url_action, url);

                    if (mIsHide) {
                        mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
                        mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_hide_action, null);
                    } else {
                        // The error page is hidden and the web view shown 100 ms after this
                        // runnable, once loading is hidden and the title is set.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_hide_action, null);
                                mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_shwow_action, null);
                            }
                        }, 100);

                    }

                    // When bit 2 is set, history is cleared once and the bit is consumed, so the
                    // next finished page keeps its history.
                    if (mContext.getContainerInstance().getBitSetMask().get(2)) {
                        view.clearHistory();
                        mContext.getContainerInstance().getBitSetMask().clear(2);
                    }
                    // The close icon shows only when the back-forward list holds more than one
                    // entry. For example, a first page gives size 1 and hides the icon, and one
                    // navigation later size 2 shows it.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, view.copyBackForwardList().getSize() > 1);
                    // The ready event fires last, after the UI updates. FossilFireEventComponent
                    // injects it only for pages that pass the same host and https checks.
                    mContext.getComponentManager().doAction(R.id.fire_event_component, R.id.fire_event_ready_action, url);
                }
            });
        }
    }


    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        if (mContext != null) {
            // Bit 0 is set at once on the callback's thread, not in the posted runnable, so
            // TYChromeClient.onReceivedTitle skips the next title.
            mContext.getContainerInstance().getBitSetMask().set(0);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    // Failures on URLs that do not start with http, such as file: URLs, leave
                    // mIsHide false, so onPageFinished shows the web view rather than the error
                    // page.
                    mIsHide = failingUrl != null && failingUrl.startsWith("http");
                }
            });
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if (mContext != null) {
            // The url component decides. Its result is cast to boolean, and true stops WebView
            // from loading the URL itself.
            Object result = mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url);
            return (boolean) result;
        }
        // Without a context, WebView loads every URL itself.
        return false;
    }
}
