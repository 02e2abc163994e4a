/*
 * Prepares and drives one web page load. init reads the URL, title and display flags from the
 * launch Intent. A load runs in order: first the token request, then a whitelist check, then
 * webViewLoad with the token headers. If a stored whitelist loads, the page opens at once and the
 * list is refreshed in the background. If not, the page waits for the server list, or for its
 * failure.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.CommonUtil;

import java.util.Map;

public class MainPresenter extends BasePresenter {

    private Intent mIntent;

    //交互入口跳转时传入的参数
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";
    /**
     * These preference names match the ones MainModel uses for the stored whitelist.
     */
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    public static final String EXTRA_LOGIN = "Login";

    private IMainView iMainView;

    private MainModel mMainModel;
    //网页加载的必要参数
    private String mWebViewUrl;
    private String mWebTitle;
    private boolean needlogin;
    private boolean isToolBar;
    private boolean isFromPanel;
    /**
     * Stays null until the token succeeds. Whitelist messages then load the page with whatever
     * value it holds.
     */
    private Map<String, String> headers;

    public MainPresenter(Context context, Intent intent, IMainView iView) {
        super(context);
        mIntent = intent;
        mMainModel = new MainModel(context, mHandler);
        iMainView = iView;
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS:
                Result result1 = (Result) msg.obj;
                boolean needWebViewLoad = (boolean) result1.obj;
                // False means the page was already loaded from the stored list, so only the
                // refresh finished.
                if (needWebViewLoad) {
                    iMainView.webViewLoad(headers);
                }
                break;
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_FIALED:
                // Without a stored list the page waited for this one; it loads now, as for a host
                // on no list.
                if (!mMainModel.updateWhiteList()) {
                    iMainView.webViewLoad(headers);
                }
                break;
            case MainModel.WHAT_MSG_GET_TOKEN_SUCCESS:
                Result result2 = (Result) msg.obj;
                headers = (Map<String, String>) result2.obj;
                // A stored list lets the page open now and refreshes in the background. Without
                // one, the refresh is asked to open the page when it succeeds.
                boolean isLoaded = mMainModel.updateWhiteList();
                if (isLoaded) {
                    iMainView.webViewLoad(headers);
                    mMainModel.requestWhiteList(false);
                } else {
                    mMainModel.requestWhiteList(true);
                }
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * A missing or rejected URL becomes "about:blank". The title comes from the URL's Title query
     * parameter unless the Intent gives a non-empty Title. Login defaults to false, toolbar to
     * true and panel to false.
     */
    private void init() {
        String uriFromIntent = mIntent.getStringExtra(EXTRA_URI);
        if (!TextUtils.isEmpty(uriFromIntent) && CommonUtil.checkUrl(uriFromIntent)) {
            mWebViewUrl = uriFromIntent;
        } else {
            mWebViewUrl = "about:blank";
        }
        mWebTitle = getTitleByUri(mWebViewUrl);
        needlogin = mIntent.getBooleanExtra(EXTRA_LOGIN, false);
        isToolBar = mIntent.getBooleanExtra(EXTRA_TOOLBAR, true);
        isFromPanel = mIntent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        String titleFromIntent = mIntent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(titleFromIntent)) {
            mWebTitle = titleFromIntent;
        }
    }

    //获取uri链接中title
    private String getTitleByUri(String uri) {
        // For a URL whose query holds Title=Home, this gives "Home". A missing parameter or a
        // parse exception gives null.
        try {
            Uri myUri = Uri.parse(uri);
            return myUri.getQueryParameter(EXTRA_TITLE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * All fields are re-read from the new Intent, but no load is started.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
        init();
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
    }

    public String getWebTitle() {
        return mWebTitle;
    }

    public boolean isNeedlogin() {
        return needlogin;
    }

    public boolean isToolBar() {
        return isToolBar;
    }

    public boolean isFromPanel() {
        return isFromPanel;
    }
    
    public void firstLoadUrl() {
        mMainModel.requestToken();
    }

    /**
     * Only the URL changes. The title and flags keep their old values, and a new token is fetched
     * before loading.
     */
    public void reloadUrl(String uri) {
        if (!TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri)) {
            mWebViewUrl = uri;
        } else {
            mWebViewUrl = "about:blank";
        }
        mMainModel.requestToken();
    }
}
