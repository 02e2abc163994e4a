/*
 * Fetches the white list over the network and stores it in WhiteListDataManageUtils, which the URL
 * and webview components read when matching hosts. A request takes a needFresh flag and a header
 * map. When needFresh is set, the webview header-load action is dispatched after the request ends,
 * whether it succeeded or failed, so the reload is checked against the newest list available. A
 * static flag records a successful fetch, and the destroy hook releases the business object.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WhiteListComponent implements INativeComponent, LifecycleEventListener {
    /**
     * Static, so every instance shares it. It is set true on a successful fetch and never reset in
     * this class, so it reports whether any fetch has succeeded since the class loaded.
     */
    public static boolean sIsUpdateWhiteList;
    /**
     * Created on the first request. Creating it also registers this component for lifecycle
     * events, which happens exactly once.
     */
    BrowserBusiness mBrowserBusiness;

    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        Object result = null;
        if (actionID == R.id.whitelist_request_list_action) {// 请求WhiteList
            // Request args must be an Object[] of exactly two items, a Boolean then a Map. Null
            // args or any other length do nothing and return null.
            if (args == null) return result;
            Object[] param = (Object[]) args;
            if (param.length == 2) {
                requestWhitList(context, (Boolean) param[0], (Map<String, String>) param[1]);
            }
        } else if (actionID == R.id.whitelist_update_list_action) {// 判断WhiteList是否更新
            result = sIsUpdateWhiteList;
        }
        return result;
    }


    /**
     * 请求WhiteList
     */
    public void requestWhitList(final HybridContext context, final boolean needFresh, final Map<String, String> header) {
        // The first call needs a non-null context to register the listener. Later calls reuse the
        // same business object and registration.
        if (mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            context.addLifecycleEventListener(this);
        }

        mBrowserBusiness.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                // On failure the stored white list is left as it was, and the header load still
                // runs against it.
                if (needFresh) {
                    context.getComponentManager().doAction(R.id.webview_component,
                            R.id.webview_load_header_action, header);
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteList, String s) {
                // The list is stored before the header load is dispatched, so that load's
                // white-list check sees the new data.
                WhiteListDataManageUtils.updateWhiteListData(whiteList);
                sIsUpdateWhiteList = true;
                if (needFresh) {
                    context.getComponentManager().doAction(R.id.webview_component,
                            R.id.webview_load_header_action, header);
                }
            }
        });
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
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
        // Nothing is released if no request was ever made.
        if (mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }
    }
}
