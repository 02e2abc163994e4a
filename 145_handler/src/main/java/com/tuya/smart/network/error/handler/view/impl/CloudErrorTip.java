/*
 * Error view for cloud errors: a dialog built from the tip's title, message and confirm label,
 * where neither button triggers any further action.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CloudErrorTip extends BaseDialogErrorUI {
    @Override
    protected Dialog generateDialog(Context context, final ErrorTipBean tipBean) {
        // Passes an empty string instead of the tip's cancel label, unlike the other dialog tips.
        return FamilyDialogUtils.showConfirmAndCancelDialog(context, tipBean.getTitle(), tipBean.getTip(), tipBean
                .getConfirmContent(), "", false, new BooleanConfirmAndCancelListener() {
            // Both callbacks only return true; no screen or task follows either button.
            @Override
            public boolean onConfirm(Object data) {
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }
}
