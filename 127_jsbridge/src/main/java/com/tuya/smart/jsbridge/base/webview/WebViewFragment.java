/*
 * Builds and drives one hybrid web page. onCreate reads the argument bundle into a
 * ContainerInstance.Builder. onCreateView inflates the layout once, wires the toolbar controls and
 * calls onCreateHybrid, which attaches the TuyaWebview clients, completes the builder and gives
 * the built container to a new HybridContext. Host lifecycle calls go to that context, which also
 * gets this fragment as its permission and activity-launch interceptor. Back steps through the
 * container's history until none is left, then finishes the activity with an animation chosen by
 * the transition type.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.Callback;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.client.TYChromeClient;
import com.tuya.smart.jsbridge.client.TYWebViewClient;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

public class WebViewFragment extends Fragment implements PermissionAwareInterceptor, BackPressObserver, ActivityLaunchInterceptor {

    /**
     * Inflated once and cached, so a later onCreateView returns the same hierarchy without
     * rebuilding the hybrid context.
     */
    View mContent;
    protected Toolbar mToolBar;
    private HybridContext mHybridContext;
    private PermissionListener mPermissionListener;
    /**
     * Holds a pending permission result, set in onRequestPermissionsResult and run once, then
     * cleared, in onResume.
     */
    private com.tuya.smart.jsbridge.base.Callback mPermissionCallback;

    /**
     * Created with the fragment; onCreate adds argument values, setUrlInterceptor can add an
     * interceptor, and onCreateHybrid adds the views and calls build().
     */
    protected ContainerInstance.Builder mBuilder = ContainerInstance.Builder.create();
    private View mCloseIcon;
    private TextView mLeftMenu;
    /**
     * Read by finishWebActivity to pick the closing animation.
     */
    private String mTransitionType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String url = "";
        String intentTitle = "";
        boolean enableResetByPage = true;
        boolean enableRightMenu = true;
        boolean enableToolBar = true;
        // Unlike the other flags these fall back to false, which only applies when there are no
        // arguments or the host leaves these keys out; WebViewActivity always writes them.
        boolean enableLeftArea = false;
        boolean enablePageLoading = false;
        boolean isLogin = true;
        int leftMenuId = -1;
        // With no arguments the URL and title stay "". A bundle without "Uri" gives null instead.
        if (bundle != null) {
            url = bundle.getString("Uri");
            intentTitle = bundle.getString("Title");
            enableResetByPage = bundle.getBoolean("enableResetTitle", enableResetByPage);
            enableRightMenu = bundle.getBoolean("enableRightMenu", enableRightMenu);
            enableToolBar = bundle.getBoolean("Toolbar", enableToolBar);
            enableLeftArea = bundle.getBoolean("enableLeftArea", enableLeftArea);
            enablePageLoading = bundle.getBoolean("enablePageLoading", enablePageLoading);
            isLogin = bundle.getBoolean("Login", isLogin);
            mTransitionType = bundle.getString("transition_type");
            leftMenuId = bundle.getInt("leftMenuId", -1);
        }


        mBuilder.setIntentTitle(intentTitle)
                .setUrl(url)
                .enableResetTitleByPage(enableResetByPage)
                .setIsNeedRightMenu(enableRightMenu)
                .enableLeftArea(enableLeftArea)
                .enablePageLoading(enablePageLoading)
                .isLogin(isLogin)
                .setIsNeedToolBar(enableToolBar)
                .setLeftMenuId(leftMenuId);
    }

    /**
     * Returns "" before onCreateHybrid and after onDestroy, so WebViewActivity's tag check cannot
     * match then.
     */
    public String getPageTag() {
        return mHybridContext == null ? "" : mHybridContext.getPageTag();
    }

    public void setUrlInterceptor(URLInterceptor mURLInterceptor) {
        mBuilder.setURLInterceptor(mURLInterceptor);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs initViews and onCreateHybrid; later calls return
        // the cached view.
        if (mContent == null) {
            mContent = inflater.inflate(R.layout.tuya_browser_ly, null);
            initViews();
            onCreateHybrid();
        }
        return mContent;
    }

    private void initViews() {
        mToolBar = mContent.findViewById(R.id.hy_toolbar_top_view);
        mCloseIcon = mContent.findViewById(R.id.hy_toolbar_close);
        mLeftMenu = mContent.findViewById(R.id.hy_toolbar_left_menu);
        mToolBar.setNavigationContentDescription(
                getResources().getString(R.string.hy_toolbar_navigation_desc));
        // The navigation icon behaves like the back key: it steps back through web history or
        // closes the page.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolBar.inflateMenu(R.menu.hy_menu_config);
        // Menu clicks are consumed without any action, and the commit item is hidden just below.
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        mToolBar.getMenu().findItem(R.id.action_commit).setVisible(false);
        // The close icon and the left menu skip web history and finish the activity at once.
        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });
        mLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });
    }

    public void onCreateHybrid() {
        // Uses getActivity, which is set because this runs from onCreateView while the fragment is
        // attached.
        mHybridContext = new HybridContext(getActivity());
        TuyaWebview tuyaWebview = mContent.findViewById(R.id.tuya_browser);
        tuyaWebview.setWebViewClient(new TYWebViewClient(mHybridContext));
        tuyaWebview.setWebChromeClient(new TYChromeClient(mHybridContext));
        // Drops any back-forward history the WebView holds before the container takes it over.
        tuyaWebview.clearHistory();
        mBuilder.setWebView(tuyaWebview)
                .setToolBar(mToolBar)
                .setCloseIcon(mCloseIcon)
                .setErrorView((WebErrorView) mContent.findViewById(R.id.viewError))
                .setRightTitle((TextView) mToolBar.findViewById(R.id.hy_sub_title))
                .setLeftMenu(mLeftMenu);
        // The host is created, then the container is attached, then the interceptors are set.
        mHybridContext.onHostCreate(getActivity());
        mHybridContext.initWithContainerInstance(mBuilder.build());

        mHybridContext.setPermissionAwareInterceptor(this);
        mHybridContext.setActivityLaunchInterceptor(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }

        // Permission results are delivered here instead of in onRequestPermissionsResult, so the
        // listener runs once the fragment is resumed; clearing the field makes it fire only once.
        if (mPermissionCallback != null) {
            mPermissionCallback.invoke();
            mPermissionCallback = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mHybridContext != null) {
            mHybridContext.onHostPause(getActivity());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHybridContext != null) {
            mHybridContext.onHostStop(getActivity());
        }
    }

    /**
     * 后退键事件
     */
    public boolean onBackPressed() {
        // Detached or finishing: returns false and does nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        // With history, sets bit 1 of the container's mask, moves back one page and returns true;
        // otherwise it finishes the activity and returns false.
        if (mHybridContext.getContainerInstance().canGoBack()) {
            mHybridContext.getContainerInstance().getBitSetMask().set(1);
            mHybridContext.getContainerInstance().goToPage(-1);
        } else {
            finishWebActivity();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // onHostDestroy runs first; nulling the field afterwards makes later lifecycle calls skip
        // the context and getPageTag return "".
        if (mHybridContext != null) {
            mHybridContext.onHostDestroy();
            mHybridContext = null;
        }
        super.onDestroy();
    }

    interface OnFragmentCreated {
        void onCreated();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is wrapped for onResume. Its listener is cleared after use, so a second
        // result arriving without a new request is dropped.
        mPermissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null) {
                    mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    mPermissionListener = null;
                }
            }
        };

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Delegates to Fragment, so results of launches made through this interceptor come back to
        // this fragment's onActivityResult.
        super.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result, with the host activity, to the hybrid context.
        mHybridContext.onHostActivityResult(getActivity(), requestCode, resultCode, data);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Fragment.requestPermissions sends the result to this fragment's
        // onRequestPermissionsResult. Only one listener is kept, so a new request replaces a
        // pending one.
        requestPermissions(permissions, requestCode);
        mPermissionListener = listener;
    }

    @Override
    public void onTabEnter() {
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }
    }

    private void finishWebActivity() {
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        act.finish();
        // "bottom_to_top" plays the reverse of the slide used when route opened the page; any
        // other type uses the slide_in_left and slide_out_right pair.
        if ("bottom_to_top".equals(mTransitionType)) {
            act.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else {
            act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
