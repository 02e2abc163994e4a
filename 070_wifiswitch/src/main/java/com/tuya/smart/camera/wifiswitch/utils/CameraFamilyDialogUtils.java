/*
 * Adds a static shortcut that opens the inherited confirm-and-cancel dialog with a localized
 * cancel label and a listener that takes no action.
 */
package com.tuya.smart.camera.wifiswitch.utils;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.camera.wifiswitch.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraFamilyDialogUtils extends FamilyDialogUtils {

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip) {
        // Delegates to the inherited overload: the cancel text comes from string resources, the
        // following text argument is left empty, and the flag is fixed to true.
        return showConfirmAndCancelDialog(context, title, tip
                , context.getResources().getString(R.string.ty_cancel), "", true, new BooleanConfirmAndCancelListener() {
                    // Both callbacks ignore their param and only return true.
                    @Override
                    public boolean onConfirm(Object param) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object param) {
                        return true;
                    }
                });
    }
}
