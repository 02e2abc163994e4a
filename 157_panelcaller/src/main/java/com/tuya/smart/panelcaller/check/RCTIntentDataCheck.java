/*
 * Final RN step: for an RN device it computes the split flag the same way RCTBundleSplitCheck
 * does, wraps the caller's launch and context extras in a Bundle, opens the panel through
 * PanelCallerUtils.gotoRNActivity and returns 1; non-RN devices return 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;

    /**
     * Stays -1 unless the four-argument constructor is used, and gotoRNActivity then adds no group
     * id.
     */
    private long mGroupId = -1;

    public RCTIntentDataCheck(Activity activity, @Nullable Bundle launchExtraData, @Nullable Bundle contextExtraData) {
        mLaunchExtraData = launchExtraData;
        mContextExtraData = contextExtraData;
        mActivity = activity;
    }

    public RCTIntentDataCheck(Activity activity, @Nullable Bundle launchExtraData, @Nullable Bundle contextExtraData, long mGroupId) {
        this(activity, launchExtraData, contextExtraData);
        this.mGroupId = mGroupId;
    }

    @Override
    public int onDeal(DeviceBean data) {
        if (!TextUtils.equals("RN", data.getProductBean().getUiInfo().getType())) {
            return 2;
        }

        // Expects the same underscore-separated id and version as the split check.
        String[] uiInfo = data.getProductBean().getUiInfo().getUi().split("_");
        String uiId = uiInfo[0];
        String uiVersion = uiInfo[1];

        boolean isSplit = PreferencesGlobalUtil.getBoolean(uiId + data.getProductBean().getUiInfo().getPhase() + "split")
                && !PreferencesUtil.getBoolean(RCTBundleSplitCheck.TYRCT_IS_RN_DEBUG, false);

        Bundle extraData = new Bundle();
        if (mLaunchExtraData != null) {
            // Launch extras travel nested under extraInfo and context extras under
            // panel_transmission; each key is left out when its Bundle is null.
            extraData.putBundle("extraInfo", mLaunchExtraData);
        }

        if (mContextExtraData != null) {
            extraData.putBundle("panel_transmission", mContextExtraData);
        }

        PanelCallerUtils.gotoRNActivity(mActivity, data, mGroupId, uiId, uiVersion, isSplit, extraData);

        return 1;
    }

    public void onCancel() {

    }
}
