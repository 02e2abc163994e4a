/*
 * Shows a web page in a WebView and gives pages on hosts accepted by Constants.containsWhiteList
 * access to native features. onCreate sets up the toolbar and the view clients, builds
 * MainPresenter from the intent, and then asks it to load the first URL. webViewLoad, the
 * IMainView entry point, sets region, country and token cookies for the page host before loading.
 * Each page start on an allowed host registers the JavaScript objects again; they post Messages to
 * mMainHandler, and handleMessage then changes the title, toolbar, history, routing or album flow.
 * Picking an image runs through a permission request, an activity result and FileUploadPresenter,
 * and the result goes back through the stored CompletionHandler.
 */
package com.tuya.smart.jsbridge;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.api.AlbumApi;
import com.tuya.smart.jsbridge.api.NavApi;
import com.tuya.smart.jsbridge.api.SchemeApi;
import com.tuya.smart.jsbridge.api.ToastApi;
import com.tuya.smart.jsbridge.api.TokenApi;
import com.tuya.smart.jsbridge.mvp.FileUploadPresenter;
import com.tuya.smart.jsbridge.mvp.IMainView;
import com.tuya.smart.jsbridge.mvp.MainPresenter;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.UrlFormator;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.utils.BrowserUrlInterceptor;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.BaseActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

/**
 * 1.页面跳转路径拦截 见 shouldOverrideUrlLoading。
 * 2.JS注入接口 见 addJavaScriptBridge
 * 3.Cookies共享 见 setCookie
 */
@Deprecated
public class OldBaseHyBridBrowserActivity extends BaseActivity implements Handler.Callback, AlbumApi.ImageApiCallBack, IMainView {

    /**
     * Also the default value returned by getPageName.
     */
    private static final String TAG = "BaseBrowserActivity";
    protected TuyaWebview mTuyaWebView;
    protected WebErrorView webErrorView;

    /**
     * Stays null when isRightMenu returns false, so updateOptionMenu does nothing in that case.
     */
    protected MenuItem mRightBtn;
    protected SafeHandler mMainHandler;
    protected MainPresenter mMainPresenter;

    protected FileUploadPresenter mFileUploadPresenter;
    /**
     * Holds the most recent handler passed to sendHandler; onActivityResult later gives it to
     * cropImageAfter.
     */
    protected CompletionHandler<String> imageHandler;
    /**
     * This code routes onRequestPermissionsResult, while REQUEST_IMAGE_CODE routes
     * onActivityResult.
     */
    private static final int REQUEST_PREMISSION_CODE = 2;
    private static final int REQUEST_IMAGE_CODE = 3;
    /**
     * URL of the last finished page, recorded only while isShowTitle is true, and sent as the
     * Referer in webViewLoad; the first load sends an empty Referer.
     */
    private String oldUrl = "";

    /**
     * Set from the album request JSON and read when the picker returns; a second album request
     * made before the first returns overwrites it.
     */
    protected String bizCode = "";

    @Override
    protected void onNewIntent(Intent intent) {
        // A null intent triggers no reload, but super is still called.
        if (intent != null) {
            // The presenter is reused so its state follows the new intent; a new one is built only
            // if onCreate has not created it yet.
            if (mMainPresenter != null) {
                mMainPresenter.setIntent(intent);
            } else {
                mMainPresenter = new MainPresenter(this, intent, this);
            }
            // Reloads only when the view exists and the new intent carries a non-empty URL; this
            // path runs the URL through UrlFormator.formatUrl, while the first load is left to the
            // presenter.
            if (mTuyaWebView != null && !TextUtils.isEmpty(mMainPresenter.getWebViewUrl())) {
                mTuyaWebView.loadUrl(UrlFormator.formatUrl(mMainPresenter.getWebViewUrl()));
            }
        }

        super.onNewIntent(intent);
    }

