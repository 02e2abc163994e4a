/*
 * Accepts or rejects home invitations through the AbsFamilyService found at construction, or joins
 * a home by share code through the home SDK directly, reporting each outcome under one of the
 * result codes. A successful join by either path also posts a FamilyJoinEventModel on the SDK
 * event bus.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {
    public static final String TAG = FamilyInvitationModel.class.getSimpleName();

    /**
     * Each outcome has its own code; accepting an invitation and joining by share code both report
     * ACCPECT_SUCCESS on success.
     */
    public static final int ACCPECT_FAILED = -100;
    public static final int ACCPECT_SUCCESS = 100;
    public static final int REJECT_SUCCESS = -102;
    public static final int REJECT_FAILED = 102;
    public static final int ACCEPT_FAILED_BY_SHARE_CODE = -111;
    private AbsFamilyService absFamilyService;

    public FamilyInvitationModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // Looked up once; if no service is registered it stays null and every invitation call is
        // skipped.
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void processInvitation(final long homeId, final boolean isAccept) {
        // With no service, the call returns without reporting any result, so the receiver gets no
        // message at all.
        if (null == absFamilyService) {
            return;
        }
        absFamilyService.processInvitation(homeId, isAccept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "processInvitation failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // Failures here are delivered through resultSuccess, with a failure code chosen by
                // the action and the error message as the payload; for example, a failed reject
                // reports REJECT_FAILED (102).
                resultSuccess(isAccept ? ACCPECT_FAILED : REJECT_FAILED, errorMsg);

            }

            @Override
            public void onSuccess() {
                L.d(TAG, "processInvitation onSuccess homeId=" + homeId + " action=" + isAccept);
                // Success carries no payload; only an accept posts the join event, and a reject
                // does not.
                resultSuccess(isAccept ? ACCPECT_SUCCESS : REJECT_SUCCESS, null);
                if (isAccept) {
                    TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());

                }
            }
        });
    }

    @Override
    public void processInvitationByShareCode(String shareCode) {
        TuyaHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(shareCode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Unlike invitation handling, share-code failures go through resultError with the
                // SDK's code and message.
                resultError(ACCEPT_FAILED_BY_SHARE_CODE, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(ACCPECT_SUCCESS, null);
                TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
