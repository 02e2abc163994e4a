/*
 * Opens the network diagnosis screen, either directly or after the user confirms a network-error
 * dialog. The dialog's confirm callback calls gotoNetDiagnosis with the same context, so both
 * paths share one launch routine.
 */
package com.tuya.smart.netdiagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

@Keep
public class NetDiagnosisServiceImpl extends NetDiagnosisService {

    @Override
    public void gotoNetDiagnosis(@NonNull Context context) {
        Intent intent = new Intent(context, NetDiagnosisActivity.class);
        // A non-activity context needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showNetDiagnosisDialog(@NonNull Context context) {
        // Shows a dialog with an empty title; its message and button texts come from string
        // resources.
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                "",
                context.getString(R.string.network_error),
                context.getString(R.string.ty_ez_help),
                context.getString(R.string.ty_alert_confirm),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object dialogInterface) {
                        gotoNetDiagnosis(context);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object dialog) {
                        // Cancel does no work beyond returning true.
                        return true;
                    }
                });
    }
}
