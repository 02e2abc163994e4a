/*
 * Hosts a device control page in the browser web view and acts as the view for
 * SmartDevicePresenter, which is created in onCreate and released in onDestroy. The presenter
 * pushes title, menu, full-screen, color and exit changes through the view methods. The activity
 * hands the presenter its web view, toolbar title and menu URLs in return. A toolbar menu click
 * hands off to the presenter's more-page routing, and the result of that page can close the
 * activity or replace its title.
 */
package com.tuya.smart.panel.webview.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.webview.presenter.SmartDevicePresenter;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.WebViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SmartDeviceActivity extends BrowserActivity implements ISmartDeviceView {

    /**
     * Request code that onActivityResult must match before it reads the exit and title extras;
     * results for any other code are ignored here.
     */
    private static final int REQUEST_PANEL_MORE = 0x444;

    private static final String EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit";

    private static final String EXTRA_RESULT_CHANGE_TITLE = "extra_result_change_title";

    private SmartDevicePresenter mSmartDevicePresenter;

    protected boolean isUseCustomTheme() {
        return true;
    }

    /**
     * Maps each toolbar menu item id to the URL of the bean it came from; it is rebuilt on each
     * setRightMenuList call and read by getRightMenuAction.
     */
    private HashMap<Integer, String> mMenuIdActionHashMap;

    private static final String TAG = "SmartDeviceActivity";


    /**
     * Set by finishActivity once the activity starts finishing, so a later deviceExit does not
     * show the unbound dialog again.
     */
    private boolean mFinish;


    @Override
    @RequiresApi(api = 23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtil.initSystemBarColor(this, 0xff303030, true, false);

        // Runs after super.onCreate because the presenter constructor reads this activity's intent
        // and registers plugins with getWebView().
        initPresenter();

        // The toolbar menu is installed only when a toolbar exists, and its single listener routes
        // any item click to the more page.
        initMenu();
    }

    // File access is only enabled for local pages inside the deletable cache directory
    protected boolean checkAction() {
        String url = getIntent().getStringExtra("Uri");
        // Only a non-empty URL with the file scheme can pass; any other scheme returns false
        // without touching the file access setting.
        if (!TextUtils.isEmpty(url) && "file".equals(Uri.parse(url).getScheme())) {
            if (isInsideDirectory(Uri.parse(url).getPath(), StorageUtil.getTuyaDeletableCacheDirectory())) {
                mWebView.getSettings().setAllowFileAccess(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Both paths are made canonical first, so ".." segments and links are resolved before
     * comparing. Example: base "/a/cache" becomes "/a/cache/", so "/a/cache/p/index.html" passes
     * while "/a/cache2/x.html" fails because of the added separator.
     */
    private static boolean isInsideDirectory(String path, String baseDir) {
        if (path == null || baseDir == null) {
            return false;
        }
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // The second test accepts a target equal to the directory itself, e.g. "/a/cache" plus
            // separator equals "/a/cache/".
            return target.startsWith(base) || (target + File.separator).equals(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPresenter() {
        mSmartDevicePresenter = new SmartDevicePresenter(this, this);
        mFinish = false;
    }

    private void initMenu() {
        if (showMenu()) {
            setMenu(R.menu.panel_toolbar_h5_panel, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mSmartDevicePresenter.gotoMoreActivity(SmartDeviceActivity.this);
                    return true;
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, a cancelled result or another request code leaves the page unchanged; an
        // exit flag takes priority over a title change, and an empty title is ignored.
        if (requestCode == REQUEST_PANEL_MORE &&
                resultCode == Activity.RESULT_OK
                && data != null) {
            boolean needExit = data.getBooleanExtra(EXTRA_RESULT_NEED_EXIT, false);
            if (needExit) {
                //直接退出页面
                finish();
            } else {
                String str = data.getStringExtra(EXTRA_RESULT_CHANGE_TITLE);
                if (!TextUtils.isEmpty(str)) {
                    updateTitle(str);
                }
            }
        }
    }

    private boolean showMenu() {
        return null != getToolBar();
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateTitle(String titleName) {
        setTitle(titleName);
    }

    @Override
    public void updateLeftButton(String text, boolean isShow, String action) {

    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> gWDetailMenuBeans) {
        // Without a toolbar the call returns before the map is touched, so previous id-to-URL
        // entries stay in place.
        if (!showMenu()) {
            return;
        }

        // The map is cleared on each call, so only the latest list of beans can be looked up.
        if (mMenuIdActionHashMap == null) {
            mMenuIdActionHashMap = new HashMap<>();
        } else {
            mMenuIdActionHashMap.clear();
        }
        Menu menu = mToolBar.getMenu();
        if (null != menu) {
            menu.clear();
            for (GWDetailMenuBean gwDetailMenuBean : gWDetailMenuBeans) {
                // If two beans share an id, the map keeps the later URL while the menu still gets
                // both items.
                mMenuIdActionHashMap.put(gwDetailMenuBean.getId(), gwDetailMenuBean.getUrl());
                menu.add(0, gwDetailMenuBean.getId(), gwDetailMenuBean.getOrder(), gwDetailMenuBean.getName());
            }
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        L.d(TAG, "updateFullScreen " + isFullScreen);
        if (null != mToolBar) {
            // The toolbar is hidden in full screen and shown again when full screen ends.
            mToolBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        WebViewUtils.fullScreen(this, isFullScreen);
    }

    @Override
    public void deviceExit() {
        // Once finishActivity has run, a repeated exit notice shows no further dialog.
        if (mFinish) {
            return;
        }
        DialogUtil.simpleSmartDialog(this, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finishActivity();
            }
        });
    }

    @Override
    public void finishActivity() {
        mFinish = true;
        finish();
    }

    @Override
    public String getDeviceTitle() {
        // Returns an empty string rather than null when there is no toolbar or no title, so
        // callers can pass it straight into extras.
        if (mToolBar == null) {
            return "";
        }
        CharSequence text = mToolBar.getTitle();
        return text == null ? "" : text.toString();
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getRightMenuAction(int actionId) {
        // Null when no menu list has been set yet or the id is not in the latest list.
        return mMenuIdActionHashMap != null ? mMenuIdActionHashMap.get(actionId) : null;
    }

    public void onTitleChanged(String title) {
    }


    @Override
    public void colorChange(int color) {
        // The toolbar view is shown before coloring, and the system bar takes the same color as
        // the toolbar.
        showToolBarView();
        Toolbar toolbar = getToolBar();
        if (null != toolbar) {
            toolbar.setBackgroundColor(color);
            CommonUtil.initSystemBarColor(this, color);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter releases its device, plugins and event bus registration here.
        if (mSmartDevicePresenter != null) {
            mSmartDevicePresenter.onDestroy();
        }
    }
}
