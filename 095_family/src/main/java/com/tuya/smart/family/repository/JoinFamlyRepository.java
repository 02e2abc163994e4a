/*
 * Sends an invite code to the home SDK's join-by-invite-code call and turns its callback into a
 * JoinFamilyResultBean set on the caller's SingleLiveEvent. Success yields a bean with a null
 * message and true. Every failure yields false, with the error handled as in the error branch.
 */
package com.tuya.smart.family.repository;

import android.content.Context;

import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.vmlib.SingleLiveEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Arrays;

public class JoinFamlyRepository {
    /**
     * Error codes whose server message goes back in the result bean instead of being shown as a
     * tip by NetworkErrorHandler.
     */
    private static final String[] NOTIFY_ERROR_CODES = {"INVITATION_CODE_EXPIRED", "INVITATION_CODE_INVALID_OR_NOT_EXIST"};

    public void addFamilyByCode(final Context context, String code, final SingleLiveEvent<JoinFamilyResultBean> observer) {

        TuyaHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (Arrays.asList(NOTIFY_ERROR_CODES).contains(errorCode)) {
                    observer.setValue(new JoinFamilyResultBean(errorMessage, false));
                } else {
                    observer.setValue(new JoinFamilyResultBean(null, false));
                    NetworkErrorHandler.showErrorTip(context, errorCode, errorMessage);
                }

            }

            @Override
            public void onSuccess() {
                observer.setValue(new JoinFamilyResultBean(null, true));
            }
        });
    }
}
