/*
 * Handles web chrome callbacks for the hybrid container by routing page events to components
 * registered on the HybridContext. Page titles go to the navigator component, and JavaScript
 * prompt calls go to the plugin dispatch component. Alerts become a confirm/cancel dialog, and
 * new-window requests open in a separate WebViewActivity. Title handling reads bit 0 of the
 * container's shared bit mask, which TYWebViewClient.onReceivedError sets, so one title reported
 * after a load error is skipped.
 */
package com.tuya.smart.jsbridge.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class TYChromeClient extends WebChromeClient {

    private HybridContext mContext;

    private boolean mLoadingFlag;

    public TYChromeClient(HybridContext context) {
        mContext = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContext != null) {
            // bit 0 is the error state flag
            if (!mContext.getContainerInstance().getBitSetMask().get(0)) {
                mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
            } else {
                // Clearing the bit consumes the error state. Only the first title after an error
                // is suppressed, and later titles update the navigator again.
                mContext.getContainerInstance().getBitSetMask().clear(0);
            }
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog title is an empty string. The JsResult must be resolved by one of the two
        // callbacks, or the page's alert() call stays waiting.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                result.confirm();
            }

            @Override
            public void onCancelClick() {
                result.cancel();
            }
        });
        // Returning true tells WebView the alert is handled here, so WebView does not show its own
        // dialog.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mContext != null) {
            // The url, message and defaultValue go in a three-element array, which matches the
            // length check in FossilPluginDispatchComponent. That component returns true only when
            // it takes the prompt.
            boolean exeResult = (boolean) mContext.getComponentManager().doAction(
                    R.id.plugin_dispatch_component,
                    R.id.plugin_dispatch_exe_action,
                    new Object[]{url, message, defaultValue});
            if (exeResult) {
                // Confirming with an empty string resolves prompt() in the page with "". When
                // false is returned, the prompt is left to WebView's default handling.
                result.confirm("");
            }
            return exeResult;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onCreateWindow(final WebView originView, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // This temporary WebView only captures the URL of the new window and is not attached to
        // any layout here.
        final WebView tmpForwardView = new WebView(originView.getContext());
        tmpForwardView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Open the new window's url in a separate WebViewActivity
                Context context = view.getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("Uri", url);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // Destroying the forwarding view after the activity starts keeps it from going on
                // with the load itself.
                view.destroy();
            }
        });
        // Handing the temporary view back through the WebViewTransport and sending resultMsg makes
        // WebView load the new window's URL into it. That load triggers the onPageStarted override
        // above.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(tmpForwardView);
        resultMsg.sendToTarget();
        return true;
    }
}
