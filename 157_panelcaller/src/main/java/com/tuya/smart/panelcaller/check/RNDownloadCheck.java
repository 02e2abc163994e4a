/*
 * Decides how a tapped device's React Native panel is opened. onDeal reads the product's UiInfo
 * and checks whether the bundle named in its ui string is on disk. It then either returns a code
 * at once, starts a language-pack update, or hands the bundle to a PanelLoadManager for download.
 * Both asynchronous paths finish by calling deal again with mClickBeanCache, the bean stored at
 * the start of each onDeal, so onDeal must run before any listener fires. onCancel stops the
 * language update, if one was created, and the load manager.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
    private Activity mActivity;
    private I18nUpdateModel mI18nUpdateModel;
    private PanelLoadManager mPanelLoadManager;
    /**
     * Bean from the latest onDeal; the listener callbacks and panelDownloadPreDeal read it, so it
     * must be set before a download or language update reports back.
     */
    private DeviceBean mClickBeanCache;
    /**
     * Stays -1 unless the group constructor was used; it is passed to downloads and compared in
     * panelDownloadPreDeal.
     */
    private long mGroupId = -1;
    private static final String UI_TYPE_NATIVE = "NA";

    public RNDownloadCheck(Activity activity) {
        mActivity = activity;
        init(activity);
    }

    public RNDownloadCheck(Activity activity, long groupId) {
        this(activity);
        mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String homeId, Long groupId, int category) {
                // Filters load events so that only those for this check's device or group lead to
                // handling.
                return panelDownloadPreDeal(homeId, groupId, category);
            }

            @Override
            public void loadOverDeal() {
                // After the bundle finishes loading, re-runs the whole check on the cached bean,
                // which should now find the panel on disk.
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String bundleName, String bundleVersion) {
                // Uses the field mGroupId rather than the groupId argument it receives.
                PanelCallerUtils.updateUi(deviceBean, mGroupId, bundleName, bundleVersion);
            }
        }, activity);
    }


    @Override
    public int onDeal(final DeviceBean deviceBean) {
        mClickBeanCache = deviceBean;
        // Kept when the type is RN and both panel and language pack are ready, or when the type is
        // neither RN nor NA.
        int code = 2;
        ProductBean productBean = deviceBean.getProductBean();
        UiInfo uiInfo = null;
        if (productBean != null) {
            uiInfo = productBean.getUiInfo();
        }
        if (uiInfo == null) {
            // A missing product or UiInfo ends the check with 4.
            return 4;
        }

        if (TextUtils.equals("RN", uiInfo.getType())) {
            // An RN panel the server did not find triggers an update check and also ends with 4.
            if (!deviceBean.getRnFind()) {
                TYRCTUpdateUtil.getInstance(mActivity).check();
                return 4;
            }
            // The ui string is expected as name_version, so 'abc_1.0.3' gives bundleName 'abc' and
            // bundleVersion '1.0.3'; only the first two '_' pieces are used.
            String[] buleInfo = productBean.getUiInfo().getUi().split("_"); //ui视图Id和版本version
            final String bundleName = buleInfo[0];
            final String bundleVersion = buleInfo[1];
            TYRCTFileUtil.checkRNsUI(bundleName);

            // The split flag is stored per bundle and phase, so bundle 'abc' in phase 'p' reads
            // key 'abcpsplit'. When it is set, the base React context is created here and the
            // split-bundle file check is used.
            boolean mIsSplit = PreferencesGlobalUtil.getBoolean(bundleName + uiInfo.getPhase() + "split");
            if (mIsSplit) {
                PanelSplitCallerService mSplitPresenter = MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
                mSplitPresenter.createBaseReactContext();
            }

            boolean existPanel = true;

            if (mIsSplit) {
                existPanel = TYRCTFileUtil.isRNSplitUIExists(bundleName, bundleVersion, deviceBean.getAppRnVersion());
            } else {
                existPanel = TYRCTFileUtil.isRNUIExists(bundleName, bundleVersion, deviceBean.getAppRnVersion()); //是否存在该ui版本
            }

            //面板存在
            if (existPanel) {
                //多语言是否需要更新
                if (PanelCallerUtils.needUpdateI18n(deviceBean)) {
                    // Returning 0 leaves the click pending. onSuccess hides the full-page loader
                    // and re-runs deal, while onFailure only hides it and shows the error.
                    mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, deviceBean.getProductId(), deviceBean.getI18nTime()); //更新多语言包
                    mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                        @Override
                        public void onSuccess() {
                            PanelCallerUtils.setLangExsitStatus(deviceBean, !PanelCallerUtils.existI18nRegions(deviceBean));
                            ProgressUtils.hideLoadingViewFullPage();

                            deal(mClickBeanCache);
                        }

                        @Override
                        public void onFailure(String code, String error) {
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.showToast(MicroContext.getApplication(), error);
                        }
                    });
                    return 0;
                }

            } else {
                // The panel is missing, so the download runs asynchronously and loadOverDeal
                // re-enters deal when it is done.
                mPanelLoadManager.startDownload(deviceBean, mGroupId, bundleName, bundleVersion);
                code = 0;
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE, productBean.getUiInfo().getType())) {
            // Native panels end with 4 after a toast.
            ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");
            code = 4;
        }
        return code;
    }

    public void onCancel() {
        if (mI18nUpdateModel != null) {
            mI18nUpdateModel.onDestroy();
        }
        mPanelLoadManager.onCancel();
    }


    /**
     * Category 1 compares homeId with the cached device's id. Any other category compares groupId
     * with mGroupId, so category 2 with groupId 5 passes only when this check was built with group
     * 5.
     */
    private boolean panelDownloadPreDeal(String homeId, Long groupId, int category) {
        if (category == 1) {
            if (!homeId.equals(mClickBeanCache.getDevId())) {
                return false;
            }
        } else {
            if (!groupId.equals(mGroupId)) {
                return false;
            }
        }
        return true;
    }
}
