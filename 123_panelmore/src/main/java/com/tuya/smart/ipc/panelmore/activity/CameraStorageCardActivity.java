/*
 * The SD card settings screen. onCreate builds StoragePresenter, asks whether a card is present
 * and for its storage figures, and keeps the list hidden. The presenter then drives the screen
 * through IStorageCardView: the error, low-capacity, format-status and no-card callbacks each show
 * a dialog kept in mDialog. showSDCardMerroylessDialog, dismissSDCardNoneDialog and
 * showRecycleView reveal the list. Format confirmation and the timeout notice use their own
 * dialogs, which are never stored in mDialog.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

public class CameraStorageCardActivity extends BaseListActivity implements IStorageCardView {
    private StoragePresenter mStoragePresenter;
    /**
     * Shared by the error, capacity, format and no-card dialogs. Each builds a dialog only while
     * this is null; dismissSDCardNoneDialog, onDestroy and the error dialog's format button clear it.
     */
    AlertDialog mDialog;
    public static Intent getStorageCardActivityIntent(String uuid, Context activity){
        Intent intent = new Intent(activity, CameraStorageCardActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStoragePresenter = new StoragePresenter(this,this,mDevId);
        mStoragePresenter.requestIsExistSDcard();
        mStoragePresenter.requestSDStorage();
        // The list stays hidden until a presenter callback reveals it.
        rv.setVisibility(View.GONE);
    }

    public void onClick(String index) {
        mStoragePresenter.onClick(index);
    }

    public void onSwitched(String index, boolean isChecked) {
        mStoragePresenter.onSwitch(index,isChecked);
    }

    public void onChecked(String index, boolean isChecked) {
        mStoragePresenter.onChecked(index,isChecked);
    }

    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_settings);
    }
    @Override
    protected void onDestroy() {
        mStoragePresenter.onDestroy();
        // The shared dialog is dismissed before being dropped, so none stays on screen after the
        // activity is gone.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if(null != mStoragePresenter){
            mStoragePresenter.onResume();
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        if(null != mStoragePresenter){
            mStoragePresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void confirmSDCardFormatDialog() {

        // Only the confirm button starts formatting; cancel just returns true.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getResources().getString(R.string.ipc_sdcard_format), "", getResources().getString(R.string.ty_confirm), getResources().getString(R.string.ty_cancel), true,
                new BooleanConfirmAndCancelListener() {
                    public boolean onConfirm(Object o) {
                        mStoragePresenter.formatSDcard();
                        return true;
                    }

                    public boolean onCancel(Object o) {
                        return true;
                    }
                });

    }

    @Override
    public void showSDCardErrorDialog() {
        if(mDialog == null) {
            mDialog = DialogUtils.simple2SyteNoDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // -1 is DialogInterface.BUTTON_POSITIVE. The positive button clears mDialog
                    // before formatting, so later callbacks can build a fresh dialog; any other
                    // button closes the screen.
                    if (i == -1) {
                        dialogInterface.dismiss();
                        mDialog = null;
                        mStoragePresenter.formatSDcard();
                    } else {
                        finish();
                    }
                }
            });
        }
        mDialog.show();
    }
    @Override
    public void showSDCardMerroylessDialog() {
        if(mDialog == null)
            mDialog = DialogUtils.simpleSyteNoDialog(this, getResources().getString(R.string.ipc_sdcard_state_capacity_insufficient_tip), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // cancel leaves mDialog set, so the next show call brings back this same
                    // dialog instead of building a new one.
                    if(mDialog != null)
                        mDialog.cancel();
                }
            });
        mDialog.show();
        // Low capacity still counts as a usable card, so the list is shown under the dialog.
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSDCardFormat() {
        if(mDialog == null)
            mDialog = DialogUtils.simple2SyteNoDialog(this, getResources().getString(R.string.ipc_status_sdcard_format), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Every button, whichever is pressed, closes the screen.
                    finish();
                }
            });
        mDialog.show();
    }

    @Override
    public void showSDCardNoneDialog() {
        if(mDialog == null)
            mDialog = DialogUtils.simpleSyteNoDialog(this, getResources().getString(R.string.pps_no_sdcard), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Without a card, any button closes the screen.
                    finish();
                }
            });
        mDialog.show();
    }
    @Override
    public void dismissSDCardNoneDialog(){
        if(mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        // The list is shown even when no dialog was open.
        rv.setVisibility(View.VISIBLE);
    }
    @Override
    public void showRecycleView(){
        rv.setVisibility(View.VISIBLE);
    }
    @Override
    public void showTimeOutDialog() {
        // Not kept in mDialog, so onDestroy does not dismiss it; its button dismisses it and
        // finishes the activity.
        DialogUtil.simpleSmartDialog(this, R.string.network_time_out, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }
}
