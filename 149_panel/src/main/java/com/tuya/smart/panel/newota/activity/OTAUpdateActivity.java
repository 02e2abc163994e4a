/*
 * Hosts the firmware update screen for one device: a static entry point picks which screen to
 * open, then the activity reads the device id, creates an OTANormalPresenter that queries update
 * info and the auto-upgrade switch, and passes user actions to it. Dialogs requested through
 * showDialog are built on the UI thread and tracked in two maps. dismissDialogMap holds open
 * dialogs so a status change can close them, and dialogMap holds dialogs closed while the page was
 * in the background so onResume can show them again. The status stored through setOTAStatus drives
 * isUpdating.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OTAUpdateActivity extends BaseOtaUpdateActivity {

    /**
     * Request code for the result-returning launch in gotoOTAActivity.
     */
    public static final int OTA_UPGRADE_FINISHED = 1002;

    /**
     * Status value that isUpdating treats as updating, together with 1.
     */
    public static final int OTA_NB_SEND_COMMAND = 4;
    public static final int OTA_START = 5;
    public static final String DIALOG_FAILED = "fail_dialog";
    public static final String INTENT_KEY_OTA_UPGRADE_STATE = "ota_upgrade_state";
    public static final String DIALOG_TIMEOUT = "timeout_dialog";
    /**
     * Set once in initPresenter from getOtaNormalPresenter, and only when a device id is present.
     */
    protected OTANormalPresenter otaNormalPresenter;
    /**
     * Dialogs closed because the page was not in the foreground when they were created; onResume
     * shows them again and empties this map.
     */
    protected Map<String, Dialog> dialogMap = new HashMap<>();
    /**
     * Dialogs currently on screen, keyed by creation time in milliseconds; each removes itself on
     * dismiss, and dismissAllDialog closes the rest.
     */
    protected Map<String, Dialog> dismissDialogMap = new HashMap<>();

    /**
     * Looks the device up in the home SDK data cache; if it is unknown, this logs and returns
     * without navigating.
     */
    public static void gotoOTAActivity(Activity activity, String devId, boolean isNight) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance()
                .getDeviceBean(devId);
        if (deviceBean == null) {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
            return;
        }

        // Capability 8 opens NBDeviceOTAActivity with a plain start; any other value opens this
        // activity for a result with request code 1002.
        if (deviceBean.getProductBean().getCapability() == 8) {
            Intent intent = new Intent(activity, NBDeviceOTAActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("isNight", isNight);
            ActivityUtils.startActivity(activity, intent, 0, false);
            return;
        } else {
            Intent intent = new Intent(activity, OTAUpdateActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("isNight", isNight);
            ActivityUtils.startActivityForResult(activity, intent, OTA_UPGRADE_FINISHED, 0, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read from the extra set by gotoOTAActivity; a missing extra leaves devId null.
        devId = getIntent().getStringExtra("devId");
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Without a device id no presenter is created and no update or switch query is sent.
        if (devId == null) {
            return;
        }
        otaNormalPresenter = getOtaNormalPresenter();
        otaNormalPresenter.checkOTAInfo();
        otaNormalPresenter.checkForAutoUpgradeSwitchState();
    }

    /**
     * Builds a new presenter on every call, passing this activity as both context and view;
     * initPresenter keeps the one it gets.
     */
    public OTANormalPresenter getOtaNormalPresenter() {
        return new OTANormalPresenter(this, devId, this);
    }

    @Override
    public boolean useNightMode() {
        // Reads the isNight extra on each call, defaulting to false, and caches it in
        // isNightTheme.
        isNightTheme = getIntent().getBooleanExtra("isNight", false);
        return isNightTheme;
    }

    @Override
    protected void onAutoUpgradeSwitchChange(boolean isOpen) {
        super.onAutoUpgradeSwitchChange(isOpen);
        // Turning the switch on asks for confirmation first, and cancelling flips the button back
        // to off without contacting the presenter. Turning it off is saved at once with no prompt.
        if (isOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FamilyDialogUtils.showConfirmAndCancelDialog(OTAUpdateActivity.this, "", getString(R.string.ty_firmware_auto_upgrade_switch_open_tip), getString(R.string.ty_confirm), getString(R.string.ty_cancel), false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            otaNormalPresenter.modifyAutoUpgradeSwitchState(true);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            switchAutoUpgradeButtonState(false);
                            return true;
                        }
                    });
                }
            });
        } else {
            otaNormalPresenter.modifyAutoUpgradeSwitchState(false);
        }
    }

    @Override
    public void showDialog(final String title, final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    final Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(OTAUpdateActivity.this, title, tips, getString(R.string
                            .ota_I_know), "", false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            otaNormalPresenter.checkOTAInfo();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return false;
                        }
                    });

                    // However the dialog closes, this listener finds its key by value and drops it
                    // from dismissDialogMap. findKey returns null when the dialog is absent, and
                    // isEmpty treats that as nothing to remove.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (dismissDialogMap.containsValue(dialog)) {
                                String key = findKey(dismissDialogMap, dialog);
                                if (!TextUtils.isEmpty(key)) {
                                    dismissDialogMap.remove(key);
                                }
                            }
                        }
                    });

                    dismissDialogMap.put(System.currentTimeMillis() + "", dialog);
                    // If the page is in the background, the dialog is closed at once and parked in
                    // dialogMap so onResume can show it again.
                    if (!otaNormalPresenter.isForeground(OTAUpdateActivity.this, OTAUpdateActivity.this.getClass().getName())) {
                        dialog.dismiss();
                        dialogMap.put(System.currentTimeMillis() + "", dialog);
                    }

                }
            }
        });
    }

    @Override
    public void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener) {
        showDialog(title, tips, "", getString(R.string.ota_I_know), listener);
    }

    @Override
    public void showDialog(final String title, final String tips, final String cancel, final String confirm,
                           final BooleanConfirmAndCancelListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the two-argument variant, this one also skips a destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The helper takes the confirm label before the cancel label, the reverse of this
                // method's parameter order.
                final Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(OTAUpdateActivity.this, title, tips, confirm, cancel, false,
                        listener);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (dismissDialogMap.containsValue(dialog)) {
                            String key = findKey(dismissDialogMap, dialog);
                            if (!TextUtils.isEmpty(key)) {
                                dismissDialogMap.remove(key);
                            }
                        }
                    }
                });

                dismissDialogMap.put(System.currentTimeMillis() + "", dialog);
                if (!otaNormalPresenter.isForeground(OTAUpdateActivity.this, OTAUpdateActivity.this.getClass().getName())) {
                    dialog.dismiss();
                    dialogMap.put(System.currentTimeMillis() + "", dialog);
                }

            }
        });
    }

    @Override
    public void setOTAStatus(int status) {
        // The stored value is what isUpdating checks.
        mOTAStatus = status;
    }

    @Override
    public boolean isForceUpdate() {
        return otaNormalPresenter.isForceUpdate();
    }

    @Override
    public boolean isControl() {
        return otaNormalPresenter.canControl();
    }

    @Override
    protected boolean isUpdating() {
        // Status 1 or 4 counts as updating; for example, status 5 (OTA_START) returns false.
        if (mOTAStatus == 1 || mOTAStatus == OTA_NB_SEND_COMMAND) {
            return true;
        }
        return false;
    }

    @Override
    public void onOperationButtonClick() {
        String warning;
        // The warning text depends on whether the presenter reports that the device can still be
        // controlled.
        if (otaNormalPresenter.canControl()) {
            warning = getString(R.string.ota_update_warning_text_can_control);
        } else {
            warning = getString(R.string.ota_update_warning_txt);
        }
        showDialog(getString(R.string.ota_update_warning), warning, getString(R.string.cancel), getString(R.string.ota_update_begin), new
                BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Confirming hands over to the presenter's checkRssi; cancelling only
                        // closes the dialog.
                        checkRssi();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    private void checkRssi() {
        otaNormalPresenter.checkRssi();
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 1 is handled: it closes tracked dialogs and hides the loading view, and
        // other values are ignored.
        switch (status) {
            case 1:
                dismissAllDialog();
                hideLoadingView();
                break;
        }
    }

    private void dismissAllDialog() {
        // While the page is in the background nothing is closed, so the dialogs stay tracked until
        // a later status change.
        if (!otaNormalPresenter.isForeground(this, this.getClass().getName())) {
            return;
        }
        if (dismissDialogMap != null && !dismissDialogMap.isEmpty()) {
            Set<Map.Entry<String, Dialog>> set = dismissDialogMap.entrySet();
            Iterator<Map.Entry<String, Dialog>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Dialog> next = iterator.next();
                Dialog value = next.getValue();
                if (value != null) {
                    value.dismiss();
                }
            }
        }
    }

    /**
     * Linear scan by equals that returns the first key mapped to the dialog, or null for a null or
     * empty map or when nothing matches.
     */
    private String findKey(Map<String, Dialog> maps, Dialog dialog) {
        if (maps != null && !maps.isEmpty()) {
            Set<Map.Entry<String, Dialog>> set = maps.entrySet();
            Iterator<Map.Entry<String, Dialog>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Dialog> next = iterator.next();
                if (next.getValue().equals(dialog)) {
                    return next.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        otaNormalPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-shows dialogs that were parked while the page was in the background.
        if (dialogMap.size() > 0) {
            handleDialog();
        }
    }

    private void handleDialog() {
        Set<Map.Entry<String, Dialog>> set = dialogMap.entrySet();
        Iterator<Map.Entry<String, Dialog>> iterator = set.iterator();
        // Each parked dialog is shown and its entry removed through the iterator, so the map ends
        // empty and no dialog is shown twice from it.
        while (iterator.hasNext()) {
            Map.Entry<String, Dialog> next = iterator.next();
            Dialog value = next.getValue();
            if (value != null) {
                value.show();
            }
            iterator.remove();
        }
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter; finishActivity also calls onDestroy on it.
        otaNormalPresenter.onDestroy();
    }
}
