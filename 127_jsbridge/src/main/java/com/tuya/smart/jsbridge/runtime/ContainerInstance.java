/*
 * Drives one hybrid web page screen. A Builder collects the web view, toolbar, error view and menu
 * widgets along with page options, some read from query parameters of the page URL. The container
 * then sets up the toolbar, loads pages and forwards host lifecycle events to the web view. A load
 * goes through loadContent, which either fetches a token first or dispatches a header load action,
 * and reaches loadUrlWithHeader, which uses a host whitelist to decide whether cookies, extra
 * headers and native JavaScript interfaces are given to the page. The color state set by
 * setTitleBgColor decides the text color each time the right option menu is redrawn.
 */
package com.tuya.smart.jsbridge.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.event.WebTitleChangeEventModel;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.uikit.text.NotificationSpan;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

/**
 * Receives host lifecycle callbacks so the web view is paused, resumed and destroyed with its
 * screen. Every view access goes through mBuilder, so the builder must hold the views before any
 * method here runs.
 */
public class ContainerInstance implements LifecycleEventListener {

    private Builder mBuilder;

    /**
     * Last menu passed to updateOptionMenu, kept so that a later toolbar color change can redraw
     * the right button. It stays null until the first update, and until then a color redraw does
     * nothing.
     */
    private OptionMenu mOptionMenu;

    /**
     * True when the last setTitleBgColor call had no color, which selects the theme text color for
     * the option menu. False, including before any call, selects black.
     */
    private boolean isOriginBgColor;
    // 记录一些特殊事件
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;

    public static final int BIT_GO_BACK_MASK = 1;

    public static final int BIT_CLEAN_HISTORY = 2;// 记录触发了reload_action的事件

    private BitSet mBitSetMask = new BitSet();

    // 记录上一个url,访问当前url时作为referer带在header中
    private String mOldUrl = "";

    @Override
    public void onHostResume() {
        // Forwards the host's resume to the web view, paired with the pause forwarding below.
        mBuilder.getWebView().onResume();

    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    @Override
    public void onHostStop() {

    }

    public void setOldUrl(String oldUrl) {
        mOldUrl = oldUrl;
    }

    @Override
    public void onHostDestroy() {
        // Destroys the web view with the host; every other method reaches that same view, so none
        // should run after this.
        mBuilder.getWebView().destroy();
    }

    /**
     * Loads the builder's URL, which setUrl may have rewritten, with headers built by the caller.
     * loadUrlWithHeader writes into the map, so it must be mutable.
     */
    public void webViewLoad(HybridContext context, Map<String, String> headers) {
        loadUrlWithHeader(context, mBuilder.getUrl(), headers);
    }

    public String getUrl() {
        return mBuilder.getUrl();
    }

    /** The url of the page the web view shows now. */
    public String getCurrentUrl() {
        return mBuilder.getWebView().getUrl();
    }

    /**
     * The single load path for webViewLoad and loadUrl. For a whitelisted host, the user's region
     * and phone code cookies are set, non-wrap components are exposed as JavaScript interfaces,
     * and the URL is loaded with the primary color appended and the headers. Otherwise those
     * interfaces are removed and the page loads with no headers, so the Referer and extra-info
     * entries added here are not sent.
     */
    private void loadUrlWithHeader(HybridContext context, String url, Map<String, String> headers) {

        User user = TuyaHomeSdk.getUserInstance().getUser();
        Pair<Boolean, Boolean> match = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), Uri.parse(url).getHost());

        // Only the second value of the match pair is used, and debug builds count as whitelisted
        // whatever the host.
        boolean inWhiteList = AppInfoUtil.isDebug() || match.second;

        // The cookies go to the host of the builder's URL (see setCookie), which need not be the
        // host of url.
        if (user != null && inWhiteList) {
            setCookie("tuya-area-code=" + user.getDomain().getRegionCode());
            setCookie("countryCode=" + user.getPhoneCode());
        }
        //增加referer
        //url A跳转到url B referer就是A,没有就是""
        headers.put("Referer", mOldUrl);

