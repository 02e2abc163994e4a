/*
 * Holds the state and dialogs shared by firmware upgrade presenters. The constructor stores the
 * context and device id and builds a progress view that subclasses drive. One dialog asks the user
 * to confirm an upgrade. A second reports that the current version needs none. Teardown destroys
 * the progress view after the base cleanup.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {
    protected Context mContext;
    protected String mDevId;
    protected FirmwareUpgradeProgressView mView;
    protected AlertDialog mAlertDialog;

    public FirmwareUpgradeBasePresenter(Context context, String devId) {
        mContext = context;
        mDevId = devId;
        // Subclasses use the progress view created here to show upgrade progress, failure and the
        // upgrading dialog.
        mView = new FirmwareUpgradeProgressView(mContext);
    }

    /**
     * The confirm dialog uses a null negative listener, so cancel just closes it. The dialog is
     * kept in mAlertDialog while it is on screen.
     */
    protected void showUpgradeConfimDiaolg(String content, DialogInterface.OnClickListener confirListener) {
        mAlertDialog = DialogUtil.customDialog(mContext,
                mContext.getString(R.string.firmware_has_upgrade_title), content,
                mContext.getString(R.string.firmware_upgrade_now), mContext.getString(R.string.cancel), null, confirListener);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss means a non-null mAlertDialog always refers to a
                // confirm dialog that is still showing.
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        // Disabling cancel after show means only the dialog's buttons close it, not back or an
        // outside tap.
        mAlertDialog.setCancelable(false);
    }

    /**
     * This is a one-button dialog whose listener is null, so confirm only closes it. No reference
     * to it is kept.
     */
    protected void showCurrentVersionDialog(String content) {
        AlertDialog alertDialog = DialogUtil.customDialog(mContext,
                mContext.getString(R.string.firmware_no_update_title), content,
                mContext.getString(R.string.ty_confirm), null, null, null);
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress view owns its own dialogs, so it is destroyed along with the presenter.
        mView.onDestroy();
    }
}