    //PageName 页面对应的ID规划
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) findViewById(R.id.layout)).removeView(mTuyaWebView);
        if (null != mTuyaWebView) {
            mTuyaWebView.destroy();
            mTuyaWebView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's resume and pause on to the WebView so the page's state follows the
        // screen.
        if (null != mTuyaWebView) {
            mTuyaWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mTuyaWebView) {
            mTuyaWebView.onPause();
        }
    }

    public boolean needLogin() {
        // Returns false when no presenter exists yet.
        if (mMainPresenter != null) {
            return mMainPresenter.isNeedlogin();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; the default back handling runs only when there
        // is no history or the activity is finishing.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK && mTuyaWebView.canGoBack()) {
            mTuyaWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void sendHandler(CompletionHandler<String> handler) {
        // The handler is only stored, because the image arrives later through onActivityResult.
        imageHandler = handler;
    }

    @Override
    public void webViewLoad(Map<String, String> headers) {
        String regionCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        // Cookies are set before loadUrl so the first request carries them; setCookie scopes them
        // to the host of the presenter URL, not to the page currently shown.
        setCookie("tuya-area-code=" + regionCode);
        setCookie("countryCode=" + phoneCode);
        String webViewUrl = mMainPresenter.getWebViewUrl();
        String host = TextUtils.isEmpty(webViewUrl) ? null : Uri.parse(webViewUrl).getHost();
        // The token cookie and the extra headers apply only to allowed hosts; other hosts load
        // with no headers. If the map has no "tuya-token" key, the cookie becomes
        // "tuya-token=null" through string concatenation.
        if (headers != null && Constants.containsWhiteList(host)) {
            setCookie("tuya-token=" + headers.get("tuya-token"));
            // Writes into the caller's map, so the caller sees the added Referer.
            headers.put("Referer", oldUrl);
            mTuyaWebView.loadUrl(webViewUrl, headers);
        } else {
            mTuyaWebView.loadUrl(webViewUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PREMISSION_CODE) {
            // Only the first result is checked, which matches the single storage permission
            // requested in the album case.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mFileUploadPresenter.selectSingleImage(this, REQUEST_IMAGE_CODE);
            } else {
                ToastUtil.showToast(this, getString(R.string.ty_set_photoalbum));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result code, including a cancelled picker; cropImageAfter receives
        // resultCode and decides what to do with it.
        if (requestCode==REQUEST_IMAGE_CODE) {
            mFileUploadPresenter.cropImageAfter(bizCode, resultCode, data, imageHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages come from the API objects registered in addJavaScriptBridge; msg.obj is a
        // Result whose obj field holds JSON text that is parsed with fastjson.
        switch (msg.what) {
            case ToastApi.WHAT_MSG_SHOW_LOAD://进行图片上传操作
                ProgressUtil.showLoading(this, "");
                break;
            case ToastApi.WHAT_MSG_HIDE_LOAD://结束图片上传loading提示
                ProgressUtil.hideLoading();
                break;

            case NavApi.WHAT_MSG_TITLE://设置页面标题
                if (msg != null) {
                    Result result = (Result) msg.obj;
                    if (result != null && result.obj != null) {
                        // For example, {"title":"Settings"} sets the toolbar title to Settings; a
                        // missing or empty title leaves the current title in place.
                        String title = JSONObject.parseObject(result.obj.toString()).getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            setTitle(title);
                        }
                    }
                }
                break;

            case NavApi.WHAT_MSG_HIDE_TOP_BAR: {
                hideTopBar();
                break;
            }

            case NavApi.WHAT_MSG_CANCEL_BUTTON_TAP: {
                BaseActivityUtils.back(this);
                break;
            }

            case NavApi.WHAT_MSG_SHOW_TOP_BAR: {
                showTopBar();
                BaseActivityUtils.back(this);
                break;
            }

            case NavApi.WHAT_MSG_TOP_BAR_BG_COLOR: {
                Result result = (Result) msg.obj;
                // Color.parseColor accepts forms such as "#FF0000" or a colour name; any other
                // string throws IllegalArgumentException here on the handler thread.
                String color = JSONObject.parseObject(result.obj.toString()).getString("color");
                getToolBar().setBackgroundColor(Color.parseColor(color));
                break;
            }

            case NavApi.WHAT_MSG_SET_RIGHT_URL_BTN: {
                final Result results = (Result) msg.obj;
                // The menu is changed inside runOnUiThread because it touches views.
                runOnUiThread(new Runnable() {
                    /*UI Thread*/
                    @Override
                    public void run() {
                        // A non-empty title shows and enables the right button; an empty title
                        // hides and disables it. A click loads the url straight into this WebView,
                        // unlike setRightUrlButton, which goes through mMainPresenter.reloadUrl.
                        JSONObject jsonObject = JSONObject.parseObject(results.obj.toString());
                        final String titleParse = jsonObject.getString("title");
                        final String urlParse = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(titleParse)) {
                            updateOptionMenu(true, titleParse);
                            // Replaces the placeholder listener that initMenu installed.
                            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (!TextUtils.isEmpty(urlParse)) {
                                        mTuyaWebView.loadUrl(urlParse);
                                    }
                                    return true;
                                }
                            });
                        } else {
                            updateOptionMenu(false, "");
                        }
                    }
                });

                break;
            }

            case NavApi.WHAT_MSG_GO_TO_ROUTER: {
                Result result = (Result) msg.obj;
                String url = JSONObject.parseObject(result.obj.toString()).getString("router");
                if (url.toLowerCase().startsWith("syteno")) {
                    String newUrl = "syteNo" + url.substring("syteno".length());
                    UrlRouter.execute(this, newUrl);
                }


                break;
            }

            case NavApi.WHAT_MSG_BACK_TO_PAGE: {
                Result result = (Result) msg.obj;
                // page is a history offset: negative values go back and positive values go
                // forward, and a missing key gives 0. For example, -2 goes back two entries, but
                // only if canGoBackOrForward confirms that they exist.
                final int page = JSONObject.parseObject(result.obj.toString()).getIntValue("page");
                runOnUiThread(new Runnable() {
                    /*UI Thread*/
                    @Override
                    public void run() {
                        if (mTuyaWebView != null && mTuyaWebView.canGoBackOrForward(page)) {
                            mTuyaWebView.goBackOrForward(page);
                        }
                    }
                });
                break;
            }

            case AlbumApi.WHAT_MSG_OPEN_ALBUM: {
                //选择相册
                final Result result = (Result) msg.obj;
                // Remembered for onActivityResult, which passes it to cropImageAfter.
                bizCode = JSONObject.parseObject(result.obj.toString()).getString("bizCode");
                CheckPermissionUtils util = new CheckPermissionUtils(this);
                // If the check passes, the picker opens at once; otherwise picking continues in
                // onRequestPermissionsResult under REQUEST_PREMISSION_CODE.
                if (util.checkSinglePermission("android.permission.READ_EXTERNAL_STORAGE", REQUEST_PREMISSION_CODE)) {
                    mFileUploadPresenter.selectSingleImage(this, REQUEST_IMAGE_CODE);
                }
                break;
            }

            case AlbumApi.WHAT_MSG_PREVIEW_IMG: {
                Result result = (Result) msg.obj;
                String cloudUrl = JSONObject.parseObject(result.obj.toString()).getString("cloudUrl");
                //展示图片
                Bundle bundle = new Bundle();
                // The preview is opened through the router with the media URL and type "1" in the
                // bundle.
                bundle.putString("message_media_url", cloudUrl);
                bundle.putString("message_media_type", "1");
                UrlRouter.execute(UrlRouter.makeBuilder(this, "video_or_pic", bundle));
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the toolbar setup and the findViewById calls below.
        setContentView(R.layout.tuya_browser_ly);

        initToolbar();
        initMenu();

        showToolBarView();

        webErrorView = (WebErrorView) findViewById(R.id.viewError);
        mTuyaWebView = (TuyaWebview) findViewById(R.id.tuya_browser);

        mTuyaWebView.setBackgroundResource(R.color.white);
        // Passes page titles on to the overridable onReceivedTitle.
        mTuyaWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                L.d(TAG, "onReceivedTitle " + title);
                super.onReceivedTitle(view, title);
                OldBaseHyBridBrowserActivity.this.onReceivedTitle(view, title);
            }
        });

        // Each callback does the shared work (the loading indicator) and then hands off to a
        // protected hook that subclasses can override.
        mTuyaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.d(TAG, "onPageStarted: " + url);
                super.onPageStarted(view, url, favicon);
                // Shown at every page start and hidden at page finish or on an error.
                ProgressUtil.showLoading(OldBaseHyBridBrowserActivity.this, "");

                OldBaseHyBridBrowserActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.d(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
                ProgressUtil.hideLoading();
                OldBaseHyBridBrowserActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ProgressUtil.hideLoading();
                OldBaseHyBridBrowserActivity.this.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "shouldOverrideUrlLoading: " + url);
                // When the hook returns true, the WebView does not load the URL; otherwise the
                // default decision applies.
                if (OldBaseHyBridBrowserActivity.this.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView fetch the resource itself; the hook's result
                // only chooses between the default super response and that null.
                if (OldBaseHyBridBrowserActivity.this.shouldInterceptRequest(view, request)) {
                    return super.shouldInterceptRequest(view, request);
                }

                return null;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calls super first, so the SSL error gets the default WebViewClient handling,
                // which cancels the load; the error is only recorded afterwards.
                super.onReceivedSslError(view, handler, error);
                L.e(TAG, "onReceivedSslError: " + error);
            }
        });

        // Runs after the views exist, because it sets up the toolbar and title from the intent.
        initMainPresenter();

        // The upload presenter and the handler must exist before firstLoadUrl: page starts
        // register JavaScript objects bound to mMainHandler, and album messages use
        // mFileUploadPresenter.
        mFileUploadPresenter = new FileUploadPresenter(this);
        mMainHandler = new SafeHandler(this, this);
        mMainPresenter.firstLoadUrl();

    }

    private void initMenu() {
        hideTitleBarLine();
        // The menu is inflated only when isRightMenu is true; the right button starts hidden until
        // a page asks for it.
        if (isRightMenu()) {
            setDisplayHomeAsUpEnabled();
            setMenu(R.menu.hy_menu_config, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Placeholder that consumes clicks until a right-button message installs a
                    // real listener.
                    return true;
                }
            });
            mRightBtn = getToolBar().getMenu().findItem(R.id.action_commit);
            mRightBtn.setVisible(false);
        }
    }

    private void initMainPresenter() {
        mMainPresenter = new MainPresenter(this, getIntent(), this);
        // Pages opened from a panel get a white back icon and a white toolbar; other pages get an
        // up button that steps back through web history before leaving the screen.
        if (mMainPresenter.isFromPanel()) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            hideTitleBarLine();
            if (mToolBar != null) {
                setToolBarColor(Color.WHITE);
            }
        } else {
            setDisplayHomeAsUpEnabled(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing() && mTuyaWebView.canGoBack()) {
                        mTuyaWebView.goBack();
                    } else if (!isFinishing()) {
                        OldBaseHyBridBrowserActivity.this.onBackPressed();
                    }
                }
            });
        }
        // Either shows the toolbar or resets the WebView's top margin to 0.
        if (mMainPresenter.isToolBar()) {
            showToolBarView();
        } else {
            hideTopBar();
        }
        // 展示标题
        if (!TextUtils.isEmpty(mMainPresenter.getWebTitle())) {
            setTitle(mMainPresenter.getWebTitle());
        }
    }


    /**
     * Hook for subclasses; returning false stops page titles from replacing the toolbar title.
     */
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Hook for subclasses; returning false skips the right-button menu.
     */
    protected boolean isRightMenu() {
        return true;
    }

    protected void addJavaScriptBridge() {
        try {
            // Removes the "searchBoxJavaBridge_" interface; any Exception or Error is ignored so
            // that registration below still runs.
            mTuyaWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception | Error e) {
            // ignore
        }
        // Each API object gets mMainHandler, so JavaScript calls become Messages handled in
        // handleMessage; the string is the name the page uses for it. This runs again at every
        // page start on an allowed host.
        mTuyaWebView.addJavascriptObject(new NavApi(mMainHandler), "nav");
        mTuyaWebView.addJavascriptObject(new TokenApi(mMainHandler), "token");
        mTuyaWebView.addJavascriptObject(new ToastApi(mMainHandler), "Toast");
        mTuyaWebView.addJavascriptObject(new AlbumApi(mMainHandler, this), "Image");
        mTuyaWebView.addJavascriptObject(new SchemeApi(this, mMainHandler), "appInfo");
    }

    protected void onReceivedTitle(WebView view, String title) {
        // Empty titles are ignored, so the toolbar keeps its previous title.
        if (!TextUtils.isEmpty(title) && isShowTitle()) {
            setTitle(title);
        }
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Undoes what onReceivedError did, on the UI thread, so a new load hides the error view
        // again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webErrorView != null)
                    webErrorView.setVisibility(View.GONE);
                if (mTuyaWebView != null)
                    mTuyaWebView.setVisibility(View.VISIBLE);
            }
        });
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The bridge is exposed only to pages whose host is allowed.
        if (Constants.containsWhiteList(host)) {
            addJavaScriptBridge();
        }
    }

    protected void onPageFinished(WebView view, String url) {
        if (isShowTitle()) {
            // Unlike onReceivedTitle, this sets the title even when it is empty.
            String title = view.getTitle();
            setTitle(title);
            oldUrl = url;
        }
    }

    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Swaps the WebView for the error view; the next page start reverses the swap.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webErrorView != null)
                    webErrorView.setVisibility(View.VISIBLE);
                if (mTuyaWebView != null)
                    mTuyaWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks in order: the payment link, the "alipays:" and "alipay" schemes, the "syteno" prefix,
     * BrowserUrlInterceptor, and finally the allowed-host list. A true result keeps the URL out of
     * this WebView.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        L.d(TAG, "url " + url);
        Uri uri = Uri.parse(url);
        final String host = uri.getHost();

        // Uses contains, not startsWith. If no activity can handle the link, a toast is shown and
        // the later checks still run.
        if (url.contains("weixin://wap/pay?prepayid")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri weChartUri = Uri.parse(url);
                intent.setData(weChartUri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                L.d(TAG, "START ACTIVITY FAILE ");
                ToastUtil.shortToast(this, getString(R.string.tuyaHybrid_download_latest_wechat));
            }
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // If no app can open the link, a dialog offers the download page; either way the URL
            // is not loaded in the WebView.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download))
                        .setPositiveButton(getString(R.string.update_install_now_hint), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton(getString(R.string.cancel),
                        null).show();
            }

            return true;
        } else if (url.startsWith("syteno")) {
            String newUrl = url.replace("syteno", "syteNo");
            UrlRouter.execute(this, newUrl);
            return true;
        }

        boolean isIntercept = false;
        try {
            // Any Throwable from the interceptor counts as "not intercepted".
            isIntercept = BrowserUrlInterceptor.shouldInterceptUrlLoading(this, url);
        } catch (Throwable e) {
            L.e(TAG, "BrowserUrlInterceptor failed: " + e);

        }
        if (isIntercept) {
            return true;
        }

        // Hosts that are not allowed are blocked from loading here; allowed hosts load normally.
        return !Constants.containsWhiteList(host);
    }

    @SuppressLint("NewApi")
    private boolean shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Returns true for allowed hosts and for URLs that java.net.URL cannot parse, and false
        // for all other URLs.
        String url = request.getUrl().toString();
        URL u;
        try {
            u = new URL(url);
            final String host = u.getHost();
            if (Constants.containsWhiteList(host)) {
                return true;
            }
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showTopBar() {
        runOnUiThread(new Runnable() {
            /*UI Thread*/
            @Override
            public void run() {
                // A top margin equal to the toolbar height places the page below the bar; the
                // height is read when the Runnable runs, so it is 0 if the toolbar has not been
                // laid out yet.
                int y = getToolBar().getHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                // Width and height are forced to MATCH_PARENT whatever the current params hold;
                // only the top margin differs between showTopBar and hideTopBar.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, y, 0, 0);
                mTuyaWebView.setLayoutParams(layoutParams);
            }
        });
    }

    private void hideTopBar() {
        runOnUiThread(new Runnable() {
            /*UI Thread*/
            @Override
            public void run() {
                // A zero top margin lets the page fill the screen from the top.
                int y = 0;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, y, 0, 0);
                mTuyaWebView.setLayoutParams(layoutParams);
            }
        });
    }

    private void updateOptionMenu(boolean optionMenuOn, String title) {
        // Null when isRightMenu is false; the title is still set when the button is hidden.
        if (null != mRightBtn) {
            mRightBtn.setTitle(title);
            if (optionMenuOn == true) {
                mRightBtn.setVisible(true);
                mRightBtn.setEnabled(true);
            } else {
                mRightBtn.setVisible(false);
                mRightBtn.setEnabled(false);
            }
        }
    }

    /**
     * Public variant of the right-button message; a click reloads through mMainPresenter.reloadUrl
     * instead of loading straight into the WebView.
     */
    public void setRightUrlButton(final Object obj) {
        runOnUiThread(new Runnable() {
            /*UI Thread*/
            @Override
            public void run() {
                JSONObject jsonObject = JSONObject.parseObject(obj.toString());
                final String titleParse = jsonObject.getString("title");
                final String urlParse = jsonObject.getString("url");
                if (!TextUtils.isEmpty(titleParse)) {
                    updateOptionMenu(true, titleParse);
                    getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (!TextUtils.isEmpty(urlParse)) {
                                mMainPresenter.reloadUrl(urlParse);
                            }
                            return true;
                        }
                    });
                } else {
                    updateOptionMenu(false, "");
                }
            }
        });
    }

    private void setCookie(String cookie) {
        // An empty cookie or an empty presenter URL makes this a no-op.
        if (TextUtils.isEmpty(mMainPresenter.getWebViewUrl()) || TextUtils.isEmpty(cookie)) {
            return;
        }
        URL url = null;
        try {
            url = new URL(mMainPresenter.getWebViewUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed presenter URL makes url null, so the cookie is dropped without any notice.
        if (url == null) {
            return;
        }
        String host = url.getHost();
        // Only the host part is used as the cookie URL, so the scheme and path of the page are
        // dropped.
        CookieManager.getInstance().setCookie(host, cookie);
    }
}
