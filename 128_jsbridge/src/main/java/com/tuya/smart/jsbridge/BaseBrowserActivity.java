/*
 * Hosts a WebView that loads the URL passed in the launching Intent, gated by a domain whitelist
 * cached in SharedPreferences and refreshed from the server. onCreate runs the setup in a fixed
 * order. init picks the URL and title, initView wires the WebView clients, and initTitleBar sets
 * up the toolbar. requestWhiteList then starts the first page load, either from the cached
 * whitelist or once the server replies. The WebViewClient registers the "nav" bridge object, which
 * receives this activity, only on whitelisted hosts and cancels navigation to other hosts. Through
 * IHyBridBrowserView the activity lets the bridge retitle, recolor or hide the toolbar, close the
 * screen and make session API calls.
 */
package com.tuya.smart.jsbridge;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.api.NavigatorApi;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.jsbridge.utils.UrlFormator;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.utils.BrowserUrlInterceptor;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

@Deprecated
public class BaseBrowserActivity extends BaseActivity implements IHyBridBrowserView {
    private static final String TAG = "BaseBrowserActivity";

    /**
     * Used both as the key in the server's config reply and as the key inside the whitelist
     * preferences file.
     */
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";
    /**
     * 域名白名单SharedPreferences key
     */
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";
    /**
     * init accepts this extra only when it is non-empty and CommonUtil.checkUrl passes; otherwise
     * the page falls back to about:blank.
     */
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    public static final String EXTRA_LOGIN = "Login";

