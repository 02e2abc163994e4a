/*
 * Error view for an unavailable network. It builds a confirm-and-cancel dialog from the tip's
 * title, message and both button labels. Confirming opens the network guide screen.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class NetworkUnavailableTip extends BaseDialogErrorUI {
    @Override
    protected Dialog generateDialog(final Context context, final ErrorTipBean tipBean) {
        // The returned dialog becomes the base class's dialog, so it gets the shared dismiss
        // callback and the showing-flag reset.
        return FamilyDialogUtils.showConfirmAndCancelDialog(context, tipBean.getTitle(), tipBean.getTip(), tipBean
                .getConfirmContent(), tipBean.getCancelContent(), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // The guide activity is started with the same context that was used to build the
                // dialog.
                Intent intent = new Intent(context, NetworkUnavailableGuideActivity.class);
                context.startActivity(intent);

                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                // Cancel starts nothing and returns true, the same value confirm returns.
                return true;
            }
        });
    }
}
