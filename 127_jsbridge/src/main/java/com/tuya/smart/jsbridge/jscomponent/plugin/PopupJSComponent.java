/*
 * Manages popup web views driven from JavaScript: create builds a web view off-screen under an id
 * of the form popId<n> and loads the given URL; show places that stored view in a dialog fragment
 * sized as fractions of the screen; close dismisses the dialog; destroy releases the web view. The
 * id-to-web-view map and the data bus are shared by these methods, and within them the map is read
 * and written only in UI-thread runnables. create must come before show, because show does nothing
 * for an id not in the map. While a popup is shown, invocations of the callback registered under
 * its id on the data bus are forwarded to the show caller as progress data, and onHostDestroy
 * destroys every web view still held.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.Callback;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.CreateData;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.data.ShowData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedWebViewClient;
import com.tuya.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PopupJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Joined with the counter to make ids such as popId1, popId2.
     */
    public static final String POP_ID_PREFIX = "popId";
    /**
     * incrementAndGet makes the first id end in 1 and keeps ids unique within this component even
     * when create is called from several threads.
     */
    private AtomicInteger mIndex;
    /**
     * Popup web views by id; filled in create's UI runnable and emptied in destroy's, so popups
     * stay reusable between show calls until destroyed.
     */
    private HashMap<String, TuyaWebview> mPopWebViewMap;
    /**
     * Passed to every popup's web view client; show registers callbacks on it keyed by popup id.
     */
    private SimpleDataBus mSimpleDataBus;

    public PopupJSComponent(HybridContext context) {
        super(context);
        mIndex = new AtomicInteger();
        mPopWebViewMap = new HashMap<>();
        mSimpleDataBus = new SimpleDataBus();
        // Registered for host lifecycle events so onHostDestroy can release popup web views still
        // held.
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.popup";
    }

    @JavascriptInterface
    public ResponseData create(Object data) {
        ResponseData responseData = new ResponseData();
        // Success is preset; the error branch replaces the whole object rather than clearing the
        // flag.
        responseData.setSuccess(true);
        if (data != null && mContext != null) {
            String dataStr = data.toString();
            final CreateData createData = JSONObject.parseObject(dataStr, CreateData.class);
            // The id is made before the UI work is queued so it can be returned synchronously; the
            // web view enters the map only when the runnable runs.
            final String indexId = POP_ID_PREFIX + mIndex.incrementAndGet();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TuyaWebview webView = new TuyaWebview(mContext);
                    // The client receives the popup id, the creation data, the current activity
                    // and the shared data bus, tying this page to callbacks show registers under
                    // the same id.
                    webView.setWebViewClient(new NestedWebViewClient(new NestedContextWrap(indexId, createData.data, mContext.getCurrentActivity(), mSimpleDataBus)));
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            // leave console messages to the default handling
                            return false;
                        }
                    });
                    // Loading starts here with the headers from RequestHeaderUtil, before the view
                    // is shown.
                    webView.loadUrl(createData.url, RequestHeaderUtil.generateHeader());
                    mPopWebViewMap.put(indexId, webView);
                }
            });
            // Returned to JavaScript as popupId; callers pass this id to show, close and destroy.
            HashMap<String, String> map = new HashMap<>();
            map.put("popupId", indexId);
            responseData.setData(map);
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            // A missing context overrides the args code: null data with a null context yields the
            // container code.
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            errorResponse.setErrorCode(errorCode);
            responseData = errorResponse;
        }
        return responseData;
    }

    @JavascriptInterface
    public void show(Object data, final CompletionHandler handler) {
        if (data != null) {
            final ShowData showData = JSONObject.parseObject(data.toString(), ShowData.class);
            // On any of these invalid inputs the method returns without calling the handler.
            if (mContext == null || mContext.getCurrentActivity() == null || showData == null || TextUtils.isEmpty(showData.popupId)) {
                return;
            }

            final Callback callback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    if (args != null && args.length > 0) {
                        // Only the first argument of each invocation is forwarded as progress
                        // data, so one show call can deliver several updates to JavaScript.
                        handler.setProgressData(args[0]);
                    }
                }
            };
            // Registered before the dialog is built and removed in its dismiss listener.
            mSimpleDataBus.registerCallback(showData.popupId, callback);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An id never created, or already destroyed, shows nothing.
                    if (mPopWebViewMap.containsKey(showData.popupId)) {
                        FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                        DialogFragment oldDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag
                                (showData.popupId);
                        // A dialog already showing under this popup id is dismissed first, so one
                        // dialog at a time holds the web view.
                        if (oldDialogFragment != null) {
                            oldDialogFragment.dismiss();
                        }
                        WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                        // Width and height are fractions of the screen, with 0 meaning full size:
                        // width 0.5 on a 1080-pixel-wide screen gives 540, width 0 gives 1080.
                        int width = (showData.width == 0) ? mContext.getResources().getDisplayMetrics().widthPixels : (int) (mContext.getResources().getDisplayMetrics().widthPixels * showData.width);
                        int height = (showData.height == 0) ? mContext.getResources().getDisplayMetrics().heightPixels : (int) (mContext.getResources().getDisplayMetrics().heightPixels * showData.height);
                        webViewDialogFragment.showPopup(fragmentManager, new WebViewDialogFragment.Builder().
                                setGravity(showData.position).
                                setHeight(height).
                                setWidth(width).setMask(showData.mask).
                                setMaskClosable(showData.maskClosable).setTransparent(showData.transparent).setPopupId(showData.popupId).setWebView((WebView) mPopWebViewMap.get(showData.popupId)));
                        webViewDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mSimpleDataBus.removeCallBack(showData.popupId, callback);
                            }
                        });
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public ResponseData close(Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Null data gives the args-invalid code; a null context overrides it with the container
        // code.
        if (mContext == null || mContext.getCurrentActivity() == null || data == null) {
            ErrorResponseData errorResponse = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            errorResponse.setErrorCode(errorCode);
            return errorResponse;
        }
        // A missing popupId key yields null, which the UI runnable then skips.
        final String popupId = JSONObject.parseObject(data.toString()).getString("popupId");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(popupId)) {
                    FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment oldDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag
                            (popupId);
                    // The web view stays in the map, so the popup can be shown again until destroy
                    // is called.
                    if (oldDialogFragment != null) {
                        oldDialogFragment.dismiss();
                    }
                }
            }
        });
        return responseData;
    }


    @JavascriptInterface
    public ResponseData destroy(Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (data != null) {
            final JSONObject jsonObject = JSONObject.parseObject(data.toString());
            final String popId = jsonObject.getString("popupId");
            if (!TextUtils.isEmpty(popId)) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing before destroying means later show calls for this id do
                        // nothing.
                        TuyaWebview webView = mPopWebViewMap.remove(popId);
                        // an earlier queued destroy may already have removed it
                        if (webView != null) {
                            webView.destroy();
                        }
                    }
                });
            }


        } else {
            // Reached only when data is null; a null context overrides the args code.
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(errorCode);
            responseData = errorResponse;
        }
        return responseData;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Destroys each remaining popup web view; the map entries themselves are left in place.
        if (mPopWebViewMap.size() > 0) {
            for (Map.Entry<String, TuyaWebview> item : mPopWebViewMap.entrySet()) {
                TuyaWebview tuyaWebview = item.getValue();
                tuyaWebview.destroy();
            }
        }

    }
}