    /**
     * Set once in init; loadWebUrl always loads this value, while onNewIntent loads new URLs
     * straight into the WebView without changing it.
     */
    protected String mUrl;
    /**
     * Seeded from the URL's "Title" query parameter in init; a "Title" Intent extra replaces it in
     * initTitleBar.
     */
    private String mTitle;
    private boolean needlogin;
    /**
     * Set to null in onDestroy, which is why the lifecycle methods check it before use.
     */
    public TuyaWebview mTuyaWebview;
    private Toolbar toolbar = null;
    private BrowserBusiness mBrowserBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuya_browser_ly);
        init();
        initView();
        initTitleBar(getIntent());
        requestWhiteList();
    }

    /**
     * Subclasses return true to let the page's document title replace the toolbar title in
     * onReceivedTitle.
     */
    protected boolean isShowTitle() {
        return false;
    }

    /**
     * 将api动态注册到js对象中
     */
    public void addJavaScriptBridge() {
        // Runs from onPageStarted on every whitelisted page start, so the object is registered
        // again on each such navigation.
        mTuyaWebview.addJavascriptObject(new NavigatorApi(this), "nav");
    }

    public void loadWebUrl() {
        Map<String, String> headers = new HashMap<>();
        // Sends the app language with the first load; later loads from onNewIntent carry no extra
        // headers.
        headers.put("Accept-Language", TyCommonUtil.getLang(this));
        mTuyaWebview.loadUrl(mUrl, headers);
    }

    /**
     * Ensures the initial page is loaded once. If the cached whitelist is usable, updateWhiteList
     * returns true, the page loads at once and finalLoadUrl is false, so neither server callback
     * loads again. Otherwise nothing loads until the server answers, and both success and failure
     * then load it.
     */
    protected void requestWhiteList() {
        boolean loadUrl = true;
        if (updateWhiteList()) {
            loadWebUrl();
            loadUrl = false;
        }
        // A final copy is needed because the anonymous listener below can only capture effectively
        // final locals.
        final boolean finalLoadUrl = loadUrl;
        mBrowserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (finalLoadUrl) {
                    loadWebUrl();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // Only a non-empty whitelist string is stored; a missing key or empty value keeps
                // the cached list and skips updateWhiteList.
                if (jsonObject.containsKey(DOMAIN_WHITE_LIST)) {
                    String temp = jsonObject.getString(DOMAIN_WHITE_LIST);
                    if (!TextUtils.isEmpty(temp)) {
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(BaseBrowserActivity.this, SHARE_PREFRENCE_WHITE_LIST);
                        String spHost = sharedPreferencesUtil.getStringValue(DOMAIN_WHITE_LIST, null);
                        // The preference is written when no value is cached or the value has
                        // changed. An identical string skips the write, but updateWhiteList still
                        // re-reads the stored value.
                        if (spHost == null) {
                            sharedPreferencesUtil.putStringValue(DOMAIN_WHITE_LIST, temp);
                        } else if (!spHost.equals(temp)) {
                            sharedPreferencesUtil.putStringValue(DOMAIN_WHITE_LIST, temp);
                        }
                        updateWhiteList();
                    }
                }

                if (finalLoadUrl) {
                    loadWebUrl();
                }
            }
        });

    }


    /**
     * Delegates to Constants with the preference file and key; requestWhiteList uses the boolean
     * to decide whether the page can load before the server reply.
     */
    private boolean updateWhiteList() {
        return Constants.updateWhiteList(this, SHARE_PREFRENCE_WHITE_LIST, DOMAIN_WHITE_LIST);
    }


    public void initView() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent; needLogin exposes this value.
        needlogin = intent.getBooleanExtra(EXTRA_LOGIN, false);
        //配置toolbar
        toolbar = (Toolbar) findViewById(R.id.hy_toolbar_top_view);
        mTuyaWebview=(TuyaWebview) findViewById(R.id.tuya_browser);
        mTuyaWebview.setBackgroundColor(ResourceUtils.getColor(this, R.color.transparent));
        mTuyaWebview.setBackgroundResource(R.color.white);
        mTuyaWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                L.d(TAG, "onReceivedTitle " + title);
                super.onReceivedTitle(view, title);
                // Empty titles are ignored so a page without a title does not blank the toolbar.
                if (!TextUtils.isEmpty(title) && isShowTitle()) {
                    BaseBrowserActivity.this.setTitle(title);
                }
            }
        });
        mTuyaWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears the toolbar title at every page start; onReceivedTitle sets it again only
                // when isShowTitle returns true.
                BaseBrowserActivity.this.setTitle("");
                Uri uri = Uri.parse(url);
                String uriHost = uri.getHost();
                if (Constants.containsWhiteList(uriHost)) {
                    addJavaScriptBridge();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "url " + url);
                Uri uri = Uri.parse(url);
                String uriHost = uri.getHost();

                //微信指定跳转拦截
                if (url.contains("weixin://wap/pay?prepayid")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        BaseBrowserActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        L.d(TAG, "START ACTIVITY FAILE ");
                        ToastUtil.shortToast(BaseBrowserActivity.this, getString(R.string.tuyaHybrid_download_latest_wechat));
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        BaseBrowserActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(BaseBrowserActivity.this)
                                .setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download))
                                .setPositiveButton(getString(R.string.update_install_now_hint), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUlr = Uri.parse("https://d.alipay.com");
                                        BaseBrowserActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, alipayUlr));
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null).show();
                    }
                    return true;
                }

                // BrowserUrlInterceptor gets the first chance at the URL; true means it handled
                // it. An exception is logged and treated as not handled.
                boolean shouldLoad = false;
                try {
                    shouldLoad = BrowserUrlInterceptor.shouldInterceptUrlLoading(BaseBrowserActivity.this, url);
                    if (shouldLoad) {
                        return true;
                    }
                } catch (Throwable ignore) {
                    L.e(TAG, "BrowserUrlInterceptor failed: " + ignore);
                }

                // Returning true cancels the navigation in the WebView without opening the URL
                // anywhere else. A link to a host outside the list therefore does nothing.
                if (!Constants.containsWhiteList(uriHost)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // The WebResourceRequest overload of shouldInterceptRequest exists only from API 21,
            // hence the lint suppression.
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The WebView calls this for every resource request, on a thread other than the
                // main thread.
                String requestUrl = request.getUrl().toString();
                try {
                    URL url = new URL(requestUrl);
                    String urlString = url.getHost();
                    // Requests to hosts outside the whitelist return null at once. A malformed URL
                    // is only logged and goes on to the default handler.
                    if (!Constants.containsWhiteList(urlString)) {
                        return null;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }

        });
    }

    /**
     * Title precedence: the URL's "Title" query parameter is shown first, then a non-empty "Title"
     * extra overrides it. For example, a URL with ?Title=A and an extra of B shows B. The toolbar
     * is shown unless the extra is false. Panel mode uses a white back icon, hides the title bar
     * line and colors the toolbar white.
     */
    protected void initTitleBar(Intent intent) {
        boolean isShowToolbar = intent.getBooleanExtra(EXTRA_TOOLBAR, true);
        boolean isFromPannel = intent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        String title = intent.getStringExtra(EXTRA_TITLE);
        initToolbar();
        showToolBarView();
        if (!TextUtils.isEmpty(mTitle)) {
            this.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
            this.setTitle(title);
        }
        if (isFromPannel) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            hideTitleBarLine();
            if (mToolBar != null) {
                setToolBarColor(Color.WHITE);
            }
        } else {
            setDisplayHomeAsUpEnabled();
        }
        if (!isShowToolbar) {
            hideToolBarView();
        }
    }


    /**
     * Must run before requestWhiteList, which needs both mUrl and mBrowserBusiness.
     */
    protected void init() {
        Intent intent = getIntent();
        String uri = intent.getStringExtra(EXTRA_URI);
        if (!TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri)) {
            mUrl = uri;
        } else {
            mUrl = "about:blank";
        }
        mTitle = getTitleByUri(mUrl);
        mBrowserBusiness = new BrowserBusiness();
    }

    /**
     * Returns null when the parameter is absent or parsing throws. For the about:blank fallback
     * the URI is opaque, so getQueryParameter throws and the title is null.
     */
    private String getTitleByUri(String uri) {
        try {
            Uri u = Uri.parse(uri);
            return u.getQueryParameter(EXTRA_TITLE);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; the default handling runs only when there is no
        // history or the activity is finishing.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mTuyaWebview.canGoBack()) {
                mTuyaWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String getPageName() {
        return TAG;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Reads the same key as EXTRA_URI. The URL is formatted and validated before loading;
            // a null URL or a destroyed WebView leaves the current page.
            String url = intent.getStringExtra("Uri");
            L.d(TAG, "Browser : onNewIntent 2:" + url);
            if (mTuyaWebview != null && url != null) {
                String formattedUrl = UrlFormator.formatUrl(url);
                if (!TextUtils.isEmpty(formattedUrl) && CommonUtil.checkUrl(formattedUrl)) {
                    mTuyaWebview.loadUrl(formattedUrl);
                }
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) findViewById(R.id.layout)).removeView(mTuyaWebview);
        if (null != mTuyaWebview) {
            mTuyaWebview.destroy();
            mTuyaWebview = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses and resumes with the activity.
        if (null != mTuyaWebview) {
            mTuyaWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mTuyaWebview) {
            mTuyaWebview.onPause();
        }
    }

    public boolean needLogin() {
        return needlogin;
    }

    @Override
    public void setTopTitle(Object msg) {
        // Expects msg to render as a JSON object with a "title" field.
        JSONObject jsonObject = JSONObject.parseObject(msg.toString());
        String title = jsonObject.getString("title");
        this.setTitle(title);
    }

    @Override
    public void hideTopBar() {
        // The layout change is posted with runOnUiThread so callers off the main thread can
        // trigger it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Copies the current params, then fills the parent with no top margin so the page
                // also covers the toolbar area.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                param.setMargins(0, 0, 0, 0);
                mTuyaWebview.setLayoutParams(param);
            }
        });
    }

    @Override
    public void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The top margin equals the toolbar's current height; for a 56 px toolbar the page
                // starts 56 px down.
                int y = toolbar.getHeight();
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                param.setMargins(0, y, 0, 0);
                mTuyaWebview.setLayoutParams(param);
            }
        });
    }

    @Override
    public void topBarBgColor(Object msg) {
        JSONObject jsonObject = JSONObject.parseObject(msg.toString());
        String bgColor = jsonObject.getString("color");
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example, "#FF0000"
        // turns the toolbar red.
        this.setToolBarColor(Color.parseColor(bgColor));
    }

    @Override
    public void startFinish() {
        BaseActivityUtils.back(this);
    }

    /**
     * msg is JSON with "a" (the API name), "v" (the version) and "postData" (a JSON string of
     * parameters). Each early exit and each network outcome completes the handler exactly once
     * with a string.
     */
    @Override
    public void apiRequest(Object msg, final CompletionHandler<String> handler) {
        JSONObject jsonObject = JSONObject.parseObject(msg.toString());
        if(jsonObject == null) {
           handler.complete("params is error");
            return;
        }
        String api = jsonObject.getString("a");
        String postData = jsonObject.getString("postData");
        String version = jsonObject.getString("v");
        if(TextUtils.isEmpty(api)) {
            handler.complete("Api is empty");
            return ;
        }
        if(TextUtils.isEmpty(version)) {
            // A missing version defaults to "1.0"; for example, {"a":"x.y"} is sent as version
            // 1.0.
            version ="1.0";
        }
        ApiParams apiParams = new ApiParams(api,version);
        if (!TextUtils.isEmpty(postData)) {
            JSONObject postJsobObject = JSONObject.parseObject(postData);
            if(postJsobObject == null) {
               handler.complete("postData is error");
               return;
            }
            Set<String> keys = postJsobObject.keySet();
            for (String key : keys) {
                Object object = postJsobObject.get(key);
                // Null-valued keys are dropped rather than sent as post data.
                if (object == null) {
                    continue;
                }
                apiParams.putPostData(key, object);
            }
        }
        // Marks the call as a page-originated request that needs a logged-in session.
        apiParams.setIsN4H5Request(true);
        apiParams.setSessionRequire(true);
        mBrowserBusiness.asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String errorMessage) {
                // Failure passes back the error message and success the raw result string, so the
                // page must tell them apart by content.
                handler.complete(errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                handler.complete(result);
            }
        });
    }



}
