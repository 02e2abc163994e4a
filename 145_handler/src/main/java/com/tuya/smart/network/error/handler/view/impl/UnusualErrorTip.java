/*
 * Gives the base error UI a confirm-and-cancel dialog built from the tip's title, message and
 * confirm label, with an empty string as the cancel label.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * 其他错误：只显示错误信息与确认按键
 */
public class UnusualErrorTip extends BaseDialogErrorUI {
    @Override
    protected Dialog generateDialog(Context context, final ErrorTipBean tipBean) {
        return FamilyDialogUtils.showConfirmAndCancelDialog(context, tipBean.getTitle(), tipBean.getTip(), tipBean
                .getConfirmContent(), "", false, new BooleanConfirmAndCancelListener() {
            // Both callbacks return true and do nothing else, so neither button adds any action of
            // its own to the dialog.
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
