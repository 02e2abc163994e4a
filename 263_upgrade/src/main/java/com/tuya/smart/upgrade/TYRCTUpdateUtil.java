/*
 * Checks the server for an app update off the main thread and, when a result arrives while the
 * activity is still running, shows a non-cancelable dialog whose confirm button opens the update
 * URL in an external viewer. check() starts a worker thread that waits on a CheckVersionTask for
 * at most five seconds. It hands the result back to the UI thread for showDialog, and
 * updateConfirm runs from the dialog's positive button. Each instance holds only the activity it
 * was created with.
 */
package com.tuya.smart.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

public class TYRCTUpdateUtil {
    private Activity mActivity;
    private static final String TAG = "TYRCTUpdateUtil";

    /**
     * Returns a new instance on every call, so nothing is cached or shared between callers.
     */
    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    public TYRCTUpdateUtil(Activity activity) {
        mActivity = activity;
    }

    public void check() {
        // Without a connection no thread is started and neither a dialog nor a toast appears.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateDOWrapper updateDOWrapper;
                try {
                    // The worker thread exists so this blocking get never runs on the UI thread; a
                    // timeout after five seconds, an interruption or a failure inside the task
                    // lands in the catch below and is only logged.
                    updateDOWrapper = new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                    // A finishing activity must not host a dialog, so in that case the error toast
                    // is shown instead.
                    if (!mActivity.isFinishing() && updateDOWrapper != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(updateDOWrapper);
                            }
                        });
                    } else {
                        ToastUtil.showToast(mActivity, R.string.system_error);
                    }
                } catch (Exception e) {
                    L.e(TAG, "CheckVersionTask error:" + e.getMessage());
                }
            }
        }).start();
    }

    private class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

        @Override
        protected UpdateDOWrapper doInBackground(Void... params) {
            return UpdateUtil.getUpdateInfo();
        }
    }

    private void showDialog(final UpdateDOWrapper updateDOWrapper) {
        AlertDialog dialog = DialogUtil.customDialog(mActivity, null, mActivity.getString(R.string.ty_app_upgrade_tips),
                mActivity.getString(R.string.update_download_now_hint),
                mActivity.getString(R.string.update_download_later_hint),
                null, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                updateConfirm(updateDOWrapper);
                                break;
                            default:
                                break;
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when the wrapper or its bean is null.
     */
    private void updateConfirm(UpdateDOWrapper updateDOWrapper) {
        if (updateDOWrapper != null && updateDOWrapper.getUpdateBean() != null) {
            Uri uri = Uri.parse(updateDOWrapper.getUpdateBean().getUrl());
            // ACTION_VIEW leaves the choice of app to whatever resolves the URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        }
    }
}
