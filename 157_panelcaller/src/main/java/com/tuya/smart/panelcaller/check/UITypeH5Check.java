/*
 * Opens a device's H5 web panel when its ui bundle is on disk, returning 1 after launching the H5
 * activity. Otherwise it starts a PanelLoadManager download and returns 0. When loading finishes,
 * the listener re-runs deal with the bean cached by the last onDeal.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

public class UITypeH5Check extends BaseClickDeal<DeviceBean> {
    private Activity mActivity;
    private PanelLoadManager mPanelLoadManager;
    private DeviceBean mClickBeanCache;
    private long mGroupId = -1;

    public UITypeH5Check(Activity activity) {
        mActivity = activity;
        init(activity);
    }

    public UITypeH5Check(Activity activity, long groupId) {
        this(activity);
        mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String homeId, Long groupId, int category) {
                // Matches load events on device id alone, ignoring group and category.
                return mClickBeanCache.getDevId().equals(homeId);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String bundleName, String bundleVersion) {
                // Passes the groupId argument it receives, which onDeal supplies from mGroupId.
                PanelCallerUtils.updateUi(deviceBean, groupId, bundleName, bundleVersion);
            }
        }, activity);
    }


    @Override
    public int onDeal(final DeviceBean deviceBean) {
        mClickBeanCache = deviceBean;
        String ui = deviceBean.getUi();
        // The ui value is expected as name_version, so 'panel_2.1' gives 'panel' and '2.1'.
        // checkTheUi and isH5UIExists receive the whole string.
        String[] buleInfo = ui.split("_");
        final String bundleName = buleInfo[0];
        final String bundleVersion = buleInfo[1];
        TYRCTFileUtil.checkTheUi(ui, false);
        if (WebViewUtils.isH5UIExists(ui)) {
            PanelCallerUtils.gotoH5Activity(mActivity, deviceBean, mGroupId);
            return 1;
        } else {
            mPanelLoadManager.startDownload(deviceBean, mGroupId, bundleName, bundleVersion);
            return 0;
        }
    }

    public void onCancel() {
        mPanelLoadManager.onCancel();
    }
}
