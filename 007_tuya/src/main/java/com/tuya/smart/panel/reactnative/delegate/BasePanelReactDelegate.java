/*
 * Extends the React Native activity delegate to run a device or group control panel. onCreate
 * picks a presenter from the panel type, and getLaunchOptions hands that presenter's bundle,
 * enriched with UI identifiers and intent extras, to the React root view. If the activity is
 * recreated from a saved state that carries the restore flag while the in-memory local info is not
 * validated, the delegate routes to home instead, and the lifecycle overrides skip React.
 * Subclasses may supply the ReactNativeHost. loadApp allows one root view at a time, and onDestroy
 * releases it.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.action.BlueMeshServiceManager;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.config.PanelType;
import com.tuya.smart.panel.reactnative.utils.ConstructLocalInfoHelper;
import com.tuya.smart.panel.reactnative.utils.FontManager;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;
import com.tuya.smart.utils.CommonUtil;

import javax.annotation.Nullable;

public class BasePanelReactDelegate extends ReactActivityDelegate {

    /**
     * True when React was started normally; when false, onResume, onPause and onDestroy skip all
     * React work.
     */
    protected boolean mLoadInfoFromMemory;
    ReactRootView mReactRootView;
    protected ReactNativeHost mNativeHost;
    protected final Activity mActivity;
    private TYRCTPanelPresenter mPresenter;

    /**
     * Key of a boolean in the saved state; when it is true and the in-memory info is not
     * validated, onCreate routes home instead of starting React.
     */
    public final static String RESTORE_LOCAL_INFO_FLAG = "restore";

    public BasePanelReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FontManager.getInstance().initFonts();
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));

        // The presenter is built before super.onCreate, which can load the app and so read
        // getLaunchOptions from it. The share-data flag is left at its default of false.
        mPresenter = genPresenter(new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mActivity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(mActivity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(mActivity))
                .build());
        // React starts when there is no saved state, when the memory is validated, or when the
        // saved flag is absent or false. Only a flagged saved state with unvalidated memory sends
        // the user home.
        mLoadInfoFromMemory = (savedInstanceState == null || ConstructLocalInfoHelper.getInstance().isMemoryValidated()
                || (!savedInstanceState.getBoolean(RESTORE_LOCAL_INFO_FLAG, false)));
        if (mLoadInfoFromMemory) {
            super.onCreate(savedInstanceState);
        } else {
            UrlBuilder urlBuilder = new UrlBuilder(mActivity, "home");
            UrlRouter.execute(urlBuilder);
        }
    }

    /**
     * Creates the root view, starts the given component on the host's instance manager with the
     * launch options, and makes the view the activity's content. A second call before onDestroy
     * clears the view throws.
     */
    protected void loadApp(String appKey) {
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    @Override
    public void onResume() {
        if (mLoadInfoFromMemory) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mLoadInfoFromMemory) {
            super.onPause();
        }
    }

    @Override
    protected Bundle getLaunchOptions() {
        // Without a presenter an empty bundle is returned. Otherwise the presenter's bundle gets
        // the UI keys and is reported to statistics before the intent's extraInfo is nested under
        // the same key, so the report does not include extraInfo.
        if (mPresenter != null) {
            Bundle originBundle = mPresenter.getLaunchOptions();
            bundleUIKeyHook(originBundle);

            StatServiceManager.eventLaunchOption(originBundle);

            if (mActivity.getIntent() != null) {
                Bundle extraInfo = mActivity.getIntent().getBundleExtra("extraInfo");
                if (extraInfo != null) {
                    originBundle.putBundle("extraInfo", extraInfo);
                }
            }
            return originBundle;
        }
        return new Bundle();
    }

    /**
     * 给 devInfo 添加真实的 uiId 和 ui。
     * @param originBundle
     */
    private void bundleUIKeyHook(Bundle originBundle) {
        // Nothing is added when devInfo, the intent or the UI id is missing. For example, UI id u1
        // with the intent extra uiVERSION 2.0 gives ui u1_2.0, and a missing version gives
        // u1_null.
        if (originBundle == null || originBundle.getBundle("devInfo") == null) {
            return;
        }
        Bundle bundle = originBundle.getBundle("devInfo");
        if (mActivity == null || mActivity.getIntent() == null) {
            return;
        }
        String uiId = PanelActivityParameterUtil.getUIID(mActivity);
        if (TextUtils.isEmpty(uiId)) {
            return;
        }
        String uiVersion = mActivity.getIntent().getStringExtra("uiVERSION");
        bundle.putString("uiId", uiId);
        bundle.putString("ui", uiId + "_" + uiVersion);
    }

    /**
     * Unmounts the root view, lets the presenter release its resources, then tells the host's
     * instance manager the activity is gone and clears the host. All of this is skipped when
     * onCreate routed home.
     */
    public void onDestroy() {
        if (mLoadInfoFromMemory) {
            if (mReactRootView != null) {
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().clear();
            }
        }

    }

    /**
     * Mesh devices and mesh groups both get the mesh presenter from BlueMeshServiceManager, keyed
     * by device id. A plain group gets a group presenter built with null, and a smart panel gets a
     * device presenter. Any other type leaves the result null, and getLaunchOptions then returns
     * an empty bundle.
     */
    private TYRCTPanelPresenter genPresenter(PanelConfig config) {
        TYRCTPanelPresenter panelPresenter = null;
        switch (config.getPanelType()) {
            case PanelType.MESH_GROUP_PANEL:
            case PanelType.MESH_SMART_PANEL:
                panelPresenter = BlueMeshServiceManager.getTYRCTMeshPanelPresenter(mActivity, config.getDeviceID());
                break;
            case PanelType.GROUP_PANEL:
                panelPresenter = new TYRCTSmartGroupPanelPresenter(mActivity, null);
                break;
            case PanelType.SMART_PANEL:
                panelPresenter = new TYRCTSmartPanelPresenter(mActivity, config.getDeviceID());
                break;
            default:
                break;
        }
        return panelPresenter;
    }

    protected ReactRootView getReactRootView() {
        return mReactRootView;
    }
}
