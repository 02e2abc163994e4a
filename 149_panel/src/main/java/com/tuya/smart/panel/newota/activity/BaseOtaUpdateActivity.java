/*
 * Runs the screen for a device firmware update. It reads the device id and night flag from the
 * launching intent, builds the page, and then offers view operations that a presenter drives:
 * status texts, progress, a loading spinner, a latest-version notice and the auto-upgrade switch.
 * onCreate calls initData, initToolbar, initView and initPresenter in that order, so the device
 * flags that pick the progress bar and the footer are known before views are bound, and views
 * exist before any presenter runs. mOTAStatus, set through setOTAStatus, is the shared state read
 * by back handling, the stop-time notification and the activity result.
 */
package com.tuya.smart.panel.newota.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.OtaCallerService;
import com.tuya.smart.panel.newota.view.DynamicProgressBar;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.ota.service.AbsOtaCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public abstract class BaseOtaUpdateActivity extends BaseActivity implements IOtaUpdateView, View.OnClickListener {
    protected static final String TAG = "BaseOtaUpdateActivity";

    /**
     * Status codes stored in mOTAStatus; only OTA_PROGRESS is tested in this file, by isUpdating.
     */
    public static final int OTA_PROGRESS = 1;
    public static final int OTA_SUCCESS = 2;
    public static final int OTA_FAILED = 3;

    private TextView mSubTitleTv;
    private TextView mDescriptionTv;
    private TextView mOperationTv;
    private TextView mProgressLeftTv;
    private TextView mProgressRightTv;
    private DynamicProgressBar mProgressBar;
    private ProgressBar ordineryProgressBar;
    private TextView mBottomMessageTv;
    private ImageView mLoadingIv;
    private RelativeLayout mUpdatingRl;

    private LinearLayout mLatestVersionLl;
    private TextView mLatestVersionTitleTv;
    private TextView mLatestVersionInfoTv;

    private LinearLayout mAutoUpgradeLl;
    private RelativeLayout mAutoUpgradeSwitchRl;
    private SwitchButton mAutoUpgradeSwitcher;

    /**
     * Holds 0, which matches none of the codes, until setOTAStatus is called. onBackPressed
     * returns the raw value to the caller as the "ota_upgrade_state" extra.
     */
    protected int mOTAStatus = 0;
    private Animation animation;
    protected String devId;
    /**
     * Written as a side effect each time useNightMode runs.
     */
    protected boolean isNightTheme;
    /**
     * showNotification posts under this id and onDestroy cancels the same id, so the two must stay
     * equal.
     */
    protected int notifId = 100011;

    /**
     * True selects the animated DynamicProgressBar and false the plain ProgressBar. initData
     * clears it for some device types, and every progress method branches on it through
     * isSupportAnim.
     */
    protected boolean showProgressAnim = true;

    protected boolean supportAutoUpgrade = false;
    /**
     * Starts armed, so the first onCheckedChanged is ignored. setSwitchInitialState re-arms it
     * before programmatic changes.
     */
    private boolean switchInitial = true;

    /**
     * Looked up once, when the activity object is constructed. The cast expects the registered
     * implementation to be an OtaCallerService. The lookup may return null, so each use checks for
     * null first.
     */
    private OtaCallerService otaCallerService = (OtaCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsOtaCallerService.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_update_ota);

        // initData must run before initView, because initView reads supportAutoUpgrade to show or
        // hide the footer. initPresenter runs last, so any presenter can call the view methods at
        // once.
        initData();
        initToolbar();
        initView();
        initPresenter();
    }

    @Deprecated
    private void updateConfig(int uiNightMode) {
        Configuration newConfig = new Configuration(getResources().getConfiguration());
        newConfig.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        newConfig.uiMode |= uiNightMode;
        getResources().updateConfiguration(newConfig, null);
    }

    @Override
    public void initSystemBarColor() {
        // In night mode the status bar is painted through the static helper below; otherwise the
        // base behaviour applies.
        if (useNightMode()) {
            setStatusBarColor(this, getResources().getColor(R.color.ota_update_status_bar_night_mode_color));
        } else {
            super.initSystemBarColor();
        }
    }

    protected boolean isUseCustomTheme() {
        // Custom theming follows the same "isNight" intent extra.
        return useNightMode();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.check_firmware_update));
        setDisplayHomeAsUpEnabled(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hideTitleBarLine();

        // The toolbar parts are found by id inside action_bar_layout, which the base toolbar setup
        // provides, so super.initToolbar must run first.
        if (useNightMode()) {
            View titleBarLayout = findViewById(R.id.action_bar_layout);
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            TextView titleBarTextView = titleBarLayout.findViewById(R.id.toolbar_title);
            titleBarTextView.setTextColor(getResources().getColor(R.color.white));
            Toolbar toolbarView = titleBarLayout.findViewById(R.id.toolbar_top_view);
            toolbarView.setNavigationIcon(R.drawable.tysmart_back_white);
        }

    }

    protected void initData() {
        // devId may be null or empty. In that case no device lookup happens, and the flags keep
        // their defaults: animation on, auto-upgrade off.
        devId = getIntent().getStringExtra("devId");

        if (!TextUtils.isEmpty(devId)) {

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Plain BLE mesh devices (mesh without SIG mesh Wi-Fi) and devices whose ability
            // equals 5 use the plain progress bar. onStop applies the same test before posting a
            // notification.
            if(deviceBean != null && ((deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi()) || deviceBean.getAbility() == 5)){
                showProgressAnim = false;
            }

            if(deviceBean != null) {
                // Set only here, before initView decides whether the auto-upgrade footer is
                // visible.
                supportAutoUpgrade = deviceBean.isSupportAutoUpgrade();
            }
        }
    }

    /**
     * Empty hook, run after all views are bound.
     */
    protected void initPresenter() {

    }

    private void initView() {
        mSubTitleTv = findViewById(R.id.tv_sub_title);
        mDescriptionTv = findViewById(R.id.tv_description);
        mOperationTv = findViewById(R.id.tv_operation);
        mProgressLeftTv = findViewById(R.id.tv_progress_left_text);
        mProgressRightTv = findViewById(R.id.tv_progress_right_text);
        mProgressBar = findViewById(R.id.pb_progress);
        mBottomMessageTv = findViewById(R.id.tv_bottom_message);
        mLoadingIv = findViewById(R.id.iv_loading);

        ordineryProgressBar = findViewById(R.id.pb_progress_);

        mLatestVersionLl = findViewById(R.id.ll_latest_version);
        mLatestVersionInfoTv = findViewById(R.id.ota_tv_latest_version_info);
        mLatestVersionTitleTv = findViewById(R.id.ota_tv_latest_version_title);

        mAutoUpgradeLl = findViewById(R.id.ll_update_footer);
        mAutoUpgradeSwitchRl = findViewById(R.id.ota_switch_box);
        mAutoUpgradeSwitcher = findViewById(R.id.ota_sb_auto_update);

        mUpdatingRl = findViewById(R.id.rl_ota_update);

        LinearLayout pageBox = findViewById(R.id.ota_upgrade_page_container);
        LinearLayout contentBox = findViewById(R.id.ota_upgrade_content_box);
        TextView sbDescTv = findViewById(R.id.ota_switch_desc);
        TextView sbTitleTv = findViewById(R.id.ota_switch_title);

        // Clicks go to onClick, which reacts only to this view's id.
        mOperationTv.setOnClickListener(this);

        // Night mode recolours the page, cards, texts and switch background after binding. Each
        // view used here must exist in ota_activity_update_ota.
        if (useNightMode()) {
            pageBox.setBackgroundColor(getResources().getColor(R.color.ota_ipc_bg_color_dark));
            contentBox.setBackgroundColor(getResources().getColor(R.color.ota_ipc_bg_color_dark));

            mOperationTv.setBackgroundResource(R.drawable.ota_dark_blue_color);
            mOperationTv.setTextColor(Color.WHITE);

            mUpdatingRl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));

            mSubTitleTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mDescriptionTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mProgressLeftTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));

            mProgressRightTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mBottomMessageTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));

            mLatestVersionLl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mAutoUpgradeSwitchRl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mLatestVersionTitleTv.setTextColor(Color.WHITE);
            mLatestVersionInfoTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mAutoUpgradeSwitcher.setBackDrawable(ContextCompat.getDrawable(this, R.drawable.ota_dark_switch_bg));
            sbDescTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            sbTitleTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
        }
        mAutoUpgradeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skip the change caused by programmatically setting the initial state
                if(switchInitial){
                    switchInitial = false;
                    return;
                }
                // Only changes that arrive while the flag is clear reach the hook.
                onAutoUpgradeSwitchChange(isChecked);
            }
        });
        mAutoUpgradeLl.setVisibility(supportAutoUpgrade ? View.VISIBLE : View.GONE);

    }

    /**
     * The flag is armed only when the requested state differs from the current one, so it skips
     * exactly the change that the following programmatic setChecked fires.
     */
    private void setSwitchInitialState(boolean open) {
        // Example: if the switch is on and open is false, the flag becomes true and the off event
        // from the following setChecked(false) is swallowed. If the switch is on and open is true,
        // the flag stays false because nothing changes.
        switchInitial = mAutoUpgradeSwitcher.isChecked() != open;
    }

    public boolean isSupportAnim() {
        return showProgressAnim;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setBottomText(String message) {
        mBottomMessageTv.setText(message);
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        mSubTitleTv.setText(subTitle);
    }

    @Override
    public void setDescription(String description) {
        mDescriptionTv.setText(description);
    }

    @Override
    public void showUpdatingUI() {
        mUpdatingRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdatingUI() {
        mUpdatingRl.setVisibility(View.GONE);
    }

    @Override
    public void showLatestVersionUI(String tip) {
        mLatestVersionLl.setVisibility(View.VISIBLE);
        // A null or empty tip is shown as an empty string.
        mLatestVersionInfoTv.setText(TextUtils.isEmpty(tip) ? "" : tip);
    }

    @Override
    public void hideLatestVersionUI() {
        mLatestVersionLl.setVisibility(View.GONE);
    }

    @Override
    public void showAutoUpgradeStateAfterChange(boolean isOn) {
        // The flag is armed before setChecked, so showing the new state in the switch does not
        // call onAutoUpgradeSwitchChange back.
        setSwitchInitialState(isOn);
        mAutoUpgradeSwitcher.setChecked(isOn);
    }

    @Override
    public void showProgressBar() {
        // Only the bar chosen by showProgressAnim is shown; the other is left untouched. The same
        // rule holds for hiding, progress and max.
        if(isSupportAnim()) {
            ViewUtil.setViewVisible(mProgressBar);
        } else {
            ViewUtil.setViewVisible(ordineryProgressBar);
        }
    }

    @Override
    public void hideProgressBar() {
        if(isSupportAnim()) {
            ViewUtil.setViewGone(mProgressBar);
        } else {
            ViewUtil.setViewGone(ordineryProgressBar);
        }
    }

    @Override
    public void setCurrentProgress(int currentProgress) {
        if(isSupportAnim()) {
            // Progress is written straight to the chosen bar, with no animation applied here.
            mProgressBar.setCurrentProgress(currentProgress);
        } else {
            ordineryProgressBar.setProgress(currentProgress);
        }
    }

    private void setAnimation(ProgressBar view, int targetProgress) {
        ValueAnimator animator;
        // Steps from the bar's current progress to the target over 700 ms. Each animated int is
        // written into the bar.
        animator = ValueAnimator.ofInt(view.getProgress(), targetProgress).setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setProgress((int) valueAnimator.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        // A negative maximum is clamped before it reaches either bar; for example, -5 becomes 0.
        if (maxProgress < 0) {
            maxProgress = 0;
        }
        if(isSupportAnim()) {
            mProgressBar.setMax(maxProgress);
        } else {
            ordineryProgressBar.setMax(maxProgress);
        }
    }

    @Override
    public void setProgressBarLeftText(boolean visible, String leftText) {
        // The text is set even when the label is hidden, so it is already in place when the label
        // is shown again.
        mProgressLeftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mProgressLeftTv.setText(leftText);
    }

    @Override
    public void setProgressBarRightText(boolean visible, String rightText) {
        mProgressRightTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mProgressRightTv.setText(rightText);
    }

    @Override
    public void showOperationButton() {
        ViewUtil.setViewVisible(mOperationTv);
    }

    @Override
    public void setOperationButtonText(String operationButtonText) {
        mOperationTv.setText(operationButtonText);
    }

    @Override
    public void hideOperationButton() {
        ViewUtil.setViewGone(mOperationTv);
    }

    @Override
    public boolean useNightMode() {

        // Re-reads the "isNight" extra on every call, giving false when it is absent, and stores
        // the result in isNightTheme as part of the return expression.
        return isNightTheme = getIntent().getBooleanExtra("isNight", false);
    }

    public void onOperationButtonClick() {
        // Clicking asks for confirmation first. Only confirming reaches startOTA.
        showDialogBeforeOTA();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_operation) {
            onOperationButtonClick();
        }
    }

    @Override
    public void showStatusToast(final String tips) {
        // runOnUiThread lets callers on other threads request a toast, and the toast is shown on
        // this activity.
        final Activity activity = BaseOtaUpdateActivity.this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.shortToast(activity, tips);
            }
        });
    }

    @Override
    public void setOTAStatus(int status) {
        mOTAStatus = status;
    }

    protected boolean isUpdating() {
        // Example: a status of 1 gives true; 0, 2 or 3 give false.
        if (mOTAStatus == OTA_PROGRESS)
            return true;

        return false;
    }

    public void showDialogBeforeOTA() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ota_update_warning),
                getString(R.string.ota_update_warning_txt),
                getString(R.string.ota_update_begin),
                getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object object) {
                        // Confirming is the only path to startOTA in this class. Cancelling does
                        // nothing further.
                        startOTA();
                        return true;
                    }
                });
    }

    /**
     * Empty hook, called when the pre-update dialog is confirmed.
     */
    public void startOTA() {

    }

    protected void switchAutoUpgradeButtonState(boolean isOpen) {
        // Unlike showAutoUpgradeStateAfterChange, this does not arm the skip flag. Once the
        // initial skip is used up, the change event can reach onAutoUpgradeSwitchChange.
        mAutoUpgradeSwitcher.setChecked(isOpen);
    }

    /**
     * Empty hook, receiving user changes to the auto-upgrade switch.
     */
    protected void onAutoUpgradeSwitchChange(boolean isOpen) {

    }

    /**
     * onBackPressed uses both flags to choose between asking for confirmation, handing off to the
     * caller service, or simply finishing.
     */
    public abstract boolean isForceUpdate();
    public abstract boolean isControl();

    public void showBackDialog () {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ota_back_to_home_title),
                getString(R.string.ota_back_to_home_content),
                getString(R.string.ty_confirm),
                getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object object) {
                        // When a caller service with an observer is registered, leaving is handed
                        // to it instead of finishing here. onBackPressed uses the same branch for
                        // forced updates.
                        if(otaCallerService != null && otaCallerService.hasObserver()) {
                            otaCallerService.notifyForceUpgradeBehavior(BaseOtaUpdateActivity.this);
                        } else {
                            finish();
                        }
                        return true;
                    }
                });
    }

    /**
     * Both dialog overloads are empty here.
     */
    @Override
    public void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener) {

    }

    @Override
    public void showDialog(String title, String tips, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {

    }

    @Override
    public void showLoadingView() {
        // The operation button is hidden while the spinner runs. hideLoadingView does not show it
        // again; showOperationButton must be called for that.
        mOperationTv.setVisibility(View.GONE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(getRotateAnim());
    }

    public Animation getRotateAnim() {
        // A new animation is loaded on each call and kept in the field, so hideLoadingView can
        // cancel the one currently running. It rotates linearly with a 1000 ms period.
        animation = AnimationUtils.loadAnimation(this, R.anim.ota_update_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(1000);
        return animation;
    }

    @Override
    public void hideLoadingView() {
        mLoadingIv.setVisibility(View.GONE);
        // Clearing the field after cancelling lets hideLoadingView be called again without effect.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: status 1, isControl false → confirmation dialog. Status 1, isControl true,
        // isForceUpdate false → no dialog, the result carries 1 and the activity finishes. Status
        // 2 with a forced update → hand-off to the caller service, or finish.
        if (isUpdating() && (!isControl() || isForceUpdate())) {
            showBackDialog();
        } else {
            if(isForceUpdate()){
                if(otaCallerService != null && otaCallerService.hasObserver()) {
                    otaCallerService.notifyForceUpgradeBehavior(BaseOtaUpdateActivity.this);
                } else {
                    finish();
                }
            } else {
                L.d(TAG,"--- Back to previous page with ota state: " + mOTAStatus);
                Intent upgradeIntent = new Intent();
                // The caller receives the current status code under "ota_upgrade_state" with
                // RESULT_OK, whether the update succeeded, failed or never ran.
                upgradeIntent.putExtra("ota_upgrade_state", mOTAStatus);
                setResult(Activity.RESULT_OK, upgradeIntent);
                finish();
            }
        }
    }

    public void showNotification() {
        PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance()
                .findServiceByInterface(PushCenterService.class.getName());
        // Without a registered push service, no notification is posted.
        if (null != pushCenterService) {
            NotificationBean bean = new NotificationBean();
            bean.setContent(getResources().getString(R.string.ty_ota_ble_push_content));
            bean.setTitle(getResources().getString(R.string.ty_ota_ble_push_title));
            bean.setId(notifId);
            // getClass() makes the notification reopen the concrete subclass instead of this
            // abstract class.
            Intent intent = new Intent(BaseOtaUpdateActivity.this, (Class<?>) getClass());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            bean.setIntent(intent);
            pushCenterService.showNotificaion(bean);
        }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Only while an update is in progress, and only for the device types that use the
            // plain progress bar, does leaving the foreground post a notification.
            if (deviceBean != null &&((deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi()) || deviceBean.getAbility() == 5)) {
                if (isUpdating()) {
                    showNotification();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels any notification posted by showNotification under the same id.
        manager.cancel(notifId);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    public void stopProgressAnim () {
        // Always addresses the animated bar, whichever bar is in use.
        mProgressBar.stopAnim();
    }


    /**
     * 设置application状态栏的背景色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds makes
        // setStatusBarColor take effect. The colour itself is applied only on API 21 and above.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
        }

        // Resetting the visibility flags to 0 drops any light-status-bar or fullscreen flags set
        // before.
        window.getDecorView().setSystemUiVisibility(0);

        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        // The first child of the content frame is told not to fit system windows, and insets are
        // then requested again so the layout updates.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }
}
