/*
 * Looks up the family behind a share invitation code through the Tuya member SDK. It reports the
 * InviteFamilyInfoBean under GET_SHARE_FAMILY_INFO_SUC, or the error code and message under
 * GET_SHARE_FAMILY_INFO_FAIL.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.model.IShareInvitationModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class ShareInvitationModel extends BaseModel implements IShareInvitationModel {
    public static final int GET_SHARE_FAMILY_INFO_SUC = 0x111;
    public static final int GET_SHARE_FAMILY_INFO_FAIL = 0x112;

    public ShareInvitationModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getInvitationFamilyInfo(String code) {
        TuyaHomeSdk.getMemberInstance().
                getInvitationFamilyInfo(code, new ITuyaDataCallback<InviteFamilyInfoBean>() {
                    @Override
                    public void onSuccess(InviteFamilyInfoBean result) {
                        resultSuccess(GET_SHARE_FAMILY_INFO_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(GET_SHARE_FAMILY_INFO_FAIL, errorCode, errorMessage);
                    }
                });

    }


}