        //统一的扩展信息头
        headers.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));

        // Wrap components are skipped in both loops; they are added through addJavaScriptObject
        // instead.
        if (inWhiteList) {
            Map<String, JSComponent> jsComponentMap = context.getJSComponentManager().getAllComponent();
            for (Map.Entry<String, JSComponent> item : jsComponentMap.entrySet()) {
                if (!item.getValue().isWrap()) {
                    addJavaScriptInterface(item.getValue());
                }
            }
            mBuilder.getWebView().loadUrl(UrlUtil.appendPrimeColor(url), headers);
        }else{
            Map<String, JSComponent> jsComponentMap = context.getJSComponentManager().getAllComponent();
            for (Map.Entry<String, JSComponent> item : jsComponentMap.entrySet()) {
                if (!item.getValue().isWrap()) {
                    removeJavascriptInterface(item.getValue().getName());
                }
            }
            mBuilder.getWebView().loadUrl(url, null);
        }
    }

    /**
     * Applies the builder options to the toolbar. The builder must hold a toolbar, since the
     * left-area and color steps use it without a null check.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }

        // With the left area enabled, the back icon is tinted; mutate() gives the wrapped drawable
        // its own state, so the tint does not spread to other users of the same resource.
        if (mBuilder.isEnableLeftArea()) {
            Drawable leftDrawable = TuyaSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            Drawable tintLeftIcon = DrawableCompat.wrap(leftDrawable).mutate();
            DrawableCompat.setTint(tintLeftIcon, TuyaSdk.getApplication().getResources().getColor(R.color.ty_theme_color_b2_n5));
            mBuilder.getToolBar().setNavigationIcon(tintLeftIcon);
        }else{
            // Otherwise a text label from the resource id takes the place of the back icon, and -1
            // marks no label, which hides it.
            if(mBuilder.getLeftMenuId() != -1){
                mBuilder.getLeftMenu().setText(mBuilder.mLeftMenuId);
                mBuilder.getLeftMenu().setVisibility(View.VISIBLE);
            }else{
                mBuilder.getLeftMenu().setVisibility(View.GONE);
            }
        }

        // This runs last, so a URL color, when given, replaces the tinted icon set above with the
        // untinted one.
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    /**
     * Clears the right menu before loading. Status false hides the button when a right menu is
     * enabled, because the empty title is not null.
     */
    public void reload(HybridContext context) {
        //每次reload,刷新浏览器历史
        updateOptionMenu(false, "", null);
        // Nothing in this class clears the bit; it stays set until a reader clears it through
        // getBitSetMask.
        mBitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(context);
    }

    /**
     * Sets a cookie for the host of the builder's URL, whatever page is being loaded. An empty
     * URL, an empty cookie or a URL that java.net.URL rejects leaves the cookie unset.
     */
    private void setCookie(String cookie) {
        if (TextUtils.isEmpty(mBuilder.getUrl()) || TextUtils.isEmpty(cookie)) {
            return;
        }

        URL url = null;
        try {
            url = new URL(mBuilder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url == null) {
            return;
        }

        String domain = url.getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domain, cookie);
    }

    /**
     * A null title is ignored, while an empty one clears the text. A custom title view in the
     * toolbar layout is preferred, with the toolbar's own title as the fallback, and every applied
     * title is also posted on the event bus.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        TextView txtTitle = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
        if (txtTitle != null) {
            txtTitle.setText(title);
        } else {
            mBuilder.getToolBar().setTitle(title);
        }
        TuyaSdk.getEventBus().post(new WebTitleChangeEventModel(title));
    }

    /**
     * A non-empty color marks the bar as custom: the toolbar takes that color, the back icon goes
     * untinted, the menu is redrawn in black, and the system bar is recolored when the toolbar
     * sits in an Activity. If parseColor rejects the string, the flag is still false, so later
     * menu updates use black. An empty or null color only records that the theme colors stay.
     */
    public void setTitleBgColor(String color) {

        if (!TextUtils.isEmpty(color)) {
            isOriginBgColor = false;
            try {
                int intColor = Color.parseColor(color);
                mBuilder.getToolBar().setBackgroundColor(intColor);
                setOriginToolbarSubViewsColor();
                if (mBuilder.getToolBar().getContext() instanceof Activity) {
                    CommonUtil.initSystemBarColor((Activity) mBuilder.getToolBar().getContext(), Color.parseColor("#D8D8D8"),
                            true, false);
                }
            } catch (Exception e) {
            }
        } else {
            isOriginBgColor = true;
        }
    }

    /**
     * Restores the untinted back icon and repaints the current option menu in black for a custom
     * toolbar color.
     */
    private void setOriginToolbarSubViewsColor() {
        if ( mBuilder.isEnableLeftArea()) {
            Drawable leftDrawable = TuyaSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            mBuilder.getToolBar().setNavigationIcon(leftDrawable);
        }

        updateOptionMenu(Color.BLACK);
    }

    /**
     * Redraws the right button from mOptionMenu in the given color, and does nothing without a
     * right menu or with a null title. Right padding starts at 16dp. With a notification, a space
     * is appended, the color covers only the title, a NotificationSpan with a 4dp radius takes the
     * space, and the padding shrinks by three radii: at density 2 that is 32 minus 3 times 8, so 8
     * pixels.
     */
    private void updateOptionMenu(int color) {
        if (mOptionMenu == null) {
            return;
        }

        if (mBuilder.isNeedRightMenu()) {
            if (mOptionMenu.title != null) {
                Resources resources = mBuilder.getWebView().getContext().getResources();
                // Adding 0.5 before the cast rounds to the nearest pixel.
                int redPadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        resources.getDisplayMetrics()) + 0.5f);
                int radius = 0;
                SpannableString ss = null;
                if (!mOptionMenu.needNotification) {
                    ss = new SpannableString(mOptionMenu.title);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, 0, mOptionMenu.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    String newTitle = mOptionMenu.title + " ";
                    ss = new SpannableString(newTitle);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, 0, mOptionMenu.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                            resources.getDisplayMetrics()) + 0.5f);
                    redPadding -= radius * 3;
                    NotificationSpan span1 = new NotificationSpan(radius, radius, radius);
                    ss.setSpan(span1, mOptionMenu.title.length(), mOptionMenu.title.length() + 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mBuilder.getRightBtn().setPadding(0, 0, redPadding, 0);
                mBuilder.getRightBtn().setText(ss);
                mBuilder.getRightBtn().setContentDescription("ty_right");
                // status sets both visibility and enabled state, and a null listener keeps
                // whatever listener the button already had.
                mBuilder.getRightBtn().setVisibility(mOptionMenu.status ? View.VISIBLE : View.GONE);
                mBuilder.getRightBtn().setEnabled(mOptionMenu.status);
                if (mOptionMenu.listener != null) {
                    mBuilder.getRightBtn().setOnClickListener(mOptionMenu.listener);
                }
            }
        }
    }

    /**
     * Hands the URL to the builder's URLInterceptor and returns its answer, or false when none is
     * set.
     */
    public boolean routeExecute(String url) {
        if (mBuilder.getInterceptor() != null) {
            return mBuilder.getInterceptor().routeExecute(url);
        } else {
            return false;
        }
    }

    public void updateOptionMenu(boolean status, String tile, View.OnClickListener listenter) {
        updateOptionMenu(status, tile, false, listenter);
    }

    /**
     * Replaces the stored menu and redraws it, in theme color b2_n1 while the toolbar keeps its
     * theme colors and in black after a custom color was set.
     */
    public void updateOptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
        mOptionMenu = new OptionMenu(status, title, needNotification, listener);
        int color = TuyaSdk.getApplication().getResources().getColor(R.color.ty_theme_color_b2_n1);
        if( !isOriginBgColor ){
            color = Color.BLACK;
        }
        updateOptionMenu(color);
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts a load of the builder's URL. Pages that need login go through TokenLoader; others
     * dispatch the header load action to the web view component with freshly generated headers.
     */
    public void loadContent(HybridContext context) {
        if (mBuilder.isNeedLogin()) {
            TokenLoader loader = new TokenLoader();
            loader.loadPageWithToken(context);
        } else {
            Map<String, String> headers = RequestHeaderUtil.generateHeader();
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
        }
    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.GONE);
        }
    }

    public View getCloseIcon() {
        return mBuilder.getCloseIcon();
    }

    public void loadUrl(HybridContext context, String url) {
        loadUrlWithHeader(context, url, RequestHeaderUtil.generateHeader());
    }

    /**
     * Moves position steps through history when the target stays inside the list. With current
     * index 2 and size 4, position -2 goes to 0 and position 1 goes to 3, while -3 or 2 return
     * false and do nothing. An empty history, with current index -1, always returns false.
     */
    public boolean goToPage(int position) {
        WebBackForwardList list = mBuilder.getWebView().copyBackForwardList();
        if (list != null && list.getCurrentIndex() != -1) {
            int index = list.getCurrentIndex() + position;
            if (list.getCurrentIndex() + position > -1 && index < list.getSize()) {
                mBuilder.getWebView().goBackOrForward(position);
                return true;
            }
        }
        return false;
    }

    public boolean canGoBack() {
        return mBuilder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error layout on the theme background with its content visible. Tapping reload
     * hides the content, then reloads through TokenLoader when login is needed and the token is no
     * longer valid, and otherwise dispatches a load of url to the web view component.
     */
    public void showErrorPageWithReloadUrl(String url, HybridContext context) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(context.getResources().getColor(R.color.ty_theme_color_b1));
        View view_contain = mBuilder.getErrorView().findViewById(R.id.error_content_ly);
        view_contain.setVisibility(View.VISIBLE);
        View txtView = mBuilder.getErrorView().findViewById(R.id.reload_tv);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                if (!TokenUtil.checkTokenValidated() && mBuilder.isNeedLogin()) {
                    TokenLoader loader = new TokenLoader();
                    loader.loadPageWithToken(context);
                } else {
                    context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, url);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * Only wrap components are added here, through the view's own object bridge, and
     * addJavaScriptInterface takes only non-wrap ones, so calling both for every component adds
     * each component once.
     */
    public void addJavaScriptObject(JSComponent item) {
        if (item.isWrap()) {
            mBuilder.getWebView().addJavascriptObject(item, item.getName());
        }
    }

    public void evaluateJavascript(String js) {
        mBuilder.getWebView().evaluateJavascript(js, null);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptInterface(JSComponent item) {
        if (!item.isWrap()) {
            mBuilder.getWebView().addJavascriptInterface(item, item.getName());
        }
    }

    /**
     * Empty names are ignored, and any exception from the view during removal is dropped.
     */
    public void removeJavascriptInterface(String method) {
        if (!TextUtils.isEmpty(method)) {
            try {
                mBuilder.getWebView().removeJavascriptInterface(method);
            } catch (Exception e) {
            }
        }
    }

    public BitSet getBitSetMask() {
        return mBitSetMask;
    }

    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }

    /**
     * Holds the right-menu request so it can be redrawn later; only the constructor here writes
     * its package-private fields.
     */
    public static class OptionMenu {
        boolean status;
        View.OnClickListener listener;
        String title;
        boolean needNotification;

        public OptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
            this.status = status;
            this.title = title;
            this.needNotification = needNotification;
            this.listener = listener;
        }
    }

    /**
     * Keeps only the builder; views and options are read from it on every call, so later builder
     * changes take effect.
     */
    public ContainerInstance(Builder builder, String itemTitle, String itemUrl) {
        this.mBuilder = builder;
    }

    /**
     * Collects the views and options for one container. Call setIntentTitle before setUrl, because
     * setUrl reads the intent title to fill in a missing _ty_navTitle.
     */
    public static class Builder {
        private TuyaWebview mWebView;
        private WebErrorView mErrorView;
        private Toolbar mToolBar;
        private TextView mRightBtn;
        private TextView mLeftMenu;

        private boolean mNeedToolBarByIntent;
        /**
         * Boxed, so null means the URL had no _ty_hideNav parameter and the intent flag decides.
         */
        private Boolean mNeedHideToolBarByUrl;

        private boolean mNeedRightMenu;
        private boolean mEnableResetTitleByPage;
        private URLInterceptor mInterceptor;
        private String mTitleByIntent;
        private String mTitleByUrl;
        private String mToolBarColorByUrl;
        private String mUrl;

        private View mCloseIcon;
        private boolean mEnablePageLoading;
        private boolean mEnableLeftArea;
        private boolean mNeedLogin;

        /**
         * Resource id of the left text label; -1 means no label.
         */
        private int mLeftMenuId;

        public TextView getLeftMenu(){
            return mLeftMenu;
        }

        public Builder setLeftMenu(TextView leftMenu){
            this.mLeftMenu = leftMenu;
            return this;
        }

        public int getLeftMenuId(){
            return  mLeftMenuId;
        }

        public Builder setLeftMenuId(int menuId) {
            this.mLeftMenuId = menuId;
            return this;
        }

        public Builder setWebView(TuyaWebview webView) {
            mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            mErrorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            mToolBar = toolBar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean mNeedRightMenu) {
            this.mNeedRightMenu = mNeedRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean mNeedToolBar) {
            this.mNeedToolBarByIntent = mNeedToolBar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean mEnableResetTitleByPage) {
            this.mEnableResetTitleByPage = mEnableResetTitleByPage;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            this.mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String intentTitle) {
            this.mTitleByIntent = intentTitle;
            return this;
        }

        public Builder setRightTitle(TextView txtBtn) {
            this.mRightBtn = txtBtn;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            this.mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean mEnableLeftArea) {
            this.mEnableLeftArea = mEnableLeftArea;
            return this;
        }

        public Builder enablePageLoading(boolean enable) {
            this.mEnablePageLoading = enable;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            if (!TextUtils.isEmpty(url) && CommonUtil.checkUrl(url)) {

                try {
                    Uri uri = Uri.parse(url);
                    String hidePara = null;
                    String toolBarTitlePara = null;
                    String toolBarColorPara = null;
                    if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
                        hidePara = uri.getQueryParameter("_ty_hideNav");
                        toolBarTitlePara = uri.getQueryParameter("_ty_navTitle");
                        toolBarColorPara = uri.getQueryParameter("_ty_navColor");
                    }
                    if (hidePara != null) {
                        // Boolean.valueOf gives true only for "true" in any letter case, so any
                        // other value forces the toolbar to show.
                        mNeedHideToolBarByUrl = Boolean.valueOf(hidePara);
                    }
                    if (toolBarTitlePara != null) {
                        mTitleByUrl = toolBarTitlePara;
                    }else if(mTitleByIntent != null){
                        mTitleByUrl = mTitleByIntent;
                        mUrl = uri.buildUpon().appendQueryParameter("_ty_navTitle", mTitleByIntent).toString();
                    }
                    if (toolBarColorPara != null) {
                        mToolBarColorByUrl = toolBarColorPara;
                    }
                } catch (Exception e) {
                }
            } else {
                mUrl = "about:blank";
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        /**
         * The URL parameter overrides the intent flag; with neither set the toolbar is hidden,
         * because the intent flag defaults to false.
         */
        public boolean isNeedHideToolBar() {
            if (mNeedHideToolBarByUrl != null) {
                return mNeedHideToolBarByUrl;
            }
            return !mNeedToolBarByIntent;
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        /**
         * Page titles may replace the toolbar title only when this is enabled and no intent title
         * was given.
         */
        public boolean enableResetTitleByPage() {
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        /**
         * The URL title comes first; setUrl also fills it from the intent title when the URL has
         * none.
         */
        public String getTitle() {
            if (mTitleByUrl != null) {
                return mTitleByUrl;
            }
            return mTitleByIntent;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }

        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public TextView getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }

        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        public Builder isLogin(boolean needLogin) {
            mNeedLogin = needLogin;
            return this;
        }

        /**
         * Passes itself to the container, which keeps reading views and options from this builder.
         */
        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }

    }


}
