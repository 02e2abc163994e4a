/*
 * Decides how the hybrid container handles navigation: doAction sends three action IDs to
 * recording the previous URL, deciding whether a URL is overridden, and deciding whether a request
 * is intercepted. Overriding checks prefixes in order (weixin, alipay, the router scheme, tel,
 * other non-http schemes) and hands the remaining http(s) URLs to a white-list check. For matching
 * https pages it appends a random query key and value, then reloads the page through the webview
 * component. updateOldUrl recognizes that pair and does not record those reloads. The pair is
 * created lazily by touchRandomKey and shared by both paths.
 */
package com.tuya.smart.jsbridge.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlComponent implements INativeComponent {
    /**
     * Null until touchRandomKey first runs, then kept for this instance's lifetime, so the marker
     * added to URLs is the same on every call.
     */
    private RandomKeyValue mRandomKey;

    /**
     * Unknown action IDs return null. All three handled actions cast args to String, so any other
     * type throws ClassCastException.
     */
    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        Object result = null;
        if(actionID == R.id.url_update_old_url_action) {// 更新上次Url
            updateOldUrl(context,(String)args);
        }else if(actionID == R.id.url_is_override_url_action) {// 是否覆盖url
            result = shouldOverriderUrl(context,(String)args);
        }else if(actionID == R.id.url_is_intercept_url_action) {// 是否需要截取Url
            result = shouldInterceptRequest((String)args);
        }
        return result;
    }

    private void updateOldUrl(HybridContext context,String url) {
        if(context != null) {
            // Must run before mRandomKey is read below, because the pair is null until it is first
            // created.
            touchRandomKey();
            if(url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                // An http URL that carries the key with this instance's value was produced by
                // maybeInterceptHead, so it is not stored as the old URL. Every other URL,
                // including non-http ones, is stored.
                if(mRandomKey.value.equals(uri.getQueryParameter(mRandomKey.key))) {
                    return;
                }
            }
            context.getContainerInstance().setOldUrl(url);
        }
    }

    private boolean shouldOverriderUrl(HybridContext context,String url){
        if(context == null) return false;
        // For this prefix, and for alipay below, the URL is launched as a view intent and a toast
        // is shown if launching throws. True is returned either way.
        if (url.startsWith("weixin")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            return true;
        }

        if (url.startsWith("alipay")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        }


        //syteno://getAppinfo
        if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            // Only pages on the white list (or any page in debug builds) may open app routes.
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(),
                    Uri.parse(String.valueOf(context.getContainerInstance().getCurrentUrl())).getHost());
            // Outside debug builds, a page whose host match has a false second flag gets true
            // without any route running, so the route is dropped.
            if (!AppInfoUtil.isDebug() && !pair.second) {
                return true;
            }
            // The container gets the first chance to handle the route. The global router is used
            // only when the container returns false.
            if (context.getContainerInstance().routeExecute(url)) {
                return true;
            }
            String newUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
            UrlRouter.execute(context, newUrl);
            return true;
        }

        if (url.startsWith("tel")) {
            url = url.replace("//", "");
            try {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            return true;
        }

        // Any other non-http scheme is launched only if an activity resolves the browsable intent.
        // The result reports whether it was launched, and any exception gives false.
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                boolean canOpen = intent.resolveActivity(context.getPackageManager()) != null;
                if(canOpen) {
                    context.startActivity(intent);
                }
                return canOpen;
            } catch (Exception e) {
                return false;
            }
        }
        // Only http and https URLs reach this call, and plain http always gets false from it.
        return maybeInterceptHead(context,url);
    }

    // 处理header在https模式
    private boolean maybeInterceptHead(HybridContext context,String url) {
        if (url.startsWith("https")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // A host whose match has a false first flag is reported as overridden and nothing is
            // loaded.
            if(!pair.first) return true;
            // When both flags hold, the key is appended only if the query lacks it, so a reload is
            // not marked twice. The URL is then loaded through the webview component. A true first
            // flag with a false second flag returns false.
            if (pair.first && pair.second) {
                touchRandomKey();
                if(TextUtils.isEmpty(uri.getQueryParameter(mRandomKey.key))) {
                    Uri.Builder builder = uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value);
                    uri = builder.build();
                }
                context.getComponentManager().doAction(R.id.webview_component,
                        R.id.webview_load_url_action, UrlUtil.appendPrimeColor(uri.toString()));

                return true;
            }
        }
        return false;
    }




    /**
     * Returns true when the host's match has a true first flag, or when the URL cannot be parsed,
     * for example a string with no protocol. Otherwise returns false.
     */
    private boolean shouldInterceptRequest(String url) {
        try {
            URL urlTmp = new URL(url);
            String host = urlTmp.getHost();

            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (pair.first) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }


    /**
     * Key and value are drawn separately. Each is the absolute value of a random int followed by
     * one character picked from eMagic, so 12345 plus the picked character gives a six-character
     * string.
     */
    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            Random random = new Random();
            String eMagic = "271828182845904523";
            mRandomKey.key = new StringBuffer().append(Math.abs(random.nextInt()))
                    .append(eMagic.charAt(Math.abs(random.nextInt() % eMagic.length()))).toString();
            mRandomKey.value = new StringBuffer().append(Math.abs(random.nextInt()))
                    .append(eMagic.charAt(Math.abs(random.nextInt() % eMagic.length()))).toString();
        }
    }

    /**
     * Query parameter name and value that mark URLs rewritten by maybeInterceptHead.
     */
    public static class RandomKeyValue {
        String key;
        String value;

        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }
}
