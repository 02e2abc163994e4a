/*
 * Prepares split loading of an RN panel bundle as a small state machine advanced by asynchronous
 * callbacks. On the first pass it waits for the split server check, then symlinks the bundle's
 * storage path, then waits for a second split server check. Each callback records its result in a
 * field and calls deal again with the same device, so the next pass moves one step further. While
 * a step is pending onDeal returns 0; when split loading does not apply or all steps are done it
 * returns 2; it returns 4 for a device with no UI info or after a failed link.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.util.HashMap;
import java.util.Map;

public class RCTBundleSplitCheck extends BaseClickDeal<DeviceBean> {

    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";

    private Activity mActivity;
    /**
     * Null until the symlink callback reports; afterwards true or false decides the branch taken
     * in create.
     */
    private Boolean mIsLinkSuccess;
    /**
     * Null until the second split server check succeeds; once it is set, create returns 2.
     */
    private Boolean mPreloadDone;
    private boolean isCreated;

    @SuppressLint("TuyaJavaMethodName")
    public RCTBundleSplitCheck(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int onDeal(final DeviceBean data) {
        final int[] ret = new int[1];
        ProductBean productBean = data.getProductBean();
        UiInfo uiInfo = null;
        if (productBean != null) {
            uiInfo = productBean.getUiInfo();
        }

        if (uiInfo == null) {
            return 4;
        }

        if (!TextUtils.equals("RN", uiInfo.getType())) {
            return 2;
        }

        // The ui string must hold an id and a version separated by an underscore, e.g. abc_1.0
        // gives uiId abc and uiVersion 1.0.
        String[] uiInfos = data.getProductBean().getUiInfo().getUi().split("_");
        final String uiId = uiInfos[0];
        final String uiVersion = uiInfos[1];

        // Split mode is read from a global flag keyed by ui id, phase and the word split (abc with
        // phase release gives abcreleasesplit), and it is off whenever the RN debug preference is
        // set.
        boolean isSplit = PreferencesGlobalUtil.getBoolean(uiId + uiInfo.getPhase() + "split")
                && !PreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG, false);

        if (!isSplit) {
            return 2;
        }

        final PanelSplitCallerService panelSplitCallerService = (PanelSplitCallerService) MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
        if (isCreated) {
            ret[0] = create(data, uiId, uiVersion, panelSplitCallerService);
        } else {
            panelSplitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                @Override
                public void onSuccess() {
                    isCreated = true;
                    deal(data);

                }
            });

            // Returns 0 while the split server check is pending.
            ret[0] = 0;
        }


        return ret[0];
    }

    private int create(final DeviceBean data, final String uiId, final String uiVersion, final PanelSplitCallerService panelSplitCallerService) {
        int ret;
        if (mIsLinkSuccess == null) {
            panelSplitCallerService.linkCurrentPath(TYRCTFileUtil.rnUIStoragePath(TYRCTFileUtil.generateRNFileDirName(uiId, uiVersion, data.getAppRnVersion())), new SymlinkCallback() {
                @Override
                public void onSuccess() {
                    mIsLinkSuccess = true;
                    deal(data);
                }

                @Override
                public void onFailed(int status) {
                    // A failed link is reported to the statistics service with the bundle and
                    // device details and still re-enters deal, which now takes the branch that
                    // toasts and returns 4.
                    mIsLinkSuccess = false;

                    Map<String, String> info = new HashMap<String, String>();
                    info.put("uiId", "" + uiId);
                    info.put("uiVersion", "" + uiVersion);
                    info.put("rnVersion", data.getAppRnVersion());
                    info.put("dId", data.getDevId());
                    info.put("pId", data.getProductId());
                    info.put("errorCode", "" + status);

                    StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    if (statService != null) {
                        statService.event("4A2U4ymHncOgG3fCxLTNN", info);
                    }

                    deal(data);
                }
            });
            ret = 0;
        } else if (mIsLinkSuccess) {
            if (mPreloadDone == null) {
                panelSplitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                    @Override
                    public void onSuccess() {
                        mPreloadDone = true;
                        deal(data);
                    }
                });

                ret = 0;
            } else {
                ret = 2;
            }

        } else {
            ToastUtil.shortToast(mActivity.getBaseContext(), "split bundle no support");
            ret = 4;
        }
        return ret;
    }

    public void onCancel() {

    }
}
