/*
 * Exposes page-navigation actions to JavaScript: loading a URL in the hosting web view, opening
 * external links or in-app routes, moving through history, closing or reloading the page, tagging
 * it, and closing other tagged pages. Each method first checks that the hybrid context is present
 * and otherwise answers with an error carrying the web-container-invalid code. Web-view operations
 * go through the context's component manager on the UI thread, so the synchronous methods report
 * success before the queued action has run. goBackOrForward is the one method that replies through
 * a completion handler instead of a return value.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.jsbridge.jscomponent.util.PageUtil;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageJSComponent extends JSComponent {

    /**
     * Error code given to goBackOrForward's caller when the web view action reports that the
     * requested history step could not be taken.
     */
    private static final int OUT_OF_PAGES_INDEX = 2011;

    public PageJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.page";
    }

    @JavascriptInterface
    public ResponseData openUrl(Object url) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            // JavaScript-interface methods run on a background thread while the web view must be
            // used on the UI thread, so the load is only queued here and success means it was
            // posted, not that it loaded.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, url);
                }
            });
            response.setSuccess(true);
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData openExternalLink(Object url) {
        ResponseData response = new ResponseData();
        // Needs both a context and a non-empty URL string; unlike openUrl, the link is opened
        // directly on the calling thread.
        if (mContext != null && url != null && !TextUtils.isEmpty((String) url)) {
            PageUtil.openExternalLink(mContext, (String) url);
            response.setSuccess(true);
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            // A missing or empty URL takes precedence: with a null context and a null URL the
            // caller gets the args-invalid code, not the container code.
            if (url == null || TextUtils.isEmpty((String) url)) {
                errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            }
            errorResponse.setErrorCode(errorCode);
            response = errorResponse;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData openRouter(Object url) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            // Success reflects only that the context exists; the url is handed to
            // PageUtil.openRouter without further checks.
            response.setSuccess(true);
            PageUtil.openRouter(mContext, (String) url);
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }

    @JavascriptInterface
    public void goBackOrForward(final Object page, final CompletionHandler<Object> handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The web view action returns a Boolean saying whether the history step was
                    // possible; false is reported as OUT_OF_PAGES_INDEX.
                    boolean result =
                        (Boolean)mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_go_page_action, page);
                    ResponseData response = new ResponseData();
                    if (result) {
                        response.setSuccess(true);
                    } else {
                        ErrorResponseData errorResponse = new ErrorResponseData();
                        errorResponse.setErrorCode(OUT_OF_PAGES_INDEX);
                        response = errorResponse;
                    }
                    // The handler is completed inside the UI-thread runnable, so the JavaScript
                    // side hears back only after the navigation attempt, and fastjson turns the
                    // response into a JSON structure first.
                    handler.complete(JSON.toJSON(response));
                }
            });
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            // Without a context the handler is completed at once on the calling thread.
            handler.complete(JSON.toJSON(errorResponse));
        }
    }

    @JavascriptInterface
    public ResponseData close(Object msg) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            response.setSuccess(true);
            // The msg argument is not used; the hosting activity is finished through PageUtil.
            PageUtil.finishActivity(mContext);
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData reload(Object msg) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            response.setSuccess(true);
            // TokenUtil.clean runs synchronously before the reload is queued, so it has finished
            // by the time the web view reloads.
            TokenUtil.clean();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component, R.id.webbview_reload_action, null);
                }
            });
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }

    @JavascriptInterface
    public ResponseData setFlag(Object tagObj) {
        ResponseData response = new ResponseData();
        if (mContext != null) {
            // String.valueOf turns a null argument into the text "null", which then becomes this
            // page's tag; batchClose posts close events carrying such tags.
            String tag = String.valueOf(tagObj);
            mContext.setPageTag(tag);
            response.setSuccess(true);
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }


    @JavascriptInterface
    public ResponseData batchClose(Object tagsObject) {
        ResponseData response = new ResponseData();
        if (mContext != null) {

            // Expects an org.json JSONObject with a "flags" array; for example
            // {"flags":["a","","b"]} posts close events for "a" and "b" and skips the empty entry.
            JSONObject data = (JSONObject) tagsObject;
            try {
                JSONArray tagsArray = data.getJSONArray("flags");
                // Success is set only when the array has at least one element; an empty array or a
                // parse failure leaves the response as it was constructed.
                if (tagsArray != null && tagsArray.length() > 0) {
                    response.setSuccess(true);
                    int size = tagsArray.length();
                    for (int i = 0; i < size; i++) {
                        String pageTag = tagsArray.getString(i);
                        if (!TextUtils.isEmpty(pageTag)) {
                            WebPageCloseEventModel pageCloseModel = new WebPageCloseEventModel(pageTag);
                            // Each tag is posted as its own event on the SDK event bus, so
                            // duplicate tags produce duplicate events.
                            TuyaSdk.getEventBus().post(pageCloseModel);
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing "flags" key or non-string entry throws JSONException, which is only
                // printed.
                e.printStackTrace();
            }
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }
}
