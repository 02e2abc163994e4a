/*
 * Handles page script calls under "nav" that drive the hosting page: the title, toolbar visibility
 * and colour, a right-hand button, in-app routing, going back, and closing the page. Most handlers
 * read one key from the msg JSON, delegate to NavUtil or PageUtil, and complete the handler with
 * no value. View work is posted to the UI thread through mContext. The component manager then
 * routes it by resource ID to the navigator or webview component. The constructor registers the
 * instance for host lifecycle events.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.NavUtil;
import com.tuya.smart.jsbridge.jscomponent.util.PageUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * 处理H5 navigator相关能力，包括H5容器相关能力处理
 */
public class NavigatorJSComponent extends JSComponent implements LifecycleEventListener {

    public NavigatorJSComponent(HybridContext context) {
        super(context);
        // Registers with the host context so that the onHost callbacks below are invoked.
        context.addLifecycleEventListener(this);
    }


    @Override
    public String getName() {
        return "nav";
    }

    /**
     * H5定制Url对应的Title
     */
    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        // A missing title key yields null, which is handed to NavUtil as is.
        String title = JSONObject.parseObject(msg.toString()).getString("title");
        NavUtil.setTitle(mContext, title);
        handler.complete();
    }

    /**
     * H5取消动作，相当于finish当前页面
     */
    @JavascriptInterface
    public void cancelButtonTap(Object msg, CompletionHandler<String> handler) {
        // The page is finished first, and the handler is completed afterwards.
        PageUtil.finishActivity(mContext);
        handler.complete();
    }

    /**
     * H5隐藏Topbar
     */
    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        // Both toolbar handlers call PageUtil.setHidden. Only the action ID passed decides whether
        // the toolbar is hidden or shown.
        PageUtil.setHidden(mContext, R.id.navigator_hide_toolbar_action);
        handler.complete();

    }

    /**
     * H5显示Topbar
     */
    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        PageUtil.setHidden(mContext, R.id.navigator_show_toolbar_action);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        // The colour string is forwarded without any parsing or validation here.
        String color = JSONObject.parseObject(msg.toString()).getString("color");
        NavUtil.setToolbarBgColor(mContext, color);
        handler.complete();
    }

    /**
     * 动态配置右侧按钮以及点击事件跳转
     */
    @JavascriptInterface
    public void setRightUrlButton(Object msg) {
        // This method takes no completion handler, so the script gets no callback. Title and url
        // are read on the calling thread, before the work moves to the UI thread, and the listener
        // below captures them.
        JSONObject jsonObject = JSONObject.parseObject(msg.toString());
        String titleParse = jsonObject.getString("title");
        String urlParse = jsonObject.getString("url");

        // With a null context the request is dropped without any effect.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the navigator component an Object[] of {title, click listener}. A
                    // later tap on that button asks the webview component to load url.
                    mContext.getComponentManager().doAction(
                            R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action,
                            new Object[]{titleParse, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mContext.getComponentManager().doAction(
                                            R.id.webview_component, R.id.webview_load_url_action, urlParse
                                    );
                                }
                            }});
                }
            });
        }
    }

    /**
     * 处理页面内部路由
     */
    @JavascriptInterface
    public void gotoRouter(Object msg, CompletionHandler<String> handler) {
        // A null msg returns without completing the handler, so the script's callback never fires
        // for that call.
        if (msg == null) {
            return;
        }

        String url = JSONObject.parseObject(msg.toString()).getString("router");
        PageUtil.openRouter(mContext, url);
        handler.complete();
    }

    /**
     * 支持h5跳转到上级指定页面
     */
    @JavascriptInterface
    public void backToPage(Object msg, CompletionHandler<String> handler) {
        if (msg == null) {
            return;
        }
        // getIntValue gives 0 when "page" is missing or null. For example, a msg of {} sends 0 to
        // the webview go-page action.
        int page = JSONObject.parseObject(msg.toString()).getIntValue("page");
        if (mContext != null) {
            mContext.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            mContext.getComponentManager().doAction(
                                    R.id.webview_component, R.id.webview_go_page_action, page
                            );

                        }
                    });
        }
        // Completes even when mContext is null, and before the posted navigation has run.
        handler.complete();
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

    }
}
