/*
 * Hosts one WebViewFragment in web_container and turns the launching intent's extras into the
 * fragment's argument bundle. On recreation it reuses the fragment that the FragmentManager
 * restored instead of adding a second one. The back key is handed to the fragment. The activity is
 * registered on the SDK event bus from onCreate to onDestroy, so a WebPageCloseEventModel whose
 * page tag matches its fragment closes it.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = "BaseBrowserActivity";

    private WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; without it onEvent never fires.
        TuyaSdk.getEventBus().register(this);

        setContentView(R.layout.web_conatainer_ly);
        FragmentManager fragmentManager = getSupportFragmentManager();

        //初始化Fragment
        if (savedInstanceState != null && fragmentManager.findFragmentById(R.id.web_container) instanceof WebViewFragment) {
            mWebViewFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.web_container);
            return;
        }
        mWebViewFragment = new WebViewFragment();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // A data URI on the intent takes precedence over the "Uri" extra, which is what
        // HyBridBrowserApp.route sets.
        bundle.putString("Uri", intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("Uri"));
        bundle.putBoolean("Login", intent.getBooleanExtra("Login", true));
        // A non-empty "_ty_navTitle" overrides "Title".
        bundle.putString("Title", TextUtils.isEmpty(intent.getStringExtra("_ty_navTitle")) ? intent.getStringExtra("Title") : intent.getStringExtra("_ty_navTitle"));
        // Every flag is written and defaults to true here, so enableLeftArea and enablePageLoading
        // arrive true unless the intent says otherwise, although the fragment's own fallbacks for
        // them are false.
        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));
        bundle.putString("transition_type", intent.getStringExtra("transition_type"));
        // -1 is passed through when no left menu id was given.
        bundle.putInt("leftMenuId", intent.getIntExtra("leftMenuId", -1));
        mWebViewFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.add(R.id.web_container,
                mWebViewFragment);
        fragmentTransaction.commit();
    }

    public WebViewFragment getWebViewFragment(){
        return mWebViewFragment;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Reads the same "Login" extra, with the same default of true, that onCreate passes to the
     * fragment.
     */
    public boolean needLogin(){
        return getIntent().getBooleanExtra("Login", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, the default handling applies; otherwise super is skipped for back, and
        // a fragment with no page history finishes the activity itself and returns false.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return mWebViewFragment.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 关闭当前页面显示更多页面的Model,Model里面PageTag与当前的WebViewActivity相同，关闭当前页面
     */
    public void onEvent(WebPageCloseEventModel pageModel) {
        // Only the activity whose fragment reports the same page tag finishes; other open web
        // activities ignore the event.
        if (pageModel != null && mWebViewFragment != null && pageModel.getPageTag().equals(mWebViewFragment.getPageTag())) {
            finish();
        }
    }

}
